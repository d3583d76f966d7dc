package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Short grass of the void islands. It grows on end stone, void stone and abyssium ore, the blocks
 * that VoidIslandFeature plants it on.
 */
public class VoidGrassBlock extends BushBlock {

    public VoidGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60713_(Blocks.f_50259_) || state.m_60713_(ModBlocks.VOID_STONE.get())
                || state.m_60713_(ModBlocks.ABYSSIUM_ORE.get());
    }
}
