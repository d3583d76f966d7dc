package com.evlario.client;

import com.evlario.content.EldermanEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer for the Elderman entity.
 */
public class EldermanRenderer extends MobRenderer<EldermanEntity, EndermanModel<EldermanEntity>> {

    private static final ResourceLocation ELDERMAN_TEXTURE = new ResourceLocation("evlario",
            "textures/entity/elderman.png");

    public EldermanRenderer(EntityRendererProvider.Context context) {
        // The vanilla Enderman model layer is reused with a 0.5 shadow radius, and the eyes layer
        // is added on top.
        super(context, new EndermanModel<EldermanEntity>(context.m_174023_(ModelLayers.f_171142_)) {
            @Override
            public void m_6973_(EldermanEntity entity, float limbSwing, float limbSwingAmount,
                    float ageInTicks, float netHeadYaw, float headPitch) {
                // Keep the eating pose set by the renderer while bartering
                float xRot = this.f_102811_.f_104203_;
                float zRot = this.f_102811_.f_104205_;
                super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                if (entity.isBartering()) {
                    this.f_102811_.f_104203_ = xRot;
                    this.f_102811_.f_104205_ = zRot;
                }
            }
        }, 0.5f);
        this.m_115326_(new EldermanEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(EldermanEntity entity) {
        return ELDERMAN_TEXTURE;
    }

    @Override
    public void m_7392_(EldermanEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isBartering()) {
            // Small body shake
            float shake = (float) (Math.sin(entity.f_19797_ * 0.8) * 0.02);
            poseStack.m_252880_(shake, 0, shake);

            // Eating motion: right arm performs a bite gesture
            applyEatingAnimation(entity, partialTicks);
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // Reset arm override so it doesn't leak to overlay layers or non-bartering entities
        if (entity.isBartering()) {
            resetArmRotation();
        }
    }

    private void applyEatingAnimation(EldermanEntity entity, float partialTicks) {
        EndermanModel<EldermanEntity> model = this.m_7200_();
        ModelPart rightArm = model.f_102811_;

        // As progress goes 0 → 0.5 → 1, wave goes 0 → 1 → 0. The pitch then swings between −0.9
        // and −1.8, and never falls below half of the base.
        float progress = entity.getEatAnimProgress(partialTicks);

        // sin wave gives smooth up/down bite motion
        float wave = Mth.m_14031_(progress * (float) Math.PI);
        // Arm pitches forward/down (negative X = toward face in MC) and tilts slightly inward
        float baseXRot = -1.8f;  // ~103° forward toward the face
        float baseZRot = -0.3f;  // slight inward tilt
        rightArm.f_104203_ = baseXRot * (0.5f + 0.5f * wave);
        rightArm.f_104205_ = baseZRot * (0.5f + 0.5f * wave);

        // Small forward-jaw chomp at the peak of the wave
        if (wave > 0.8f) {
            float chomp = Mth.m_14031_((wave - 0.8f) / 0.2f * (float) Math.PI * 4.0f) * 0.1f;
            rightArm.f_104203_ += chomp;
        }
    }

    /**
     * Both angles are set to zero, not back to whatever values they had before.
     */
    private void resetArmRotation() {
        EndermanModel<EldermanEntity> model = this.m_7200_();
        model.f_102811_.f_104203_ = 0.0f;
        model.f_102811_.f_104205_ = 0.0f;
    }

    @Override
    public Vec3 m_7860_(EldermanEntity entity, float partialTicks) {
        return super.m_7860_(entity, partialTicks);
    }
}
