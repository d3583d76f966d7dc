// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP5).
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
