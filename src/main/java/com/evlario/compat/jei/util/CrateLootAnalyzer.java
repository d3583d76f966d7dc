/*
 * Estimates, for a JEI display, which items a crate's loot table can give, how often, and in what
 * stack sizes. It reads the table's JSON directly through the resource manager and parses it into
 * small models: table, pools, weighted entries and roll ranges, cached by id. analyzeCrate first
 * walks every reachable entry to gather the declared set_count ranges. It then simulates the table
 * DEFAULT_SAMPLES times with a seeded Random, counting in how many runs each item appeared. Nested
 * tables of the evlario single-loot-table type are expanded recursively, with a visited set
 * stopping cycles.
 */
package com.evlario.compat.jei.util;

import com.evlario.EvlaRio;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads crate loot tables (JSON under {@code loot_tables/} of the table's namespace) and estimates drop odds
 * by sampling, along with stack ranges, for JEI display.
 *
 * <p>Supported entry types: {@code minecraft:item} and {@code evlario:single_loot_table}.</p>
 */
public final class CrateLootAnalyzer {
    /**
     * Number of simulated openings per crate; odds are hits divided by 3000, so the smallest
     * nonzero odds is about 0.00033.
     */
    private static final int DEFAULT_SAMPLES = 3000;

    private final ResourceManager resourceManager;
    /**
     * Parsed tables keyed by table id, kept for this analyzer's lifetime and shared by sampling,
     * count collection and nested-table expansion, so each readable file is parsed once.
     */
    private final Map<ResourceLocation, LootTableModel> tableCache = new HashMap<>();

    public CrateLootAnalyzer(ResourceManager resourceManager) {
        this.resourceManager = Objects.requireNonNull(resourceManager, "resourceManager");
    }

    /**
     * Returns one Drop per registered item seen in at least one simulated opening, in HashMap
     * iteration order rather than sorted by odds, or an empty list when the crate's table can't be
     * read.
     */
    public List<Drop> analyzeCrate(CrateType crateType) {
        LootTableModel model = loadTable(crateType.lootTable());
        if (model == null) {
            return List.of();
        }

        Map<ResourceLocation, CountRange> countRanges = new HashMap<>();
        // Count ranges come from declared set_count functions of every reachable entry, not from
        // sampling, so an item's range covers all entries naming it, even ones that rarely roll.
        collectCountRanges(model, countRanges, new HashSet<>());

        Map<ResourceLocation, Integer> hits = new HashMap<>();
        // Seeding from the table id's hash means repeated analyses of the same table with the same
        // data produce the same odds.
        Random random = new Random(crateType.lootTable().hashCode());
        for (int i = 0; i < DEFAULT_SAMPLES; i++) {
            // A set per run, so an item rolled several times in one opening counts once; odds are
            // the chance of at least one, e.g. 750 hits of 3000 gives 0.25.
            Set<ResourceLocation> present = new HashSet<>();
            generateStacks(model, random, present, new HashSet<>());
            for (ResourceLocation id : present) {
                hits.merge(id, 1, Integer::sum);
            }
        }

        List<Drop> drops = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Integer> e : hits.entrySet()) {
            Item item = ForgeRegistries.ITEMS.getValue(e.getKey());
            // Ids absent from the item registry are skipped, so entries naming unknown items
            // produce no Drop.
            if (item == null || !ForgeRegistries.ITEMS.containsKey(e.getKey())) {
                continue;
            }
            // Falls back to exactly one when no range was collected for this id.
            CountRange range = countRanges.getOrDefault(e.getKey(), new CountRange(1, 1));
            double odds = e.getValue() / (double) DEFAULT_SAMPLES;
            drops.add(new Drop(new ItemStack(item), odds, range.min, range.max));
        }

        return drops;
    }

    public record Drop(ItemStack displayStack, double odds, int minCount, int maxCount) {
    }

    public record CrateType(net.minecraft.world.item.Item crateItem, ResourceLocation lootTable) {
    }

    private record CountRange(int min, int max) {
    }

    /**
     * Simulates one opening: each pool rolls its count, each roll picks one weighted entry, item
     * entries add their id, and a nested-table entry adds one id chosen uniformly from a full
     * simulation of that table, e.g. a nested run yielding [a, b, c] adds each with chance 1/3.
     */
    private void generateStacks(LootTableModel table, Random random, Set<ResourceLocation> present, Set<ResourceLocation> visited) {
        for (PoolModel pool : table.pools) {
            int rolls = pool.rolls.roll(random);
            for (int i = 0; i < rolls; i++) {
                EntryModel chosen = pool.choose(random);
                if (chosen == null) {
                    continue;
                }
                if (chosen.type == EntryType.ITEM) {
                    present.add(chosen.name);
                } else if (chosen.type == EntryType.SINGLE_LOOT_TABLE) {
                    LootTableModel sub = loadTable(chosen.name);
                    if (sub != null) {
                        List<ResourceLocation> subStacks = new ArrayList<>();
                        generateStacksForPickOne(sub, random, subStacks, visited);
                        if (!subStacks.isEmpty()) {
                            present.add(subStacks.get(random.nextInt(subStacks.size())));
                        }
                    }
                }
            }
        }
    }

    /**
     * Simulates a nested table into a list that keeps repeats, so the caller's uniform pick
     * favours ids rolled more often; deeper nested entries are handled the same way.
     */
    private void generateStacksForPickOne(LootTableModel table, Random random, List<ResourceLocation> results, Set<ResourceLocation> visited) {
        // A table already on the current recursion path yields nothing, so a cycle such as A to B
        // to A stops at the inner A instead of recursing forever.
        if (!visited.add(table.id)) {
            return;
        }
        try {
            for (PoolModel pool : table.pools) {
                int rolls = pool.rolls.roll(random);
                for (int i = 0; i < rolls; i++) {
                    EntryModel chosen = pool.choose(random);
                    if (chosen == null) {
                        continue;
                    }
                    if (chosen.type == EntryType.ITEM) {
                        results.add(chosen.name);
                    } else if (chosen.type == EntryType.SINGLE_LOOT_TABLE) {
                        LootTableModel sub = loadTable(chosen.name);
                        if (sub != null) {
                            List<ResourceLocation> subStacks = new ArrayList<>();
                            generateStacksForPickOne(sub, random, subStacks, visited);
                            if (!subStacks.isEmpty()) {
                                results.add(subStacks.get(random.nextInt(subStacks.size())));
                            }
                        }
                    }
                }
            }
        } finally {
            // Removed on exit so visited tracks only the current path and the same table can still
            // be expanded on a sibling branch.
            visited.remove(table.id);
        }
    }

    /**
     * Walks every entry of every pool without sampling, widening each item's range on merge; e.g.
     * one entry with 1–2 and another with exactly 4 give 1–4, and entries without set_count count
     * as 1–1.
     */
    private void collectCountRanges(LootTableModel table, Map<ResourceLocation, CountRange> ranges, Set<ResourceLocation> visited) {
        if (!visited.add(table.id)) {
            return;
        }
        try {
            for (PoolModel pool : table.pools) {
                for (EntryModel entry : pool.entries) {
                    if (entry.type == EntryType.ITEM) {
                        CountRange next = entry.countRange != null ? entry.countRange : new CountRange(1, 1);
                        ranges.merge(entry.name, next, (a, b) -> new CountRange(Math.min(a.min, b.min), Math.max(a.max, b.max)));
                    } else if (entry.type == EntryType.SINGLE_LOOT_TABLE) {
                        LootTableModel sub = loadTable(entry.name);
                        if (sub != null) {
                            collectCountRanges(sub, ranges, visited);
                        }
                    }
                }
            }
        } finally {
            visited.remove(table.id);
        }
    }

    /**
     * Only successful reads are cached, so a missing or malformed table is read again on each
     * request.
     */
    private LootTableModel loadTable(ResourceLocation lootTableId) {
        LootTableModel cached = tableCache.get(lootTableId);
        if (cached != null) {
            return cached;
        }
        LootTableModel model = readTableJson(lootTableId);
        if (model != null) {
            tableCache.put(lootTableId, model);
        }
        return model;
    }

    private LootTableModel readTableJson(ResourceLocation lootTableId) {
        // Builds the file location from the id's two parts, with the path prefixed by loot_tables/
        // and suffixed with .json.
        ResourceLocation file = new ResourceLocation(lootTableId.m_135827_(), "loot_tables/" + lootTableId.m_135815_() + ".json");
        try {
            Resource resource = resourceManager.m_213713_(file).orElse(null);
            if (resource == null) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8))) {
                JsonElement parsed = JsonParser.parseReader(reader);
                // A file whose top level isn't a JSON object, such as an array, is treated as
                // unreadable.
                if (!parsed.isJsonObject()) {
                    return null;
                }
                return parseLootTable(lootTableId, parsed.getAsJsonObject());
            }
        } catch (IOException ignored) {
            return null;
        } catch (Exception ex) {
            EvlaRio.LOGGER.warn("Failed to parse loot table {} for JEI crate drops", lootTableId, ex);
            return null;
        }
    }

    private LootTableModel parseLootTable(ResourceLocation id, JsonObject root) {
        List<PoolModel> pools = new ArrayList<>();
        // A table without a pools array gives a model with no pools, which simulates to no drops.
        JsonArray poolsJson = root.getAsJsonArray("pools");
        if (poolsJson != null) {
            for (JsonElement poolEl : poolsJson) {
                if (!poolEl.isJsonObject()) {
                    continue;
                }
                PoolModel pool = parsePool(poolEl.getAsJsonObject());
                if (pool != null) {
                    pools.add(pool);
                }
            }
        }
        return new LootTableModel(id, pools);
    }

    private PoolModel parsePool(JsonObject obj) {
        // Missing or unrecognised rolls default to exactly one roll per pool.
        Rolls rolls = Rolls.parse(obj.get("rolls"));
        if (rolls == null) {
            rolls = new Rolls(1, 1);
        }
        List<EntryModel> entries = new ArrayList<>();
        JsonArray entriesJson = obj.getAsJsonArray("entries");
        // Pools lacking an entries array, or with no usable entries, are dropped, so choose never
        // sees an empty list.
        if (entriesJson == null) {
            return null;
        }
        for (JsonElement entryEl : entriesJson) {
            if (!entryEl.isJsonObject()) {
                continue;
            }
            EntryModel entry = parseEntry(entryEl.getAsJsonObject());
            if (entry != null) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            return null;
        }
        return new PoolModel(rolls, entries);
    }

    private EntryModel parseEntry(JsonObject obj) {
        // Type defaults to minecraft:item and weight to 1; weights of zero or below are raised to
        // 1 further down, so such entries still roll.
        String type = obj.has("type") ? obj.get("type").getAsString() : "minecraft:item";
        int weight = obj.has("weight") ? obj.get("weight").getAsInt() : 1;
        // Entries without a name are skipped.
        if (!obj.has("name")) {
            return null;
        }
        ResourceLocation name = new ResourceLocation(obj.get("name").getAsString());

        CountRange count = parseCountRange(obj.getAsJsonArray("functions"));

        // Any other type returns null and is dropped, so its weight leaves its pool's total and
        // the remaining entries' shares rise.
        if ("minecraft:item".equals(type)) {
            return new EntryModel(EntryType.ITEM, name, Math.max(1, weight), count);
        }
        if ("evlario:single_loot_table".equals(type)) {
            // Count functions on a nested-table entry are not kept; ranges for its items come from
            // the nested table's own entries.
            return new EntryModel(EntryType.SINGLE_LOOT_TABLE, name, Math.max(1, weight), null);
        }
        return null;
    }

    /**
     * Uses the first minecraft:set_count with a usable count: a constant gives an exact range, and
     * a min/max object gives that range with bounds ordered, e.g. min 3 and max 1 gives 1–3.
     * Counts in other shapes are skipped so a later set_count can still apply; null when none
     * matches.
     */
    private CountRange parseCountRange(JsonArray functions) {
        if (functions == null) {
            return null;
        }
        for (JsonElement el : functions) {
            if (!el.isJsonObject()) {
                continue;
            }
            JsonObject fn = el.getAsJsonObject();
            if (!fn.has("function")) {
                continue;
            }
            String id = fn.get("function").getAsString();
            if (!"minecraft:set_count".equals(id)) {
                continue;
            }
            JsonElement countEl = fn.get("count");
            if (countEl == null) {
                continue;
            }
            if (countEl.isJsonObject()) {
                JsonObject countObj = countEl.getAsJsonObject();
                if (countObj.has("min") && countObj.has("max")) {
                    int min = countObj.get("min").getAsInt();
                    int max = countObj.get("max").getAsInt();
                    return new CountRange(Math.min(min, max), Math.max(min, max));
                }
            }
            if (countEl.isJsonPrimitive()) {
                int v = countEl.getAsInt();
                return new CountRange(v, v);
            }
        }
        return null;
    }

    private static enum EntryType {
        ITEM,
        SINGLE_LOOT_TABLE
    }

    private record LootTableModel(ResourceLocation id, List<PoolModel> pools) {
    }

    private record PoolModel(Rolls rolls, List<EntryModel> entries) {
        /**
         * Weighted pick: draws r below the summed weight and returns the first entry whose running
         * total exceeds r; with weights 3 and 1, r of 0–2 picks the first (3/4) and r of 3 the
         * second.
         */
        EntryModel choose(Random random) {
            int total = 0;
            for (EntryModel e : entries) {
                total += e.weight;
            }
            if (total <= 0) {
                return null;
            }
            int r = random.nextInt(total);
            int acc = 0;
            for (EntryModel e : entries) {
                acc += e.weight;
                if (r < acc) {
                    return e;
                }
            }
            return entries.get(entries.size() - 1);
        }
    }

    private record Rolls(int min, int max) {
        /**
         * Accepts a constant or an object holding both min and max; any other shape returns null,
         * and the caller then uses one roll.
         */
        static Rolls parse(JsonElement el) {
            if (el == null) {
                return null;
            }
            if (el.isJsonPrimitive()) {
                int v = el.getAsInt();
                return new Rolls(v, v);
            }
            if (el.isJsonObject()) {
                JsonObject obj = el.getAsJsonObject();
                if (obj.has("min") && obj.has("max")) {
                    int min = obj.get("min").getAsInt();
                    int max = obj.get("max").getAsInt();
                    return new Rolls(Math.min(min, max), Math.max(min, max));
                }
            }
            return null;
        }

        int roll(Random random) {
            // A fixed count returns min, floored at zero; otherwise the result is uniform and
            // inclusive, e.g. min 1 max 3 gives 1 + nextInt(3), so 1, 2 or 3.
            if (max <= min) {
                return Math.max(0, min);
            }
            return Math.max(0, min + random.nextInt((max - min) + 1));
        }
    }

    private record EntryModel(EntryType type, ResourceLocation name, int weight, CountRange countRange) {
    }
}
