package com.evlario.client;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Renders the Void Teleporter destination label above the teleporter.
 * Only visible when the teleporter is active.
 */
public class VoidTeleporterRenderer implements BlockEntityRenderer<VoidTeleporterBlockEntity> {

    public VoidTeleporterRenderer(BlockEntityRendererProvider.Context context) {
        // No model needed - just rendering text
    }

    /**
     * Both checks return before the pose is pushed, so no early exit can leave the stack
     * unbalanced.
     */
    @Override
    public void m_6922_(VoidTeleporterBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Only render if active and has a destination
        if (!blockEntity.isActive()) {
            return;
        }
        
        String destinationName = blockEntity.getDestinationName();
        if (destinationName == null || destinationName.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Font font = minecraft.f_91062_;

        // This push must be matched by the pop at the end. A return added between them would leave
        // the stack shifted for whatever renders next.
        poseStack.m_85836_();

        // Position the text above the block (centered horizontally, 1.5 blocks up)
        poseStack.m_85837_(0.5, 1.5, 0.5);

        // Make the text face the camera
        poseStack.m_252781_(minecraft.m_91290_().m_253208_());

        // Scale down the text to be smaller (smaller than normal)
        float scale = 0.025f;
        // Negating x and y turns the glyphs upright, since they are laid out with y pointing down.
        // One font unit becomes 0.025 blocks, so 40 units span one block.
        poseStack.m_85841_(-scale, -scale, scale);

        float textWidth = font.m_92895_(destinationName);
        // Centres the label: a 60-unit-wide name draws from -30 to +30.
        float xOffset = -textWidth / 2.0f;

        // Draw the text with background
        float backgroundOpacity = minecraft.f_91066_.m_92141_(0.25F);
        // Opacity goes into the top alpha byte with RGB left zero. For example, 0.25 gives 63,
        // which is 0x3F000000, a faint black box.
        int backgroundColor = (int)(backgroundOpacity * 255.0F) << 24;

        // Draw text (white color, custom background)
        font.m_271703_(destinationName, xOffset, 0, 0xFFFFFF, false, poseStack.m_85850_().m_252922_(),
                bufferSource, Font.DisplayMode.NORMAL, backgroundColor, packedLight);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(VoidTeleporterBlockEntity blockEntity) {
        return true; // Always render (we check active state inside render)
    }

    @Override
    public int m_142163_() {
        return 64; // Render distance
    }
}
