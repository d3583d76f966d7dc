/*
 * Renders a primed charge as the charge block's default state. Each frame it lifts the origin half
 * a block, scales there near the end of the fuse, shifts back half a block on every axis so the
 * block sits centred on the entity, draws the block with a fuse-timed overlay, and finishes with
 * the base renderer's call.
 */
package com.evlario.client;

import com.evlario.content.PrimedVoidCharge;
import com.evlario.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Draws a primed Void Charge as its block, the way primed TNT is drawn: it swells during the last
 * ten ticks of the fuse and flashes white every five ticks.
 */
public class PrimedVoidChargeRenderer extends EntityRenderer<PrimedVoidCharge> {
    private final BlockRenderDispatcher blockRenderer;

    public PrimedVoidChargeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
        this.blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(PrimedVoidCharge entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.5F, 0.0F);
        int fuse = entity.getFuse();
        // Ticks left, smoothed by the partial tick. A fuse of 9 at partial 0.5 gives 9.5, under
        // 10, so the swell has begun. A fuse of 10 at partial 0 gives 11, so there is no swell.
        float left = fuse - partialTicks + 1.0F;
        if (left < 10.0F) {
            // The two squarings raise the clamped fraction to the fourth power, so growth starts
            // slowly. With 5 ticks left the fraction is 0.5, which becomes 0.0625 and a scale of
            // about 1.019. With 0 left it is 1, giving the full 1.3. The clamp holds it at 1 if
            // the count goes below zero.
            float swell = Mth.m_14036_(1.0F - left / 10.0F, 0.0F, 1.0F);
            swell *= swell;
            swell *= swell;
            float scale = 1.0F + swell * 0.3F;
            poseStack.m_85841_(scale, scale, scale);
        }
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        // White overlay (u = 15) on every other five-tick step of the fuse.
        int overlay = fuse / 5 % 2 == 0 ? OverlayTexture.m_118093_(15, 10) : OverlayTexture.f_118083_;
        blockRenderer.m_110912_(ModBlocks.VOID_CHARGE.get().m_49966_(), poseStack, buffer, packedLight, overlay);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PrimedVoidCharge entity) {
        return TextureAtlas.f_118259_;
    }
}
