// Stand-in for Minecraft's ClientGamePacketListener, written for this mod (a marker for client-bound packets).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
