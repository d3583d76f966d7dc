package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Void Kelp plant — the stem segments below the growing tip, anchored to void surface.
 * This block does NOT grow itself; it's placed by the VoidKelpBlock tip as it grows.
 */
public class VoidKelpPlantBlock extends Block {

    /**
     * Full-block collision, unlike the 9-pixel tip.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public VoidKelpPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        // Same support rule as the tip. A tip below does not count, so segments rest only on void
        // surface or other segments.
        return belowState.m_60713_(ModBlocks.VOID_SURFACE.get())
                || belowState.m_60713_(ModBlocks.VOID_KELP_PLANT.get());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (direction == Direction.DOWN && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_(); // AIR
        }
        // When the block above is no longer kelp, the plant becomes the growing tip (KELP)
        if (direction == Direction.UP && !neighborState.m_60713_(this)
                && !neighborState.m_60713_(ModBlocks.VOID_KELP.get())) {
            return ModBlocks.VOID_KELP.get().m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
}
