/*
 * Draws an extra translucent pass of the angler model with a separate overlay texture, but only
 * while the entity reports it is phasing. It saves the base-part visibility flag, turns on glow
 * visibility, renders at 70% alpha, then sets the base flag back to its saved value.
 */
package com.evlario.client;

import com.evlario.content.VoidAnglerEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Render layer that draws a translucent phase overlay while the angler is phasing.
 */
public class VoidAnglerPhaseLayer extends RenderLayer<VoidAnglerEntity, VoidAnglerModel> {

    private static final ResourceLocation PHASE_TEXTURE = new ResourceLocation("evlario",
            "textures/entity/ender_anglerfish_phase_overlay.png");

    public VoidAnglerPhaseLayer(RenderLayerParent<VoidAnglerEntity, VoidAnglerModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        VoidAnglerEntity entity, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Returning early leaves the model untouched, so this layer draws nothing on frames when
        // the entity is not phasing.
        if (!entity.isPhasing()) {
            return;
        }

        // The model comes from the parent renderer, so a visibility flag changed here stays
        // changed for later passes unless it is reset.
        VoidAnglerModel model = this.m_117386_();

        // Store current base visibility
        boolean baseVisible = model.isBaseVisible();

        // Show glow layer during phase
        model.setGlowVisible();

        // Render the phase overlay at 70% alpha
        VertexConsumer consumer = buffer.m_6299_(
                net.minecraft.client.renderer.RenderType.m_110473_(PHASE_TEXTURE));
        // A white tint keeps the texture's own colours, and the fixed no-overlay value stops the
        // hurt flash from tinting this pass.
        model.m_7695_(poseStack, consumer, packedLight,
                OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 0.7F);

        // Restore base visibility
        model.setBaseVisible(baseVisible);
    }
}
