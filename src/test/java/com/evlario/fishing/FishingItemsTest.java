/*
 * Checks the fishing items in a running game: runes used from the main hand onto a rod in the off
 * hand, the ender rod charging recipe on its own and at a crafting table, void loot floating in
 * the End, which rods each fishing enchantment accepts, and what eating the mod's foods does.
 * ready resets the launcher's player (hook, inventory, hands, effects and recorded messages) and
 * teleports it, so the tests that call it start from the same player state. useMain calls the
 * main-hand item's use method directly and returns its InteractionResult, and lastMessage reads
 * the newest recorded message.
 */
package com.evlario.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.recipe.EnderRodChargingRecipe;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEnchantments;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModRecipes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Runes, rod charging, floating loot, the fishing enchantments and the edible catches. */
class FishingItemsTest {
    /**
     * The launcher's game, whose player ready reuses.
     */
    private final Launcher.Game game = Launcher.start();

    /**
     * Unlike FishingRodTest.ready, the player looks level (pitch 0) and both hands are left empty
     * for the test to fill.
     */
    private ServerPlayer ready(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = game.player();
        // Discards a hook left from an earlier test so it does not linger in a level.
        if (player.f_36083_ != null) player.f_36083_.m_146870_();
        player.m_150109_().m_6211_();
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        player.m_21219_();
        // Cleared so lastMessage sees only messages sent during this test.
        player.clientMessages.clear();
        player.m_8999_(level, x, y, z, 0.0F, 0.0F);
        return player;
    }

    private static InteractionResult useMain(ServerPlayer player) {
        // Unwraps the use result to the InteractionResult that the rune test compares with
        // SUCCESS, FAIL and PASS.
        return player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    private static String lastMessage(ServerPlayer player) {
        // The newest recorded message as a string; the tests compare it with translation keys.
        return player.clientMessages.get(player.clientMessages.size() - 1).getString();
    }

    @Test
    void runesGoOntoTheRodInTheOtherHandUpToTheirMaxLevelAndTheRodsSlots() {
        ServerPlayer player = ready(game.level(Level.f_46428_), 4440.5, 80, 4440.5);
        ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        player.m_21008_(InteractionHand.OFF_HAND, rod);
        // Four Angling runes in the main hand and the rod in the off hand; each successful use
        // adds one level and takes one rune.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RUNE_ANGLING.get(), 4));
        assertEquals(InteractionResult.SUCCESS, useMain(player));
        assertEquals(1, RuneHelper.getRuneLevel(rod, Rune.ANGLING));
        assertEquals(3, player.m_21205_().m_41613_());
        useMain(player);
        assertEquals(2, RuneHelper.getRuneLevel(rod, Rune.ANGLING));
        // The third use fails at Angling's maximum of 2, sends the max-level key and leaves 2
        // runes in hand.
        assertEquals(InteractionResult.FAIL, useMain(player));
        assertEquals("message.evlario.rune.max_level_reached", lastMessage(player));
        assertEquals(2, player.m_21205_().m_41613_());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RUNE_LUMINANCE.get(), 2));
        // One Luminance use fills the rod's remaining slots up to the configured maximum, so the
        // second use fails for lack of slots and Luminance stays at level 1.
        useMain(player);
        assertEquals(EvlaRioConfig.COMMON.enderRodMaxSlots.get(), RuneHelper.getTotalUsedSlots(rod));
        assertEquals(InteractionResult.FAIL, useMain(player));
        assertEquals("message.evlario.rune.not_enough_slots", lastMessage(player));
        assertEquals(1, RuneHelper.getRuneLevel(rod, Rune.LUMINANCE));

        // Without a rod in the other hand the rune does nothing.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42584_));
        // With any item other than a rod in the off hand, the rune passes and applies nothing.
        assertEquals(InteractionResult.PASS, useMain(player));
    }

    @Test
    void luminescenceInTheGridChargesTheRod() throws Exception {
        JsonObject json;
        // Loads the recipe JSON from the classpath and builds the recipe through the registered
        // serializer, with no running recipe manager.
        try (var in = getClass().getResourceAsStream("/data/evlario/recipes/ender_rod_charging.json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        EnderRodChargingRecipe recipe = ModRecipes.ENDER_ROD_CHARGING.get()
                .m_6729_(new ResourceLocation("evlario", "ender_rod_charging"), json);
        ServerLevel level = game.level(Level.f_46428_);
        ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        // A 3 by 3 grid with no menu: the rod in centre slot 4, luminescence in corner 0 (two
        // items) and corner 8 (one item).
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(4, rod);
        grid.m_6836_(0, new ItemStack(ModItems.LUMINESCENCE.get(), 2));
        grid.m_6836_(8, new ItemStack(ModItems.LUMINESCENCE.get(), 1));
        assertTrue(recipe.m_5818_(grid, level));
        ItemStack charged = recipe.m_5874_(grid, level.m_9598_());
        int per = EvlaRioConfig.COMMON.enderFishingRodChargePerLuminescence.get();
        // Charge counts occupied luminescence slots, not items: two slots give 2 * per, capped at
        // the rod's maximum, so per 10 gives 20 even though three items lie in the grid.
        assertEquals(Math.min(2 * per, EnderFishingRodItem.getMaxCharge(charged)), EnderFishingRodItem.getCharge(charged), "one per occupied slot");
        // The result is a separate stack; the rod in the grid keeps charge 0.
        assertEquals(0, EnderFishingRodItem.getCharge(rod), "the rod in the grid is left as it was");

        // A second rod in slot 2 must stop the match, and so must an unrelated item in that slot.
        grid.m_6836_(2, new ItemStack(ModItems.ENDER_FISHING_ROD.get()));
        assertFalse(recipe.m_5818_(grid, level), "two rods");
        grid.m_6836_(2, new ItemStack(Items.f_42584_));
        assertFalse(recipe.m_5818_(grid, level), "a foreign item");

        // At a crafting table, a luminescence slot that a nearly full rod does not need keeps its item.
        ServerPlayer player = ready(level, 1200.5, 64, 1200.5);
        // A crafting menu with container id 1 over the player's inventory at the player's
        // position.
        CraftingMenu table = new CraftingMenu(1, player.m_150109_(), ContainerLevelAccess.m_39289_(level, player.m_20183_()));
        ItemStack nearlyFull = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        int max = EnderFishingRodItem.getMaxCharge(nearlyFull);
        EnderFishingRodItem.setCharge(nearlyFull, max - 1);
        // Slots 1 to 3 are the first three grid cells; slot 0, clicked below, is the result.
        table.m_38853_(1).m_5852_(nearlyFull);
        table.m_38853_(2).m_5852_(new ItemStack(ModItems.LUMINESCENCE.get(), 2));
        table.m_38853_(3).m_5852_(new ItemStack(ModItems.LUMINESCENCE.get(), 2));
        // Taking the result while the rod is one charge short of full: the rod read back after the
        // click is full, slot 2 goes from 2 items to 1 and slot 3 keeps both.
        table.m_150399_(0, 0, ClickType.PICKUP, player);
        assertEquals(max, EnderFishingRodItem.getCharge(table.m_142621_()));
        assertEquals(1, table.m_38853_(2).m_7993_().m_41613_());
        assertEquals(2, table.m_38853_(3).m_7993_().m_41613_());
    }

    @Test
    void voidLootFloatsOverTheEndVoid() {
        ServerLevel end = game.level(Level.f_46430_);
        // Spawned at y 0.5 over the End void, moving 0.2 sideways and 0.3 down.
        ItemEntity fish = new ItemEntity(end, 4450.5, 0.5, 4450.5, new ItemStack(ModItems.FISH_OF_ENDER.get()));
        fish.m_20334_(0.2, -0.3, 0.0);
        end.m_7967_(fish);
        game.tick(1);
        // One tick must lift it to 1.0375 and stop its fall, while its sideways speed drops from
        // 0.2 to 0.18, a tenth lost.
        assertEquals(1.0375, fish.m_20186_(), 1e-6);
        assertEquals(0.0, fish.m_20184_().f_82480_, 1e-9);
        assertEquals(0.18, fish.m_20184_().f_82479_, 1e-6);
        fish.m_146870_();
    }

    @Test
    void fishingEnchantmentsKeepToTheirRods() {
        ItemStack ender = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        ItemStack reinforced = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        // A new FishingRodItem with 64 durability, not one of the mod's rods and not taken from
        // the registry.
        ItemStack vanilla = new ItemStack(new FishingRodItem(new Item.Properties().m_41503_(64)));
        Enchantment warpedHook = ModEnchantments.WARPED_HOOK.get();
        // Warped Hook fits only the ender rod, and not even that rod at the enchanting table.
        assertTrue(warpedHook.m_6081_(ender));
        assertFalse(warpedHook.m_6081_(reinforced));
        assertFalse(warpedHook.canApplyAtEnchantingTable(ender));
        // Void Lure and Cinderhook accept the reinforced rod and refuse a plain fishing rod.
        for (Enchantment tagged : new Enchantment[] {ModEnchantments.VOID_LURE.get(), ModEnchantments.CINDERHOOK.get()}) {
            assertTrue(tagged.m_6081_(reinforced));
            assertFalse(tagged.m_6081_(vanilla));
        }
        assertFalse(ModEnchantments.VOID_LURE.get().canApplyAtEnchantingTable(reinforced));
        // Ender rods take nothing at the table or from books.
        assertFalse(ModEnchantments.ENDERGETIC.get().canApplyAtEnchantingTable(ender));
        // Endergetic is allowed on a plain rod at the table but refused on the ender rod, which
        // also refuses enchanted books.
        assertTrue(ModEnchantments.ENDERGETIC.get().canApplyAtEnchantingTable(vanilla));
        assertFalse(ender.m_41720_().isBookEnchantable(ender, new ItemStack(Items.f_42690_)));
    }

    @Test
    void eatingFishOfEnderGivesEndermanFormAndWarpedFishTeleports() {
        ServerLevel overworld = game.level(Level.f_46428_);
        ServerPlayer player = ready(overworld, 4460.5, 120, 4460.5);
        // Two fish in the stack so one remaining after eating shows that exactly one was used.
        ItemStack foe = new ItemStack(ModItems.FISH_OF_ENDER.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, foe);
        useMain(player);
        // Ticks for the item's full use duration so eating completes.
        game.tick(foe.m_41779_());
        MobEffectInstance form = player.m_21124_(ModEffects.ENDERMAN_FORM.get());
        assertNotNull(form);
        assertEquals(EvlaRioConfig.COMMON.endermanFormDurationTicks.get(), form.m_19557_());
        assertEquals(1, foe.m_41613_());

        player.m_21219_();
        ItemStack warped = new ItemStack(ModItems.WARPED_FISH.get());
        player.m_21008_(InteractionHand.MAIN_HAND, warped);
        useMain(player);
        game.tick(warped.m_41779_());
        // Horizontal distance from the start point; the teleport must move the player between 3.5
        // and 6.01 blocks.
        double moved = Math.hypot(player.m_20185_() - 4460.5, player.m_20189_() - 4460.5);
        assertTrue(moved >= 3.5 && moved <= 6.01, "teleported " + moved);
        assertTrue(warped.m_41619_());
    }

    @Test
    void eatingTheWisdomFruitOpensTheMind() {
        ServerLevel overworld = game.level(Level.f_46428_);
        ServerPlayer player = ready(overworld, 4470.5, 120, 4470.5);
        ItemStack fruit = new ItemStack(ModItems.WISDOM_FRUIT.get());
        Item item = fruit.m_41720_();
        // Called directly with no use ticks; the expected duration is 20 times the config value,
        // so that value is in seconds.
        item.m_5922_(fruit, overworld, player);
        MobEffectInstance mind = player.m_21124_(ModEffects.OPENED_MIND.get());
        assertNotNull(mind);
        assertEquals(20 * EvlaRioConfig.COMMON.wisdomFruitOpenedMindDuration.get(), mind.m_19557_());
        assertTrue(fruit.m_41619_());
    }
}
