/*
 * Draws a translucent, evenly lit unit cube textured with the sculk sprite, the same cube for any
 * block entity it is given. On each call it looks up the sprite in a texture atlas and takes the
 * current pose and normal matrices from the PoseStack. It then writes 24 vertices, four per face,
 * into one buffer from RenderType.m_110466_(). Every vertex has the same white color and constant
 * alpha, so the sprite alone supplies the hue. All six faces span the whole 0..1 block volume in
 * local coordinates.
 */
package com.evlario.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renderer for Void Rift block entity.
 * Renders all six faces of the block with a translucent sculk texture.
 */
public class VoidRiftRenderer<T extends TheEndPortalBlockEntity> implements BlockEntityRenderer<T> {

    // Sculk block texture
    private static final ResourceLocation SCULK_TEXTURE = new ResourceLocation("minecraft", "block/sculk");
    /**
     * Multiplied by 255 and truncated to give the vertex alpha: 0.7 * 255 = 178.5, which becomes
     * 178.
     */
    private static final float ALPHA = 0.7f;
    /**
     * Written into every vertex in place of the light value supplied by the caller, so the cube
     * looks the same in dark and lit places.
     */
    private static final int LIGHT = 15728880; // Full bright

    /**
     * Keeps no state; the sprite, matrices and buffer are all fetched again on each draw call.
     */
    public VoidRiftRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {

        // The sprite is looked up anew on every call from the atlas named by
        // InventoryMenu.f_39692_; its u/v bounds below locate sculk within that atlas.
        TextureAtlasSprite sprite = Minecraft.m_91087_()
            .m_91258_(InventoryMenu.f_39692_)
            .apply(SCULK_TEXTURE);

        // Both matrices are read once, so all 24 vertices share the transform the caller set up,
        // and the 0..1 positions are relative to it.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        VertexConsumer consumer =
            buffer.m_6299_(RenderType.m_110466_());

        // UV coordinates for sculk texture
        float u0 = sprite.m_118409_();
        // These bounds are the sprite's sub-rectangle of the atlas, not 0..1, so mapping each
        // face's corners onto them stretches the sculk sprite once across the whole face.
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();

        // White color with transparency (texture provides the sculk colors)
        int r = 255;
        int g = 255;
        int b = 255;
        int alpha = (int) (ALPHA * 255);

        // Bottom face (Y-) - full coverage
        consumer.m_252986_(pose, 0, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
        // The bottom face walks x,z corners (0,0), (1,0), (1,1), (0,1), with U following x and V
        // following z.
        consumer.m_252986_(pose, 1, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
        consumer.m_252986_(pose, 1, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
        consumer.m_252986_(pose, 0, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, -1, 0).m_5752_();

        // Top face (Y+) - full coverage
        consumer.m_252986_(pose, 0, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        // Walks the same corners in reverse cycle order compared with the bottom face, so the two
        // quads wind opposite ways to match their opposite normals.
        consumer.m_252986_(pose, 1, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        consumer.m_252986_(pose, 1, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        consumer.m_252986_(pose, 0, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 1, 0).m_5752_();

        // North face (Z-) - full coverage
        consumer.m_252986_(pose, 1, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        // Side faces go top, bottom, bottom, top along one edge, with v0 on the top edge and v1 on
        // the bottom, so the sprite stands upright.
        consumer.m_252986_(pose, 1, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(pose, 0, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(pose, 0, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, -1).m_5752_();

        // South face (Z+) - full coverage
        consumer.m_252986_(pose, 0, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, 1).m_5752_();
        // Runs x from 0 to 1, the reverse of the north face's 1 to 0, to match the opposite
        // normal.
        consumer.m_252986_(pose, 0, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, 1, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, 1, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 0, 0, 1).m_5752_();

        // West face (X-) - full coverage
        consumer.m_252986_(pose, 0, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, -1, 0, 0).m_5752_();
        // Runs z from 0 to 1, while the east face below runs z from 1 to 0 for its opposite
        // normal.
        consumer.m_252986_(pose, 0, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, -1, 0, 0).m_5752_();
        consumer.m_252986_(pose, 0, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, -1, 0, 0).m_5752_();
        consumer.m_252986_(pose, 0, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, -1, 0, 0).m_5752_();

        // East face (X+) - full coverage
        consumer.m_252986_(pose, 1, 1, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 1, 0, 0).m_5752_();
        consumer.m_252986_(pose, 1, 0, 1).m_6122_(r, g, b, alpha).m_7421_(u0, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 1, 0, 0).m_5752_();
        consumer.m_252986_(pose, 1, 0, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v1).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 1, 0, 0).m_5752_();
        consumer.m_252986_(pose, 1, 1, 0).m_6122_(r, g, b, alpha).m_7421_(u1, v0).m_86008_(packedOverlay).m_85969_(LIGHT).m_252939_(normal, 1, 0, 0).m_5752_();
    }

    /**
     * Returns a fixed 256 for every block entity, whereas the teleporter renderer returns 64.
     */
    @Override
    public int m_142163_() {
        return 256; // Render from far away
    }
}
