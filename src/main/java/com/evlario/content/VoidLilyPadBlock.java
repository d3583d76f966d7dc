/*
 * A thin plant block that may sit only on VOID_SURFACE and has the same low, inset box for every
 * state.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lily pad on the void surface. Unlike the lotus it can be stood on.
 */
public class VoidLilyPadBlock extends BushBlock {

    /**
     * Spans 1 to 15 on both horizontal axes and 0 to 1.5 vertically, which leaves a one-unit
     * margin on each side; one instance is shared by all states.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 1.5, 15.0);

    public VoidLilyPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Any state of another block, end stone included, is rejected.
     */
    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60713_(ModBlocks.VOID_SURFACE.get());
    }
}
