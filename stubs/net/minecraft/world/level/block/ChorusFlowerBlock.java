// Stand-in for Minecraft's ChorusFlowerBlock (generatePlant: a plain stem of chorus plant topped by a flower), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ChorusFlowerBlock extends Block {
    public ChorusFlowerBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** generatePlant: a straight stem of 1..4 chorus plant blocks into air, then a flower on top */
    public static void m_220962_(LevelAccessor level, BlockPos pos, RandomSource random, int maxHorizontalDistance) {
        int height = 1 + random.m_188503_(4);
        BlockPos cursor = pos;
        for (int i = 0; i < height; i++) {
            if (!level.m_8055_(cursor).m_60795_()) return;
            level.m_7731_(cursor, Blocks.f_50490_.m_49966_(), 2);
            cursor = cursor.m_7494_();
        }
        if (level.m_8055_(cursor).m_60795_()) level.m_7731_(cursor, Blocks.f_50491_.m_49966_(), 2);
    }
}
