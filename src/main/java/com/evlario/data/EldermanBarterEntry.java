package com.evlario.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Represents an entry in the Ender Elderman barter table.
 * Loaded from the config file: config/evlario/elderman_barter.json
 */
public record EldermanBarterEntry(
    String id,
    ResourceLocation itemId,
    int weight,
    int minCount,
    int maxCount,
    int minRepLevel,
    @Nullable String requiredMod,
    boolean onlyWhenRepDisabled
) {
    /**
     * Constructor for entries without the rep-disabled-only flag.
     */
    public EldermanBarterEntry(String id, ResourceLocation itemId, int weight, int minCount, int maxCount, 
                               int minRepLevel, @Nullable String requiredMod) {
        this(id, itemId, weight, minCount, maxCount, minRepLevel, requiredMod, false);
    }
    
    /**
     * Checks if this entry is available (required mod is loaded, if specified).
     */
    public boolean isAvailable() {
        // An empty string counts as no requirement.
        if (requiredMod == null || requiredMod.isEmpty()) {
            return true;
        }
        return ModList.get().isLoaded(requiredMod);
    }
    
    /**
     * Checks if this entry can appear at the given reputation level.
     * @param repLevel Current reputation level
     * @param repSystemEnabled Whether the reputation system is enabled
     */
    public boolean canAppearAtLevel(int repLevel, boolean repSystemEnabled) {
        // Order matters. Availability is checked first, then the rep-disabled-only flag, and only
        // then minRepLevel. As a result, a rep-disabled-only entry is never offered while the
        // system is on, whatever the level.
        if (!isAvailable()) {
            return false;
        }
        // If item only appears when rep is disabled, skip if rep is enabled
        if (onlyWhenRepDisabled && repSystemEnabled) {
            return false;
        }
        // If rep system is disabled, ignore minRepLevel
        if (!repSystemEnabled) {
            return true;
        }
        return repLevel >= minRepLevel;
    }
    
    /**
     * Checks if this entry can appear at the given reputation level, assuming the reputation system is enabled.
     */
    @Deprecated
    public boolean canAppearAtLevel(int repLevel) {
        // Always treats the system as on, so entries flagged onlyWhenRepDisabled never pass here.
        return canAppearAtLevel(repLevel, true);
    }
}
