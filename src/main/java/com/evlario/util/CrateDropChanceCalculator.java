/*
 * Estimates, for each crate, how likely each item is to drop and how many of it can drop, by
 * reading loot table JSON through the server's resource manager and modelling the roll process.
 * calculate walks the crate definitions and asks one shared Calculator for each table's per-item
 * chances and count ranges. It then folds config-driven bonuses into the chances for four specific
 * crate tables and packs the results into CrateDropInfo values. The Calculator parses each table
 * once and caches it, then combines entries by weight within a roll, rolls within a pool, and
 * pools as independent events. Entries that point at other tables recurse into the same caches.
 */
package com.evlario.util;

import com.evlario.config.EvlaRioConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class CrateDropChanceCalculator {
    /**
     * The four crate tables that applyLootModifiers matches by id to choose a bonus; any other
     * table gets no bonus.
     */
    private static final ResourceLocation NETHER_CRATE_TABLE =
            new ResourceLocation("evlario", "crates/nether_fishing_crate");
    private static final ResourceLocation ORNATE_CRATE_TABLE =
            new ResourceLocation("evlario", "crates/ornate_fishing_crate");
    private static final ResourceLocation WARPED_CRATE_TABLE =
            new ResourceLocation("evlario", "crates/warped_fishing_crate");
    private static final ResourceLocation SUNKEN_CRATE_TABLE =
            new ResourceLocation("evlario", "crates/sunken_fishing_crate");

    /**
     * Item ids from an optional mod; each bonus that uses one runs only when that mod is loaded
     * and the registry lookup for the id is non-null.
     */
    private static final ResourceLocation LUBRUM_DISTILLERS_COIL =
            new ResourceLocation("lubrum", "distillers_coil");
    private static final ResourceLocation LUBRUM_ENDER_RECIPE_PART4 =
            new ResourceLocation("lubrum", "ender_recipe_part4");
    private static final ResourceLocation LUBRUM_TOTALLY_NORMAL_COOKIE =
            new ResourceLocation("lubrum", "totally_normal_cookie");

    /**
     * Items handled as one group by the gear bonus; their ids are resolved through the Forge item
     * registry when the bonus runs, and unresolved ones are dropped.
     */
    private static final Item[] NETHERITE_GEAR = {
            Items.f_42393_,
            Items.f_42395_,
            Items.f_42396_,
            Items.f_42394_,
            Items.f_42397_,
            Items.f_42480_,
            Items.f_42481_,
            Items.f_42482_,
            Items.f_42483_
    };

    private CrateDropChanceCalculator() {}

    /**
     * Returns table id to item id to CrateDropInfo. A new Calculator is built per call, so parsed
     * tables and cached distributions last for one calculation only.
     */
    public static Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> calculate(
            MinecraftServer server) {
        Calculator calculator = new Calculator(server.m_177941_());
        Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> result = new HashMap<>();

        for (CrateDropDefinitions.CrateDefinition definition : CrateDropDefinitions.getAll()) {
            ResourceLocation tableId = definition.lootTableId();
            Map<ResourceLocation, Double> base = calculator.computeTableItemChances(tableId);
            // Ranges are read from the table alone, before any bonus is applied, so they describe
            // the table's own stacks.
            Map<ResourceLocation, CountRange> ranges = calculator.computeTableItemCountRanges(tableId);
            // Bonuses mutate base in place and must run after base exists, because each bonus
            // combines with the item's existing chance.
            applyLootModifiers(tableId, base, calculator);
            Map<ResourceLocation, CrateDropInfo> info = new HashMap<>();
            for (Map.Entry<ResourceLocation, Double> entry : base.entrySet()) {
                // An item with a chance but no range, such as one added only by a bonus, reports a
                // stack of exactly one.
                CountRange range = ranges.getOrDefault(entry.getKey(), CountRange.ONE);
                info.put(entry.getKey(), new CrateDropInfo(
                        entry.getValue(),
                        range.min(),
                        range.max()));
            }
            result.put(tableId, info);
        }

        return result;
    }

    /**
     * The table ids compared here are four distinct constants, so at most one bonus branch runs
     * for a given table.
     */
    private static void applyLootModifiers(ResourceLocation tableId,
                                           Map<ResourceLocation, Double> base,
                                           Calculator calculator) {
        if (NETHER_CRATE_TABLE.equals(tableId)) {
            applyNetheriteBonus(base, calculator);
        }
        if (ORNATE_CRATE_TABLE.equals(tableId)) {
            applyDistillersCoilBonus(base);
        }
        if (WARPED_CRATE_TABLE.equals(tableId)) {
            applyWarpedRecipeBonus(base);
        }
        if (SUNKEN_CRATE_TABLE.equals(tableId)) {
            applySunkenCrateConchBonus(base);
        }
    }

    /**
     * Adds two independent bonuses from config: one for the item whose id becomes scrapId, and one
     * shared across the gear group.
     */
    private static void applyNetheriteBonus(Map<ResourceLocation, Double> base, Calculator calculator) {
        double scrapChance = EvlaRioConfig.COMMON.netheriteScrapChance.get();
        double gearChance = EvlaRioConfig.COMMON.netheriteGearChance.get();
        ResourceLocation scrapId = ForgeRegistries.ITEMS.getKey(Items.f_42419_);

        if (scrapId != null && scrapChance > 0.0) {
            double baseScrap = base.getOrDefault(scrapId, 0.0);
            // Treated as a second independent try that only matters when the table roll missed,
            // e.g. base 0.2 and bonus 0.1 give 0.2 + 0.8 * 0.1 = 0.28.
            double total = baseScrap + (1.0 - baseScrap) * scrapChance;
            base.put(scrapId, clampChance(total));
        }

        // The scrap bonus above has already been applied, so returning here skips only the gear
        // part.
        if (gearChance <= 0.0) {
            return;
        }

        Set<ResourceLocation> gearIds = new HashSet<>();
        for (Item gear : NETHERITE_GEAR) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(gear);
            if (id != null) {
                gearIds.add(id);
            }
        }
        if (gearIds.isEmpty()) {
            return;
        }

        // The bonus only applies when no gear piece dropped from the table itself; it is split evenly across pieces.
        double baseAnyGear = calculator.computeTableSetChance(NETHER_CRATE_TABLE, gearIds);
        // For example, gearChance 0.3 and a table chance of 0.4 for any gear give 0.3 * 0.6 =
        // 0.18; with nine distinct gear ids that is 0.02 each.
        double modChance = gearChance * (1.0 - baseAnyGear);
        double perGear = modChance / gearIds.size();

        for (ResourceLocation gearId : gearIds) {
            double baseChance = base.getOrDefault(gearId, 0.0);
            // The per-piece share is added straight onto the piece's own chance, not combined as
            // an independent event, and clampChance caps the sum at 1.
            double total = baseChance + perGear;
            base.put(gearId, clampChance(total));
        }
    }

    /**
     * Leaves base untouched when the configured chance is not positive, the mod is not loaded, or
     * the registry lookup returns null; otherwise it applies the same second-try formula as the
     * scrap bonus.
     */
    private static void applyDistillersCoilBonus(Map<ResourceLocation, Double> base) {
        double chance = EvlaRioConfig.COMMON.distillersCoilOrnateChance.get();
        if (chance <= 0.0) {
            return;
        }
        if (!ModList.get().isLoaded("lubrum")) {
            return;
        }
        ResourceLocation coilId = LUBRUM_DISTILLERS_COIL;
        if (ForgeRegistries.ITEMS.getValue(coilId) == null) {
            return;
        }
        double baseChance = base.getOrDefault(coilId, 0.0);
        double total = baseChance + (1.0 - baseChance) * chance;
        base.put(coilId, clampChance(total));
    }

    /**
     * Uses the same guards as the coil bonus.
     */
    private static void applyWarpedRecipeBonus(Map<ResourceLocation, Double> base) {
        double chance = EvlaRioConfig.COMMON.enderRecipeWarpedCrateChance.get();
        if (chance <= 0.0) {
            return;
        }
        if (!ModList.get().isLoaded("lubrum")) {
            return;
        }
        ResourceLocation recipeId = LUBRUM_ENDER_RECIPE_PART4;
        if (ForgeRegistries.ITEMS.getValue(recipeId) == null) {
            return;
        }
        double baseChance = base.getOrDefault(recipeId, 0.0);
        // 1 - (1 - b)(1 - c) equals b + (1 - b)c, so this is the same independent combination as
        // the other bonuses, e.g. b 0.5 and c 0.2 give 1 - 0.5 * 0.8 = 0.6.
        double total = 1.0 - (1.0 - baseChance) * (1.0 - chance);
        base.put(recipeId, clampChance(total));
    }

    /**
     * Mutates the map it is given; besides the crate-level call, the single-table and nested-table
     * paths call it on their own distributions for the sunken table.
     */
    private static void applySunkenCrateConchBonus(Map<ResourceLocation, Double> base) {
        double chance = EvlaRioConfig.COMMON.sunkenChestConchChance.get();
        if (chance <= 0.0) {
            return;
        }
        if (!ModList.get().isLoaded("lubrum")) {
            return;
        }
        ResourceLocation cookieId = LUBRUM_TOTALLY_NORMAL_COOKIE;
        if (ForgeRegistries.ITEMS.getValue(cookieId) == null) {
            return;
        }
        double baseChance = base.getOrDefault(cookieId, 0.0);
        double total = baseChance + (1.0 - baseChance) * chance;
        base.put(cookieId, clampChance(total));
    }

    /**
     * Bounds a probability to the range 0 to 1; NaN fails both comparisons and is returned as it
     * is.
     */
    private static double clampChance(double chance) {
        if (chance < 0.0) {
            return 0.0;
        }
        if (chance > 1.0) {
            return 1.0;
        }
        return chance;
    }

    /**
     * Entry kinds recognised by parseEntries; UNKNOWN entries still count toward their pool's
     * total weight but resolve to no items.
     */
    private enum EntryType {
        ITEM,
        TAG,
        SINGLE_TABLE,
        LOOT_TABLE,
        UNKNOWN
    }

    /**
     * Holds the resource manager and three caches that are shared by every table processed in one
     * calculate call, including tables reached through nested entries.
     */
    private static final class Calculator {
        private final ResourceManager resourceManager;
        /**
         * Missing or unparseable tables are stored here as empty tables, so a bad id is looked up
         * and parsed only once.
         */
        private final Map<ResourceLocation, LootTableData> tableCache = new HashMap<>();
        /**
         * Stores single-table distributions with the sunken bonus already included when it
         * applies.
         */
        private final Map<ResourceLocation, Map<ResourceLocation, Double>> singleTableCache = new HashMap<>();
        private final Map<ResourceLocation, Map<ResourceLocation, CountRange>> countCache = new HashMap<>();

        private Calculator(ResourceManager resourceManager) {
            this.resourceManager = resourceManager;
        }

        /**
         * Builds per-item chances of dropping at least once: the per-roll distribution of each
         * pool is turned into a per-pool chance, and then the pools are combined. The result is
         * recomputed on every call; only the parsed table is cached.
         */
        private Map<ResourceLocation, Double> computeTableItemChances(ResourceLocation tableId) {
            LootTableData table = loadTable(tableId);
            if (table.pools.isEmpty()) {
                return new HashMap<>();
            }

            List<Map<ResourceLocation, Double>> poolChances = new ArrayList<>();

            for (LootPoolData pool : table.pools) {
                Map<ResourceLocation, Double> rollDistribution = buildRollDistribution(pool);
                if (rollDistribution.isEmpty()) {
                    // A pool with no usable entries adds an empty map, so it contributes nothing
                    // to any item's complement below.
                    poolChances.add(Collections.emptyMap());
                    continue;
                }

                Map<ResourceLocation, Double> poolChanceMap = new HashMap<>();
                for (Map.Entry<ResourceLocation, Double> entry : rollDistribution.entrySet()) {
                    double perRoll = entry.getValue();
                    if (perRoll <= 0.0) {
                        continue;
                    }
                    // Example: perRoll 0.25 over 1 to 2 rolls averages 0.25 and 1 - 0.75^2 =
                    // 0.4375 to 0.34375, and a pool condition chance of 0.5 makes it 0.171875.
                    double poolChance = pool.chance * averageRollChance(perRoll, pool.minRolls, pool.maxRolls);
                    if (poolChance > 0.0) {
                        poolChanceMap.put(entry.getKey(), clampChance(poolChance));
                    }
                }
                poolChances.add(poolChanceMap);
            }

            Set<ResourceLocation> items = new HashSet<>();
            for (Map<ResourceLocation, Double> pool : poolChances) {
                items.addAll(pool.keySet());
            }

            // Pools are treated as independent: chance of at least one drop across all pools.
            Map<ResourceLocation, Double> result = new HashMap<>();
            for (ResourceLocation item : items) {
                double complement = 1.0;
                for (Map<ResourceLocation, Double> pool : poolChances) {
                    // Example: pool chances 0.5 and 0.2 give a complement of 0.5 * 0.8 = 0.4, so
                    // the item's chance is 0.6.
                    complement *= 1.0 - pool.getOrDefault(item, 0.0);
                }
                double chance = 1.0 - complement;
                if (chance > 0.0) {
                    result.put(item, clampChance(chance));
                }
            }

            return result;
        }

        /**
         * Takes the union of stack ranges across every entry in every pool, ignoring weights and
         * conditions, so an entry that can never roll still widens the range. Nested tables
         * recurse here and are cached by table id.
         */
        private Map<ResourceLocation, CountRange> computeTableItemCountRanges(ResourceLocation tableId) {
            Map<ResourceLocation, CountRange> cached = countCache.get(tableId);
            if (cached != null) {
                return cached;
            }

            LootTableData table = loadTable(tableId);
            if (table.pools.isEmpty()) {
                countCache.put(tableId, Collections.emptyMap());
                return Collections.emptyMap();
            }

            Map<ResourceLocation, CountRange> result = new HashMap<>();
            for (LootPoolData pool : table.pools) {
                for (LootEntryData entry : pool.entries) {
                    Map<ResourceLocation, CountRange> entryRanges = getEntryCountRanges(entry);
                    for (Map.Entry<ResourceLocation, CountRange> entryRange : entryRanges.entrySet()) {
                        CountRange existing = result.get(entryRange.getKey());
                        CountRange incoming = entryRange.getValue();
                        if (existing == null) {
                            result.put(entryRange.getKey(), incoming);
                        } else {
                            // Merging keeps the widest span, e.g. 1..3 and 2..5 give 1..5.
                            result.put(entryRange.getKey(), existing.merge(incoming));
                        }
                    }
                }
            }

            countCache.put(tableId, result);
            return result;
        }

        /**
         * Gives the chance that at least one item from the set drops. It sums the set's per-roll
         * shares in each pool, then applies the same roll averaging and independent pool
         * combination as computeTableItemChances. Example: shares 0.1 and 0.15 make 0.25 per roll.
         */
        private double computeTableSetChance(ResourceLocation tableId, Set<ResourceLocation> items) {
            LootTableData table = loadTable(tableId);
            if (table.pools.isEmpty()) {
                return 0.0;
            }

            double complement = 1.0;
            for (LootPoolData pool : table.pools) {
                Map<ResourceLocation, Double> rollDistribution = buildRollDistribution(pool);
                double perRoll = 0.0;
                for (ResourceLocation item : items) {
                    perRoll += rollDistribution.getOrDefault(item, 0.0);
                }
                // Pools that cannot produce any item from the set leave the complement unchanged.
                if (perRoll <= 0.0) {
                    continue;
                }
                double poolChance = pool.chance * averageRollChance(perRoll, pool.minRolls, pool.maxRolls);
                complement *= 1.0 - poolChance;
            }

            return clampChance(1.0 - complement);
        }

        /**
         * Gives each item's probability for one roll of the pool. Each entry gets weight /
         * totalWeight, multiplied by its condition chance and by the item's share inside the
         * entry. Example: weights 3 and 1, where the second entry has chance 0.5, give 0.75 and
         * 0.125. The values can sum to less than one, and the missing part is a roll that yields
         * nothing.
         */
        private Map<ResourceLocation, Double> buildRollDistribution(LootPoolData pool) {
            if (pool.entries.isEmpty()) {
                return Collections.emptyMap();
            }

            int totalWeight = 0;
            for (LootEntryData entry : pool.entries) {
                // Negative weights count as zero toward the total, and such entries are skipped
                // below.
                totalWeight += Math.max(0, entry.weight);
            }
            if (totalWeight <= 0) {
                return Collections.emptyMap();
            }

            Map<ResourceLocation, Double> distribution = new HashMap<>();
            for (LootEntryData entry : pool.entries) {
                if (entry.weight <= 0 || entry.chance <= 0.0) {
                    continue;
                }
                double entryWeight = entry.weight / (double) totalWeight;
                double entryChance = entryWeight * entry.chance;

                Map<ResourceLocation, Double> entryDistribution = getEntryDistribution(entry);
                if (entryDistribution.isEmpty()) {
                    continue;
                }
                for (Map.Entry<ResourceLocation, Double> item : entryDistribution.entrySet()) {
                    double value = entryChance * item.getValue();
                    if (value <= 0.0) {
                        continue;
                    }
                    // An item reachable from several entries accumulates the sum of their shares.
                    distribution.merge(item.getKey(), value, Double::sum);
                }
            }

            return distribution;
        }

        /**
         * An ITEM entry yields its item for certain. A TAG entry splits evenly across its members,
         * e.g. four members get 0.25 each. A SINGLE_TABLE entry uses a one-item distribution,
         * while a LOOT_TABLE entry uses that table's at-least-once chances as they are. A missing
         * name or an unknown type yields nothing.
         */
        private Map<ResourceLocation, Double> getEntryDistribution(LootEntryData entry) {
            if (entry.type == EntryType.ITEM && entry.name != null) {
                return Map.of(entry.name, 1.0);
            }
            if (entry.type == EntryType.TAG && entry.name != null) {
                Set<ResourceLocation> tagItems = getTagItemIds(entry.name);
                if (tagItems.isEmpty()) {
                    return Collections.emptyMap();
                }
                double weight = 1.0 / tagItems.size();
                Map<ResourceLocation, Double> result = new HashMap<>();
                for (ResourceLocation itemId : tagItems) {
                    result.put(itemId, weight);
                }
                return result;
            }
            if (entry.type == EntryType.SINGLE_TABLE && entry.name != null) {
                return computeSingleLootTableDistribution(entry.name);
            }
            if (entry.type == EntryType.LOOT_TABLE && entry.name != null) {
                return computeLootTableDistribution(entry.name);
            }
            return Collections.emptyMap();
        }

        /**
         * Item and tag entries use the entry's own set_count range for every item they name; table
         * entries take the referenced table's ranges instead.
         */
        private Map<ResourceLocation, CountRange> getEntryCountRanges(LootEntryData entry) {
            if (entry.type == EntryType.ITEM && entry.name != null) {
                return Map.of(entry.name, entry.countRange);
            }
            if (entry.type == EntryType.TAG && entry.name != null) {
                Set<ResourceLocation> tagItems = getTagItemIds(entry.name);
                if (tagItems.isEmpty()) {
                    return Collections.emptyMap();
                }
                Map<ResourceLocation, CountRange> result = new HashMap<>();
                for (ResourceLocation itemId : tagItems) {
                    result.put(itemId, entry.countRange);
                }
                return result;
            }
            if ((entry.type == EntryType.SINGLE_TABLE || entry.type == EntryType.LOOT_TABLE)
                    && entry.name != null) {
                return computeTableItemCountRanges(entry.name);
            }
            return Collections.emptyMap();
        }

        /**
         * Resolves tag members through the Forge item tag manager, returning an empty set when no
         * tag manager is available and dropping members without a registry key.
         */
        private Set<ResourceLocation> getTagItemIds(ResourceLocation tagId) {
            if (ForgeRegistries.ITEMS.tags() == null) {
                return Collections.emptySet();
            }
            TagKey<Item> tagKey = TagKey.m_203882_(Registries.f_256913_, tagId);
            return ForgeRegistries.ITEMS.tags().getTag(tagKey).stream()
                    .map(ForgeRegistries.ITEMS::getKey)
                    .filter(id -> id != null)
                    .collect(Collectors.toSet());
        }

        // A single-loot-table entry yields one item, so pools are weighted by their expected roll count.
        private Map<ResourceLocation, Double> computeSingleLootTableDistribution(ResourceLocation tableId) {
            // Only tables in the evlario namespace are expanded this way. Single-table entries
            // pointing at any other namespace contribute nothing.
            if (!"evlario".equals(tableId.m_135827_())) {
                return Collections.emptyMap();
            }
            Map<ResourceLocation, Double> cached = singleTableCache.get(tableId);
            if (cached != null) {
                return cached;
            }

            LootTableData table = loadTable(tableId);
            if (table.pools.isEmpty()) {
                singleTableCache.put(tableId, Collections.emptyMap());
                return Collections.emptyMap();
            }

            // Each pool is weighted by its share of expected rolls, e.g. pools of 1..1 and 2..4
            // rolls expect 1 and 3 rolls, so they weigh 0.25 and 0.75.
            double totalRolls = 0.0;
            List<Map<ResourceLocation, Double>> perPool = new ArrayList<>();
            List<Double> poolRolls = new ArrayList<>();
            for (LootPoolData pool : table.pools) {
                double expectedRolls = averageRolls(pool.minRolls, pool.maxRolls);
                totalRolls += expectedRolls;
                poolRolls.add(expectedRolls);
                perPool.add(buildRollDistribution(pool));
            }

            // The total is zero only when every pool's maximum roll count clamps to zero.
            if (totalRolls <= 0.0) {
                singleTableCache.put(tableId, Collections.emptyMap());
                return Collections.emptyMap();
            }

            Map<ResourceLocation, Double> distribution = new HashMap<>();
            for (int i = 0; i < perPool.size(); i++) {
                double weight = poolRolls.get(i) / totalRolls;
                Map<ResourceLocation, Double> rollDist = perPool.get(i);
                for (Map.Entry<ResourceLocation, Double> item : rollDist.entrySet()) {
                    double value = weight * item.getValue();
                    if (value <= 0.0) {
                        continue;
                    }
                    distribution.merge(item.getKey(), value, Double::sum);
                }
            }

            // The bonus is applied after pool weighting, and the result is cached with the bonus
            // already in it.
            if (SUNKEN_CRATE_TABLE.equals(tableId)) {
                applySunkenCrateConchBonus(distribution);
            }

            singleTableCache.put(tableId, distribution);
            return distribution;
        }

        /**
         * Mutates the map returned by computeTableItemChances, which is built fresh on each call,
         * so the bonus never reaches a shared cache.
         */
        private Map<ResourceLocation, Double> computeLootTableDistribution(ResourceLocation tableId) {
            Map<ResourceLocation, Double> distribution = computeTableItemChances(tableId);
            // Return before the sunken bonus runs, so a table with no drops gains no bonus
            // entry here.
            if (distribution.isEmpty()) {
                return distribution;
            }
            if (SUNKEN_CRATE_TABLE.equals(tableId)) {
                applySunkenCrateConchBonus(distribution);
            }
            return distribution;
        }

        /**
         * Never throws for a bad table: a missing resource, an I/O error, malformed JSON, a
         * non-object root or an invalid entry name each produce an empty table that is cached
         * under the id.
         */
        private LootTableData loadTable(ResourceLocation tableId) {
            LootTableData cached = tableCache.get(tableId);
            if (cached != null) {
                return cached;
            }

            Optional<Resource> resource = findResource(tableId);
            if (resource.isEmpty()) {
                LootTableData empty = new LootTableData(Collections.emptyList());
                tableCache.put(tableId, empty);
                return empty;
            }

            // The try-with-resources closes the reader on both the success and failure paths.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8))) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<LootPoolData> pools = parsePools(json);
                LootTableData table = new LootTableData(pools);
                tableCache.put(tableId, table);
                return table;
            } catch (IOException | RuntimeException ignored) {
                LootTableData empty = new LootTableData(Collections.emptyList());
                tableCache.put(tableId, empty);
                return empty;
            }
        }

        private Optional<Resource> findResource(ResourceLocation tableId) {
            ResourceLocation resourceId = new ResourceLocation(
                    tableId.m_135827_(),
                    "loot_tables/" + tableId.m_135815_() + ".json");
            // A table id "ns:path" is looked up as "ns:loot_tables/path.json". For example,
            // evlario:crates/nether_fishing_crate is read from
            // evlario:loot_tables/crates/nether_fishing_crate.json.
            return resourceManager.m_213713_(resourceId);
        }

        /**
         * Skips non-object pool elements; each pool's roll range, condition chance and entries are
         * parsed independently.
         */
        private List<LootPoolData> parsePools(JsonObject json) {
            JsonArray pools = GsonHelper.m_13832_(json, "pools", new JsonArray());
            List<LootPoolData> result = new ArrayList<>();
            for (JsonElement poolElement : pools) {
                if (!poolElement.isJsonObject()) {
                    continue;
                }
                JsonObject poolJson = poolElement.getAsJsonObject();
                Rolls rolls = parseRolls(poolJson.get("rolls"));
                // Pool-level conditions become the pool's chance multiplier, and a failed mod
                // check makes it zero.
                double chance = parseConditions(poolJson.get("conditions"));
                List<LootEntryData> entries = parseEntries(poolJson);
                result.add(new LootPoolData(rolls.min, rolls.max, chance, entries));
            }
            return result;
        }

        private List<LootEntryData> parseEntries(JsonObject poolJson) {
            JsonArray entriesJson = GsonHelper.m_13832_(poolJson, "entries", new JsonArray());
            List<LootEntryData> entries = new ArrayList<>();
            for (JsonElement entryElement : entriesJson) {
                if (!entryElement.isJsonObject()) {
                    continue;
                }
                JsonObject entryJson = entryElement.getAsJsonObject();
                String type = GsonHelper.m_13851_(entryJson, "type", "");
                String name = GsonHelper.m_13851_(entryJson, "name", "");
                int weight = GsonHelper.m_13824_(entryJson, "weight", 1);
                double chance = parseConditions(entryJson.get("conditions"));
                EntryType entryType;
                // Only these four type strings are recognised; any other type becomes UNKNOWN and
                // still occupies weight in its pool.
                switch (type) {
                    case "minecraft:item":
                        entryType = EntryType.ITEM;
                        break;
                    case "minecraft:tag":
                        entryType = EntryType.TAG;
                        break;
                    case "evlario:single_loot_table":
                        entryType = EntryType.SINGLE_TABLE;
                        break;
                    case "minecraft:loot_table":
                        entryType = EntryType.LOOT_TABLE;
                        break;
                    default:
                        entryType = EntryType.UNKNOWN;
                        break;
                }
                ResourceLocation nameId = null;
                // An empty name leaves nameId null, which every resolver treats as yielding
                // nothing; an invalid name throws, and loadTable catches it, leaving the whole
                // table empty.
                if (!name.isEmpty()) {
                    nameId = new ResourceLocation(name);
                }
                CountRange countRange = parseCountRange(entryJson);
                entries.add(new LootEntryData(entryType, nameId, weight, chance, countRange));
            }
            return entries;
        }

        /**
         * Accepts a missing value (one roll), a plain number (fixed count) or an object with min
         * and max, where max defaults to min. Any other shape falls back to one roll, and negative
         * values are clamped later by the roll helpers.
         */
        private Rolls parseRolls(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return new Rolls(1, 1);
            }
            if (element.isJsonPrimitive()) {
                int value = element.getAsInt();
                return new Rolls(value, value);
            }
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                int min = GsonHelper.m_13824_(obj, "min", 1);
                int max = GsonHelper.m_13824_(obj, "max", min);
                return new Rolls(min, max);
            }
            return new Rolls(1, 1);
        }

        /**
         * Multiplies together all random-chance conditions, e.g. 0.5 and 0.2 give 0.1. The looting
         * variant counts only its base chance, a failed mod check forces 0, and condition types
         * not listed here do not affect the result.
         */
        private double parseConditions(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return 1.0;
            }
            if (!element.isJsonArray()) {
                return 1.0;
            }
            double chance = 1.0;
            JsonArray conditions = element.getAsJsonArray();
            for (JsonElement conditionElement : conditions) {
                if (!conditionElement.isJsonObject()) {
                    continue;
                }
                JsonObject condition = conditionElement.getAsJsonObject();
                String type = GsonHelper.m_13851_(condition, "condition", "");
                if ("minecraft:random_chance".equals(type)) {
                    chance *= GsonHelper.m_144742_(condition, "chance", 1.0);
                } else if ("minecraft:random_chance_with_looting".equals(type)) {
                    chance *= GsonHelper.m_144742_(condition, "chance", 1.0);
                } else if ("evlario:mod_loaded".equals(type)) {
                    String modid = GsonHelper.m_13851_(condition, "modid", "");
                    boolean invert = GsonHelper.m_13855_(condition, "invert", false);
                    boolean loaded = !modid.isEmpty()
                            && ModList.get().isLoaded(modid);
                    if (invert) {
                        loaded = !loaded;
                    }
                    // Returning immediately means conditions after a failed mod check are never
                    // read.
                    if (!loaded) {
                        return 0.0;
                    }
                }
            }
            return chance;
        }

        /**
         * Only the first set_count function in the list is used; with none, the entry drops
         * exactly one.
         */
        private CountRange parseCountRange(JsonObject entryJson) {
            JsonArray functions = GsonHelper.m_13832_(entryJson, "functions", new JsonArray());
            for (JsonElement functionElement : functions) {
                if (!functionElement.isJsonObject()) {
                    continue;
                }
                JsonObject function = functionElement.getAsJsonObject();
                String type = GsonHelper.m_13851_(function, "function", "");
                if (!"minecraft:set_count".equals(type)) {
                    continue;
                }
                JsonElement countElement = function.get("count");
                return parseCountElement(countElement);
            }
            return CountRange.ONE;
        }

        /**
         * A number becomes a fixed count of at least one. An object with min or max is floored and
         * repaired, e.g. min 1.7 and max 4.2 give 1..4, a min of 0 becomes 1, and a max below min
         * is raised to min. Any other object shape counts as one.
         */
        private CountRange parseCountElement(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return CountRange.ONE;
            }
            if (element.isJsonPrimitive()) {
                int value = Math.max(1, element.getAsInt());
                return new CountRange(value, value);
            }
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                if (obj.has("min") || obj.has("max")) {
                    int min = obj.has("min")
                            ? (int) Math.floor(GsonHelper.m_144742_(obj, "min", 1.0))
                            : 1;
                    int max = obj.has("max")
                            ? (int) Math.floor(GsonHelper.m_144742_(obj, "max", min))
                            : min;
                    if (min < 1) {
                        min = 1;
                    }
                    if (max < min) {
                        max = min;
                    }
                    return new CountRange(min, max);
                }
            }
            return CountRange.ONE;
        }

        // Chance of at least one hit, averaged over a uniformly distributed roll count.
        private double averageRollChance(double perRoll, int minRolls, int maxRolls) {
            // Negative minimums count as zero rolls, and a max below min is raised to min, so
            // there is always at least one roll count to average.
            int min = Math.max(0, minRolls);
            int max = Math.max(min, maxRolls);
            int range = max - min + 1;
            if (range <= 0) {
                return 0.0;
            }
            double sum = 0.0;
            for (int rolls = min; rolls <= max; rolls++) {
                // Example: perRoll 0.5 over 0 to 2 rolls averages 0, 0.5 and 0.75 to about 0.4167.
                sum += 1.0 - Math.pow(1.0 - perRoll, rolls);
            }
            return sum / range;
        }

        /**
         * Uses the same clamping as averageRollChance and returns the midpoint, e.g. 2..5 rolls
         * expect 3.5.
         */
        private double averageRolls(int minRolls, int maxRolls) {
            int min = Math.max(0, minRolls);
            int max = Math.max(min, maxRolls);
            return (min + max) / 2.0;
        }
    }

    /**
     * A parsed table; an empty pool list stands for a table that is missing, unreadable or has no
     * pools.
     */
    private static final class LootTableData {
        private final List<LootPoolData> pools;

        private LootTableData(List<LootPoolData> pools) {
            this.pools = pools;
        }
    }

    /**
     * One parsed pool; the roll bounds are stored unclamped, and chance is the product of the
     * pool's conditions.
     */
    private static final class LootPoolData {
        private final int minRolls;
        private final int maxRolls;
        private final double chance;
        private final List<LootEntryData> entries;

        private LootPoolData(int minRolls, int maxRolls, double chance, List<LootEntryData> entries) {
            this.minRolls = minRolls;
            this.maxRolls = maxRolls;
            this.chance = chance;
            this.entries = entries;
        }
    }

    /**
     * One parsed entry; name is null when the JSON gave no name, and chance is the product of the
     * entry's conditions.
     */
    private static final class LootEntryData {
        private final EntryType type;
        private final ResourceLocation name;
        private final int weight;
        private final double chance;
        private final CountRange countRange;

        private LootEntryData(EntryType type, ResourceLocation name, int weight, double chance,
                              CountRange countRange) {
            this.type = type;
            this.name = name;
            this.weight = weight;
            this.chance = chance;
            // A null range is replaced with a stack of one, so readers of countRange never see
            // null.
            this.countRange = countRange == null ? CountRange.ONE : countRange;
        }
    }

    /**
     * Raw roll bounds from JSON; they can be negative or inverted until the roll helpers clamp
     * them.
     */
    private record Rolls(int min, int max) {}

    /**
     * Inclusive stack size bounds; parseCountElement always produces min of at least 1 and max of
     * at least min.
     */
    private record CountRange(int min, int max) {
        private static final CountRange ONE = new CountRange(1, 1);

        /**
         * Returns the smallest range covering both, e.g. 2..3 and 1..6 give 1..6; null leaves this
         * range unchanged.
         */
        private CountRange merge(CountRange other) {
            if (other == null) {
                return this;
            }
            int mergedMin = Math.min(min, other.min);
            int mergedMax = Math.max(max, other.max);
            return new CountRange(mergedMin, mergedMax);
        }
    }
}
