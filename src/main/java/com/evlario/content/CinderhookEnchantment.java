/*
 * Defines a rare Cinderhook enchantment for fishing rods in the main hand, where m_6586_ returns
 * 1, m_6591_ returns true and m_6081_ accepts only stacks in the MODPACK_FISHING_RODS item tag.
 */
package com.evlario.content;

import com.evlario.registry.ModTags;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CinderhookEnchantment extends Enchantment {
    public CinderhookEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.FISHING_ROD, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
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
    public boolean m_6081_(ItemStack stack) {
        return stack.m_204117_(ModTags.Items.MODPACK_FISHING_RODS);
    }
}
