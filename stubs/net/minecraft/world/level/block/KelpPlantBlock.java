// Stand-in for Minecraft's KelpPlantBlock (named by the mod only for instanceof checks), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class KelpPlantBlock extends Block {
    public KelpPlantBlock(BlockBehaviour.Properties properties) { super(properties); }
}
