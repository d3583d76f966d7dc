/*
 * The top block of a warped kelp column. It survives only on VOID_SURFACE or a kelp stem, and when
 * randomly ticked it can push the column one block higher. Each growth turns this block into a
 * WARPED_KELP_PLANT stem and places a new tip above with a higher AGE. Growth stops once the tip's
 * AGE reaches 25 or the column, counted by getKelpHeight, reaches voidKelpMaxHeight. Neighbour
 * updates keep the column consistent: losing support clears the block, and gaining a tip above
 * turns it into a stem.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Warped kelp top block - grows on void_surface or on a warped kelp plant.
 * Can grow multiple blocks tall automatically up to max height.
 */
public class WarpedKelpBlock extends Block {
    
    /**
     * Tracks how close the tip is to the end of its growth; this class never lets it exceed 25.
     */
    public static final IntegerProperty AGE = BlockStateProperties.f_61411_;
    
    /**
     * The tip is 9/16 of a block tall, unlike the full-cube stem.
     */
    protected static final VoxelShape SHAPE = m_49796_(0.0, 0.0, 0.0, 16.0, 9.0, 16.0);

    public WarpedKelpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{AGE});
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
        // Losing support below turns the tip into Blocks.f_50016_'s default state. Each removal
        // triggers the same check in the block above, so a whole column above a broken block
        // collapses.
        if (direction == Direction.DOWN && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        // Another tip placed directly above means this block is no longer the top, so it becomes a
        // stem.
        if (direction == Direction.UP && neighborState.m_60713_(this)) {
            return ModBlocks.WARPED_KELP_PLANT.get().m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growth is refused at the height cap before any random roll is made.
        int age = state.m_61143_(AGE);
        int maxHeight = EvlaRioConfig.COMMON.voidKelpMaxHeight.get();
        
        // For example, a tip with three stems below has height 4; with voidKelpMaxHeight 4 it does
        // not grow.
        int currentHeight = getKelpHeight(level, pos);
        
        if (currentHeight >= maxHeight) return;
        
        // Grow upward into air or abyssal air
        if (age < 25 && random.m_188500_() < 0.12) {
            BlockPos above = pos.m_7494_();
            if (level.m_46859_(above) || level.m_8055_(above).m_60713_(ModBlocks.ABYSSAL_AIR.get())) {
                // The stem is placed before the new tip, so the tip is set on a WARPED_KELP_PLANT
                // that its own survival check accepts.
                level.m_7731_(pos, ModBlocks.WARPED_KELP_PLANT.get().m_49966_(), 3);
                // The age rises by 1 to 4 per growth and is capped at 25. For example, age 23 plus
                // a rise of 4 becomes 25, which stops further growth.
                int newAge = Math.min(25, age + random.m_188503_(4) + 1);
                level.m_7731_(above, this.m_49966_().m_61124_(AGE, newAge), 3);
            }
        }
    }
    
    /**
     * Counts the tip as 1 plus each contiguous stem below it; the VOID_SURFACE base is not
     * counted.
     */
    private int getKelpHeight(LevelReader level, BlockPos topPos) {
        int height = 1;
        BlockPos pos = topPos.m_7495_();
        while (level.m_8055_(pos).m_60713_(ModBlocks.WARPED_KELP_PLANT.get())) {
            height++;
            pos = pos.m_7495_();
        }
        return height;
    }
}
