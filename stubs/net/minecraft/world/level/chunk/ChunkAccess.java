// Stand-in for Minecraft's ChunkAccess: a 16x16 column view over a level's blocks (no generation), written for this mod.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {
    private final LevelReader level;
    private final ChunkPos pos;

    public ChunkAccess(LevelReader level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos blockPos) { return level.m_8055_(blockPos); }

    /** getHeight(type, x, z): the y of the top block that counts for the type (x, z taken within this chunk) */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        BlockPos column = new BlockPos(pos.m_45604_() + (x & 15), 0, pos.m_45605_() + (z & 15));
        return level.m_5452_(type, column).m_123342_() - 1;
    }
}
