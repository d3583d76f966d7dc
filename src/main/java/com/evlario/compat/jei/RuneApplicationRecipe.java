/*
 * Pairs a rod stack and a rune stack with the stack they produce.
 */
package com.evlario.compat.jei;

import net.minecraft.world.item.ItemStack;

public record RuneApplicationRecipe(ItemStack rod, ItemStack rune, ItemStack output) {
}
