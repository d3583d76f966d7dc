/*
 * Describes one crate-to-item drop, with its chance as a fraction and its count bounds, and turns
 * them into display text. The chance is multiplied by 100 and formatted with US symbols, so the
 * decimal separator is always a dot. The count shows one number or a min-max range. The Component
 * methods wrap these strings under the odds and count translation keys.
 */
package com.evlario.compat.jei;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record CrateDropRecipe(ItemStack crate, ItemStack output, double chance, int minCount, int maxCount) {
    /**
     * Keeps up to two decimals and drops trailing zeros: a chance of 0.125 gives 12.5 and 0.003333
     * gives 0.33.
     */
    private static final DecimalFormat PERCENT_FORMAT = buildFormat();
    private static final DecimalFormat PERCENT_WHOLE = buildWholeFormat();

    private static DecimalFormat buildFormat() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat format = new DecimalFormat("0.##", symbols);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        return format;
    }

    private static DecimalFormat buildWholeFormat() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat format = new DecimalFormat("0", symbols);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return format;
    }

    public String getChanceText() {
        return PERCENT_FORMAT.format(chance * 100.0D) + "%";
    }

    public Component getChanceComponent() {
        return Component.m_237110_("jei.evlario.crate_drops.odds", getChanceText());
    }

    /**
     * Percentages of one or more are rounded to whole numbers, so 0.456 shows 46%. Smaller ones
     * keep two decimals, so 0.005 shows 0.5% instead of rounding to 0%.
     */
    public Component getChanceDisplayComponent() {
        double percent = chance * 100.0D;
        String text = (percent >= 1.0D
            ? PERCENT_WHOLE.format(percent)
            : PERCENT_FORMAT.format(percent)) + "%";
        return Component.m_237110_("jei.evlario.crate_drops.odds", text);
    }

    public boolean hasCountRange() {
        // Equal bounds mean a fixed count. The category shows count text only when this returns
        // true.
        return minCount != maxCount;
    }

    public String getCountText() {
        if (!hasCountRange()) {
            // A fixed count prints once, such as 3. A range prints as min-max, such as 1-4.
            return Integer.toString(minCount);
        }
        return minCount + "-" + maxCount;
    }

    public Component getCountComponent() {
        return Component.m_237110_("jei.evlario.crate_drops.count", getCountText());
    }
}
