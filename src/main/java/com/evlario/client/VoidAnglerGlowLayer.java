/*
 * Renders a glowing overlay on the void angler model. The layer switches the model to its glow
 * parts, works out an alpha, draws the glow texture, and then restores the base visibility it
 * found, on both return paths. A revealed angler glows at full alpha. Otherwise the alpha comes
 * from getAnglerGhostOpacity, which depends on the local player, and is scaled by a slow pulse.
 */
package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;

public class VoidAnglerGlowLayer extends RenderLayer<VoidAnglerEntity, VoidAnglerModel> {
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("evlario", "textures/entity/ender_anglerfish_overlay.png");

    public VoidAnglerGlowLayer(RenderLayerParent<VoidAnglerEntity, VoidAnglerModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, VoidAnglerEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        VoidAnglerModel model = this.m_117386_();
        // The base visibility is saved before setGlowVisible changes the model, so it can be put
        // back before returning.
        boolean baseVisible = model.isBaseVisible();
        model.setGlowVisible();

        float alpha;
        if (entity.isRevealed()) {
            alpha = 1.0f;
        } else {
            float anglerOpacity = getAnglerGhostOpacity(entity);
            // Zero or negative opacity means this viewer sees no glow, so visibility is restored
            // and nothing is drawn.
            if (anglerOpacity <= 0.0f) {
                model.setBaseVisible(baseVisible);
                return;
            }

            // Slow per-entity pulse of the glow strength
            float t = (ageInTicks + partialTick + entity.m_19879_() * 17) * 0.05f;
            float pulse = (Mth.m_14031_(t) + 1.0f) * 0.5f;
            // Pulse runs from 0 to 1, so the multiplier runs from 1.5 to 2.0. Example: opacity 0.3
            // gives alpha 0.45 to 0.6. Opacity 0.02 gives 0.03 to 0.04, which the 0.08 floor
            // raises.
            float lightMultiplier = 1.5f + pulse * 0.5f;
            alpha = Math.min(anglerOpacity * lightMultiplier, 1.0f);
            alpha = Math.max(alpha, 0.08f);
        }

        // The revealed and hidden states use two different render types built from the same glow
        // texture.
        RenderType renderType = entity.isRevealed() ? RenderType.m_110488_(GLOW_TEXTURE) : RenderType.m_110473_(GLOW_TEXTURE);
        VertexConsumer vertexConsumer = bufferSource.m_6299_(renderType);
        model.m_7695_(poseStack, vertexConsumer, 15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, alpha);

        model.setBaseVisible(baseVisible);
    }

    private float getAnglerGhostOpacity(VoidAnglerEntity entity) {
        // The checks run in priority order and the first match wins. With no local player, the
        // angler stays invisible.
        if (entity.isRevealed()) return 1.0f;
        if (Minecraft.m_91087_().f_91074_ == null) return 0.0f;

        if (Minecraft.m_91087_().f_91074_.m_7500_() || Minecraft.m_91087_().f_91074_.m_5833_()) {
            return EvlaRioConfig.COMMON.voidAnglerGhostOpacityCreative.get().floatValue();
        }

        MobEffectInstance effect = Minecraft.m_91087_().f_91074_.m_21124_(ModEffects.VOID_VISION.get());
        boolean hasVoidsteelHelmet = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.VOIDSTEEL_HELMET.get());

        // A voidsteel helmet without the effect counts as level 1. The level 2 values apply when
        // the effect's level value read here is at least 1.
        if (effect != null || hasVoidsteelHelmet) {
            boolean isLevel2 = effect != null && effect.m_19564_() >= 1;
            double range = isLevel2 ? EvlaRioConfig.COMMON.voidVisionRangeLevel2.get() : EvlaRioConfig.COMMON.voidVisionRangeLevel1.get();
            // A non-positive range turns this branch off. Beyond the range, the lookup falls
            // through to the dimension check.
            if (range > 0.0D && entity.m_20270_(Minecraft.m_91087_().f_91074_) <= range) {
                return isLevel2 
                    ? EvlaRioConfig.COMMON.voidAnglerGhostOpacityVisionLevel2.get().floatValue() 
                    : EvlaRioConfig.COMMON.voidAnglerGhostOpacityVisionLevel1.get().floatValue();
            }
        }

        // Without vision in range, a base opacity applies only in the dimension matched here, and
        // anywhere else the angler is hidden.
        if (Minecraft.m_91087_().f_91074_.m_9236_().m_46472_() == Level.f_46430_) {
            return EvlaRioConfig.CLIENT.voidAnglerBaseGhostOpacity.get().floatValue();
        }

        return 0.0f;
    }
}
