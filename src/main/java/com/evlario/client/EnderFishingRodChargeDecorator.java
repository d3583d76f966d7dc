/*
 * Draws a cyan-on-black charge line in item slots for ender fishing rods, with charge and maximum
 * read from EnderFishingRodItem.
 */
package com.evlario.client;

import com.evlario.content.EnderFishingRodItem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;

public class EnderFishingRodChargeDecorator implements IItemDecorator {
    private static final int BAR_WIDTH = 13;
    private static final int BAR_HEIGHT = 1;
    private static final int BAR_X_OFFSET = 2;
    private static final int BAR_Y_OFFSET = 15;
    private static final int COLOR_BG = 0xFF000000;
    private static final int COLOR_FILL = 0xFF00FFFF;

    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        if (!(stack.m_41720_() instanceof EnderFishingRodItem)) {
            return false;
        }

        int current = EnderFishingRodItem.getCharge(stack);
        int max = EnderFishingRodItem.getMaxCharge(stack);

        // Nothing at all is drawn for an empty rod or a non-positive maximum, so an uncharged rod
        // shows no bar. Past this check, max is known to be positive before the division.
        if (max <= 0 || current <= 0) {
            return false;
        }

        // Example: 1 of 20 charge gives 0.65, which rounds up to a 1-pixel fill. Overfull charge
        // is clamped to 13.
        int filled = Mth.m_14045_(Math.round((current / (float) max) * BAR_WIDTH), 0, BAR_WIDTH);

        int x = xOffset + BAR_X_OFFSET;
        int y = yOffset + BAR_Y_OFFSET;

        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, COLOR_BG);

        if (filled > 0) {
            guiGraphics.m_280509_(x, y, x + filled, y + BAR_HEIGHT, COLOR_FILL);
        }

        return false;
    }
}
