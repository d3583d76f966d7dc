// Stand-in for Minecraft's network Packet, written for this mod (packets are plain records of what they carry).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
