/*
 * An enchantment that can be applied only to stacks whose item is an EnderFishingRodItem, with the
 * enchanting-table route switched off.
 */
package com.evlario.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class WarpedHookEnchantment extends Enchantment {

    public WarpedHookEnchantment() {
        // Registered as VERY_RARE in the FISHING_ROD category, for the main-hand slot.
        super(Rarity.VERY_RARE, EnchantmentCategory.FISHING_ROD, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Narrows the FISHING_ROD category to EnderFishingRodItem only; any other rod is refused.
        return stack.m_41720_() instanceof EnderFishingRodItem;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Always false, so this enchantment cannot be applied at an enchanting table.
        return false;
    }
}
