/*
 * Drives the Elderman trading features end to end through one launched game, one server player and
 * the overworld reputation store that all tests share. Each test first calls reset to place the
 * player at its own x coordinate with a set reputation and no quest state. It spawns an Elderman
 * there when needed, then sends packets through ModNetworking.CHANNEL as a client would. It then
 * checks inventory counts, reputation, quest records and the last packet the server sent back.
 * Config values and the reward file changed by a test are put back in finally blocks, so later
 * tests see the usual setup.
 */
package com.evlario.elderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.client.screen.EldermanScreen;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestRewardConfig;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopData;
import com.evlario.network.EldermanQuestPacket;
import com.evlario.network.EldermanQuestPacket.Action;
import com.evlario.network.EldermanShopPurchasePacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.OpenEldermanScreenPacket;
import com.evlario.network.OpenRelayShopPacket;
import com.evlario.network.RelayShopPurchasePacket;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.util.EldermanReputationEvents;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Barter and screen, quests, their reward pool and legendary chains (the void bow craft), the shop, the Ender Relay. */
class EldermanTraderTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerPlayer player = game.player();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    /**
     * The store is fetched from the overworld and used for every level, including the End in the
     * relay test, so reputation set here applies wherever the player stands.
     */
    private final EldermanReputationData rep = EldermanReputationData.get(overworld);

    /** The player alone at (x, 64, 0) in the given level with an empty inventory and the given reputation. */
    private void reset(ServerLevel level, double x, int points) {
        player.m_8999_(level, x, 64, 0, 0, 0);
        player.m_150109_().m_6211_();
        player.m_21219_();
        // Messages are cleared so saidKey only matches messages produced after this reset, not
        // ones left by an earlier test.
        player.systemMessages.clear();
        // Reputation, the regular quest, pending offers and the hammer chain step are all wiped so
        // no earlier test's quest state leaks in; the bow chain is not touched here, so the craft
        // test clears it itself.
        rep.setReputation(player.m_20148_(), points);
        rep.setQuest(player.m_20148_(), null);
        rep.clearPendingQuestOptions(player.m_20148_());
        rep.setLegendaryQuest(player.m_20148_(), "hammer", null);
    }

    /**
     * The Elderman is placed at (x, 64, 2) in the overworld, two blocks along z from where reset
     * puts the player, and the caller passes the same x it gave reset.
     */
    private EldermanEntity eldermanAt(double x) {
        EldermanEntity elderman = ModEntities.ELDERMAN.get().m_20615_(overworld);
        elderman.m_6034_(x, 64, 2);
        overworld.m_7967_(elderman);
        return elderman;
    }

    /**
     * Adds up stack sizes over every inventory slot, so split stacks count together: 63 coins in
     * one slot and 1 in another count as 64.
     */
    private int count(Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    /**
     * Walks the channel's delivery log from newest to oldest and returns the latest message of the
     * given type, or null if none of that type was sent.
     */
    private <T> T lastSent(Class<T> type) {
        List<SimpleChannel.Delivery> all = ModNetworking.CHANNEL.getDeliveries();
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i).message())) return type.cast(all.get(i).message());
        return null;
    }

    /**
     * Matches by substring on each message's string form, which lets a test look for a translation
     * key inside the message text.
     */
    private boolean saidKey(String key) {
        return player.systemMessages.stream().anyMatch(m -> m.getString().contains(key));
    }

    @Test
    void warpedFishBartersForLootAndReputationAndAnEmptyHandOpensTheScreen() {
        reset(overworld, 3000, 0);
        EldermanEntity elderman = eldermanAt(3000);
        // Two fish in hand: one is used by the barter, which is why exactly one is left
        // afterwards.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WARPED_FISH.get(), 2));

        assertTrue(elderman.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(elderman.isBartering());
        // After 100 ticks the barter has finished; only then is reputation granted and loot
        // dropped into the box around x = 3000.
        game.tick(100);
        assertFalse(elderman.isBartering());
        // Reputation started at 0 in reset, so after one fish it equals exactly the configured
        // gain per warped fish.
        assertEquals(EvlaRioConfig.COMMON.eldermanRepPerWarpedFish.get(), rep.getReputation(player.m_20148_()));
        assertFalse(overworld.m_45976_(ItemEntity.class, new AABB(2990, 50, -10, 3010, 80, 10)).isEmpty());

        // With an empty main hand the same interaction opens the screen instead of starting a
        // barter.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        elderman.m_6096_(player, InteractionHand.MAIN_HAND);
        OpenEldermanScreenPacket sent = lastSent(OpenEldermanScreenPacket.class);
        assertEquals(elderman.m_19879_(), sent.getEldermanEntityId());
        assertTrue(sent.getShopItems().isEmpty(), "no shop below Trusted");
        assertInstanceOf(EldermanScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(elderman.hasPlayerWithOpenGui());
        elderman.m_146870_();
    }

    @Test
    void questsAreOfferedAcceptedAndTurnedInAndLegendaryStepsPayOut() throws IOException {
        // The unlock level and the reward file's text are saved first so the finally block can
        // restore both.
        int unlock = EvlaRioConfig.COMMON.eldermanRepQuestUnlockLevel.get();
        Path rewards = FMLPaths.CONFIGDIR.get().resolve("evlario/elderman_quest_rewards.json");
        String rewardsFile = Files.readString(rewards);
        try {
            // Unlock level 1 together with reputation at the level-1 threshold lets this player
            // request quests.
            EvlaRioConfig.COMMON.eldermanRepQuestUnlockLevel.set(1);
            // The bonus reward pool as a player edits it: one entry, two ender pearls.
            Files.writeString(rewards, "{\"entries\": [{\"id\": \"pearls\", \"item\": \"minecraft:ender_pearl\", \"weight\": 1, \"minCount\": 2}]}");
            // Reloading puts the one-entry pool in effect before any quest is completed, so the
            // bonus is known in advance.
            EldermanQuestRewardConfig.reload();
            reset(overworld, 3100, EvlaRioConfig.COMMON.eldermanRepLevel1Threshold.get());
            EldermanEntity elderman = eldermanAt(3100);
            int id = elderman.m_19879_();

            // A request stores three pending offers for the player and sends the same three in the
            // screen packet.
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.REQUEST_QUEST_OPTIONS, id));
            assertEquals(3, rep.getPendingQuestOptions(player.m_20148_()).size());
            assertEquals(3, lastSent(OpenEldermanScreenPacket.class).getQuestOptions().size());

            // A known fetch quest among the offered options, so the turn-in is deterministic.
            EldermanQuest fetch = EldermanQuestConfig.getQuestById("fetch_warped_fish").createQuest(overworld.f_46441_, 0);
            // The pending offers are replaced by the single fetch quest so the next steps accept a
            // known quest.
            rep.setPendingQuestOptions(player.m_20148_(), List.of(fetch));
            // An id not among the pending offers is refused with the invalid-quest message, and
            // the offers stay, as the next accept succeeds.
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.ACCEPT_QUEST, id, "nope"));
            assertTrue(saidKey("message.evlario.elderman.invalid_quest"));
            // Accepting a listed offer makes it the current quest and clears all pending offers.
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.ACCEPT_QUEST, id, "fetch_warped_fish"));
            assertEquals("fetch_warped_fish", rep.getQuest(player.m_20148_()).questId());
            assertFalse(rep.hasPendingQuestOptions(player.m_20148_()));

            // One fish short of requiredAmount: completion is refused with quest_need_items and
            // the quest stays current.
            player.m_150109_().m_36054_(new ItemStack(ModItems.WARPED_FISH.get(), fetch.requiredAmount() - 1));
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.COMPLETE_QUEST, id));
            assertTrue(saidKey("message.evlario.elderman.quest_need_items"));
            assertNotNull(rep.getQuest(player.m_20148_()));
            // Three more fish give requiredAmount + 2 in total; the turn-in takes requiredAmount,
            // leaving the 2 counted below.
            player.m_150109_().m_36054_(new ItemStack(ModItems.WARPED_FISH.get(), 3));
            int before = rep.getReputation(player.m_20148_());
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.COMPLETE_QUEST, id));
            assertNull(rep.getQuest(player.m_20148_()));
            assertEquals(2, count(ModItems.WARPED_FISH.get()));
            assertTrue(rep.getReputation(player.m_20148_()) > before);
            // The inventory held no coins before, so the count equals the quest's coin reward
            // exactly; the two ender pearls come from the only pool entry, whose minCount is 2.
            assertEquals(fetch.coinReward(), count(ModItems.ENDER_COIN.get()));
            assertEquals(2, count(Items.f_42584_), "the bonus from the reward pool");
            assertTrue(rep.hasCompletedQuest(player.m_20148_(), "fetch_warped_fish"));

            // Hammer chain step 1: event progress to the goal, then turned in from the screen for its item.
            rep.setLegendaryQuest(player.m_20148_(), "hammer",
                    EldermanQuestConfig.getFirstLegendaryQuest("hammer").createQuest(overworld.f_46441_, 0));
            // Progress of 20 on the abyssal pool event brings the first hammer step to complete.
            EldermanReputationEvents.updateEventQuestProgress(overworld, player, "evlario:fish_abyssal_pool", 20);
            assertTrue(rep.getLegendaryQuest(player.m_20148_(), "hammer").isComplete());
            // Turning in the legendary step from the screen gives its item and replaces the step
            // with the next one in the chain.
            ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.COMPLETE_LEGENDARY_QUEST, id, "hammer"));
            assertEquals(1, count(ModItems.STARFALL_CORE.get()));
            assertEquals("hammer_chain_2_forge", rep.getLegendaryQuest(player.m_20148_(), "hammer").questId());
            elderman.m_146870_();
        } finally {
            // Restores the unlock level and the original reward file, then reloads so the restored
            // pool is active again.
            EvlaRioConfig.COMMON.eldermanRepQuestUnlockLevel.set(unlock);
            Files.writeString(rewards, rewardsFile);
            EldermanQuestRewardConfig.reload();
        }
    }

    @Test
    void coinsThatFitOnlyInPartAreDroppedOnlyInPart() {
        reset(overworld, 3250, EvlaRioConfig.COMMON.eldermanRepLevel1Threshold.get());
        EldermanEntity elderman = eldermanAt(3250);
        EldermanQuest fetch = EldermanQuestConfig.getQuestById("fetch_warped_fish").createQuest(overworld.f_46441_, 0);
        rep.setQuest(player.m_20148_(), fetch);
        // A full inventory with room for one coin; the fish stack outlasts the turn-in.
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.WARPED_FISH.get(), fetch.requiredAmount() + 1));
        // With 63 coins, slot 1 has room for exactly one more coin; slots 2 to 35 hold full
        // fragment stacks, so no other slot can take any.
        player.m_150109_().m_6836_(1, new ItemStack(ModItems.ENDER_COIN.get(), 63));
        for (int i = 2; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(ModItems.ABYSSIUM_FRAGMENT.get(), 64));

        ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.COMPLETE_QUEST, elderman.m_19879_()));
        assertNull(rep.getQuest(player.m_20148_()));
        // Sums the coin stacks lying as item entities within 3 blocks of the player's position.
        int dropped = overworld.m_6443_(ItemEntity.class, new AABB(player.m_20183_()).m_82400_(3),
                e -> e.m_32055_().m_150930_(ModItems.ENDER_COIN.get())).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        // Example: with a coin reward of N, one coin tops slot 1 up to 64 and the other N - 1 are
        // dropped.
        assertEquals(64, count(ModItems.ENDER_COIN.get()));
        assertEquals(fetch.coinReward() - 1, dropped);
        elderman.m_146870_();
    }

    @Test
    void theVoidBowIsCraftedFromItsThreePartsAndTheCraftAdvancesTheBowChain() {
        reset(overworld, 3400, 0);
        // The bow chain is set to its crafting step, so the craft is what moves it on.
        rep.setLegendaryQuest(player.m_20148_(), "bow", EldermanQuestConfig.getQuestById("bow_chain_3_craft").createQuest(overworld.f_46441_, 0));
        // The crafting menu is bound to a table position at (3400, 64, 1), beside the player.
        CraftingMenu table = new CraftingMenu(1, player.m_150109_(), ContainerLevelAccess.m_39289_(overworld, new BlockPos(3400, 64, 1)));
        Item[] parts = {ModItems.VOID_BOW_FRAME.get(), ModItems.VOID_TOUCHED_BOWSTRING.get(), ModItems.RESONATING_VOID_CRYSTAL.get()};
        // Slots 1, 5 and 9 (1 + 4 * i) get the frame, bowstring and crystal, which lie on a
        // diagonal of the 3x3 grid whose slots are 1 to 9.
        for (int i = 0; i < parts.length; i++) table.m_38853_(1 + 4 * i).m_5852_(new ItemStack(parts[i]));

        // The pickup click goes to slot 0, the result slot, which is what consumes the parts.
        table.m_150399_(0, 0, ClickType.PICKUP, player);
        assertTrue(table.m_142621_().m_150930_(ModItems.VOID_BOW.get()));
        for (int i = 0; i < parts.length; i++) assertTrue(table.m_38853_(1 + 4 * i).m_7993_().m_41619_(), "the parts are used");
        assertEquals("bow_chain_4_charge", rep.getLegendaryQuest(player.m_20148_(), "bow").questId());
        // reset clears only the hammer chain, so the bow chain is cleared here by hand.
        rep.setLegendaryQuest(player.m_20148_(), "bow", null);
    }

    @Test
    void questsAreRefusedBelowTheUnlockLevel() {
        // Reputation 0 is below the unlock level, so the request is refused and no offers are
        // stored.
        reset(overworld, 3150, 0);
        EldermanEntity elderman = eldermanAt(3150);
        ModNetworking.CHANNEL.sendToServer(new EldermanQuestPacket(Action.REQUEST_QUEST_OPTIONS, elderman.m_19879_()));
        assertTrue(saidKey("message.evlario.elderman.quest_rep_required"));
        assertTrue(rep.getPendingQuestOptions(player.m_20148_()).isEmpty());
        elderman.m_146870_();
    }

    @Test
    void shopPurchaseTakesCoinsGivesTheItemLowersStockAndAwardsTheAdvancement() {
        // The level-2 threshold is enough for abyssium_fragment, while the refusals below show
        // that wisdom_fruit needs a higher level.
        reset(overworld, 3200, EvlaRioConfig.COMMON.eldermanRepLevel2Threshold.get());
        EldermanEntity elderman = eldermanAt(3200);
        EldermanShopData shop = EldermanShopData.get(overworld);
        // Stock depends on the game time passed in, so the same time source is used again when
        // reading the stock after the purchase.
        long now = overworld.m_46467_();
        assertTrue(shop.isItemAvailable("abyssium_fragment", now, overworld.f_46441_));
        int stock = shop.getStock("abyssium_fragment", now);
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENDER_COIN.get(), 5));

        // 5 coins become 4 and the stock drops by one, so this purchase costs one coin.
        ModNetworking.CHANNEL.sendToServer(new EldermanShopPurchasePacket("abyssium_fragment", elderman.m_19879_()));
        assertEquals(4, count(ModItems.ENDER_COIN.get()));
        assertEquals(1, count(ModItems.ABYSSIUM_FRAGMENT.get()));
        assertEquals(stock - 1, shop.getStock("abyssium_fragment", overworld.m_46467_()));
        var advancement = game.server().m_129889_().m_136041_(new ResourceLocation("evlario", "elderman_shop_purchase"));
        assertTrue(player.m_8960_().isDone(advancement));
        // The screen is sent again after the purchase, carrying the new coin count.
        assertEquals(4, lastSent(OpenEldermanScreenPacket.class).getPlayerCoins());

        // Refusals change nothing: an unknown entry, an entry above the player's level, too few coins.
        ModNetworking.CHANNEL.sendToServer(new EldermanShopPurchasePacket("no_such_entry", elderman.m_19879_()));
        ModNetworking.CHANNEL.sendToServer(new EldermanShopPurchasePacket("wisdom_fruit", elderman.m_19879_()));
        player.m_150109_().m_6211_();
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENDER_COIN.get(), 2));
        ModNetworking.CHANNEL.sendToServer(new EldermanShopPurchasePacket("abyssium_crystal", elderman.m_19879_()));
        assertTrue(saidKey("message.evlario.elderman.shop_item_not_found"));
        assertTrue(saidKey("message.evlario.elderman.shop_rep_required"));
        assertEquals(2, count(ModItems.ENDER_COIN.get()));
        assertEquals(0, count(ModItems.WISDOM_FRUIT.get()));
        elderman.m_146870_();
    }

    @Test
    void enderRelayOpensTheShopInTheEndAndBuysWithoutAnElderman() {
        ServerLevel end = game.level(Level.f_46430_);
        // Level-4 reputation and the relay held in the main hand, with the player standing in the
        // End.
        reset(end, 3300, EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get());
        ItemStack relay = new ItemStack(ModItems.ENDER_RELAY.get());
        player.m_21008_(InteractionHand.MAIN_HAND, relay);
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENDER_COIN.get(), 10));

        // Using the relay in the End succeeds and sends OpenRelayShopPacket to open the shop.
        assertTrue(relay.m_41720_().m_7203_(end, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        OpenRelayShopPacket opened = lastSent(OpenRelayShopPacket.class);
        assertNotNull(opened);
        // Damage is read before buying so the purchase's cost in durability is measured as a
        // difference.
        int damage = relay.m_41773_();

        // The purchase needs no Elderman nearby: 10 coins become 6, and the relay gains
        // enderRelayPurchaseCost damage.
        ModNetworking.CHANNEL.sendToServer(new RelayShopPurchasePacket("wisdom_fruit"));
        assertEquals(1, count(ModItems.WISDOM_FRUIT.get()));
        assertEquals(6, count(ModItems.ENDER_COIN.get()));
        assertEquals(damage + EvlaRioConfig.COMMON.enderRelayPurchaseCost.get(), relay.m_41773_());

        // Outside the End the relay refuses; without a relay nothing is bought.
        reset(overworld, 3300, EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get());
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENDER_COIN.get(), 10));
        // Calling the item's use with the overworld level is refused.
        assertFalse(relay.m_41720_().m_7203_(overworld, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        // With no relay in the inventory the purchase is refused with no_relay and nothing is
        // bought.
        ModNetworking.CHANNEL.sendToServer(new RelayShopPurchasePacket("wisdom_fruit"));
        assertTrue(saidKey("message.evlario.relay.no_relay"));
        assertEquals(0, count(ModItems.WISDOM_FRUIT.get()));
    }
}
