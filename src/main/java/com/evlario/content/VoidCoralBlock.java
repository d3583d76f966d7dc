/*
 * Turns this block into a supplied dead block when it sits outside the void-ocean zone. Both
 * m_6807_ and m_7417_ test the position with isInVoidOcean and, if it fails, call m_186460_ with a
 * short random delay. m_213897_ then tests again and only swaps in the dead block's default state
 * if the position still fails. The fan and plant coral classes reuse isInVoidOcean, so they all
 * share one survival zone.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VoidCoralBlock extends Block {

    /**
     * get() is only called at the moment of replacement, so the dead block does not need to exist
     * when this block is built.
     */
    private final Supplier<Block> deadBlock;

    public VoidCoralBlock(Supplier<Block> deadBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.deadBlock = deadBlock;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The zone is checked again here because the position can change state between scheduling
        // and this call.
        if (!isInVoidOcean(level, pos)) {
            level.m_7731_(pos, this.deadBlock.get().m_49966_(), 2);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (!isInVoidOcean(level, pos)) {
            // For example, if the random call returns 25, the delay passed is 60 + 25 = 85.
            level.m_186460_(pos, this, 60 + level.m_213780_().m_188503_(40));
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!isInVoidOcean(level, pos)) {
            level.m_186460_(pos, this, 60 + level.m_213780_().m_188503_(40));
        }
    }

    /**
     * Fails at once when the dimension-type flag is false. Otherwise it compares Y against both
     * config bounds inclusively. With minY -64 and maxY 0, Y 0 passes and Y 1 fails. If minY is
     * above maxY, every position fails.
     */
    protected static boolean isInVoidOcean(LevelAccessor level, BlockPos pos) {
        // Void coral only survives in qualifying dimensions within the configured Y range
        if (!level.m_6042_().m_63967_()) {
            return false;
        }
        int minY = EvlaRioConfig.COMMON.abyssalAirMinY.get();
        int maxY = EvlaRioConfig.COMMON.abyssalAirMaxY.get();
        return pos.m_123342_() >= minY && pos.m_123342_() <= maxY;
    }
}
