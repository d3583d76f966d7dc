// Stand-in for Minecraft's SpawnGroupData (host game), written for this mod.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
