/*
 * An AirBlock subclass whose two shape overrides both return Shapes.m_83040_() for any state,
 * position or context, and whose third override always reports 15.
 */
package com.evlario.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Abyssal Air - a dark air block.
 * Can be walked through and fully blocks light.
 */
public class AbyssalAirBlock extends AirBlock {

    public AbyssalAirBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    /**
     * The 15 is a constant for every state and position. None of the arguments are read, so
     * neighbouring blocks never change it.
     */
    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 15;
    }
}
