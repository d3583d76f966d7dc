// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's view of a level (isClientSide true); in single player it sees the running server's level. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, net.minecraft.server.MinecraftServer.current() == null ? null
                : net.minecraft.server.MinecraftServer.current().m_129880_(dimension));
    }
}
