/*
 * Draws one flat square across the top of each abyssal pool block. The render method takes a
 * vertex consumer for a single render type from the buffer source and passes it, with the current
 * pose matrix, to a helper that emits four vertices in block-local coordinates. Nothing about the
 * block entity's state is read, and the constructor keeps nothing from its context.
 */
package com.evlario.client;

import com.evlario.content.AbyssalPoolBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.joml.Matrix4f;

public class AbyssalPoolRenderer implements BlockEntityRenderer<AbyssalPoolBlockEntity> {

    /**
     * Height of the square in block-local units; 1.0 places it on the block's upper face.
     */
    private static final float PORTAL_Y = 1.0f;

    public AbyssalPoolRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(AbyssalPoolBlockEntity blockEntity, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer builder = buffer.m_6299_(RenderType.m_173239_());
        renderPortalFace(matrix, builder);
    }

    /**
     * Walks the unit square's corners in order (0,0), (0,1), (1,1), (1,0) to form one quad; each
     * vertex carries only a position.
     */
    private void renderPortalFace(Matrix4f matrix, VertexConsumer builder) {
        builder.m_252986_(matrix, 0.0f, PORTAL_Y, 0.0f).m_5752_();
        builder.m_252986_(matrix, 0.0f, PORTAL_Y, 1.0f).m_5752_();
        builder.m_252986_(matrix, 1.0f, PORTAL_Y, 1.0f).m_5752_();
        builder.m_252986_(matrix, 1.0f, PORTAL_Y, 0.0f).m_5752_();
    }

    @Override
    public int m_142163_() {
        // Fixed value of 256, overriding the interface's own.
        return 256;
    }
}
