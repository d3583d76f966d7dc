package com.evlario.client.renderer;

import com.evlario.content.block.DormantHammerBlock;
import com.evlario.content.blockentity.DormantHammerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * BlockEntityRenderer for the Dormant Hammer block.
 * Renders the dormant model in default state, or the gravity hammer model when awakened.
 */
public class DormantHammerBlockRenderer implements BlockEntityRenderer<DormantHammerBlockEntity> {

    /**
     * Drawn while the block state's AWAKENED property is false.
     */
    private static final ResourceLocation DORMANT_MODEL =
            new ResourceLocation("evlario", "block/dormant_hammer_3d");

    /**
     * Drawn while the block state's AWAKENED property is true.
     */
    private static final ResourceLocation GRAVITY_MODEL =
            new ResourceLocation("evlario", "block/gravity_hammer_3d");

    public DormantHammerBlockRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(DormantHammerBlockEntity blockEntity, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        boolean awakened = state.m_61143_(DormantHammerBlock.AWAKENED);

        // The choice comes only from the block state, so the drawn model follows the state on the
        // next frame.
        ResourceLocation modelLoc = awakened ? GRAVITY_MODEL : DORMANT_MODEL;
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(modelLoc);

        // This return comes before the pose call below, so an early exit leaves the stack
        // unchanged.
        if (model == null || model == Minecraft.m_91087_().m_91304_().m_119409_()) {
            return; // Model not loaded or missing
        }

        // Net effect of the steps below with scale 1: a 180° turn about X maps local (x, y, z) to
        // (x, -y, -z). The model origin lands at (0.5 - 0.5, 1.4, 0.5 + 0.45) = (0, 1.4, 0.95)
        // from the block corner, flipped in Y and Z.
        poseStack.m_85836_();

        // Center horizontally and elevate above the block.
        poseStack.m_85837_(0.5, 1.4, 0.5);

        // 1. Uniform scale
        float modelScale = 1.0F;
        // At 1.0 this step changes nothing. Other values scale about the raised point, before the
        // rotation and the final offset.
        poseStack.m_85841_(modelScale, modelScale, modelScale);

        // 2. Apply the 180 degree rotation around the X axis
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180F));

        // 3. Translate using local coordinates; since the PoseStack is already rotated,
        // this offset is applied in the rotated frame.
        poseStack.m_85837_(-0.5, 0.0, -0.45);

        // RENDER
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110451_());
        renderModel(model, poseStack, vertexConsumer, packedLight, packedOverlay);

        // Must pair with the call at the top of the method, or the transforms leak into later
        // renderers.
        poseStack.m_85849_();
    }

    /**
     * Renders every face of the baked model (all directions + direction-less quads)
     * using the current pose of the PoseStack.
     */
    private void renderModel(BakedModel model, PoseStack poseStack, VertexConsumer vertexConsumer,
                             int packedLight, int packedOverlay) {
        // 42 is used here and before every query, so each query gets the same random input on
        // every frame.
        RandomSource random = RandomSource.m_216335_(42L);

        for (Direction direction : Direction.values()) {
            random.m_188584_(42L);
            // No block state is passed, so the model's quads must not depend on one.
            List<BakedQuad> quads = model.m_213637_(null, direction, random);
            for (BakedQuad quad : quads) {
                // White color factors leave the quads untinted.
                vertexConsumer.m_85987_(poseStack.m_85850_(), quad, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
            }
        }

        random.m_188584_(42L);
        List<BakedQuad> quads = model.m_213637_(null, null, random);
        for (BakedQuad quad : quads) {
            vertexConsumer.m_85987_(poseStack.m_85850_(), quad, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        }
    }

}
