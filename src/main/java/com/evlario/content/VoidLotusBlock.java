/*
 * Defines a small flat plant that can exist only directly on the void surface block. Placement
 * checks and support checks on the block below both apply that rule. When an update from below
 * finds the support gone, the plant becomes air. On each animate tick it emits two to four
 * upward-drifting particles spread around the block.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Void Lotus Block — a flat plant that sits on the void surface
 * and gives off ambient particles.
 */
public class VoidLotusBlock extends BushBlock {

    /**
     * Inset 1/16 on each horizontal side and 1.5/16 tall, a thin pad rather than a full cube.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 1.5, 15.0);

    public VoidLotusBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Can only be placed on void surface.
     */
    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Receives the state of the supporting block, not the lotus; only the void surface block
        // qualifies.
        return state.m_60713_(ModBlocks.VOID_SURFACE.get());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Applies the same support rule to the block directly below, so placement and survival
        // share one test.
        return m_6266_(level.m_8055_(below), level, below);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only an update from below can remove the plant; updates from the other sides go to the
        // parent behavior.
        if (direction == Direction.DOWN && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_(); // AIR
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /**
     * Client-side ambient particles drifting upward.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        int particleCount = 2 + random.m_188503_(3); // 2-4 particles per call
        for (int i = 0; i < particleCount; i++) {
            // An offset of up to 0.6 blocks either way from the center lets particles start
            // slightly outside the block, at heights 0.1 to 0.6 above its base.
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double y = pos.m_123342_() + 0.1 + random.m_188500_() * 0.5;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            // Horizontal speeds fall within ±0.075 and vertical speed is 0 to 0.15, so particles
            // never move downward.
            level.m_7106_(
                    ParticleTypes.f_123760_,
                    x, y, z,
                    (random.m_188500_() - 0.5) * 0.15,
                    random.m_188500_() * 0.15,
                    (random.m_188500_() - 0.5) * 0.15
            );
        }
    }
}
