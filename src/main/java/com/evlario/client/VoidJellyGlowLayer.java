/*
 * Adds a pulsing glow pass over the void jelly model. Each frame it reads the entity's pulse
 * progress, maps it to an alpha, and redraws the parent model with the overlay texture in a
 * separate render type.
 */
package com.evlario.client;

import com.evlario.content.VoidJellyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class VoidJellyGlowLayer extends RenderLayer<VoidJellyEntity, VoidJellyModel> {
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("evlario", "textures/entity/void_jelly_overlay.png");

    public VoidJellyGlowLayer(RenderLayerParent<VoidJellyEntity, VoidJellyModel> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, VoidJellyEntity pLivingEntity,
                       float pLimbSwing, float pLimbSwingAmount, float pPartialTick, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // getPulseProgress takes the partial tick, so the alpha changes between ticks instead of
        // stepping once per tick.
        float pulse = pLivingEntity.getPulseProgress(pPartialTick);
        
        // Alpha pulsiert zwischen 0.4 und 1.0 je nach Pulsfortschritt
        float minAlpha = 0.4f;
        float maxAlpha = 1.0f;
        float alpha = Mth.m_14179_(pulse, minAlpha, maxAlpha);

        // Leuchtender, transluzenter RenderType
        RenderType renderType = RenderType.m_110488_(GLOW_TEXTURE);
        VertexConsumer vertexconsumer = pBuffer.m_6299_(renderType);

        // Beim Rendern des Overlays nutzen wir FULL_BRIGHT damit man die Jellyfish gut sieht.
        this.m_117386_().m_7695_(pPoseStack, vertexconsumer, 15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, alpha);
    }
}
