package com.evlario.client;

import com.evlario.registry.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the glowing Enderman eyes over the player's head while the player has the Enderman Form
 * effect.
 */
public class EndermanFormHeadLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /** Built once, like the Elderman's eyes, from the game's own Enderman eyes texture. */
    private static final RenderType ENDERMAN_EYES = RenderType
            .m_110488_(new ResourceLocation("minecraft", "textures/entity/enderman/enderman_eyes.png"));

    public EndermanFormHeadLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        if (!player.m_21023_(ModEffects.ENDERMAN_FORM.get())) {
            return;
        }
        // Only the head, already posed by the player model, is drawn again, full bright.
        this.m_117386_().f_102808_.m_104306_(poseStack, buffer.m_6299_(ENDERMAN_EYES), 15728880,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
