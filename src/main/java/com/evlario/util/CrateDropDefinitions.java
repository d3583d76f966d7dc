/*
 * Lists the loot tables whose drop chances are calculated, each paired with the item id that
 * stands for its crate. Callers get the list through getAll, in the order written here.
 */
package com.evlario.util;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Fixed list of crate loot tables we calculate item drop chances for:
 * our 7 own fishing crates plus Minecraft's Ancient City chest loot table.
 */
public final class CrateDropDefinitions
{
    /**
     * Links a loot table id to an item id. The two are separate locations: evlario tables sit
     * under the crates/ path, while the item ids have no prefix.
     */
    public record CrateDefinition(ResourceLocation lootTableId, ResourceLocation crateItemId)
    {
    }

    /**
     * Built with List.of, which is unmodifiable, so callers of getAll cannot add or remove
     * entries. New crates must be added here. The warped entry pairs the table
     * warped_fishing_crate with the item warped_crate, and the last entry pairs a minecraft chest
     * table with an evlario item.
     */
    private static final List<CrateDefinition> DEFINITIONS = List.of(
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/fishing_crate"),
                    new ResourceLocation("evlario", "fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/reinforced_fishing_crate"),
                    new ResourceLocation("evlario", "reinforced_fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/ornate_fishing_crate"),
                    new ResourceLocation("evlario", "ornate_fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/nether_fishing_crate"),
                    new ResourceLocation("evlario", "nether_fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/sunken_fishing_crate"),
                    new ResourceLocation("evlario", "sunken_fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/frozen_fishing_crate"),
                    new ResourceLocation("evlario", "frozen_fishing_crate")),
            new CrateDefinition(
                    new ResourceLocation("evlario", "crates/warped_fishing_crate"),
                    new ResourceLocation("evlario", "warped_crate")),
            new CrateDefinition(
                    new ResourceLocation("minecraft", "chests/ancient_city"),
                    new ResourceLocation("evlario", "ancient_crate")));

    private CrateDropDefinitions()
    {
    }

    /**
     * Returns the same list on every call; order follows the declarations above.
     */
    public static List<CrateDefinition> getAll()
    {
        return DEFINITIONS;
    }
}
