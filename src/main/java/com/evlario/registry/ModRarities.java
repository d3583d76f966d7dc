/*
 * Defines a LEGENDARY item rarity with gold text formatting.
 */
package com.evlario.registry;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Rarity;

public final class ModRarities {
    public static final Rarity LEGENDARY = Rarity.create("LEGENDARY", ChatFormatting.GOLD);

    private ModRarities() {
    }
}
