package com.evlario.content;

import net.minecraft.world.item.ItemStack;

/**
 * An ender gem that holds a full charge. It glints, so a charged gem is told apart from a plain one.
 */
public class ChargedEnderGemItem extends DescribedItem {

    public ChargedEnderGemItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
