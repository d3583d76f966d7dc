// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

/** Block -> render layer, as set by client setup. */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPES = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) { TYPES.put(block, type); }

    public static RenderType getRenderLayer(Block block) { return TYPES.getOrDefault(block, RenderType.m_110451_()); }
}
