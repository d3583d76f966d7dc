/*
 * Holds one page of a crate's drop list: the crate, its loot table id, page position, and each
 * drop's odds and count range.
 */
package com.evlario.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record CrateDropJeiRecipe(
    ItemStack crate,
    ResourceLocation lootTable,
    int pageIndex,
    int pageCount,
    List<Drop> drops
) {
    public record Drop(ItemStack displayStack, double odds, int minCount, int maxCount) {
    }
}
