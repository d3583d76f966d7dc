// Stand-in for Minecraft's CraftingRecipe, written for this mod.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

/**
 * The mod's crafting recipes override matches/assemble with a Container parameter and cast it to a
 * CraftingContainer themselves, so this stand-in's crafting recipes take any Container.
 */
public interface CraftingRecipe extends Recipe<Container> {
    CraftingBookCategory m_245232_();
}
