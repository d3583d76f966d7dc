package com.evlario.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Represents an entry in the Endercharge config.
 * Items in this list can be repaired with Charged Ender Gem.
 */
public record EnderchargeEntry(
        String id,
        ResourceLocation itemId,
        int repairAmount,
        @Nullable String requiredMod
) {
    /**
     * Checks if the required mod is loaded (or if no mod is required).
     */
    public boolean isAvailable() {
        // Null or an empty string means the entry has no mod dependency.
        if (requiredMod == null || requiredMod.isEmpty()) {
            return true;
        }
        return ModList.get().isLoaded(requiredMod);
    }

    /**
     * Gets the Item from the item ID.
     */
    @Nullable
    public Item getItem() {
        // Marked nullable, so callers must handle a null result for an id the registry does not
        // resolve.
        return BuiltInRegistries.f_257033_.m_7745_(itemId);
    }

    /**
     * Returns the required mod (null if none).
     */
    @Nullable
    public String requiredMod() {
        return requiredMod;
    }
}
