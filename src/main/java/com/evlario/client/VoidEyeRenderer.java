/*
 * Draws the void eye as one camera-facing textured quad whose size, tint and render type follow
 * the entity's state. m_7392_ builds the transform (scale, camera rotation, wobble) and reads the
 * sprite's UV bounds from the InventoryMenu.f_39692_ atlas. It then picks a render type and colour
 * and emits four corners through vertex. The scale pulse, wobble and colour pulse all come from
 * f_19797_ plus partialTicks, each at its own rate, so they change smoothly between ticks.
 */
package com.evlario.client;

import com.evlario.content.VoidEyeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class VoidEyeRenderer extends EntityRenderer<VoidEyeEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("evlario", "textures/item/call_of_the_void/void_eye.png");
    private static final ResourceLocation SPRITE_LOCATION =
            new ResourceLocation("evlario", "item/call_of_the_void/void_eye");

    public VoidEyeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(VoidEyeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        
        // Scale-Faktor (Standard 0.8, wird bei Invulnerability vergrößert)
        float baseScale = 0.8F;
        // Pulse example: a result of 1.0 from m_14031_ gives pulse 1.15 and a scale of 0.8 × 1.15
        // × 1.2 ≈ 1.10, while a result of 0 gives 0.8 × 1.2 = 0.96.
        if (entity.getInvulnTicks() > 0) {
            float pulse = 1.0F + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.5F) * 0.15F;
            baseScale *= (pulse * 1.2F); // Ausdehnung um 20% + Pulse
        }
        poseStack.m_85841_(baseScale, baseScale, baseScale);

        // Billboard-Effekt: Immer zur Kamera drehen
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        // Leichtes Wackeln um die Z-Achse
        float wobbleAngle = Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.3F) * 10.0F;
        // This rotation comes after the camera-facing turns, so the wobble tilts the quad within
        // the plane the viewer sees. A result of 0.5 from m_14031_ tilts it by 5 degrees.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(wobbleAngle));

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();
        
        // The UVs come from this atlas sprite, not from TEXTURE, which is only returned by
        // m_5478_.
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(SPRITE_LOCATION);
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        
        float alpha = 1.0F;
        float r = 1.0F;
        float g = 1.0F;
        float b = 1.0F;

        // Shader Auswahl
        RenderType renderType;
        // Invulnerability is checked first, so an invulnerable eye gets the magic tint even while
        // it flies to the player. Only the last branch uses m_110452_ and keeps the white colour
        // set above.
        if (entity.getInvulnTicks() > 0) {
            renderType = RenderType.m_234338_(InventoryMenu.f_39692_);
            
            float invulnProgress = (float)entity.getInvulnTicks() / entity.getMaxInvulnTicks();
            // Pulsierende Magie (Lila/Weiß)
            float colorPulse = (Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.8F) + 1.0F) * 0.5F;
            
            // Grundton: Lila, blinkt zu Weiß
            r = 0.7F + colorPulse * 0.3F; // R: 0.7 -> 1.0
            g = 0.5F + colorPulse * 0.5F; // G: 0.5 -> 1.0
            b = 1.0F; // B bleibt voll für den Lila-Stich
        } else if (entity.isFlyingToPlayer()) {
            // Weiches, helles Lila während des Flugs zum Spieler
            renderType = RenderType.m_234338_(InventoryMenu.f_39692_);
            r = 1.0F; g = 0.8F; b = 1.0F;
        } else {
            renderType = RenderType.m_110452_(InventoryMenu.f_39692_);
        }

        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
        
        // A half-size of 0.5 makes a 1 × 1 quad centred on the origin before scaling, so at the
        // default scale of 0.8 it spans 0.8 blocks.
        float halfSize = 0.5F;
        int overlayCoords = OverlayTexture.f_118083_;
        // The corners run from bottom-left round to top-left, with v1 on the lower edge and v0 on
        // the upper, so the sprite appears upright. Every corner shares the same light, overlay
        // and tint.
        vertex(vertexConsumer, matrix4f, matrix3f, packedLight, -halfSize, -halfSize, u0, v1, r, g, b, alpha, overlayCoords);
        vertex(vertexConsumer, matrix4f, matrix3f, packedLight,  halfSize, -halfSize, u1, v1, r, g, b, alpha, overlayCoords);
        vertex(vertexConsumer, matrix4f, matrix3f, packedLight,  halfSize,  halfSize, u1, v0, r, g, b, alpha, overlayCoords);
        vertex(vertexConsumer, matrix4f, matrix3f, packedLight, -halfSize,  halfSize, u0, v0, r, g, b, alpha, overlayCoords);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Writes one vertex: the position transformed by matrix4f at z 0, then colour, UV, overlay and
     * light, then a normal of (0, 1, 0) transformed by matrix3f, which is the same for all four
     * corners.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f matrix3f, int light, float x, float y, float u, float v, float r, float g, float b, float a, int overlayCoords) {
        consumer.m_252986_(matrix4f, x, y, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(overlayCoords)
                .m_85969_(light)
                .m_252939_(matrix3f, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(VoidEyeEntity entity) {
        return TEXTURE;
    }
}
