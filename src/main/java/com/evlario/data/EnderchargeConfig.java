/*
 * Keeps the set of items that can be endercharged, read from a JSON file in the game's config
 * folder and held in static state that every public method shares. The first call to any getter
 * runs load, which writes a default file if none exists, parses it with parseConfig, and falls
 * back to the in-memory defaults of createDefaultEntries on any error. Lookups by stack then go
 * through entryByItem, keyed by item ResourceLocation, while getEntries exposes the ordered list.
 * reload runs load again to replace both in place.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and manages the Endercharge configuration from JSON.
 * This defines which items can be endercharged and how much durability is restored.
 */
public class EnderchargeConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(EnderchargeConfig.class);
    /**
     * Pretty printing only affects the default file written by createDefaultConfig; the same
     * instance also reads the file in load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "endercharge.json";

    /**
     * entries and entryByItem are always cleared and filled together by parseConfig,
     * createDefaultEntries and addDefaultEntry. The list keeps file order and any duplicate items,
     * while the map keeps only the last entry seen for each item id. The list object is never
     * replaced, only cleared and refilled.
     */
    private static List<EnderchargeEntry> entries = new ArrayList<>();
    private static Map<ResourceLocation, EnderchargeEntry> entryByItem = new HashMap<>();
    /**
     * Set at the end of load even when loading failed, so a bad file is not reread on every
     * lookup.
     */
    private static boolean loaded = false;

    /**
     * Loads the config from file. Creates default if missing.
     */
    public static void load() {
        // The file lives at <config dir>/evlario/endercharge.json.
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("evlario");
        Path configFile = configDir.resolve(CONFIG_FILE);

        try {
            // Create config directory if needed
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            // Create default config if missing
            if (!Files.exists(configFile)) {
                // A freshly written default file is read straight back on the next step, so its
                // entries, not the in-memory defaults, are what load ends up with when no file
                // existed.
                createDefaultConfig(configFile);
            }

            // Load config
            try (Reader reader = Files.newBufferedReader(configFile)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                parseConfig(json);
                LOGGER.info("Loaded {} Endercharge entries", entries.size());
            }
        } catch (IOException | RuntimeException e) {
            // I/O errors and malformed or empty JSON are caught here. On that failure the built-in
            // defaults are used in memory and the file is left untouched.
            LOGGER.error("Failed to load Endercharge config", e);
            // Create default entries in memory
            createDefaultEntries();
        }

        loaded = true;
    }

    /**
     * Gets all loaded endercharge entries.
     */
    public static List<EnderchargeEntry> getEntries() {
        if (!loaded) {
            load();
        }
        // The view wraps the static list, which reload clears and refills in place, so a view
        // obtained earlier shows the entries of the latest load.
        return Collections.unmodifiableList(entries);
    }

    /**
     * Checks if an ItemStack can be endercharged.
     */
    public static boolean canBeEndercharged(ItemStack stack) {
        if (!loaded) {
            load();
        }
        // A stack for which m_41619_ is true is rejected before any item id is built.
        if (stack.m_41619_()) {
            return false;
        }
        // The ResourceLocation from this chain is matched against the keys that parseEntry and
        // addDefaultEntry put into entryByItem.
        ResourceLocation itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_();
        return entryByItem.containsKey(itemId);
    }

    /**
     * Gets the repair amount for an ItemStack.
     * Returns 0 if the item cannot be endercharged.
     */
    public static int getRepairAmount(ItemStack stack) {
        if (!loaded) {
            load();
        }
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_();
        EnderchargeEntry entry = entryByItem.get(itemId);
        // For example, with the default file a stack whose item id is minecraft:netherite_sword
        // yields 100, while an unlisted item yields 0, the same as a stack rejected by the
        // m_41619_ check.
        return entry != null ? entry.repairAmount() : 0;
    }

    /**
     * Gets the EnderchargeEntry for an ItemStack.
     * Returns null if the item cannot be endercharged.
     */
    public static EnderchargeEntry getEntryForItem(ItemStack stack) {
        if (!loaded) {
            load();
        }
        if (stack.m_41619_()) {
            return null;
        }
        ResourceLocation itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_();
        // Null comes back both for a rejected stack and for an unlisted item, so callers cannot
        // tell these cases apart from the result.
        return entryByItem.get(itemId);
    }

    private static void parseConfig(JsonObject json) {
        // Clearing first means entries from a previous load never survive a reload, whichever
        // branch below runs.
        entries.clear();
        entryByItem.clear();

        // Without an entries key the whole file is replaced by the built-in defaults. If the key
        // exists but is not an array, getAsJsonArray throws outside the per-entry try and the
        // exception reaches load, which also falls back to defaults.
        if (!json.has("entries")) {
            LOGGER.warn("Endercharge config missing 'entries' array, using defaults");
            createDefaultEntries();
            return;
        }

        JsonArray entriesArray = json.getAsJsonArray("entries");
        // Each element is parsed on its own: a non-object element, a missing id, item or
        // repairAmount field, or an invalid item id throws inside this try, is logged, and only
        // that element is skipped.
        for (JsonElement element : entriesArray) {
            try {
                JsonObject entryJson = element.getAsJsonObject();
                EnderchargeEntry entry = parseEntry(entryJson);
                // Entries whose requiredMod is not loaded are dropped here and never reach the
                // list or the map. A later entry for an item already in the map replaces the
                // earlier one there, though both stay in the list.
                if (entry != null && entry.isAvailable()) {
                    entries.add(entry);
                    entryByItem.put(entry.itemId(), entry);
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to parse endercharge entry", e);
            }
        }

        // Covers an empty array as well as one where every element failed or was filtered out, so
        // parsing never leaves the config with zero entries.
        if (entries.isEmpty()) {
            LOGGER.warn("No valid endercharge entries found, using defaults");
            createDefaultEntries();
        }
    }

    private static EnderchargeEntry parseEntry(JsonObject json) {
        String id = json.get("id").getAsString();
        String itemIdStr = json.get("item").getAsString();
        ResourceLocation itemId = new ResourceLocation(itemIdStr);
        int repairAmount = json.get("repairAmount").getAsInt();
        // requiredMod is optional; when the key is absent it stays null and isAvailable treats the
        // entry as needing no mod.
        String requiredMod = json.has("requiredMod") ? json.get("requiredMod").getAsString() : null;

        return new EnderchargeEntry(id, itemId, repairAmount, requiredMod);
    }

    /**
     * The written file lists 29 entries, including fishing rods, special items, the elytra and
     * vanilla netherite gear, while createDefaultEntries builds only the first 14 of them, so the
     * fallback after a failed read covers fewer items than a fresh file.
     */
    private static void createDefaultConfig(Path configFile) throws IOException {
        JsonObject root = new JsonObject();
        // These _comment keys sit beside entries in the file and are ignored, since parseConfig
        // reads only the entries key.
        root.addProperty("_comment", "Endercharge Configuration. Defines which items can be endercharged and how much durability is restored per Charged Ender Gem.");
        root.addProperty("_comment2", "repairAmount: durability points restored when repaired with a Charged Ender Gem.");

        JsonArray entriesArray = new JsonArray();

        // === VOID ARMORY ITEMS ===
        // Consumables & Special
        entriesArray.add(createEntryJson("void_amulet", "evlario:void_amulet", 16, null));

        // Voidsteel Tools & Weapons
        entriesArray.add(createEntryJson("voidsteel_sword", "evlario:voidsteel_sword", 150, null));
        entriesArray.add(createEntryJson("voidsteel_pickaxe", "evlario:voidsteel_pickaxe", 150, null));
        entriesArray.add(createEntryJson("voidsteel_axe", "evlario:voidsteel_axe", 150, null));
        entriesArray.add(createEntryJson("voidsteel_shovel", "evlario:voidsteel_shovel", 150, null));
        entriesArray.add(createEntryJson("voidsteel_hoe", "evlario:voidsteel_hoe", 150, null));

        // Voidsteel Armor
        entriesArray.add(createEntryJson("voidsteel_helmet", "evlario:voidsteel_helmet", 150, null));
        entriesArray.add(createEntryJson("voidsteel_chestplate", "evlario:voidsteel_chestplate", 150, null));
        entriesArray.add(createEntryJson("voidsteel_leggings", "evlario:voidsteel_leggings", 150, null));
        entriesArray.add(createEntryJson("voidsteel_boots", "evlario:voidsteel_boots", 150, null));

        // Ender Armor
        entriesArray.add(createEntryJson("ender_helmet", "evlario:ender_helmet", 300, null));
        entriesArray.add(createEntryJson("ender_chestplate", "evlario:ender_chestplate", 300, null));
        entriesArray.add(createEntryJson("ender_leggings", "evlario:ender_leggings", 300, null));
        entriesArray.add(createEntryJson("ender_boots", "evlario:ender_boots", 300, null));

        // Fishing Rods
        entriesArray.add(createEntryJson("ender_fishing_rod", "evlario:ender_fishing_rod", 100, null));
        entriesArray.add(createEntryJson("voidsteel_fishing_rod", "evlario:voidsteel_fishing_rod", 150, null));

        // Special Items
        entriesArray.add(createEntryJson("ender_relay", "evlario:ender_relay", 32, null));
        entriesArray.add(createEntryJson("pocket_ender_chest", "evlario:pocket_ender_chest", 20, null));
        entriesArray.add(createEntryJson("call_of_the_void", "evlario:call_of_the_void", 100, null));
        entriesArray.add(createEntryJson("elytra", "minecraft:elytra", 150, null));

        // === NETHERITE ITEMS (Vanilla) ===
        entriesArray.add(createEntryJson("netherite_sword", "minecraft:netherite_sword", 100, null));
        entriesArray.add(createEntryJson("netherite_pickaxe", "minecraft:netherite_pickaxe", 100, null));
        entriesArray.add(createEntryJson("netherite_axe", "minecraft:netherite_axe", 100, null));
        entriesArray.add(createEntryJson("netherite_shovel", "minecraft:netherite_shovel", 100, null));
        entriesArray.add(createEntryJson("netherite_hoe", "minecraft:netherite_hoe", 100, null));
        entriesArray.add(createEntryJson("netherite_helmet", "minecraft:netherite_helmet", 100, null));
        entriesArray.add(createEntryJson("netherite_chestplate", "minecraft:netherite_chestplate", 100, null));
        entriesArray.add(createEntryJson("netherite_leggings", "minecraft:netherite_leggings", 100, null));
        entriesArray.add(createEntryJson("netherite_boots", "minecraft:netherite_boots", 100, null));

        root.add("entries", entriesArray);

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
        }

        LOGGER.info("Created default Endercharge config at {}", configFile);
    }

    private static JsonObject createEntryJson(String id, String item, int repairAmount, String requiredMod) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("item", item);
        entry.addProperty("repairAmount", repairAmount);
        // The key is left out rather than written as null, which parseEntry reads as no mod
        // requirement.
        if (requiredMod != null) {
            entry.addProperty("requiredMod", requiredMod);
        }
        return entry;
    }

    private static void createDefaultEntries() {
        entries.clear();
        entryByItem.clear();

        // Void Amulet, Voidsteel Tools & Weapons
        addDefaultEntry("void_amulet", "evlario:void_amulet", 16);
        addDefaultEntry("voidsteel_sword", "evlario:voidsteel_sword", 150);
        addDefaultEntry("voidsteel_pickaxe", "evlario:voidsteel_pickaxe", 150);
        addDefaultEntry("voidsteel_axe", "evlario:voidsteel_axe", 150);
        addDefaultEntry("voidsteel_shovel", "evlario:voidsteel_shovel", 150);
        addDefaultEntry("voidsteel_hoe", "evlario:voidsteel_hoe", 150);

        // Voidsteel Armor
        addDefaultEntry("voidsteel_helmet", "evlario:voidsteel_helmet", 150);
        addDefaultEntry("voidsteel_chestplate", "evlario:voidsteel_chestplate", 150);
        addDefaultEntry("voidsteel_leggings", "evlario:voidsteel_leggings", 150);
        addDefaultEntry("voidsteel_boots", "evlario:voidsteel_boots", 150);

        // Ender Armor
        addDefaultEntry("ender_helmet", "evlario:ender_helmet", 300);
        addDefaultEntry("ender_chestplate", "evlario:ender_chestplate", 300);
        addDefaultEntry("ender_leggings", "evlario:ender_leggings", 300);
        addDefaultEntry("ender_boots", "evlario:ender_boots", 300);
    }

    /**
     * No isAvailable check is made here, unlike parseConfig; every default entry has a null
     * requiredMod, so none would be filtered anyway.
     */
    private static void addDefaultEntry(String id, String item, int repairAmount) {
        ResourceLocation itemId = new ResourceLocation(item);
        EnderchargeEntry entry = new EnderchargeEntry(id, itemId, repairAmount, null);
        entries.add(entry);
        entryByItem.put(itemId, entry);
    }

    /**
     * Reloads the configuration from file.
     */
    public static void reload() {
        // load does not consult the flag, so it rereads the file at once and refills entries and
        // entryByItem in place, setting the flag again when done.
        loaded = false;
        load();
    }
}
