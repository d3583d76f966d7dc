package com.evlario.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the endercharge operations. Its tooltip shows the two description lines.
 */
public class EnderChargeCrystalItem extends Item {

    public EnderChargeCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.endercharge_crystal.desc")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.endercharge_crystal.desc2")
                .m_130940_(ChatFormatting.DARK_GREEN));
    }

    /**
     * Apply endercharge to the target item.
     *
     * @param target The item to endercharge
     * @return true if endercharge was applied, false otherwise
     */
    public static boolean applyEndercharge(ItemStack target) {
        // These guards must match canApplyEndercharge, so a true from that method means this call
        // succeeds. An already charged stack returns false, so charging twice is refused.
        if (target.m_41619_()) {
            return false;
        }

        if (!EnderChargeable.canBeEndercharged(target)) {
            return false;
        }

        if (EnderChargeable.isEndercharged(target)) {
            return false;
        }

        EnderChargeable.setEndercharged(target, true);
        return true;
    }

    /**
     * Check if an item can receive endercharge.
     *
     * @param target The item to check
     * @return true if the item can be endercharged, false otherwise
     */
    public static boolean canApplyEndercharge(ItemStack target) {
        // Same guards as applyEndercharge, but the stack is left unchanged.
        if (target.m_41619_()) {
            return false;
        }

        if (!EnderChargeable.canBeEndercharged(target)) {
            return false;
        }

        return !EnderChargeable.isEndercharged(target);
    }
}
