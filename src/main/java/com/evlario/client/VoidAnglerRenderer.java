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
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;

/**
 * Renderer for the Void Angler entity.
 * Implements visibility logic based on player equipment, dimension, and reveal state.
 */
public class VoidAnglerRenderer extends MobRenderer<VoidAnglerEntity, VoidAnglerModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("evlario",
            "textures/entity/ender_anglerfish.png");

    public VoidAnglerRenderer(EntityRendererProvider.Context context) {
        // Layers are added in order, glow first and then the phase overlay, which is drawn after
        // the glow.
        super(context, new VoidAnglerModel(context.m_174023_(ModModelLayers.VOID_ANGLER)), 1.6F);
        
        // Add the glow layer
        this.m_115326_(new VoidAnglerGlowLayer(this));
        
        // Add the phase overlay layer
        this.m_115326_(new VoidAnglerPhaseLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(VoidAnglerEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(VoidAnglerEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Determine our visibility rules
        float ghostOpacity = getGhostOpacity(entity);
        // getGhostOpacity returns 0 for revealed anglers, so the ghost pass only runs for
        // unrevealed ones.
        boolean ghostViewer = ghostOpacity > 0.0F;

        // Force-show the base model for the translucent ghost pass, then hide it
        // for the normal pass.
        if (ghostViewer) {
            // The ghost draw must come before the normal pass, because the normal pass runs with
            // the base hidden and only its layers show.
            this.f_115290_.setBaseVisible(true);
            renderGhostBody(entity, partialTicks, poseStack, buffer, packedLight, ghostOpacity);
            this.f_115290_.setBaseVisible(false);
        } else {
            this.f_115290_.setBaseVisible(entity.isRevealed());
        }

        // Render the normal body
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // Restore visibility (avoid leaking state to other consumers)
        if (ghostViewer) {
            // A ghost pass only happens when the angler is not revealed, so this puts back the
            // same value the non-ghost branch would have set.
            this.f_115290_.setBaseVisible(entity.isRevealed());
        }
    }

    private void renderGhostBody(VoidAnglerEntity entity, float partialTicks, PoseStack poseStack,
                                 MultiBufferSource buffer, int packedLight, float ghostOpacity) {
        // Replicate enough of LivingEntityRenderer#m_7392_ to render a second translucent layer.
        poseStack.m_85836_();

        // Body and head yaw are blended between the previous and current tick values, and the head
        // yaw is taken relative to the body. For example, a head at 30 and a body at 10 give 20.
        float bodyRot = Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_);
        float headRot = Mth.m_14189_(partialTicks, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = headRot - bodyRot;
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        float bob = this.m_6930_(entity, partialTicks);

        // Rotations come first, then the flip, the 2.2x scale and the shift, so the ghost lines
        // up with the normal pass drawn afterwards.
        m_7523_(entity, poseStack, bob, bodyRot, partialTicks);

        // Match vanilla mob rendering: flip-Y, our custom scale (2.2x), then shift by 1.501 blocks
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTicks);
        poseStack.m_85837_(0.0, -1.501, 0.0);

        float limbSwingAmount = entity.f_267362_.m_267711_(partialTicks);
        float limbSwing = entity.f_267362_.m_267590_(partialTicks);

        this.f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTicks);
        this.f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, pitch);

        RenderType renderType = RenderType.m_110473_(TEXTURE);
        VertexConsumer consumer = buffer.m_6299_(renderType);

        // The overlay is built from the entity like the normal pass does, so the ghost follows the
        // same overlay state as the body.
        int overlay = m_115338_(entity, m_6931_(entity, partialTicks));
        this.f_115290_.m_7695_(poseStack, consumer, packedLight, overlay,
                1.0F, 1.0F, 1.0F, ghostOpacity);

        // This closes the pose pushed at the start, so none of the transforms above reach the
        // normal pass.
        poseStack.m_85849_();
    }

    private boolean isCreativeOrSpectatorViewer() {
        // With no local player there is no viewer, so the result is false.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return false;
        }
        return Minecraft.m_91087_().f_91074_.m_7500_() || Minecraft.m_91087_().f_91074_.m_5833_();
    }

    private float getGhostOpacity(VoidAnglerEntity entity) {
        // Once revealed, no ghost pass is needed.
        if (entity.isRevealed()) {
            // Checks run in priority order: revealed, no player, creative or spectator, vision or
            // helmet within range, then the End. The first match decides.
            return 0.0F;
        }

        if (Minecraft.m_91087_().f_91074_ == null) {
            return 0.0F;
        }

        // Creative/spectator always see anglers at the configured opacity.
        if (isCreativeOrSpectatorViewer()) {
            return EvlaRioConfig.COMMON.voidAnglerGhostOpacityCreative.get().floatValue();
        }

        MobEffectInstance voidVision =
                Minecraft.m_91087_().f_91074_.m_21124_(ModEffects.VOID_VISION.get());
        boolean hasVoidsteelHelmet =
                Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.HEAD)
                        .m_150930_(ModItems.VOIDSTEEL_HELMET.get());

        if (voidVision != null || hasVoidsteelHelmet) {
            // A value of 1 or more picks the level-2 settings. The helmet alone, with no effect,
            // always uses level 1.
            boolean isLevel2 = voidVision != null && voidVision.m_19564_() >= 1;
            
            // Check range - if range is > 0, only render if within range
            double range = isLevel2 ? EvlaRioConfig.COMMON.voidVisionRangeLevel2.get() : EvlaRioConfig.COMMON.voidVisionRangeLevel1.get();
            // A range of 0 or less turns off the vision opacity, and so does being farther than
            // the range. Either way the check falls through to the End base opacity.
            if (range > 0.0 && entity.m_20270_(Minecraft.m_91087_().f_91074_) <= range) {
                return isLevel2 ? EvlaRioConfig.COMMON.voidAnglerGhostOpacityVisionLevel2.get().floatValue()
                        : EvlaRioConfig.COMMON.voidAnglerGhostOpacityVisionLevel1.get().floatValue();
            }
            // Otherwise fall through to the dimension check
        }

        // Only add a base ghost aura in the End.
        if (Minecraft.m_91087_().f_91074_.m_9236_().m_46472_() == Level.f_46430_) {
            return EvlaRioConfig.CLIENT.voidAnglerBaseGhostOpacity.get().floatValue();
        }

        // Outside the End, without creative, spectator or vision in range, the angler is not drawn
        // as a ghost.
        return 0.0F;
    }

    @Override
    protected void m_7546_(VoidAnglerEntity entity, PoseStack poseStack, float partialTickTime) {
        // Scale 2.2x larger
        poseStack.m_85841_(2.2F, 2.2F, 2.2F);
    }
}
