/*
 * Keeps an in-memory catalogue of Elderman quest definitions read from a JSON file in the Forge
 * config folder, and writes a built-in default file first when none exists. Each public lookup
 * calls load() on first use, guarded by the static loaded flag, so all callers share one static
 * list until reload() clears the flag and reads the file again. Parsing runs from load() through
 * parseConfig() to parseQuest() for each entry. Read errors, a missing "quests" array or an array
 * with no valid entries all fall back to the small hard-coded set from createDefaultQuests().
 * Random offering drops legendary quests and those not assignable at the player's reputation
 * level, then picks by weight, while legendary chains are reached only through ID or chain
 * lookups.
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
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads Elderman quest definitions from config file.
 */
public class EldermanQuestConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(EldermanQuestConfig.class);
    /**
     * Pretty printing matters only for the default file written by createDefaultConfig, which
     * keeps it readable for hand editing; reading does not depend on it.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "elderman_quests.json";

    /**
     * Shared static catalogue that parseConfig and createDefaultQuests clear and refill in place
     * rather than replace, so every lookup, and every view handed out earlier, sees the current
     * contents.
     */
    private static List<EldermanQuestDefinition> questDefinitions = new ArrayList<>();
    /**
     * Lazy-load guard checked by each public lookup; once load() has run it stays true even if
     * loading fell back to defaults, so the file is read again only through reload().
     */
    private static boolean loaded = false;

    /**
     * Load quest definitions from config file.
     */
    public static void load() {
        // The config is kept under a "evlario" subfolder of the Forge config directory, and that
        // folder is created if it is missing.
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("evlario");
        Path configFile = configDir.resolve(CONFIG_FILE);

        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            // The default file is written only when no file exists; an existing file is never
            // overwritten or merged, so edits survive restarts but built-in quests added later do
            // not appear in an older file.
            if (!Files.exists(configFile)) {
                createDefaultConfig(configFile);
            }

            try (Reader reader = Files.newBufferedReader(configFile)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                // An empty file makes Gson return null here; swapping in an empty object routes it
                // through parseConfig's missing-"quests" branch, so it ends with the fallback
                // quests instead of a NullPointerException.
                if (json == null) {
                    json = new JsonObject();
                }
                parseConfig(json);
                LOGGER.info("Loaded {} Elderman quest definitions", questDefinitions.size());
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load Elderman quest config", e);
            // The fallback list is used for I/O errors and for JSON syntax errors reported by Gson.
            createDefaultQuests();
        }

        loaded = true;
    }

    /**
     * Get all loaded quest definitions.
     */
    public static List<EldermanQuestDefinition> getQuestDefinitions() {
        if (!loaded) load();
        // The wrapper stops callers from changing the list but is not a snapshot: a later reload()
        // clears and refills the same list underneath it.
        return Collections.unmodifiableList(questDefinitions);
    }

    /**
     * Get quest definitions available for a given reputation level.
     */
    public static List<EldermanQuestDefinition> getQuestsForLevel(int repLevel) {
        if (!loaded) load();
        // Only non-legendary quests for which the one-argument canAssignAtLevel holds remain, in
        // config order; Stream.toList gives an unmodifiable list, which is why selectRandomQuests
        // copies the result before removing picks.
        return questDefinitions.stream()
                .filter(q -> !q.isLegendary()) // Legendary quests are never offered here
                .filter(q -> q.canAssignAtLevel(repLevel))
                .toList();
    }

    /**
     * Get quest definitions available for a given reputation level, taking completed quests into account.
     */
    public static List<EldermanQuestDefinition> getQuestsForLevel(int repLevel, Set<String> completedQuests) {
        if (!loaded) load();
        // Same filtering, but eligibility comes from the two-argument canAssignAtLevel with the
        // completed quest IDs; this is the overload the multi-quest selection relies on.
        return questDefinitions.stream()
                .filter(q -> !q.isLegendary()) // Legendary quests are never offered here
                .filter(q -> q.canAssignAtLevel(repLevel, completedQuests))
                .toList();
    }

    /**
     * Get a specific legendary quest by ID.
     */
    public static EldermanQuestDefinition getLegendaryQuest(String questId) {
        if (!loaded) load();
        // Only legendary quests match, so a regular quest with the same ID yields null; with
        // duplicate IDs the earliest in config order wins, and null is returned when nothing
        // matches.
        return questDefinitions.stream()
                .filter(q -> q.isLegendary() && q.id().equals(questId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Get the first quest in a legendary chain.
     */
    public static EldermanQuestDefinition getFirstLegendaryQuest(String chainId) {
        if (!loaded) load();
        // chainId must be non-null because equals is called on it, while quests whose
        // legendaryChain is null simply fail the filter. A quest counts as a chain start when it
        // has no prerequisites or only IDs beginning with "shop_"; the first such quest in config
        // order is returned, so with the built-in file, where no legendary quest lists
        // prerequisites, "hammer" yields hammer_chain_1_abyssal.
        return questDefinitions.stream()
                .filter(q -> q.isLegendary() && chainId.equals(q.legendaryChain()))
                .filter(q -> q.prerequisites() == null || q.prerequisites().isEmpty()
                        || q.prerequisites().stream().allMatch(p -> p.startsWith("shop_")))
                .findFirst()
                .orElse(null);
    }

    /**
     * Select a random quest based on weights, filtered by reputation level.
     * Uses weighted random selection so higher-weight quests appear more frequently.
     */
    public static EldermanQuestDefinition selectRandomQuest(int repLevel, RandomSource random) {
        // Uses the one-argument level filter, so completed quests are not considered here, unlike
        // the four-argument selectRandomQuests.
        List<EldermanQuestDefinition> available = getQuestsForLevel(repLevel);
        if (available.isEmpty()) {
            return null;
        }

        int totalWeight = available.stream().mapToInt(EldermanQuestDefinition::weight).sum();
        // The total is zero or below only when the weights sum that way, for example when every
        // available quest has weight 0; then each quest is equally likely, zero-weight ones
        // included.
        if (totalWeight <= 0) {
            // Fallback: uniform random if weights are all 0
            return available.get(random.m_188503_(available.size()));
        }

        // Each quest owns a band as wide as its weight along the running sum, and the first quest
        // whose cumulative total exceeds the roll wins. With weights 10, 20, 5 (total 35), a roll
        // of 12 passes the first quest (12 < 10 fails) and stops at the second (12 < 30); a roll
        // of 31 gives the third. A weight-0 quest adds no band of its own.
        int roll = random.m_188503_(totalWeight);
        int cumulative = 0;
        for (EldermanQuestDefinition quest : available) {
            cumulative += quest.weight();
            if (roll < cumulative) {
                return quest;
            }
        }

        // Shouldn't reach here, but fallback to last quest
        return available.get(available.size() - 1);
    }

    /**
     * Select multiple random quests.
     */
    public static List<EldermanQuestDefinition> selectRandomQuests(int repLevel, int count, RandomSource random) {
        // Delegates with an empty completed set, so eligibility goes through the two-argument
        // canAssignAtLevel rather than the one-argument form that selectRandomQuest uses.
        return selectRandomQuests(repLevel, count, random, Collections.emptySet());
    }

    /**
     * Select multiple distinct random quests, taking completed quests into account.
     */
    public static List<EldermanQuestDefinition> selectRandomQuests(int repLevel, int count, RandomSource random, Set<String> completedQuests) {
        // Copied into a mutable list because each pick is removed from it to keep the result free
        // of repeats, and the list from getQuestsForLevel would reject removal.
        List<EldermanQuestDefinition> available = new ArrayList<>(getQuestsForLevel(repLevel, completedQuests));
        if (available.isEmpty()) {
            // When nothing qualifies the result is an immutable empty list; otherwise the caller
            // gets a fresh ArrayList.
            return Collections.emptyList();
        }

        List<EldermanQuestDefinition> selected = new ArrayList<>();
        // Draws without replacement until count picks are made or the pool runs out, so the result
        // holds at most count quests and a count of zero or below gives an empty list; for
        // example, count 3 with two eligible quests returns both.
        while (selected.size() < count && !available.isEmpty()) {
            // Recomputed each round because the previous pick's weight has left the pool: with
            // weights 10, 20, 5, picking the 20 leaves a total of 15 for the next draw.
            int totalWeight = available.stream().mapToInt(EldermanQuestDefinition::weight).sum();
            EldermanQuestDefinition pick;

            if (totalWeight > 0) {
                int roll = random.m_188503_(totalWeight);
                int cumulative = 0;
                // Preset to the last quest so pick is always assigned even if the roll is not
                // below the final running sum.
                pick = available.get(available.size() - 1); // fallback
                for (EldermanQuestDefinition quest : available) {
                    cumulative += quest.weight();
                    if (roll < cumulative) {
                        pick = quest;
                        break;
                    }
                }
            } else {
                // Uniform choice when the remaining weights sum to zero or less, for example once
                // only weight-0 quests are left in the pool.
                pick = available.get(random.m_188503_(available.size()));
            }

            selected.add(pick);
            available.remove(pick);
        }

        return selected;
    }

    /**
     * Get a quest definition by ID.
     */
    public static EldermanQuestDefinition getQuestById(String questId) {
        if (!loaded) load();
        // Matches any quest, legendary or not; with duplicate IDs the first in config order is
        // returned, and null when none matches.
        return questDefinitions.stream()
                .filter(q -> q.id().equals(questId))
                .findFirst()
                .orElse(null);
    }

    private static void parseConfig(JsonObject json) {
        // Clearing first makes a reload replace rather than append, so entries from a previous
        // load never survive.
        questDefinitions.clear();

        // A file with other keys but no "quests", or the empty object substituted for an empty
        // file, lands here.
        if (!json.has("quests")) {
            LOGGER.warn("Elderman quest config missing 'quests' array, using defaults");
            createDefaultQuests();
            return;
        }

        JsonArray quests = json.getAsJsonArray("quests");
        for (JsonElement element : quests) {
            // Each entry is parsed in its own try block, so one bad entry, such as a non-object, a
            // missing required field or a malformed resource location, is logged and skipped while
            // the rest still load; duplicate IDs are kept as separate entries.
            try {
                JsonObject questJson = element.getAsJsonObject();
                EldermanQuestDefinition quest = parseQuest(questJson);
                if (quest != null) {
                    questDefinitions.add(quest);
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to parse quest definition", e);
            }
        }

        // If every entry failed or the array was empty, the fallback set fills the list so lookups
        // still have quests to offer.
        if (questDefinitions.isEmpty()) {
            LOGGER.warn("No valid quest definitions found, using defaults");
            createDefaultQuests();
        }
    }

    private static EldermanQuestDefinition parseQuest(JsonObject json) {
        // id, type, target, minAmount, maxAmount and reputationReward are required: a missing key
        // makes json.get return null and the following call throws, which parseConfig catches
        // before skipping the entry.
        String id = json.get("id").getAsString();
        String typeStr = json.get("type").getAsString();
        EldermanQuest.QuestType type = EldermanQuest.QuestType.fromString(typeStr);
        String targetIdStr = json.get("target").getAsString();
        // target must be a valid resource location such as "minecraft:obsidian"; an invalid one
        // makes the constructor throw and the entry is skipped.
        ResourceLocation targetId = new ResourceLocation(targetIdStr);
        int minAmount = json.get("minAmount").getAsInt();
        int maxAmount = json.get("maxAmount").getAsInt();
        int repReward = json.get("reputationReward").getAsInt();
        // Optional numbers default to level 0, weight 10 and a coin minimum of 1; maxCoinReward
        // falls back to whatever minCoinReward resolved to, so an entry giving only minCoinReward
        // 3 gets a 3 to 3 coin range.
        int minRepLevel = json.has("minRepLevel") ? json.get("minRepLevel").getAsInt() : 0;
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 10;
        int minCoinReward = json.has("minCoinReward") ? json.get("minCoinReward").getAsInt() : 1;
        int maxCoinReward = json.has("maxCoinReward") ? json.get("maxCoinReward").getAsInt() : minCoinReward;

        // Optional mod requirement
        String requiredMod = json.has("requiredMod") ? json.get("requiredMod").getAsString() : null;

        // Optional prerequisites - IDs of other quests
        List<String> prerequisites = null;
        // Absent prerequisites stay null, while a present but empty array becomes an empty list;
        // getFirstLegendaryQuest treats both as having none.
        if (json.has("prerequisites")) {
            prerequisites = new ArrayList<>();
            JsonArray prereqArray = json.getAsJsonArray("prerequisites");
            for (JsonElement elem : prereqArray) {
                prerequisites.add(elem.getAsString());
            }
        }

        // Optional item reward
        ResourceLocation itemRewardId = null;
        int itemRewardCount = 0;
        if (json.has("itemRewardId")) {
            itemRewardId = new ResourceLocation(json.get("itemRewardId").getAsString());
            // itemRewardCount is read only alongside itemRewardId: it defaults to 1 when the ID is
            // present, and a count given without an ID is ignored, leaving 0.
            itemRewardCount = json.has("itemRewardCount") ? json.get("itemRewardCount").getAsInt() : 1;
        }

        // Optional legendary quest fields
        boolean legendary = json.has("legendary") && json.get("legendary").getAsBoolean();
        String legendaryChain = json.has("legendaryChain") ? json.get("legendaryChain").getAsString() : null;
        // nextQuestId links one legendary step to the following one; a missing key leaves null, as
        // on the last step of each built-in chain.
        String nextQuestId = json.has("nextQuestId") ? json.get("nextQuestId").getAsString() : null;

        return new EldermanQuestDefinition(id, type, targetId, minAmount, maxAmount, repReward, minRepLevel, weight,
                minCoinReward, maxCoinReward, requiredMod, prerequisites, itemRewardId, itemRewardCount,
                legendary, legendaryChain, nextQuestId);
    }

    private static void createDefaultConfig(Path configFile) throws IOException {
        JsonObject root = new JsonObject();
        // The _comment key is only for people editing the file; parseConfig reads nothing but
        // "quests", so other top-level keys are ignored.
        root.addProperty("_comment",
                "Elderman Quest Definitions. type: 'kill', 'fetch', or 'event'. target: entity/item ID (or event type for event quests).");

        JsonArray quests = new JsonArray();

        // ==========================================
        // KILL QUESTS
        // ==========================================

        // Void Angler (difficult, high reward)
        quests.add(createQuestJson("kill_void_angler", "kill", "evlario:void_angler", 1, 2, 25, 1, 15, 6, 8, null));

        // Additional kill quests - moderate difficulty
        quests.add(createQuestJson("kill_endermite", "kill", "minecraft:endermite", 3, 6, 12, 1, 18, 3, 5, null));
        // Positional arguments are id, type, target, min and max amount, reputation reward,
        // minimum reputation level, weight, min and max coin reward and required mod; here a
        // shulker quest asks for 2 to 5 kills, gives 20 reputation, needs level 1, has weight 12
        // and pays 4 to 6 coins.
        quests.add(createQuestJson("kill_shulker", "kill", "minecraft:shulker", 2, 5, 20, 1, 12, 4, 6, null));
        quests.add(createQuestJson("kill_phantom", "kill", "minecraft:phantom", 3, 6, 15, 1, 14, 3, 5, null));
        quests.add(createQuestJson("kill_wither_skeleton", "kill", "minecraft:wither_skeleton", 2, 4, 22, 2, 10, 5, 7, null));

        // ==========================================
        // FETCH QUESTS
        // ==========================================

        // Deep End fetch quests
        quests.add(createQuestJson("fetch_warped_fish", "fetch", "evlario:warped_fish", 2, 5, 15, 1, 20, 2, 4, null));
        quests.add(createQuestJson("fetch_fish_of_ender", "fetch", "evlario:fish_of_ender", 1, 2, 30, 2, 10, 3, 5, null));
        quests.add(createQuestJson("fetch_luminescence", "fetch", "evlario:luminescence", 4, 8, 18, 1, 15, 2, 4, null));

        // Void source quests
        quests.add(createQuestJson("fetch_void_lotus", "fetch", "evlario:void_lotus", 1, 2, 16, 1, 14, 2, 4, null));
        // Deep End kelp quests - large amounts, low reward
        quests.add(createQuestJson("fetch_void_kelp", "fetch", "evlario:void_kelp", 32, 64, 12, 0, 18, 1, 2, null));
        quests.add(createQuestJson("fetch_warped_kelp", "fetch", "evlario:warped_kelp", 24, 48, 14, 1, 16, 1, 2, null));
        quests.add(createQuestJson("fetch_wisdom_fruit", "fetch", "evlario:wisdom_fruit", 1, 3, 20, 1, 12, 2, 4, null));
        quests.add(createQuestJson("fetch_abyssium_crystal", "fetch", "evlario:abyssium_crystal", 2, 4, 25, 2, 12, 3, 5, null));

        // Charged ender gem quests - high value
        quests.add(createQuestJson("fetch_charged_ender_gem", "fetch", "evlario:charged_ender_gem", 1, 1, 25, 2, 10, 3, 4, null));
        // Shares its target item with the single-gem quest above but has its own ID, and with
        // weight 5 at level 3 it is drawn half as often as the weight-10 single-gem quest when
        // both are eligible.
        quests.add(createQuestJson("fetch_charged_ender_gems", "fetch", "evlario:charged_ender_gem", 3, 4, 55, 3, 5, 7, 10, null)); // Bulk quest - rare at high reputation

        // Vanilla fetch quests - easy, common
        quests.add(createQuestJson("fetch_ender_pearl", "fetch", "minecraft:ender_pearl", 8, 16, 15, 1, 20, 2, 4, null));
        quests.add(createQuestJson("fetch_eye_of_ender", "fetch", "minecraft:ender_eye", 2, 4, 20, 1, 12, 2, 4, null));
        quests.add(createQuestJson("fetch_chorus_fruit", "fetch", "minecraft:chorus_fruit", 8, 16, 12, 1, 18, 1, 2, null));
        quests.add(createQuestJson("fetch_shulker_shell", "fetch", "minecraft:shulker_shell", 1, 2, 30, 2, 8, 3, 5, null));

        // Vanilla fetch quests - difficult, rare
        quests.add(createQuestJson("fetch_end_crystal", "fetch", "minecraft:end_crystal", 1, 1, 35, 2, 8, 3, 5, null));
        quests.add(createQuestJson("fetch_dragon_breath", "fetch", "minecraft:dragon_breath", 1, 3, 35, 3, 6, 6, 8, null));
        quests.add(createQuestJson("fetch_echo_shard", "fetch", "minecraft:echo_shard", 2, 5, 20, 1, 15, 2, 4, null));
        quests.add(createQuestJson("fetch_obsidian", "fetch", "minecraft:obsidian", 8, 14, 15, 1, 18, 2, 4, null));
        quests.add(createQuestJson("fetch_blaze_rod", "fetch", "minecraft:blaze_rod", 4, 8, 18, 1, 12, 2, 4, null));
        quests.add(createQuestJson("fetch_ghast_tear", "fetch", "minecraft:ghast_tear", 1, 2, 22, 2, 8, 3, 5, null));
        quests.add(createQuestJson("fetch_phantom_membrane", "fetch", "minecraft:phantom_membrane", 2, 4, 20, 1, 10, 2, 4, null));
        // Weights are relative: within one weighted draw a quest's chance is its weight over the
        // sum of all eligible weights, so this weight-2 entry is rare next to the weight-20
        // entries.
        quests.add(createQuestJson("fetch_nether_star", "fetch", "minecraft:nether_star", 1, 1, 75, 4, 2, 10, 15, null));
        quests.add(createQuestJson("fetch_heart_of_the_sea", "fetch", "minecraft:heart_of_the_sea", 1, 1, 35, 3, 6, 6, 8, null));
        quests.add(createQuestJson("fetch_totem_of_undying", "fetch", "minecraft:totem_of_undying", 1, 1, 50, 3, 4, 6, 8, null));

        // Late-game fetch quests
        quests.add(createQuestJson("fetch_elytra", "fetch", "minecraft:elytra", 1, 1, 100, 4, 1, 10, 15, null));

        // ==========================================
        // MODDED QUESTS (require specific mods)
        // ==========================================

        // Tinkers Construct quests
        quests.add(createQuestJson("fetch_dragon_scale", "fetch", "tconstruct:dragon_scale", 1, 2, 45, 3, 6, 6, 8, "tconstruct"));

        // ==========================================
        // EVENT QUESTS - Track interaction events
        // ==========================================

        quests.add(createQuestJson("event_charge_ender_gems", "event", "evlario:charge_ender_gem", 3, 5, 30, 2, 12, 4, 6, null));
        quests.add(createQuestJson("event_remove_curse", "event", "evlario:remove_curse", 1, 2, 25, 1, 10, 3, 5, null));
        quests.add(createQuestJson("event_catch_void_fish", "event", "evlario:catch_void_fish", 5, 10, 20, 1, 15, 2, 4, null));
        quests.add(createQuestJson("event_use_void_rift", "event", "evlario:use_void_rift", 2, 4, 25, 1, 12, 3, 5, null));

        // ==========================================
        // LEGENDARY QUESTS - Multi-step weapon chains
        // ==========================================

        // Hammer chain
        quests.add(createLegendaryQuestJson("hammer_chain_1_abyssal", "event", "evlario:fish_abyssal_pool", 20, 20, 35, 6, 10, null,
                "hammer", "hammer_chain_2_forge", "evlario:starfall_core", 1));
        // Legendary arguments run id, type, target, min and max amount, reputation reward, min and
        // max coin reward, required mod, chain ID, next step ID and item reward ID and count; the
        // steps of a chain are linked only through nextQuestId, from step 1 through step 4 here.
        quests.add(createLegendaryQuestJson("hammer_chain_2_forge", "event", "evlario:forge_hammer_of_stars", 1, 1, 30, 5, 8, null,
                "hammer", "hammer_chain_3_charge", null, 0));
        quests.add(createLegendaryQuestJson("hammer_chain_3_charge", "event", "evlario:charge_hammer_shulkers", 20, 20, 35, 6, 10, null,
                "hammer", "hammer_chain_4_awaken", null, 0));
        quests.add(createLegendaryQuestJson("hammer_chain_4_awaken", "event", "evlario:obtain_gravity_hammer", 1, 1, 50, 8, 12, null,
                "hammer", null, null, 0));

        // Call of the Void chain
        quests.add(createLegendaryQuestJson("bow_chain_1_rifts", "event", "evlario:use_void_rift", 8, 8, 35, 6, 10, null,
                "bow", "bow_chain_2_forge", "evlario:resonating_void_crystal", 1));
        // None of the legendary steps carry prerequisites, so getFirstLegendaryQuest takes the
        // start of each chain from file order; listing a later step first would make it the chain
        // start.
        quests.add(createLegendaryQuestJson("bow_chain_2_forge", "event", "evlario:forge_void_bow_frame", 1, 1, 25, 4, 6, null,
                "bow", "bow_chain_3_craft", null, 0));
        quests.add(createLegendaryQuestJson("bow_chain_3_craft", "event", "evlario:craft_void_bow", 1, 1, 30, 5, 8, null,
                "bow", "bow_chain_4_charge", null, 0));
        quests.add(createLegendaryQuestJson("bow_chain_4_charge", "event", "evlario:charge_void_bow", 1, 1, 35, 6, 10, null,
                "bow", "bow_chain_5_hunt", null, 0));
        quests.add(createLegendaryQuestJson("bow_chain_5_hunt", "event", "evlario:obtain_call_of_the_void", 1, 1, 50, 8, 12, null,
                "bow", null, null, 0));

        root.add("quests", quests);

        // newBufferedWriter writes UTF-8, matching the reader in load(); an I/O failure here
        // propagates to load(), which then falls back to the built-in defaults.
        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
        }

        LOGGER.info("Created default Elderman quest config at {}", configFile);
    }

    /**
     * Create a quest JSON object without prerequisites or item reward.
     */
    private static JsonObject createQuestJson(String id, String type, String target, int minAmount, int maxAmount,
                                               int repReward, int minRepLevel, int weight, int minCoinReward,
                                               int maxCoinReward, String requiredMod) {
        // Passes no prerequisites and no item reward, so the full overload omits those keys and
        // parseQuest later leaves them null and 0.
        return createQuestJson(id, type, target, minAmount, maxAmount, repReward, minRepLevel, weight, minCoinReward, maxCoinReward,
                requiredMod, null, null, 0);
    }

    /**
     * Create a quest JSON object with full options including prerequisites and item reward.
     */
    private static JsonObject createQuestJson(String id, String type, String target, int minAmount, int maxAmount,
                                               int repReward, int minRepLevel, int weight, int minCoinReward,
                                               int maxCoinReward, String requiredMod, List<String> prerequisites,
                                               String itemRewardId, int itemRewardCount) {
        JsonObject quest = new JsonObject();
        quest.addProperty("id", id);
        quest.addProperty("type", type);
        quest.addProperty("target", target);
        quest.addProperty("minAmount", minAmount);
        quest.addProperty("maxAmount", maxAmount);
        quest.addProperty("reputationReward", repReward);
        quest.addProperty("minRepLevel", minRepLevel);
        quest.addProperty("weight", weight);
        quest.addProperty("minCoinReward", minCoinReward);
        quest.addProperty("maxCoinReward", maxCoinReward);
        if (requiredMod != null) {
            quest.addProperty("requiredMod", requiredMod);
        }
        // An empty prerequisite list is left out rather than written as an empty array, which
        // parseQuest would read back as an empty list instead of null.
        if (prerequisites != null && !prerequisites.isEmpty()) {
            JsonArray prereqArray = new JsonArray();
            for (String prereq : prerequisites) {
                prereqArray.add(prereq);
            }
            quest.add("prerequisites", prereqArray);
        }
        if (itemRewardId != null) {
            quest.addProperty("itemRewardId", itemRewardId);
            quest.addProperty("itemRewardCount", itemRewardCount);
        }
        return quest;
    }

    /**
     * Create a legendary quest JSON object.
     */
    private static JsonObject createLegendaryQuestJson(String id, String type, String target, int minAmount, int maxAmount,
                                                        int repReward, int minCoinReward, int maxCoinReward, String requiredMod,
                                                        String legendaryChain, String nextQuestId, String itemRewardId, int itemRewardCount) {
        JsonObject quest = new JsonObject();
        quest.addProperty("id", id);
        quest.addProperty("type", type);
        quest.addProperty("target", target);
        quest.addProperty("minAmount", minAmount);
        quest.addProperty("maxAmount", maxAmount);
        quest.addProperty("reputationReward", repReward);
        // Legendary entries get a fixed level 1 and weight 0; weight matters only for random
        // draws, which drop legendary quests anyway.
        quest.addProperty("minRepLevel", 1);
        quest.addProperty("weight", 0); // Never selected randomly
        quest.addProperty("minCoinReward", minCoinReward);
        quest.addProperty("maxCoinReward", maxCoinReward);
        quest.addProperty("legendary", true);
        // legendaryChain should be non-null here: Gson stores a null String as JSON null, and
        // parseQuest's getAsString on that would throw, so the entry would be skipped.
        quest.addProperty("legendaryChain", legendaryChain);
        if (nextQuestId != null) {
            quest.addProperty("nextQuestId", nextQuestId);
        }
        if (requiredMod != null) {
            quest.addProperty("requiredMod", requiredMod);
        }
        if (itemRewardId != null) {
            quest.addProperty("itemRewardId", itemRewardId);
            quest.addProperty("itemRewardCount", itemRewardCount);
        }
        return quest;
    }

    // Fallback quest definitions used when the config can't be loaded or has no valid quests
    private static void createDefaultQuests() {
        // Clears first so definitions from an earlier load are replaced rather than extended;
        // nothing here is written to disk, so the existing file is read again on the next reload.
        questDefinitions.clear();
        questDefinitions.add(new EldermanQuestDefinition("fetch_warped_fish", EldermanQuest.QuestType.FETCH,
                new ResourceLocation("evlario", "warped_fish"), 2, 5, 15, 1, 20, 1, 2, null));
        questDefinitions.add(new EldermanQuestDefinition("fetch_ender_pearl", EldermanQuest.QuestType.FETCH,
                new ResourceLocation("minecraft", "ender_pearl"), 8, 16, 15, 1, 20, 1, 2, null));
        questDefinitions.add(new EldermanQuestDefinition("fetch_echo_shard", EldermanQuest.QuestType.FETCH,
                new ResourceLocation("minecraft", "echo_shard"), 2, 5, 20, 1, 15, 1, 2, null));
        questDefinitions.add(new EldermanQuestDefinition("fetch_obsidian", EldermanQuest.QuestType.FETCH,
                new ResourceLocation("minecraft", "obsidian"), 8, 14, 15, 1, 18, 1, 2, null));
        questDefinitions.add(new EldermanQuestDefinition("kill_void_angler", EldermanQuest.QuestType.KILL,
                new ResourceLocation("evlario", "void_angler"), 1, 2, 25, 1, 15, 1, 2, null));
    }

    /**
     * Reload quest definitions from config.
     */
    public static void reload() {
        // Clearing the flag first is what lets load() run again; load() then rebuilds the shared
        // list in place, so views from getQuestDefinitions see the new content.
        loaded = false;
        load();
    }
}
