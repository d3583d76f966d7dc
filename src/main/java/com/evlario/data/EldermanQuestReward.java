package com.evlario.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Defines potential rewards that can be given for completing Elderman quests.
 * Rewards can be filtered by required mod or reputation level.
 *
 * @param id           Unique identifier for this reward entry
 * @param itemId       The ResourceLocation of the item to give
 * @param weight       Relative weight for weighted random selection (higher = more common)
 * @param minCount     Minimum number of items to give
 * @param maxCount     Maximum number of items to give (same as min for fixed count)
 * @param minRepLevel  Minimum reputation level required for this reward to appear (0-4)
 * @param requiredMod  Optional mod ID - reward only available if this mod is loaded (null = no requirement)
 */
public record EldermanQuestReward(
    String id,
    ResourceLocation itemId,
    int weight,
    int minCount,
    int maxCount,
    int minRepLevel,
    @Nullable String requiredMod
) {
    /**
     * Checks if this reward's required mod is present (for optional mod rewards).
     * Returns true if no mod is required, or if the required mod is loaded.
     */
    public boolean isAvailable() {
        // An empty mod ID is treated like null, so the reward is not gated.
        if (requiredMod == null || requiredMod.isEmpty()) {
            return true;
        }
        return ModList.get().isLoaded(requiredMod);
    }

    /**
     * Checks if this reward can appear at the given reputation level.
     *
     * @param repLevel The player's reputation level (0-4)
     * @return true if this reward can be given at this level
     */
    public boolean canAppearAtLevel(int repLevel) {
        // The mod check runs on every call, before the level check. A minRepLevel of 3 excludes
        // levels 0 to 2.
        return isAvailable() && repLevel >= minRepLevel;
    }
}
