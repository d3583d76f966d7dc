package com.evlario.content.rune;

import net.minecraft.world.item.Item;

/**
 * A blank rune. The Ancient Altar infuses it into a RuneItem.
 */
public class EmptyRuneItem extends Item {

    public EmptyRuneItem(Properties properties) {
        super(properties);
    }
}
