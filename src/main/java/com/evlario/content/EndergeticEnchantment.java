package com.evlario.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Endergetic — a fishing rod enchantment, like its siblings Void Lure and Cinderhook.
 */
public class EndergeticEnchantment extends Enchantment {

    public EndergeticEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }
}
