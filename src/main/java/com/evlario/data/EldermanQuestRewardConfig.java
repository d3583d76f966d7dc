package com.evlario.data;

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
 * Loads and manages Elderman quest reward configuration from config/evlario/elderman_quest_rewards.json.
 * Supports mod-specific items, requiredMod checks, and weighted random selection.
 *
 * Each entry supports:
 * - item: ResourceLocation (e.g., "minecraft:diamond")
 * - weight: Relative weight for random selection (higher = more common)
 * - minCount/maxCount: Range for how many items to give
 * - minRepLevel: Minimum reputation level required (0-4)
 * - requiredMod: Optional mod ID - only available if this mod is loaded
 */
public class EldermanQuestRewardConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(EldermanQuestRewardConfig.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "elderman_quest_rewards.json";

    /**
     * Only parseConfig and createDefaultEntries fill this list, and both clear it first, so a
     * reload replaces entries rather than appending them.
     */
    private static List<EldermanQuestRewardEntry> rewardEntries = new ArrayList<>();
    /**
     * Set even after a failed read, so a broken file is not re-read on every getter call. reload()
     * clears it.
     */
    private static boolean loaded = false;

    /**
     * Loads the config from disk, creating a default one if needed.
     */
    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("evlario");
        Path configFile = configDir.resolve(CONFIG_FILE);

        // Any IOException, whether from creating the directory, writing the default file or
        // reading, leaves the built-in defaults in place.
        try {
            // Ensure config directory exists
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            // Create default if missing
            if (!Files.exists(configFile)) {
                createDefaultConfig(configFile);
            }

            // Read and parse
            try (Reader reader = Files.newBufferedReader(configFile)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                parseConfig(json);
                LOGGER.info("Loaded {} Elderman quest reward entries", rewardEntries.size());
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to load Elderman quest reward config", e);
            createDefaultEntries();
        }

        loaded = true;
    }

    /**
     * Gets all loaded reward entries.
     */
    public static List<EldermanQuestRewardEntry> getRewardEntries() {
        if (!loaded) {
            load();
        }
        // Read-only view of the live list: callers cannot add entries, and a later reload shows
        // through it.
        return Collections.unmodifiableList(rewardEntries);
    }

    /**
     * Gets reward entries available at the given reputation level.
     */
    public static List<EldermanQuestRewardEntry> getEntriesForLevel(int repLevel) {
        if (!loaded) {
            load();
        }
        // Mod-gated entries whose mod is absent were already dropped at parse time, so this only
        // adds the rep level filter.
        return rewardEntries.stream()
            .filter(e -> e.canAppearAtLevel(repLevel))
            .toList();
    }

    /**
     * Rolls a random reward for the given reputation level using weighted random selection.
     *
     * @param repLevel Player's reputation level (0-4)
     * @param random Random source
     * @return ItemStack to give, or empty if no rewards available
     */
    public static ItemStack rollReward(int repLevel, net.minecraft.util.RandomSource random) {
        List<EldermanQuestRewardEntry> available = getEntriesForLevel(repLevel);
        if (available.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // Calculate total weight
        int totalWeight = available.stream().mapToInt(EldermanQuestRewardEntry::weight).sum();
        // Keeps the roll from ever being made with a bound of zero or less.
        if (totalWeight <= 0) {
            return ItemStack.f_41583_;
        }

        // Weighted random selection
        int roll = random.m_188503_(totalWeight);
        int cumulative = 0;

        // Entries are walked in config order. Order decides which entry each roll value maps to,
        // but not the odds.
        for (EldermanQuestRewardEntry entry : available) {
            cumulative += entry.weight();
            if (roll < cumulative) {
                return createStack(entry, random);
            }
        }

        // Fallback to last entry (shouldn't happen, but safety)
        return createStack(available.get(available.size() - 1), random);
    }

    /**
     * Creates an ItemStack from a reward entry.
     */
    private static ItemStack createStack(EldermanQuestRewardEntry entry, net.minecraft.util.RandomSource random) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(entry.itemId());
        if (item == null || item == Items.f_41852_) {
            LOGGER.warn("Unknown item in quest reward config: {}", entry.itemId());
            return ItemStack.f_41583_;
        }

        int count = entry.minCount();
        // A maxCount at or below minCount gives exactly minCount. For 2..5, a bound of 4 is passed
        // and the result is added to 2.
        if (entry.maxCount() > entry.minCount()) {
            count = entry.minCount() + random.m_188503_(entry.maxCount() - entry.minCount() + 1);
        }

        return new ItemStack(item, count);
    }

    /**
     * Parses the JSON config into reward entries.
     */
    private static void parseConfig(JsonObject json) {
        // Cleared first so a reload does not keep entries from the previous read.
        rewardEntries.clear();

        if (!json.has("entries")) {
            LOGGER.warn("Elderman quest reward config missing 'entries' array, using defaults");
            createDefaultEntries();
            return;
        }

        JsonArray entries = json.getAsJsonArray("entries");
        for (JsonElement element : entries) {
            try {
                JsonObject entryJson = element.getAsJsonObject();
                EldermanQuestRewardEntry entry = parseEntry(entryJson);
                // Entries whose required mod is absent are dropped here and never reach the roll.
                if (entry != null && entry.isAvailable()) {
                    rewardEntries.add(entry);
                }
            } catch (Exception e) {
                // A bad entry (missing id, item or weight, a wrong type, or a malformed item ID)
                // is logged and skipped, and the rest still load.
                LOGGER.warn("Failed to parse quest reward entry", e);
            }
        }

        // Also triggers when every entry was dropped for a missing mod, so the built-in defaults
        // replace an effectively empty list.
        if (rewardEntries.isEmpty()) {
            LOGGER.warn("No valid quest reward entries found, using defaults");
            createDefaultEntries();
        }
    }

    /**
     * Parses a single reward entry from JSON.
     */
    private static EldermanQuestRewardEntry parseEntry(JsonObject json) {
        String id = json.get("id").getAsString();

        // Parse item ResourceLocation (required)
        String itemIdStr = json.get("item").getAsString();
        ResourceLocation itemId = new ResourceLocation(itemIdStr);

        // id, item and weight have no defaults. A missing one throws, and parseConfig skips that
        // entry.
        int weight = json.get("weight").getAsInt();
        int minCount = json.has("minCount") ? json.get("minCount").getAsInt() : 1;
        // Omitting both counts gives a fixed count of 1.
        int maxCount = json.has("maxCount") ? json.get("maxCount").getAsInt() : minCount;
        int minRepLevel = json.has("minRepLevel") ? json.get("minRepLevel").getAsInt() : 0;
        String requiredMod = json.has("requiredMod") ? json.get("requiredMod").getAsString() : null;

        return new EldermanQuestRewardEntry(id, itemId, weight, minCount, maxCount, minRepLevel, requiredMod);
    }

    /**
     * Creates a default config file with example entries.
     */
    private static void createDefaultConfig(Path configFile) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("_comment", "Elderman Quest Rewards. Given when completing quests (in addition to reputation).");
        root.addProperty("_comment2", "minRepLevel: 0=Stranger, 1=Known, 2=Trusted, 3=Friend, 4=Elder's Chosen");

        JsonArray entries = new JsonArray();

        // Shop Warper - rare reward
        entries.add(createEntryJson("shop_warper", "evlario:shop_warper", 15, 1, 2, 3, null));

        // Ender Coins - common for veterans
        entries.add(createEntryJson("ender_coin_bonus", "evlario:ender_coin", 30, 1, 3, 2, null));

        // Luminescence - uncommon
        entries.add(createEntryJson("luminescence_bonus", "evlario:luminescence", 25, 2, 5, 1, null));

        root.add("entries", entries);

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
        }

        LOGGER.info("Created default Elderman quest reward config at {}", configFile);
    }

    /**
     * Creates a JSON entry object.
     */
    private static JsonObject createEntryJson(String id, String item, int weight, int minCount, int maxCount, int minRepLevel, String requiredMod) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("item", item);
        entry.addProperty("weight", weight);
        entry.addProperty("minCount", minCount);
        entry.addProperty("maxCount", maxCount);
        // Left out at 0 or null to match the parser defaults, so the written file reads back to
        // the same values.
        if (minRepLevel > 0) {
            entry.addProperty("minRepLevel", minRepLevel);
        }
        if (requiredMod != null) {
            entry.addProperty("requiredMod", requiredMod);
        }
        return entry;
    }

    /**
     * Creates default reward entries (fallback if config fails).
     */
    private static void createDefaultEntries() {
        // Keep these in step with createDefaultConfig: same IDs, items, weights, counts and
        // levels.
        rewardEntries.clear();

        // Shop Warper - rare, requires Friend reputation
        rewardEntries.add(new EldermanQuestRewardEntry(
            "shop_warper", new ResourceLocation("evlario", "shop_warper"), 15, 1, 2, 3, null
        ));

        // Ender Coins - common, requires Trusted reputation
        rewardEntries.add(new EldermanQuestRewardEntry(
            "ender_coin_bonus", new ResourceLocation("evlario", "ender_coin"), 30, 1, 3, 2, null
        ));

        // Luminescence - uncommon
        rewardEntries.add(new EldermanQuestRewardEntry(
            "luminescence_bonus", new ResourceLocation("evlario", "luminescence"), 25, 2, 5, 1, null
        ));
    }

    /**
     * Reloads the config.
     */
    public static void reload() {
        loaded = false;
        load();
    }
}
