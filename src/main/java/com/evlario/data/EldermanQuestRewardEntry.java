package com.evlario.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * A single reward entry with weight and requirements.
 *
 * @param id           Unique identifier
 * @param itemId       The ResourceLocation of the item
 * @param weight       Relative weight for random selection
 * @param minCount     Minimum items to give
 * @param maxCount     Maximum items to give
 * @param minRepLevel  Minimum reputation level required
 * @param requiredMod  Optional mod ID (null = no requirement)
 */
public record EldermanQuestRewardEntry(
    String id,
    ResourceLocation itemId,
    int weight,
    int minCount,
    int maxCount,
    int minRepLevel,
    @Nullable String requiredMod
) {
    /**
     * Checks if this reward's required mod is present.
     */
    public boolean isAvailable() {
        // Blank and null mod IDs both mean no requirement.
        if (requiredMod == null || requiredMod.isEmpty()) {
            return true;
        }
        return ModList.get().isLoaded(requiredMod);
    }

    /**
     * Checks if this reward can appear at the given reputation level.
     */
    public boolean canAppearAtLevel(int repLevel) {
        // Mod presence is checked on each call, in addition to the check made at config load.
        return isAvailable() && repLevel >= minRepLevel;
    }

    /**
     * Gets the required mod ID (may be null).
     */
    @Nullable
    public String requiredMod() {
        // Returns the stored value as is; nothing replaces null.
        return requiredMod;
    }
}
