package com.evlario.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The void ocean's surface. Worldgen lays it out, and kelp, coral and lotus stand on it. The block
 * itself is not drawn: VoidOceanRenderer draws the visible surface.
 */
public class VoidSurfaceBlock extends Block {

    public VoidSurfaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
