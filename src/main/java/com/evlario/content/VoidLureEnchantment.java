package com.evlario.content;

import com.evlario.registry.ModTags;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Void Lure — a single-level fishing rod enchantment, applicable only to
 * rods in the modpack fishing rod tag.
 */
public class VoidLureEnchantment extends Enchantment {

    public VoidLureEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        // Single level only.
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
        // Only rods in the modpack fishing rod tag
        return stack.m_204117_(ModTags.Items.MODPACK_FISHING_RODS);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Never offered at the table, so the enchantment must come from other sources.
        return false; // not offered at the enchanting table
    }
}
