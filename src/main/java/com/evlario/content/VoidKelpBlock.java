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
 * Void Kelp tip — the growing top of a kelp column on the void surface.
 * randomTick extends the column upward: this block becomes a plant block
 * and a new tip is placed above.
 */
public class VoidKelpBlock extends Block {

    /** Age property: 0-25; growth stops at 25. */
    public static final IntegerProperty AGE = BlockStateProperties.f_61411_;

    /**
     * The tip is 9 pixels tall; plant segments are full blocks.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 9.0, 16.0);

    public VoidKelpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New tips start at age 0, including tips created when a segment below turns back into a
        // tip.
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

    /**
     * Must be placed on void surface or a void kelp plant block.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        return belowState.m_60713_(ModBlocks.VOID_SURFACE.get())
                || belowState.m_60713_(ModBlocks.VOID_KELP_PLANT.get());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Losing support turns the tip to air. Since each segment checks the block below on
        // updates, breaking one segment removes everything above it.
        if (direction == Direction.DOWN && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_(); // AIR
        }
        // If another kelp tip sits above us, this block becomes a plant segment
        if (direction == Direction.UP && neighborState.m_60713_(this)) {
            return ModBlocks.VOID_KELP_PLANT.get().m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Random ticks stay on even at age 25, so the height check still runs.
        return true;
    }

    /**
     * Growth tick: try to extend upward if conditions are met.
     * Max height is configurable.
     */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(AGE);
        int maxHeight = EvlaRioConfig.COMMON.voidKelpMaxHeight.get();
        // Counts the tip plus the unbroken plant segments below it. Example: three segments under
        // the tip give 4.
        int currentHeight = getKelpHeight(level, pos);

        // A maxHeight of 1 or less stops all growth.
        if (currentHeight >= maxHeight) return;

        // 14% chance to grow up
        if (age < 25 && random.m_188500_() < 0.14) {
            BlockPos above = pos.m_7494_();
            // Can grow into AIR or ABYSSAL_AIR
            if (level.m_46859_(above)
                    || level.m_8055_(above).m_60713_(ModBlocks.ABYSSAL_AIR.get())) {
                // Promote this block to PLANT
                level.m_7731_(pos, ModBlocks.VOID_KELP_PLANT.get().m_49966_(), 3);
                // Place new KELP block above with increased age
                int newAge = Math.min(25, age + random.m_188503_(4) + 1);
                level.m_7731_(above, this.m_49966_().m_61124_(AGE, newAge), 3);
            }
        }
    }

    private int getKelpHeight(LevelReader level, BlockPos topPos) {
        int height = 1;
        BlockPos pos = topPos.m_7495_();
        while (level.m_8055_(pos).m_60713_(ModBlocks.VOID_KELP_PLANT.get())) {
            height++;
            pos = pos.m_7495_();
        }
        return height;
    }
}
