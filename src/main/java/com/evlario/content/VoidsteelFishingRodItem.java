/*
 * Voidsteel version of the ender fishing rod that builds its own tooltip and changes two values
 * inherited from its parent. The bite time multiplier comes from config and is lowered further by
 * the Angling rune, and durability also comes from config. The tooltip combines rod charge, rune
 * slots, installed runes and durability, read through RuneHelper and the parent's charge
 * accessors.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class VoidsteelFishingRodItem extends EnderFishingRodItem {

    public VoidsteelFishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                 List<Component> tooltip, TooltipFlag flag) {
        // Flavour text
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc")
                .m_130940_(ChatFormatting.DARK_PURPLE));

        // Only the flavour line is added before the shared details. No parent tooltip is called,
        // so every other line comes from the helper.
        appendVoidsteelTooltip(stack, level, tooltip, flag);
    }

    private void appendVoidsteelTooltip(ItemStack stack, @Nullable Level level,
                                         List<Component> tooltip, TooltipFlag flag) {
        // Broken warning
        if (RuneHelper.isBroken(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.rod_broken")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        }

        int charge = getCharge(stack);
        int maxCharge = getMaxCharge(stack);
        // An empty rod shows its charge in dark gray, and any positive charge shows in aqua.
        ChatFormatting chargeColor = charge > 0 ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY;
        tooltip.add(Component.m_237110_("item.evlario.ender_fishing_rod.charge",
                        new Object[]{charge, maxCharge})
                .m_130940_(chargeColor));

        // Rune slots
        int usedSlots = RuneHelper.getTotalUsedSlots(stack);
        int maxSlots = RuneHelper.getMaxSlots(stack);
        // The slot count turns yellow once used slots reach the maximum, for example 3 of 3.
        ChatFormatting slotColor = usedSlots < maxSlots ? ChatFormatting.GREEN : ChatFormatting.YELLOW;
        tooltip.add(Component.m_237110_("tooltip.evlario.rune_slots", new Object[]{usedSlots, maxSlots})
                .m_130940_(slotColor));

        // Installed runes
        List<RuneHelper.RuneInstance> runes = RuneHelper.getRunes(stack);
        if (!runes.isEmpty()) {
            for (RuneHelper.RuneInstance instance : runes) {
                // Each rune name takes its colour from the rune itself, and its level is shown
                // after it in gray.
                MutableComponent runeText = Component.m_237115_(instance.rune().getTranslationKey())
                        .m_130938_(style -> style.m_131148_(instance.rune().getColor()));
                MutableComponent levelText = Component.m_237113_(" " + Rune.formatLevel(instance.level()))
                        .m_130940_(ChatFormatting.GRAY);
                // The two leading spaces indent each rune under the slot line.
                tooltip.add(Component.m_237113_("  ").m_7220_(runeText).m_7220_(levelText));
            }
        }

        // Durability display (uses item's built-in durability)
        if (!RuneHelper.isBroken(stack)) {
            int max = stack.m_41776_();
            if (max > 0) {
                // Clamped at 0 so that damage above the maximum never shows a negative count.
                int remaining = Math.max(0, max - stack.m_41773_());
                tooltip.add(Component.m_237110_("tooltip.evlario.durability", new Object[]{remaining, max})
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
        }

    }

    @Override
    public double getBiteTimeMultiplier(ItemStack stack) {
        double multiplier = EvlaRioConfig.COMMON.voidsteelRodBiteMultiplier.get();

        // Angling rune reduces bite time
        int anglingLevel = RuneHelper.getRuneLevel(stack, Rune.ANGLING);
        if (anglingLevel > 0) {
            // Level 1 uses the first reduction, and every level of 2 or above uses the second.
            double reduction = anglingLevel == 1
                ? EvlaRioConfig.COMMON.anglingBiteReductionLevel1.get()
                : EvlaRioConfig.COMMON.anglingBiteReductionLevel2.get();
            // The reduction scales the base multiplier. For example, a base of 0.8 with a
            // reduction of 0.25 gives 0.8 × 0.75 = 0.6.
            multiplier *= (1.0 - reduction);
        }

        return multiplier;
    }

    @Override
    protected int getBaseDurability() {
        // Read from config each time it is called, instead of being fixed when the item is built.
        return EvlaRioConfig.COMMON.voidsteelRodDurability.get();
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
