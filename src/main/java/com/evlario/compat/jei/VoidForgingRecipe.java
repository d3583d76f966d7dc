/*
 * Holds one void forging recipe, its material counts and its time in ticks.
 */
package com.evlario.compat.jei;

import net.minecraft.world.item.ItemStack;

public record VoidForgingRecipe(
        ItemStack input,
        ItemStack secondInput,
        ItemStack output,
        int enderPearls,
        int abyssiumCrystals,
        int echoShards,
        int durationTicks
) {
    /**
     * Form for single-input recipes, where secondInput is filled with ItemStack.f_41583_.
     */
    public VoidForgingRecipe(ItemStack input, ItemStack output, int enderPearls, int abyssiumCrystals, int echoShards, int durationTicks) {
        this(input, ItemStack.f_41583_, output, enderPearls, abyssiumCrystals, echoShards, durationTicks);
    }
    
    public float getDurationSeconds() {
        // Divides by 20.0f, at 20 ticks per second, so 30 ticks give 1.5 rather than a truncated
        // 1.
        return durationTicks / 20.0f;
    }
    
    public boolean hasDualInput() {
        return !secondInput.m_41619_();
    }
}
