// Stand-in for Minecraft's WaterlilyBlock (named by the mod only for instanceof checks), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WaterlilyBlock extends Block {
    public WaterlilyBlock(BlockBehaviour.Properties properties) { super(properties); }
}
