// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP5).
package net.minecraft.world.level.storage.loot.entries;

public class LootPoolEntryType {
}
