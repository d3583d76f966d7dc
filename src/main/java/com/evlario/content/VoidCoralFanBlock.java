/*
 * A low coral fan that needs a void surface or coral block beneath it and dies outside the
 * void-ocean zone. m_7898_ defines the support rule. m_7417_ applies that rule first and returns
 * air when support is lost. Otherwise it follows VoidCoralBlock: m_7417_ and m_6807_ call
 * m_186460_ when VoidCoralBlock.isInVoidOcean fails, and m_213897_ rechecks the zone before
 * placing the dead block.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoidCoralFanBlock extends Block {
    /**
     * Thin shape, inset 2 on each horizontal side and spanning 0 to 4 vertically in the box's
     * coordinate units.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.0, 0.0, 2.0, 14.0, 4.0, 14.0);
    private final Supplier<Block> deadBlock;

    public VoidCoralFanBlock(Supplier<Block> deadBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.deadBlock = deadBlock;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        // Dead void coral still counts as support, so a fan is not dropped when the coral block
        // under it dies.
        return belowState.m_60713_(ModBlocks.VOID_SURFACE.get())
                || belowState.m_60713_(ModBlocks.VOID_CORAL_BLOCK.get())
                || belowState.m_60713_(ModBlocks.DEAD_VOID_CORAL_BLOCK.get());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change from below can remove support, so other directions skip this test.
        // Returning air here also ends the method before any call is scheduled for a fan that is
        // gone.
        if (direction == Direction.DOWN && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        if (!VoidCoralBlock.isInVoidOcean(level, pos)) {
            level.m_186460_(pos, this, 60 + level.m_213780_().m_188503_(40));
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the position is back in the zone by now, the fan stays alive.
        if (!VoidCoralBlock.isInVoidOcean(level, pos)) {
            level.m_7731_(pos, this.deadBlock.get().m_49966_(), 2);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Placement does not test support, only the zone. Support is checked through m_7898_ and
        // through m_7417_ when the block below changes.
        if (!VoidCoralBlock.isInVoidOcean(level, pos)) {
            level.m_186460_(pos, this, 60 + level.m_213780_().m_188503_(40));
        }
    }
}
