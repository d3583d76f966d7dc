/*
 * Holds one barter result; chance is a fraction that the category shows multiplied by 100.
 */
package com.evlario.compat.jei;

import net.minecraft.world.item.ItemStack;

public record EldermanBarterRecipe(ItemStack output, double chance, int minCount, int maxCount) {
}
