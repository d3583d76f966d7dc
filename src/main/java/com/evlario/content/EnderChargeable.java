/*
 * Stores an endercharged flag in an item stack's tag and decides which stacks may carry it and how
 * much repair they get. EnderchargeConfig is checked first, and items implementing this interface
 * supply the fallback repair amount.
 */
package com.evlario.content;

import com.evlario.data.EnderchargeConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface EnderChargeable {

    String TAG_ENDERCHARGED = "Endercharged";

    int getEnderchargeRepairAmount();

    static boolean isEndercharged(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Empty stacks and stacks without a tag read as not charged.
        CompoundTag tag = stack.m_41782_() ? stack.m_41783_() : null;
        return tag != null && tag.m_128471_(TAG_ENDERCHARGED);
    }

    static void setEndercharged(ItemStack stack, boolean charged) {
        if (stack.m_41619_()) return;
        stack.m_41784_().m_128379_(TAG_ENDERCHARGED, charged);
    }

    static boolean canBeEndercharged(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // A config match allows endercharge even for items that do not implement this interface.
        if (EnderchargeConfig.canBeEndercharged(stack)) {
            return true;
        }
        return stack.m_41720_() instanceof EnderChargeable;
    }

    static int getRepairAmount(ItemStack stack) {
        if (!isEndercharged(stack)) return 0;
        int configRepair = EnderchargeConfig.getRepairAmount(stack);
        // The config value wins only when positive. Otherwise the item's own amount is used, for
        // example 300 for EnderArmorItem, and any other item gets 0.
        if (configRepair > 0) return configRepair;
        if (stack.m_41720_() instanceof EnderChargeable ec) {
            return ec.getEnderchargeRepairAmount();
        }
        return 0;
    }
}
