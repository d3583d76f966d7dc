package com.evlario.client;

import com.evlario.content.VoidQuiverItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;

/**
 * Draws a small "charging" bar over the Void Quiver item while it is on cooldown.
 * Shows: filled portion = charge progress, dark background = empty.
 */
public class VoidQuiverChargeDecorator implements IItemDecorator {

    private static final int BAR_WIDTH  = 13;
    private static final int BAR_HEIGHT = 2;
    private static final int BAR_X_OFFSET = 2;
    private static final int BAR_Y_OFFSET = 13;

    private static final int COLOR_BG   = 0xFF1A0A1A; // dark background
    private static final int COLOR_FILL_COOLDOWN = 0xFF9933FF; // purple on cooldown
    private static final int COLOR_READY = 0xFF00FF88; // green when nearly ready

    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack,
                          int xOffset, int yOffset) {
        // Only show on actual Void Quiver items
        if (!(stack.m_41720_() instanceof VoidQuiverItem)) return false;

        var level = Minecraft.m_91087_().f_91073_;
        // Cooldown is measured in level time, so nothing is drawn without a level.
        if (level == null) return false;
        long currentTime = level.m_46467_();

        float progress = VoidQuiverItem.getCooldownProgress(stack, currentTime);
        // Don't draw if fully ready
        if (progress >= 1.0f) return false;

        // Example: progress 0.5 gives round(6.5) = 7 filled pixels. The clamp keeps negative
        // progress at 0.
        int filled = Mth.m_14045_(Math.round(BAR_WIDTH * progress), 0, BAR_WIDTH);

        int barX = xOffset + BAR_X_OFFSET;
        int barY = yOffset + BAR_Y_OFFSET;

        // Background (full width)
        guiGraphics.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, COLOR_BG);
        // Filled portion
        if (filled > 0) {
            // The colour switches at 95%, which is 0.95*13 = 12.35, so about 12 pixels filled.
            int color = progress >= 0.95f ? COLOR_READY : COLOR_FILL_COOLDOWN;
            guiGraphics.m_280509_(barX, barY, barX + filled, barY + BAR_HEIGHT, color);
        }

        // Every path returns false, including after drawing.
        return false;
    }
}
