/*
 * Leaves whose distance value counts only from corrupted logs and other corrupted leaves, not from
 * vanilla logs. A neighbor change schedules a one-tick update, and that tick recomputes the
 * distance from all six neighbors.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CorruptedLeavesBlock extends LeavesBlock {
    public CorruptedLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_221385_(BlockState state) {
        // True only when f_54419_ is false and f_54418_ sits at 7, the value m_54435_ keeps when
        // no corrupted log is near enough.
        return !state.m_61143_(f_54419_) && state.m_61143_(f_54418_) == 7;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        int distance = m_54463_(neighborState) + 1;
        // The state comes back unchanged and the recount is left to the tick. The tick is skipped
        // only when this neighbor alone gives 1 and the stored value is already 1.
        if (distance != 1 || state.m_61143_(f_54418_) != distance) {
            level.m_186460_(pos, this, 1);
        }
        return state;
    }

    // Distance counts from corrupted logs and other corrupted leaves only
    private static int m_54463_(BlockState state) {
        if (state.m_60713_(ModBlocks.CORRUPTED_LOG.get())) {
            return 0;
        }
        if (state.m_60734_() instanceof CorruptedLeavesBlock) {
            return state.m_61143_(f_54418_);
        }
        return 7;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, m_54435_(state, level, pos), 3);
    }

    private static BlockState m_54435_(BlockState state, LevelAccessor level, BlockPos pos) {
        int distance = 7;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.values()) {
            mutable.m_122159_(pos, direction);
            // Starting at 7 caps the result: a log beside gives 1 and ends the loop, a leaf
            // neighbor at 3 gives 4, and a neighbor at 7 still leaves 7.
            distance = Math.min(distance, m_54463_(level.m_8055_(mutable)) + 1);
            if (distance == 1) {
                break;
            }
        }
        return state.m_61124_(f_54418_, distance);
    }
}
