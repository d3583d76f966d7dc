// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP3).
package net.minecraft.world.item.crafting;

public class Ingredient {
}
