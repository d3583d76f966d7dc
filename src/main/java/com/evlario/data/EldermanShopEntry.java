package com.evlario.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Represents a single entry in the Elder Man shop.
 */
public record EldermanShopEntry(
        String id,
        ResourceLocation itemId,
        int cost,
        int maxStock,
        int restockSeconds,
        int minRepLevel,
        int weight,
        int expirationSeconds,
        @Nullable String requiredMod
) {
    /**
     * Checks if this shop entry should be available based on conditions.
     */
    public boolean isAvailable() {
        // Check required mod
        if (requiredMod != null && !requiredMod.isEmpty()) {
            // A non-empty requiredMod makes availability depend only on whether that mod is
            // loaded. Null or an empty string means there is no requirement.
            return ModList.get().isLoaded(requiredMod);
        }
        return true;
    }

    /**
     * Checks if this entry can be displayed at the given reputation level.
     */
    public boolean canSeeAtLevel(int repLevel) {
        // Both the reputation threshold and the mod condition must hold. A level exactly equal to
        // minRepLevel is enough.
        return repLevel >= minRepLevel && isAvailable();
    }

    /**
     * Gets the restock duration in ticks.
     */
    public long getRestockTicks() {
        // 20 ticks per second. The long literal widens the value before multiplying, so large
        // second counts cannot overflow int. For example, 300 s gives 6000 ticks.
        return restockSeconds * 20L;
    }

    /**
     * Gets the expiration duration in ticks.
     */
    public long getExpirationTicks() {
        return expirationSeconds * 20L;
    }

    /**
     * Checks if this item is always available (weight <= 0).
     */
    public boolean isAlwaysAvailable() {
        // A weight of zero or below marks the entry as always available.
        return weight <= 0;
    }

    /**
     * Creates an ItemStack for this entry.
     */
    public ItemStack createStack() {
        Item item = BuiltInRegistries.f_257033_.m_7745_(itemId);
        // When the lookup gives null, this returns ItemStack.f_41583_ rather than null.
        if (item == null) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(item);
    }

    /**
     * Gets the item name for display.
     */
    public String getItemName() {
        Item item = BuiltInRegistries.f_257033_.m_7745_(itemId);
        if (item == null) {
            // Falls back to the raw id string, so display still works for an item the registry
            // does not resolve.
            return itemId.toString();
        }
        return item.m_41466_().getString();
    }

    /**
     * Returns the required mod (null if none).
     */
    @Nullable
    public String requiredMod() {
        return requiredMod;
    }
}
