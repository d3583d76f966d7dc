/*
 * Keeps the Elderman barter table as a static list of entries read from elderman_barter.json in an
 * evlario folder under the Forge config directory, and rolls weighted item stacks from it. Every
 * method shares the list and the loaded flag: getBarterEntries and getEntriesForLevel call load on
 * first use, and reload reads the file again, clearing and refilling the same list. rollBarter
 * narrows the list with getEntriesForLevel, picks one entry by cumulative weight, and createStack
 * turns it into a stack with a random count. A missing file is first written by
 * createDefaultConfig and then read, while read or parse failures fall back to a smaller built-in
 * set.
 */
package com.evlario.data;

import com.evlario.config.EvlaRioConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and manages Elderman barter table configurations.
 * Config file is located at: config/evlario/elderman_barter.json
 */
public class EldermanBarterConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(EldermanBarterConfig.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "elderman_barter.json";
    
    // Cached barter entries
    private static List<EldermanBarterEntry> barterEntries = new ArrayList<>();
    /**
     * Set after every load attempt, whether it succeeded or not, so the getters never retry a
     * failed read until reload runs.
     */
    private static boolean loaded = false;
    
    /**
     * Loads the barter configuration from file.
     * Creates default config if file doesn't exist.
     */
    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("evlario");
        Path configFile = configDir.resolve(CONFIG_FILE);
        
        // Catching RuntimeException as well as IOException means a Gson parse error, or an entries
        // value that is not an array, ends in the built-in entries instead of propagating to the
        // caller.
        try {
            // Create directory if needed
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            
            // Create default config if doesn't exist
            if (!Files.exists(configFile)) {
                // The default file is written and then read back through the same code below, so a
                // fresh setup passes through parseConfig exactly like an edited file.
                createDefaultConfig(configFile);
            }
            
            // Load config
            try (Reader reader = Files.newBufferedReader(configFile)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                parseConfig(json);
                LOGGER.info("Loaded {} Elderman barter entries", barterEntries.size());
            }
            
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to load Elderman barter config", e);
            // A read or parse failure falls back to the built-in entries, which are held in memory only.
            // Nothing is written, and this set is smaller than the written default file.
            createDefaultEntries();
        }
        
        loaded = true;
    }
    
    /**
     * Gets all loaded barter entries.
     */
    public static List<EldermanBarterEntry> getBarterEntries() {
        // The first caller triggers the file read.
        if (!loaded) {
            load();
        }
        // The result is a read-only view of the cached list, so a later reload changes what a held
        // reference shows.
        return Collections.unmodifiableList(barterEntries);
    }
    
    /**
     * Gets barter entries available at a given reputation level.
     * When the reputation system is disabled, minRepLevel is ignored.
     */
    public static List<EldermanBarterEntry> getEntriesForLevel(int repLevel) {
        if (!loaded) {
            load();
        }
        // The flag is read on each call, so a change to eldermanReputationEnabled affects the next
        // roll without a reload. When it is off, canAppearAtLevel ignores minRepLevel and admits
        // onlyWhenRepDisabled entries.
        boolean repEnabled = EvlaRioConfig.COMMON.eldermanReputationEnabled.get();
        return barterEntries.stream()
                .filter(e -> e.canAppearAtLevel(repLevel, repEnabled))
                .toList();
    }
    
    /**
     * Rolls a weighted barter from the entries available at the given reputation level.
     */
    public static ItemStack rollBarter(int repLevel, RandomSource random) {
        // With the default file and reputation on, levels 0 and 1 see eight entries with total
        // weight 225, levels 2 and 3 add four more for 303, and level 4 adds one for 315. With
        // reputation off, all fourteen entries qualify for a total of 318.
        List<EldermanBarterEntry> available = getEntriesForLevel(repLevel);
        
        if (available.isEmpty()) {
            return ItemStack.f_41583_;
        }
        
        // Calculate total weight
        int totalWeight = available.stream().mapToInt(EldermanBarterEntry::weight).sum();
        // A table whose weights sum to zero or less returns ItemStack.f_41583_ before any draw is
        // made.
        if (totalWeight <= 0) {
            return ItemStack.f_41583_;
        }
        
        // Roll
        int roll = random.m_188503_(totalWeight);
        int cumulative = 0;
        
        // Entries are walked in list order, adding each weight to a running sum, and the first
        // entry whose sum exceeds the roll wins. With weights 60, 30 and 10, a roll of 75 passes
        // 60, stops at 90 and picks the second entry.
        for (EldermanBarterEntry entry : available) {
            cumulative += entry.weight();
            if (roll < cumulative) {
                return createStack(entry, random);
            }
        }
        
        // Fallback to last entry
        return createStack(available.get(available.size() - 1), random);
    }
    
    private static ItemStack createStack(EldermanBarterEntry entry, RandomSource random) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(entry.itemId());
        // When the lookup gives null, or air for an unregistered id, a warning is logged and
        // ItemStack.f_41583_ is returned. The entry keeps its weight, so every roll that lands on
        // it logs again.
        if (item == null || item == Items.f_41852_) {
            LOGGER.warn("Unknown item in barter config: {}", entry.itemId());
            return ItemStack.f_41583_;
        }
        
        // When maxCount is not above minCount, even if it is smaller, the count is exactly
        // minCount. Otherwise the span maxCount - minCount + 1 is the draw bound: minCount 2 and
        // maxCount 6 give 2 plus a draw bounded by 5.
        int count = entry.minCount();
        if (entry.maxCount() > entry.minCount()) {
            count = entry.minCount() + random.m_188503_(entry.maxCount() - entry.minCount() + 1);
        }
        
        return new ItemStack(item, count);
    }
    
    private static void parseConfig(JsonObject json) {
        // Clearing first keeps entries from an earlier load from mixing with new ones. If
        // something throws later in this method, load's catch replaces the partial list with the
        // defaults.
        barterEntries.clear();
        
        // Only the entries key is read, so the _comment keys written into the default file are
        // ignored.
        if (!json.has("entries")) {
            LOGGER.warn("Elderman barter config missing 'entries' array, using defaults");
            createDefaultEntries();
            return;
        }
        
        JsonArray entries = json.getAsJsonArray("entries");
        for (JsonElement element : entries) {
            try {
                // A non-object element throws here, and the catch below logs it, skips only that
                // element and keeps going.
                JsonObject entryJson = element.getAsJsonObject();
                EldermanBarterEntry entry = parseEntry(entryJson);
                // Entries whose requiredMod is not loaded are dropped at load time and never enter
                // the list. canAppearAtLevel checks isAvailable again on every roll.
                if (entry != null && entry.isAvailable()) {
                    barterEntries.add(entry);
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to parse barter entry", e);
            }
        }
        
        // This also covers a file in which every entry failed to parse or was filtered out by
        // requiredMod.
        if (barterEntries.isEmpty()) {
            LOGGER.warn("No valid barter entries found, using defaults");
            createDefaultEntries();
        }
    }
    
    private static EldermanBarterEntry parseEntry(JsonObject json) {
        // id, item and weight are required: a missing key makes get return null and the next call
        // throws, which parseConfig catches to skip the entry.
        String id = json.get("id").getAsString();
        String itemIdStr = json.get("item").getAsString();
        // A malformed item id throws here and is skipped the same way.
        ResourceLocation itemId = new ResourceLocation(itemIdStr);
        int weight = json.get("weight").getAsInt();
        int minCount = json.has("minCount") ? json.get("minCount").getAsInt() : 1;
        // When only minCount is given, maxCount equals it, so minCount 3 alone always yields 3
        // items.
        int maxCount = json.has("maxCount") ? json.get("maxCount").getAsInt() : minCount;
        int minRepLevel = json.has("minRepLevel") ? json.get("minRepLevel").getAsInt() : 0;
        String requiredMod = json.has("requiredMod") ? json.get("requiredMod").getAsString() : null;
        // An absent key means false; a present key must read as a boolean.
        boolean onlyWhenRepDisabled = json.has("onlyWhenRepDisabled") && json.get("onlyWhenRepDisabled").getAsBoolean();
        
        return new EldermanBarterEntry(id, itemId, weight, minCount, maxCount, minRepLevel, requiredMod, onlyWhenRepDisabled);
    }
    
    private static void createDefaultConfig(Path configFile) throws IOException {
        JsonObject root = new JsonObject();
        // These keys explain the format to whoever edits the file; parseConfig never reads them.
        root.addProperty("_comment", "Elderman Barter Table. item: registry ID. weight: relative chance.");
        root.addProperty("_comment2", "minRepLevel: 0=Stranger, 1=Known, 2=Trusted, 3=Friend, 4=Elder's Chosen");
        root.addProperty("_comment3", "onlyWhenRepDisabled: true = item only appears when reputation system is OFF");
        
        JsonArray entries = new JsonArray();
        
        // === LEVEL 0 (Stranger) - Always available ===
        entries.add(createEntryJson("abyssium_fragment", "evlario:abyssium_fragment", 50, 1, 3, 0, null));
        // Ender pearl and experience bottle appear twice under different ids and levels, so at
        // level 2 ender pearls carry 100 of the 303 total weight.
        entries.add(createEntryJson("ender_pearl", "minecraft:ender_pearl", 60, 2, 6, 0, null));
        entries.add(createEntryJson("chorus_fruit", "minecraft:chorus_fruit", 30, 4, 8, 0, null));
        entries.add(createEntryJson("end_stone", "minecraft:end_stone", 25, 8, 16, 0, null));
        entries.add(createEntryJson("obsidian", "minecraft:obsidian", 20, 2, 4, 0, null));
        entries.add(createEntryJson("experience_bottle", "minecraft:experience_bottle", 15, 3, 6, 0, null));
        entries.add(createEntryJson("void_stone", "evlario:void_stone", 20, 4, 8, 0, null));
        entries.add(createEntryJson("shulker_shell", "minecraft:shulker_shell", 5, 1, 1, 0, null));
        
        // === LEVEL 2 (Trusted) - Better items ===
        entries.add(createEntryJson("ender_pearl_plus", "minecraft:ender_pearl", 40, 4, 9, 2, null));
        entries.add(createEntryJson("experience_bottle_plus", "minecraft:experience_bottle", 20, 4, 8, 2, null));
        entries.add(createEntryJson("ender_eye", "minecraft:ender_eye", 10, 1, 2, 2, null));
        entries.add(createEntryJson("shulker_shell_plus", "minecraft:shulker_shell", 8, 1, 2, 2, null));
        
        // === LEVEL 4 (Elder's Chosen) - Best items ===
        entries.add(createEntryJson("abyssium_crystal", "evlario:abyssium_crystal", 12, 1, 1, 4, null));
        
        // === REP-DISABLED ONLY - Only appears when eldermanReputationEnabled=false ===
        entries.add(createEntryJson("ender_apparatus", "evlario:ender_apparatus", 3, 1, 1, 0, null, true));
        
        root.add("entries", entries);
        
        // This runs only when the file was absent, so a user-edited file is never overwritten.
        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
        }
        
        LOGGER.info("Created default Elderman barter config at {}", configFile);
    }
    
    private static JsonObject createEntryJson(String id, String item, int weight, int minCount, int maxCount, 
                                               int minRepLevel, String requiredMod) {
        // Delegates with onlyWhenRepDisabled false, which the full overload then leaves out of the
        // JSON.
        return createEntryJson(id, item, weight, minCount, maxCount, minRepLevel, requiredMod, false);
    }
    
    private static JsonObject createEntryJson(String id, String item, int weight, int minCount, int maxCount, 
                                               int minRepLevel, String requiredMod, boolean onlyWhenRepDisabled) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("item", item);
        entry.addProperty("weight", weight);
        entry.addProperty("minCount", minCount);
        entry.addProperty("maxCount", maxCount);
        // Keys that hold their default are left out, and parseEntry's defaults restore them
        // (minRepLevel 0, requiredMod null, onlyWhenRepDisabled false). minCount and maxCount are
        // always written.
        if (minRepLevel > 0) {
            entry.addProperty("minRepLevel", minRepLevel);
        }
        if (requiredMod != null) {
            entry.addProperty("requiredMod", requiredMod);
        }
        if (onlyWhenRepDisabled) {
            entry.addProperty("onlyWhenRepDisabled", true);
        }
        return entry;
    }
    
    private static void createDefaultEntries() {
        // Called from load's catch and from parseConfig's fallbacks. All five entries are level 0,
        // so every reputation level sees the same table with total weight 175, and none of them
        // passes the requiredMod filter.
        barterEntries.clear();
        
        // Level 0 items
        barterEntries.add(new EldermanBarterEntry("abyssium_fragment", 
                new ResourceLocation("evlario", "abyssium_fragment"), 50, 1, 3, 0, null));
        barterEntries.add(new EldermanBarterEntry("ender_pearl", 
                new ResourceLocation("minecraft", "ender_pearl"), 60, 2, 6, 0, null));
        barterEntries.add(new EldermanBarterEntry("chorus_fruit", 
                new ResourceLocation("minecraft", "chorus_fruit"), 30, 4, 8, 0, null));
        barterEntries.add(new EldermanBarterEntry("void_stone", 
                new ResourceLocation("evlario", "void_stone"), 20, 4, 8, 0, null));
        barterEntries.add(new EldermanBarterEntry("experience_bottle", 
                new ResourceLocation("minecraft", "experience_bottle"), 15, 3, 6, 0, null));
    }
    
    /**
     * Reloads the config from disk.
     */
    public static void reload() {
        loaded = false;
        // load always reads the file, so the cached list is cleared and refilled in place.
        load();
    }
}
