// Stand-in for Minecraft's WorldGenLevel, written for this mod (features get the ServerLevel itself).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
