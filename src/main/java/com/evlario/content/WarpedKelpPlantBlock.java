/*
 * A stem segment of a warped kelp column. It keeps the same support rule as the tip, clears itself
 * when unsupported, and turns itself into a tip whenever the block above is neither a stem nor a
 * tip.
 */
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
 * Warped kelp plant block - stem segment of a kelp column
 */
public class WarpedKelpPlantBlock extends Block {
    
    /**
     * Stems fill the whole block, unlike the shorter tip shape.
     */
    protected static final VoxelShape SHAPE = m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public WarpedKelpPlantBlock(BlockBehaviour.Properties properties) {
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
        return belowState.m_60713_(ModBlocks.VOID_SURFACE.get()) 
            || belowState.m_60713_(ModBlocks.WARPED_KELP_PLANT.get());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                               BlockPos pos, BlockPos neighborPos) {
        // Unsupported stems become Blocks.f_50016_'s default state, which in turn cascades the
        // removal upward through the column.
        if (direction == Direction.DOWN && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        // When the tip or the stem above is removed or replaced, this stem becomes the new tip in
        // its default state (AGE 0), so the column can keep growing.
        if (direction == Direction.UP && !neighborState.m_60713_(this) 
                && !neighborState.m_60713_(ModBlocks.WARPED_KELP.get())) {
            return ModBlocks.WARPED_KELP.get().m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
}
