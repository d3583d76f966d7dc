// Stand-in for Minecraft's KelpBlock (named by the mod only for instanceof checks), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class KelpBlock extends Block {
    public KelpBlock(BlockBehaviour.Properties properties) { super(properties); }
}
