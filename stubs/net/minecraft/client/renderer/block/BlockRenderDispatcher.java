// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

/** Records each single-block draw (state, light, overlay); no model is drawn. */
public class BlockRenderDispatcher {
    public record Draw(BlockState state, int light, int overlay) {}

    private final List<Draw> draws = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        draws.add(new Draw(state, light, overlay));
    }

    public List<Draw> draws() { return draws; }
}
