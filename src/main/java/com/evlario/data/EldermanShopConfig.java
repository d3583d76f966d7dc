/*
 * Loads the Elderman shop entry definitions from a JSON file in the "evlario" folder of the game's
 * config directory, writing a default file first if none exists. The entries are kept in a static
 * list that the three getters load on first use. load hands the parsed JSON to parseConfig, which
 * builds each entry through parseEntry. If reading or parsing fails, the "entries" key is missing,
 * or no entry survives, two built-in fallback entries are used instead. The list and the loaded
 * flag are shared by all callers, and reload is the only way to parse the file again once loading
 * has finished.
 */
package com.evlario.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EldermanShopConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(EldermanShopConfig.class);
    /**
     * Pretty printing only matters for the file written by createDefaultConfig, so that file is
     * readable and easy to edit; reading accepts any layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "elderman_shop.json";

    /**
     * The list is cleared and refilled in place, never replaced, so an unmodifiable view handed
     * out earlier by getShopEntries shows the new contents after a reload.
     */
    private static List<EldermanShopEntry> shopEntries = new ArrayList<>();
    /**
     * Lazy-load guard checked by every getter. It is not synchronized, so two first calls at the
     * same time could both run load.
     */
    private static boolean loaded = false;

    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("evlario");
        Path configFile = configDir.resolve(CONFIG_FILE);

        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            // An existing file is never overwritten, so edits a user makes to the defaults survive
            // restarts.
            if (!Files.exists(configFile)) {
                createDefaultConfig(configFile);
            }

            try (Reader reader = Files.newBufferedReader(configFile)) {
                // Gson returns null for an empty file, and parseConfig handles that the same way
                // as a missing "entries" array.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                parseConfig(json);
                LOGGER.info("Loaded {} Elderman shop entries", shopEntries.size());
            }
        } catch (IOException | JsonParseException e) {
            // Only I/O and JSON parse errors reach this point. The two built-in fallback entries replace anything
            // parsed before the failure.
            LOGGER.error("Failed to load Elderman shop config", e);
            // Create default entries in memory as fallback
            createDefaultEntries();
        }

        // This is set even after a failure, so later getters keep the fallback entries and do not
        // retry; only reload reads the file again.
        loaded = true;
    }

    public static List<EldermanShopEntry> getShopEntries() {
        if (!loaded) {
            load();
        }
        // Callers get a read-only view, so the list can only be changed through parseConfig and
        // createDefaultEntries.
        return Collections.unmodifiableList(shopEntries);
    }

    public static List<EldermanShopEntry> getEntriesForLevel(int repLevel) {
        if (!loaded) {
            load();
        }
        // Builds a new immutable list on each call, holding only the entries whose canSeeAtLevel
        // accepts the given reputation level.
        return shopEntries.stream()
            .filter(e -> e.canSeeAtLevel(repLevel))
            .toList();
    }

    public static EldermanShopEntry getEntryById(String id) {
        if (!loaded) {
            load();
        }
        // Linear scan where the first match wins. If two entries share an id, the later one can
        // never be found here. Returns null when no entry has the id.
        return shopEntries.stream()
            .filter(e -> e.id().equals(id))
            .findFirst()
            .orElse(null);
    }

    private static void parseConfig(JsonObject json) {
        shopEntries.clear();

        if (json == null || !json.has("entries")) {
            LOGGER.warn("Elderman shop config missing 'entries' array, using defaults");
            createDefaultEntries();
            return;
        }

        JsonArray entries = json.getAsJsonArray("entries");
        for (JsonElement element : entries) {
            // Each entry gets its own try block, so one malformed entry is logged and skipped
            // while the rest still load.
            try {
                JsonObject entryJson = element.getAsJsonObject();
                EldermanShopEntry entry = parseEntry(entryJson);
                // Entries are kept only if isAvailable returns true. This check runs once at load
                // time, not on each lookup.
                if (entry != null && entry.isAvailable()) {
                    shopEntries.add(entry);
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to parse shop entry", e);
            }
        }

        // An "entries" array that ends up empty, whether blank or made only of rejected entries,
        // falls back the same way as a missing one.
        if (shopEntries.isEmpty()) {
            LOGGER.warn("No valid shop entries found, using defaults");
            createDefaultEntries();
        }
    }

    /**
     * id, item, cost, maxStock and restockSeconds are required. If one is absent, json.get returns
     * null and the resulting exception is caught per entry in parseConfig. An item string that is
     * not a valid resource location also throws there. Optional fields default to minRepLevel 2,
     * weight 0, expirationSeconds 0 and requiredMod null.
     */
    private static EldermanShopEntry parseEntry(JsonObject json) {
        String id = json.get("id").getAsString();
        String itemIdStr = json.get("item").getAsString();
        ResourceLocation itemId = new ResourceLocation(itemIdStr);
        int cost = json.get("cost").getAsInt();
        int maxStock = json.get("maxStock").getAsInt();
        int restockSeconds = json.get("restockSeconds").getAsInt();
        int minRepLevel = json.has("minRepLevel") ? json.get("minRepLevel").getAsInt() : 2;
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 0;
        int expirationSeconds = json.has("expirationSeconds") ? json.get("expirationSeconds").getAsInt() : 0;
        String requiredMod = json.has("requiredMod") ? json.get("requiredMod").getAsString() : null;

        return new EldermanShopEntry(id, itemId, cost, maxStock, restockSeconds, minRepLevel, weight, expirationSeconds, requiredMod);
    }

    /**
     * Any IOException from writing the file propagates to load, which then falls back to the
     * in-memory entries.
     */
    private static void createDefaultConfig(Path configFile) throws IOException {
        JsonObject root = new JsonObject();
        // parseConfig only reads "entries", so this "_comment" key is documentation for whoever
        // edits the file and has no effect on loading.
        root.addProperty("_comment",
            "Elderman Shop Configuration. minRepLevel: 2=Trusted, 3=Friend, 4=Elder's Chosen. " +
            "weight: rarity (0=always available, higher=more common when rolled). " +
            "expirationSeconds: time before item disappears (0=never).");

        JsonArray entries = new JsonArray();

        // Trusted tier items (Rep 2)
        entries.add(createEntryJson("abyssium_fragment", "evlario:abyssium_fragment", 1, 2, 1800, 2, 0, 0, null));
        // Argument order is id, item, cost, maxStock, restockSeconds, minRepLevel, weight,
        // expirationSeconds, requiredMod. For example, ender_apparatus costs 5, holds up to 3,
        // restocks every 3600 s, needs level 2, has weight 80 and expires after 900 s.
        entries.add(createEntryJson("ender_apparatus", "evlario:ender_apparatus", 5, 3, 3600, 2, 80, 900, null));
        entries.add(createEntryJson("abyssal_lure", "evlario:abyssal_lure", 8, 1, 7200, 2, 50, 1200, null));
        entries.add(createEntryJson("end_crystal_detonator", "evlario:end_crystal_detonator", 6, 3, 7200, 2, 35, 1200, null));
        // Runes for Trusted tier (cost 5)
        entries.add(createEntryJson("rune_swarming", "evlario:rune_swarming", 5, 1, 14400, 2, 25, 1200, null));
        entries.add(createEntryJson("rune_ender", "evlario:rune_ender", 5, 1, 14400, 2, 25, 1200, null));
        entries.add(createEntryJson("rune_angling", "evlario:rune_angling", 5, 1, 14400, 2, 25, 1200, null));
        entries.add(createEntryJson("rune_unyielding", "evlario:rune_unyielding", 5, 1, 14400, 2, 25, 1200, null));
        entries.add(createEntryJson("rune_subtlety", "evlario:rune_subtlety", 5, 1, 14400, 2, 25, 1200, null));

        // Friend tier items (Rep 3)
        entries.add(createEntryJson("abyssium_crystal", "evlario:abyssium_crystal", 3, 4, 900, 3, 0, 0, null));
        entries.add(createEntryJson("void_amulet", "evlario:void_amulet", 16, 1, 86400, 3, 30, 1800, null));
        entries.add(createEntryJson("ender_gem", "evlario:ender_gem", 2, 1, 21600, 3, 40, 1800, null));
        entries.add(createEntryJson("ancient_altar", "evlario:ancient_altar", 5, 1, 43200, 3, 30, 1800, null));
        entries.add(createEntryJson("endercharge_crystal", "evlario:endercharge_crystal", 12, 1, 28800, 3, 35, 1800, null));

        // Elder's Chosen tier items (Rep 4)
        entries.add(createEntryJson("abyssal_orb", "evlario:abyssal_orb", 7, 2, 28800, 4, 35, 2700, null));
        entries.add(createEntryJson("abyssal_compass", "evlario:abyssal_compass", 35, 1, 86400, 4, 15, 2700, null));
        entries.add(createEntryJson("voidheart_amulet", "evlario:voidheart_amulet", 85, 1, 259200, 4, 5, 3600, null));
        entries.add(createEntryJson("wisdom_fruit", "evlario:wisdom_fruit", 4, 3, 3600, 4, 0, 0, null));
        entries.add(createEntryJson("dragon_breath", "minecraft:dragon_breath", 7, 2, 14400, 4, 30, 1800, null));
        entries.add(createEntryJson("elytra", "minecraft:elytra", 55, 1, 172800, 4, 12, 2700, null));
        entries.add(createEntryJson("nether_star", "minecraft:nether_star", 55, 1, 259200, 4, 8, 2700, null));
        entries.add(createEntryJson("dragon_egg", "minecraft:dragon_egg", 80, 1, 604800, 4, 3, 3600, null));
        entries.add(createEntryJson("totem_of_undying", "minecraft:totem_of_undying", 35, 1, 172800, 4, 15, 2700, null));
        entries.add(createEntryJson("enchanted_golden_apple", "minecraft:enchanted_golden_apple", 25, 1, 86400, 4, 20, 2700, null));
        entries.add(createEntryJson("ender_relay", "evlario:ender_relay", 50, 1, 259200, 4, 8, 2700, null));
        // Shop Warper
        entries.add(createEntryJson("shop_warper", "evlario:shop_warper", 8, 2, 14400, 4, 40, 1800, null));
        // Runes for Elder's Chosen tier (cost 7)
        entries.add(createEntryJson("rune_abyss", "evlario:rune_abyss", 7, 1, 14400, 4, 35, 1800, null));
        entries.add(createEntryJson("rune_resonance", "evlario:rune_resonance", 7, 1, 14400, 4, 35, 1800, null));
        entries.add(createEntryJson("rune_luminance", "evlario:rune_luminance", 7, 1, 14400, 4, 35, 1800, null));
        entries.add(createEntryJson("rune_dredging", "evlario:rune_dredging", 7, 1, 14400, 4, 35, 1800, null));
        // Runes for Elder's Chosen tier (cost 10)
        entries.add(createEntryJson("rune_entropy", "evlario:rune_entropy", 10, 1, 14400, 4, 12, 2700, null));

        // Friend tier (Rep 3): Void Quiver
        entries.add(createEntryJson("void_quiver", "evlario:void_quiver", 65, 1, 345600, 3, 15, 2700, null));

        // Friend tier (Rep 3): Pocket Ender Chest - portable storage
        entries.add(createEntryJson("pocket_ender_chest", "evlario:pocket_ender_chest", 40, 1, 259200, 3, 12, 2700, null));

        // Friend tier (Rep 3): Anchoring Rod
        entries.add(createEntryJson("anchoring_rod", "evlario:anchoring_rod", 75, 1, 604800, 3, 3, 3600, null));

        // Friend tier (Rep 3): Void Touched Bowstring
        entries.add(createEntryJson("void_touched_bowstring", "evlario:void_touched_bowstring", 75, 1, 604800, 3, 3, 3600, null));

        // Writing the file only once the tree is complete means a failure while building it leaves
        // no partial file behind.
        root.add("entries", entries);

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
        }

        LOGGER.info("Created default Elderman shop config at {}", configFile);
    }

    /**
     * weight and expirationSeconds are omitted when they are 0, and requiredMod when it is null.
     * parseEntry's defaults for absent keys are exactly those values, so a round trip keeps them;
     * for example, abyssium_fragment is written without a weight and reads back as weight 0.
     * minRepLevel is always written, even though 2 is also its parse default.
     */
    private static JsonObject createEntryJson(String id, String item, int cost, int maxStock, int restockSeconds, int minRepLevel, int weight, int expirationSeconds, String requiredMod) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("item", item);
        entry.addProperty("cost", cost);
        entry.addProperty("maxStock", maxStock);
        entry.addProperty("restockSeconds", restockSeconds);
        entry.addProperty("minRepLevel", minRepLevel);
        if (weight > 0) {
            entry.addProperty("weight", weight);
        }
        if (expirationSeconds > 0) {
            entry.addProperty("expirationSeconds", expirationSeconds);
        }
        if (requiredMod != null) {
            entry.addProperty("requiredMod", requiredMod);
        }
        return entry;
    }

    /**
     * These entries go straight into the list without the isAvailable filter that parseConfig
     * applies. The ender_apparatus here uses cost 6 and expiration 7200, unlike the values in the
     * default file.
     */
    private static void createDefaultEntries() {
        shopEntries.clear();
        // Fallback entries used when the config is missing or unusable
        shopEntries.add(new EldermanShopEntry("abyssium_fragment", new ResourceLocation("evlario", "abyssium_fragment"), 1, 2, 1800, 2, 0, 0, null));
        shopEntries.add(new EldermanShopEntry("ender_apparatus", new ResourceLocation("evlario", "ender_apparatus"), 6, 3, 3600, 2, 80, 7200, null));
    }

    public static void reload() {
        // Clearing the flag first is harmless because load sets it again in every case, including
        // when loading fails.
        loaded = false;
        load();
    }
}
