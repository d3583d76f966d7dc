/*
 * Paints a one-pixel charge line near the bottom of an item slot, using the same two sources as
 * the HUD bar. Tconstruct tool data is used when that mod is loaded, and otherwise the voidsteel
 * charge against the configured maximum. Unlike the fishing rod decorator, it draws the background
 * even at zero charge.
 */
package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModTags;
import com.evlario.util.EvlaRioEvents;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.fml.ModList;

public class EnderChargeItemDecorator implements IItemDecorator {
    private static final int BAR_WIDTH = 13;
    private static final int BAR_HEIGHT = 1;
    private static final int BAR_X_OFFSET = 2;
    private static final int BAR_Y_OFFSET = 15;
    private static final int COLOR_BG = 0xFF1A0D2A;
    private static final int COLOR_FILL = 0xFF6A10A0;

    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        int current = 0;
        int max = 0;

        if (ModList.get().isLoaded("tconstruct")) {
            int[] chargeData = TConstructChargeHelper.getChargeFromStack(stack);
            if (chargeData != null) {
                current = chargeData[0];
                max = chargeData[1];
            }
        }

        // The voidsteel path runs only when tconstruct gave no positive maximum. Flooring the
        // config value at 1 keeps the division safe from zero.
        if (max <= 0 && stack.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS)) {
            max = Math.max(1, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
            current = EvlaRioEvents.getVoidsteelEnderCharge(stack);
        }

        if (max <= 0) {
            return false;
        }

        // Example: 3 of 8 charge gives 3/8*13 = 4.875, which rounds to 5 of the 13 pixels.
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
