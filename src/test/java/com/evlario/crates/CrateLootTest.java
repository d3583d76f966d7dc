/*
 * Rolls vanilla and mod loot tables on a started server to check the crate side of the mod:
 * fishing crates by biome and hook, the advancements and fished-crate counter they feed, the
 * global loot modifiers on the nether crate, piglin bartering and ancient city chests, the mod's
 * own loot JSON entry and condition types, and the drop chances sent to the client at login. Each
 * test starts with a cleared player at 310.5, 64, 310.5 in the overworld. Config values changed
 * through set are remembered on their first change and written back after every test.
 */
package com.evlario.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.client.CrateDropClientCache;
import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;
import com.evlario.util.CrateDropChanceCache;
import com.evlario.util.CrateDropInfo;
import com.evlario.util.EvlaRioDataKeys;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Loot side of crates: the global loot modifiers, the custom loot JSON types and the drop-chance sync. */
class CrateLootTest {
    private static final EvlaRioConfig.Common C = EvlaRioConfig.COMMON;
    private static final ResourceLocation FISHING = new ResourceLocation("minecraft", "gameplay/fishing");
    /**
     * Holds each config value's setting from before the test; putIfAbsent in set keeps the first
     * one, so setting the same value twice still restores the original.
     */
    private final Map<ForgeConfigSpec.ConfigValue<Object>, Object> saved = new HashMap<>();
    private Launcher.Game game;
    private ServerPlayer player;
    private LootDataManager loot;

    @BeforeEach
    void start() {
        game = Launcher.start();
        player = game.player();
        loot = game.server().m_278653_();
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_150110_().f_35937_ = false;
        player.m_8999_(game.level(Level.f_46428_), 310.5, 64, 310.5, 0, 0);
    }

    @AfterEach
    void restore() {
        // Runs after every test, so chances forced to 1.0 or 0.0 never carry into the next one.
        saved.forEach(ForgeConfigSpec.ConfigValue::set);
    }

    /**
     * The unchecked cast lets one map hold config values of every type; each saved value goes back
     * to the same ConfigValue it came from.
     */
    @SuppressWarnings("unchecked")
    private <T> void set(ForgeConfigSpec.ConfigValue<T> value, T to) {
        saved.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(to);
    }

    /**
     * Builds a biome holder under the given id, which setBiome uses to make the level report that
     * biome.
     */
    private static Holder<Biome> biome(String id) {
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)), new Biome(0.5F));
    }

    /**
     * Rolls the vanilla gameplay/fishing table with parameters built from the hook's position, the
     * rod and the hook itself, so the mod's fishing modifiers see a real rod and hook.
     */
    private List<ItemStack> fish(ServerLevel level, FishingHook hook, ItemStack rod) {
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, hook.m_20182_())
                .m_287286_(LootContextParams.f_81463_, rod)
                .m_287286_(LootContextParams.f_81455_, hook)
                .m_287235_(LootContextParamSets.f_81414_);
        return level.m_7654_().m_278653_().m_278676_(FISHING).m_287195_(params);
    }

    private static boolean has(List<ItemStack> items, Item item) {
        return items.stream().anyMatch(s -> s.m_150930_(item));
    }

    /**
     * Looks up the advancement evlario:<id>, fails the test if it is not loaded, and returns
     * whether the player has completed it.
     */
    private boolean done(String id) {
        Advancement a = game.server().m_129889_().m_136041_(new ResourceLocation("evlario", id));
        assertNotNull(a, id);
        return player.m_8960_().isDone(a);
    }

    @Test
    void aFishingRollInAnOceanGetsOneCratePerHookAndDamagesTheRod() {
        ServerLevel level = game.level(Level.f_46428_);
        Holder<Biome> before = level.m_204166_(BlockPos.f_121853_);
        set(C.fishingCrateOrnateChance, 0.0);
        set(C.fishingCrateReinforcedChance, 0.0);
        set(C.fishingCrateCommonChance, 1.0);
        set(C.fishingCrateSunkenChance, 0.0);
        ItemStack rod = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, rod);
        try {
            level.setBiome(biome("ocean"));
            FishingHook hook = new FishingHook(player, level, 0, 0);
            List<ItemStack> first = fish(level, hook, rod);
            assertTrue(has(first, ModItems.FISHING_CRATE.get()), first.toString());
            // Fishing up the crate costs the rod the configured common-crate damage.
            assertEquals(C.fishingCrateCommonDamage.get(), rod.m_41773_());
            // The same hook rolled again gets no crate, since crates are rolled only once per
            // hook.
            assertFalse(has(fish(level, hook, rod), ModItems.FISHING_CRATE.get()), "a hook rolls crates once");

            level.setBiome(biome("plains"));
            // Plains is not an ocean, so even a fresh hook gets no crate there.
            assertFalse(has(fish(level, new FishingHook(player, level, 0, 0), rod), ModItems.FISHING_CRATE.get()));
        } finally {
            // The level's earlier biome is put back even if an assertion fails.
            level.setBiome(before);
        }
    }

    @Test
    void aCrateFishedInTheNetherAwardsItsAdvancementsAndCountsTowardsTheCollector() {
        ServerLevel nether = game.level(Level.f_46429_);
        player.m_8999_(nether, 310.5, 64, 310.5, 0, 0);
        set(C.fishingCrateNetherChance, 1.0);
        // The counter starts at 98, so the first crate brings it to 99 and the second to 100,
        // which completes the collector advancement.
        player.getPersistentData().m_128405_(EvlaRioDataKeys.CRATES_FISHED, 98);
        ItemStack rod = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, rod);

        assertTrue(has(fish(nether, new FishingHook(player, nether, 0, 0), rod), ModItems.NETHER_FISHING_CRATE.get()));
        assertTrue(done("fish_crate") && done("fish_nether_fishing_crate"));
        assertFalse(done("crate_collector"));
        assertEquals(99, player.getPersistentData().m_128451_(EvlaRioDataKeys.CRATES_FISHED));

        // A fresh hook is needed, because a hook that already rolled gets no second crate.
        fish(nether, new FishingHook(player, nether, 0, 0), rod);
        assertEquals(100, player.getPersistentData().m_128451_(EvlaRioDataKeys.CRATES_FISHED));
        assertTrue(done("crate_collector"));
    }

    @Test
    void theNetheriteBarterAndAncientCityModifiersAddTheirItemOnlyToTheirOwnTables() {
        ServerLevel level = game.level(Level.f_46428_);
        set(C.netheriteScrapChance, 1.0);
        set(C.netheriteGearChance, 1.0);
        set(C.cinderhookBarterChance, 1.0);
        set(C.ancientCityResonanceRuneChance, 1.0);
        // Every table in this test is rolled with the same parameters, built from nothing but the
        // player's position.
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, player.m_20182_())
                .m_287235_(LootContextParamSets.f_81411_);

        List<ItemStack> crate = loot.m_278676_(new ResourceLocation("evlario", "crates/nether_fishing_crate")).m_287195_(params);
        assertEquals(1, crate.stream().filter(s -> s.m_150930_(Items.f_42419_)).count(), "scrap once, even when the table gave some");
        ItemStack gear = crate.stream().filter(ItemStack::m_41763_).findFirst().orElseThrow();
        // Wear is damage over maximum durability, and the bounds of 0.64 to 0.96 give the 65-95%
        // range a margin on each side.
        double worn = gear.m_41773_() / (double) gear.m_41776_();
        assertTrue(worn >= 0.64 && worn <= 0.96, "gear arrives 65-95% worn: " + worn);

        List<ItemStack> barter = loot.m_278676_(new ResourceLocation("gameplay/piglin_bartering")).m_287195_(params);
        // Exactly one enchanted book holding the mod's cinderhook enchantment must be among the
        // bartered items.
        assertEquals(1, barter.stream().filter(s -> EnchantedBookItem.m_41163_(s).toString().contains("evlario:cinderhook")).count(), barter.toString());

        List<ItemStack> city = loot.m_278676_(new ResourceLocation("chests/ancient_city")).m_287195_(params);
        assertEquals(1, city.stream().filter(s -> s.m_150930_(ModItems.RUNE_RESONANCE.get())).count(), city.toString());
    }

    @Test
    void theModsLootJsonTypesRollTagTableAndModLoadedEntries() {
        // Four pools: a tag entry, a nested table entry, one item that needs lubrum loaded, and
        // one item that needs lubrum absent and the mod itself loaded.
        String json = """
            {"type": "minecraft:chest", "pools": [
              {"rolls": 1, "entries": [{"type": "evlario:item_tag", "name": "evlario:nether_fishing_loot"}]},
              {"rolls": 1, "entries": [{"type": "evlario:single_loot_table", "name": "evlario:crates/nether_fishing_crate"}]},
              {"rolls": 1, "entries": [{"type": "minecraft:item", "name": "minecraft:echo_shard"}],
               "conditions": [{"condition": "evlario:mod_loaded", "modid": "lubrum"}]},
              {"rolls": 1, "entries": [{"type": "minecraft:item", "name": "minecraft:ender_pearl"}],
               "conditions": [{"condition": "evlario:mod_loaded", "modid": "lubrum", "invert": true},
                              {"condition": "evlario:mod_loaded", "modid": "evlario"}]}]}""";
        ResourceLocation id = new ResourceLocation("evlario", "test/crates_json_types");
        // Registers the parsed table under a test id at runtime, so it can be rolled like any
        // loaded table.
        loot.put(id, LootJson.table(JsonParser.parseString(json).getAsJsonObject()));
        ServerLevel level = game.level(Level.f_46428_);
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, player.m_20182_())
                .m_287235_(LootContextParamSets.f_81411_);
        Set<Item> tag = Set.of(ModItems.OBSIDIAN_FISH.get(), ModItems.AURUM_FISH.get(), ModItems.NETHER_FISHING_CRATE.get());
        Set<Item> crateTable = Set.of(ModItems.OBSIDIAN_FISH.get(), ModItems.AURUM_FISH.get(), Items.f_42419_);

        // Twenty rolls cover the random picks from the tag and the nested table.
        for (int i = 0; i < 20; i++) {
            List<ItemStack> out = loot.m_278676_(id).m_287195_(params);
            // Three stacks mean the lubrum pool gave nothing and each of the other pools gave
            // exactly one stack.
            assertEquals(3, out.size(), out.toString());
            assertTrue(tag.contains(out.get(0).m_41720_()) && out.get(0).m_41613_() == 1, out.toString());
            assertTrue(crateTable.contains(out.get(1).m_41720_()), out.toString());
            // The last stack is the item from the fourth pool, whose inverted condition holds
            // while lubrum is absent.
            assertTrue(out.get(2).m_150930_(Items.f_42584_), out.toString());
        }
    }

    @Test
    void aLoginSendsTheCrateDropChancesToTheClientCache() {
        // Both caches start empty so the data checked below can only come from this login.
        CrateDropChanceCache.clear();
        CrateDropClientCache.update(null);
        int[] refreshed = {0};
        CrateDropClientCache.addListener(() -> refreshed[0]++);

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        // The single login must refresh the client cache exactly once.
        assertEquals(1, refreshed[0]);
        Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> data = CrateDropClientCache.getData();
        assertNotNull(data.get(new ResourceLocation("evlario", "crates/fishing_crate")));
        Map<ResourceLocation, CrateDropInfo> nether = data.get(new ResourceLocation("evlario", "crates/nether_fishing_crate"));
        // Scrap: the table's 10% pool, plus the netherite modifier's own roll on what is left.
        double scrap = 0.1 + 0.9 * C.netheriteScrapChance.get();
        assertEquals(scrap, nether.get(ForgeRegistries.ITEMS.getKey(Items.f_42419_)).chance(), 1e-9);
        CrateDropInfo obsidian = nether.get(ForgeRegistries.ITEMS.getKey(ModItems.OBSIDIAN_FISH.get()));
        assertEquals(1, obsidian.minCount());
        assertEquals(3, obsidian.maxCount());
        // Weight 3 of 4 over 2..4 rolls: the mean chance of at least one.
        double p = 0.75;
        // Each roll count n gives 1 − 0.25^n: 0.9375, 0.984375 and 0.99609375, whose mean is
        // 0.97265625.
        assertEquals((3 - Math.pow(1 - p, 2) - Math.pow(1 - p, 3) - Math.pow(1 - p, 4)) / 3, obsidian.chance(), 1e-9);
    }
}
