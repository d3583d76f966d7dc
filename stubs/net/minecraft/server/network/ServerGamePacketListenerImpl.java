// Stand-in for Minecraft's ServerGamePacketListenerImpl (a player's server connection), written for this mod: client-bound packets sent through it are recorded.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> sent = new ArrayList<>();

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public List<Packet<?>> sentPackets() { return sent; }
}
