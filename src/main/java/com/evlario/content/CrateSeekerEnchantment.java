/*
 * Defines an uncommon main-hand fishing-rod enchantment, where m_6586_ returns 2.
 */
package com.evlario.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CrateSeekerEnchantment extends Enchantment {
    public CrateSeekerEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.FISHING_ROD, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6183_(int level) {
        // Rises by 10 per level: level 1 gives 5, and 20 from m_6175_, while level 2 gives 15 and
        // 30.
        return 5 + (level - 1) * 10;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 15;
    }

    @Override
    public int m_6586_() {
        return 2;
    }
}
