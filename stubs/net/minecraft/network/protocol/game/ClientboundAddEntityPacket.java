// Stand-in for Minecraft's ClientboundAddEntityPacket, written for this mod (records the entity and its extra data).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final Entity entity;
    private final int data;

    public ClientboundAddEntityPacket(Entity entity) { this(entity, 0); }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this.entity = entity;
        this.data = data;
    }

    public Entity getEntity() { return entity; }

    /** getData */
    public int m_131509_() { return data; }
}
