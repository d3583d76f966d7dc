package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The Ender Gem stores charge.
 * It starts uncharged and fills up as charge is added.
 */
public class EnderGemItem extends Item {

    /** Tag key for storing charge amount */
    public static final String TAG_CHARGE = "Charge";

    public EnderGemItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Get the current charge of an Ender Gem.
     */
    public static int getCharge(ItemStack stack) {
        if (stack.m_41782_()) {
            return stack.m_41783_().m_128451_(TAG_CHARGE);
        }
        return 0;
    }

    /**
     * Set the charge of an Ender Gem.
     */
    public static void setCharge(ItemStack stack, int charge) {
        // Only a floor of 0 is applied here. Callers that need the upper cap clamp before calling.
        stack.m_41784_().m_128405_(TAG_CHARGE, Math.max(0, charge));
    }

    /**
     * Get the max charge for an Ender Gem.
     */
    public static int getMaxCharge() {
        return EvlaRioConfig.COMMON.enderGemMaxCharge.get();
    }

    /**
     * Check if an Ender Gem is fully charged.
     */
    public static boolean isFullyCharged(ItemStack stack) {
        return getCharge(stack) >= getMaxCharge();
    }

    /**
     * Add charge to an Ender Gem.
     * @return true if gem reached full charge
     */
    public static boolean addCharge(ItemStack stack, int amount) {
        // Only stacks whose item is ENDER_GEM are charged. Any other stack returns false
        // untouched.
        if (stack.m_41720_() != ModItems.ENDER_GEM.get()) return false;
        int currentCharge = getCharge(stack);
        int maxCharge = getMaxCharge();
        // A gem that is already full returns false, so true is reported only by the call that
        // fills it.
        if (currentCharge >= maxCharge) return false;

        // Excess charge is dropped at the max. For example, 900 + 200 with a max of 1000 stores
        // 1000.
        int newCharge = Math.min(currentCharge + amount, maxCharge);
        setCharge(stack, newCharge);
        return newCharge >= maxCharge;
    }

    /**
     * Durability bar is always visible.
     */
    @Override
    public boolean m_142522_(ItemStack stack) {
        return true; // Always show the bar for charge display
    }

    /**
     * Durability bar shows charge level.
     */
    @Override
    public int m_142158_(ItemStack stack) {
        int charge = getCharge(stack);
        int maxCharge = getMaxCharge();
        // Scaled to a 13-step width. For example, 250 out of 1000 gives round(3.25) = 3, and a
        // full gem gives 13.
        return Math.round(13.0F * charge / maxCharge);
    }

    /**
     * Durability bar color - fixed purple.
     */
    @Override
    public int m_142159_(ItemStack stack) {
        return 10181046;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int charge = getCharge(stack);
        int maxCharge = getMaxCharge();

        // A full gem gets no status line. Only the hint below is shown.
        if (charge == 0) {
            tooltip.add(Component.m_237115_("item.evlario.ender_gem.desc.uncharged")
                    .m_130940_(ChatFormatting.GRAY));
        } else if (charge < maxCharge) {
            tooltip.add(Component.m_237110_("item.evlario.ender_gem.desc.charging", charge, maxCharge)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        tooltip.add(Component.m_237115_("item.evlario.ender_gem.desc.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
