/*
 * Carries a shop purchase request from the client to the server and completes it there. decode
 * rebuilds the packet from the entry id and Elderman entity id that encode wrote. handle then
 * checks the Elderman, the shop entry, reputation, availability, stock and coins in that order,
 * and stops at the first failure. On success it takes coins, records the purchase in the level's
 * shop data, gives the item and grants advancements. It may also start a legendary quest chain,
 * and it sends a fresh screen packet whose item list comes from buildShopData. ShopItemData is the
 * per-entry record that the screen packet carries.
 */
package com.evlario.network;

import com.evlario.content.EldermanEntity;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestDefinition;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopConfig;
import com.evlario.data.EldermanShopData;
import com.evlario.data.EldermanShopEntry;
import com.evlario.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when purchasing an item from the Elderman's shop.
 */
public class EldermanShopPurchasePacket {

    /**
     * Key looked up both in the shop config and in the per-level shop data. The handler also
     * switches on it to pick advancements and quest chains, so those case labels only fire for
     * entries configured under exactly those ids.
     */
    private final String entryId;
    /**
     * Network id of the Elderman the player is trading with. The server resolves it in the
     * sender's own level, and the packet is ignored unless it resolves to an EldermanEntity.
     */
    private final int eldermanEntityId;

    public EldermanShopPurchasePacket(String entryId, int eldermanEntityId) {
        this.entryId = entryId;
        this.eldermanEntityId = eldermanEntityId;
    }

    /**
     * Writes the entry id first and then the entity id. decode reads them back in exactly this
     * order, so any change to the fields must be made in both methods together.
     */
    public static void encode(EldermanShopPurchasePacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.entryId);
        buf.writeInt(packet.eldermanEntityId);
    }

    public static EldermanShopPurchasePacket decode(FriendlyByteBuf buf) {
        String entryId = buf.m_130277_();
        int entityId = buf.readInt();
        return new EldermanShopPurchasePacket(entryId, entityId);
    }

    /**
     * All game-state work runs inside enqueueWork, so it happens on the server thread rather than
     * the network thread. Rejections that a player can act on send a translated chat message. A
     * missing sender, a wrong entity or a failed distance check end the work with no reply at all.
     */
    public static void handle(EldermanShopPurchasePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            Entity entity = level.m_6815_(packet.eldermanEntityId);
            // The id may name any entity or none in this level. The pattern match rejects both
            // cases and binds elderman, which is needed again for the final screen refresh.
            if (!(entity instanceof EldermanEntity elderman)) return;

            // Check distance
            if (player.m_20280_(elderman) > 64.0) return;

            // Get the shop entry
            EldermanShopEntry entry = EldermanShopConfig.getEntryById(packet.entryId);
            // The client can send any string, so an id unknown to the shop config ends the request
            // here, before any shop or reputation data is read.
            if (entry == null) {
                player.m_240418_(
                        Component.m_237115_("message.evlario.elderman.shop_item_not_found"), false);
                return;
            }

            // Check reputation level
            EldermanReputationData repData = EldermanReputationData.get(level);
            // Reputation is read here as a level number for the visibility gate, and again further
            // down as raw points for the discount. Both values come from the same per-level data,
            // looked up for this player.
            int playerRepLevel = repData.getReputationLevel(player.m_20148_()).getLevel();
            if (!entry.canSeeAtLevel(playerRepLevel)) {
                player.m_240418_(
                        Component.m_237115_("message.evlario.elderman.shop_rep_required"), false);
                return;
            }

            // Check availability
            EldermanShopData shopData = EldermanShopData.get(level);
            // Availability is checked apart from stock, so a visible, configured entry can still
            // be refused at the current game time. The level's random source is handed to the shop
            // data for this check.
            if (!shopData.isItemAvailable(packet.entryId, level.m_46467_(), level.f_46441_)) {
                player.m_240418_(
                        Component.m_237115_("message.evlario.elderman.shop_unavailable"), false);
                return;
            }

            // Check stock
            int stock = shopData.getStock(packet.entryId, level.m_46467_());
            // Stock is read for the same game time that purchaseItem later receives. A count of
            // zero or below stops the purchase before any coins move.
            if (stock <= 0) {
                player.m_240418_(
                        Component.m_237115_("message.evlario.elderman.shop_out_of_stock"), false);
                return;
            }

            // Check coins - apply Paragon reputation discount
            int repPoints = repData.getReputation(player.m_20148_());
            // The price charged is the discounted one, not entry.cost(). The list that
            // buildShopData sends to the client carries the undiscounted cost.
            int actualCost = EldermanReputation.applyParagonShopDiscount(entry.cost(), repPoints);

            int playerCoins = countCoins(player);
            if (playerCoins < actualCost) {
                // For example, a discounted price of 30 while holding 22 coins reports a shortage
                // of 8 in the message.
                int shortage = actualCost - playerCoins;
                player.m_240418_(
                        Component.m_237110_("message.evlario.elderman.shop_not_enough_coins", shortage), false);
                return;
            }

            // Remove coins
            removeCoins(player, actualCost);

            // Record purchase
            shopData.purchaseItem(packet.entryId, level.m_46467_());

            // Give item
            ItemStack itemStack = entry.createStack();
            // By this point the coins are gone and the purchase is recorded. So when the inventory
            // call returns false, the call on the next line still hands the item over instead of
            // aborting.
            if (!player.m_150109_().m_36054_(itemStack.m_41777_())) {
                player.m_36176_(itemStack.m_41777_(), false);
            }

            // Success message
            player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.shop_purchased", itemStack.m_41786_()),
                    false);

            // Play purchase sound
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f);

            // Grant shop purchase advancement
            grantShopAdvancement(player);

            // Grant item-specific advancements
            switch (packet.entryId) {
                // Only these three entry ids grant an item advancement, each with its own
                // criterion name. Any other id passes through this switch with no effect.
                case "voidheart_amulet" -> grantItemAdvancement(player, "obtain_voidheart_amulet", "obtained");
                case "call_of_the_void" -> grantItemAdvancement(player, "buy_call_of_the_void", "purchased");
                case "ender_relay" -> grantItemAdvancement(player, "buy_ender_relay", "purchased");
            }

            // Start the legendary quest chain
            switch (packet.entryId) {
                // These two entries start a chain. This step runs after payment, so buying one
                // while its chain is already active still costs coins and only brings the
                // already-active message.
                case "anchoring_rod" -> {
                    startLegendaryQuestChain(player, level, repData, "hammer",
                            "message.evlario.legendary_chain.hammer_started");
                }
                case "void_touched_bowstring" -> {
                    startLegendaryQuestChain(player, level, repData, "bow",
                            "message.evlario.legendary_chain.bow_started");
                }
            }

            // Refresh shop display
            sendUpdatedScreen(player, level, elderman);
        });
        // The packet is marked handled at once, even though the queued work above may not have run
        // yet.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Adds up the counts of every inventory slot holding Ender coins, so coins split across
     * several stacks count together. An inventory with none gives 0.
     */
    private static int countCoins(ServerPlayer player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Takes coins slot by slot in index order until amount is covered. For example, paying 10 from
     * stacks of 4 and then 64 empties the first stack and leaves 58 in the second. handle runs
     * countCoins first, so the loop is expected to bring remaining to zero.
     */
    private static void removeCoins(ServerPlayer player, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
                if (stack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * Grants the shop purchase advancement.
     */
    private static void grantShopAdvancement(ServerPlayer player) {
        // Looks the advancement up by id on the server. If none is found, nothing is granted and
        // no error is raised, so a missing data-pack entry goes unnoticed.
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("evlario", "elderman_shop_purchase"));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "purchased");
        }
    }

    /**
     * Grants an item-specific advancement.
     */
    private static void grantItemAdvancement(ServerPlayer player, String advancementId, String criterion) {
        // Same lookup and grant as grantShopAdvancement, but with the id and criterion supplied by
        // the purchase switch.
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("evlario", advancementId));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * Starts a legendary quest chain for the player.
     */
    private static void startLegendaryQuestChain(ServerPlayer player, ServerLevel level,
                                                  EldermanReputationData repData, String chainId, String messageKey) {
        // Check if already has this chain active
        if (repData.hasLegendaryQuest(player.m_20148_(), chainId)) {
            // An active chain is left as it is: its stored quest is not replaced, and the player
            // only gets a yellow notice.
            player.m_5661_(
                    Component.m_237115_("message.evlario.legendary_chain.already_active")
                            .m_130940_(ChatFormatting.YELLOW),
                    false
            );
            return;
        }

        // Get the first quest in the chain
        EldermanQuestDefinition firstQuestDef = EldermanQuestConfig.getFirstLegendaryQuest(chainId);
        // A chain id with no first quest in EldermanQuestConfig gets a red notice, and nothing is
        // stored.
        if (firstQuestDef == null) {
            player.m_5661_(
                    Component.m_237115_("message.evlario.legendary_chain.config_missing")
                            .m_130940_(ChatFormatting.RED),
                    false
            );
            return;
        }

        // Create and store the quest immediately
        EldermanQuest quest = firstQuestDef.createQuest(level.f_46441_, level.m_46467_());
        // The new quest is built from the level's random source and the current game time, and
        // stored before the messages are sent. That way the screen refresh that follows in handle
        // already lists it.
        repData.setLegendaryQuest(player.m_20148_(), chainId, quest);

        // Send message to player
        player.m_5661_(
                Component.m_237115_(messageKey).m_130940_(ChatFormatting.GOLD),
                false
        );

        // Announce the first quest
        player.m_5661_(
                Component.m_237110_("message.evlario.legendary_chain.quest_started",
                                Component.m_237115_(firstQuestDef.getTitleKey()))
                        .m_130940_(ChatFormatting.YELLOW),
                false
        );
    }

    /**
     * Sends an updated screen packet to refresh the shop display.
     */
    private static void sendUpdatedScreen(ServerPlayer player, ServerLevel level, EldermanEntity elderman) {
        // Reputation and quest state are read again from the level instead of reusing the values
        // from handle, so the screen shows any chain just started. countCoins runs after
        // removeCoins and so reports the new balance.
        EldermanReputationData repData = EldermanReputationData.get(level);
        int points = repData.getReputation(player.m_20148_());
        EldermanReputation repLevel = EldermanReputation.fromPoints(points);
        EldermanQuest quest = repData.getQuest(player.m_20148_());
        List<ShopItemData> shopItems = buildShopData(level, repLevel.getLevel());
        int playerCoins = countCoins(player);

        // Also send active legendary quests
        List<OpenEldermanScreenPacket.LegendaryQuestData> activeLegendaryQuests = new ArrayList<>();
        // Only the hammer and bow chains are collected, the same two ids that handle passes to
        // startLegendaryQuestChain.
        EldermanQuest hammerQuest = repData.getLegendaryQuest(player.m_20148_(), "hammer");
        if (hammerQuest != null) {
            activeLegendaryQuests.add(new OpenEldermanScreenPacket.LegendaryQuestData("hammer", hammerQuest));
        }
        EldermanQuest bowQuest = repData.getLegendaryQuest(player.m_20148_(), "bow");
        if (bowQuest != null) {
            activeLegendaryQuests.add(new OpenEldermanScreenPacket.LegendaryQuestData("bow", bowQuest));
        }

        // The seventh argument is always an empty list on this path.
        OpenEldermanScreenPacket screenPacket = new OpenEldermanScreenPacket(
                elderman.m_19879_(), points, repLevel.getLevel(), quest, shopItems, playerCoins, Collections.emptyList(), activeLegendaryQuests);
        ModNetworking.sendToPlayer(screenPacket, player);
    }

    /**
     * Builds shop data for network transmission.
     */
    public static List<ShopItemData> buildShopData(ServerLevel level, int reputationLevel) {
        // Applies the same gates as the purchase path: an entry must be listed for the reputation
        // level, available, and in stock at this game time. Entries that fail a gate are left out
        // rather than sent with zero stock.
        List<ShopItemData> result = new ArrayList<>();
        EldermanShopData shopData = EldermanShopData.get(level);
        long gameTime = level.m_46467_();

        for (EldermanShopEntry entry : EldermanShopConfig.getEntriesForLevel(reputationLevel)) {
            // Check if item is currently available
            boolean available = shopData.isItemAvailable(entry.id(), gameTime, level.f_46441_);
            if (!available) {
                continue;
            }

            int stock = shopData.getStock(entry.id(), gameTime);

            // Skip items with no stock
            if (stock <= 0) {
                continue;
            }

            // Both timings are tick counts measured from gameTime, so the client receives
            // durations rather than absolute times.
            long ticksUntilRestock = shopData.getTimeUntilRestock(entry.id(), gameTime);
            long ticksUntilExpiration = shopData.getTimeUntilExpiration(entry.id(), gameTime);
            result.add(new ShopItemData(
                    entry.id(),
                    entry.itemId().toString(),
                    entry.cost(),
                    entry.maxStock(),
                    stock,
                    ticksUntilRestock,
                    ticksUntilExpiration,
                    entry.weight()
            ));
        }

        // Sort by cost (cheapest first)
        result.sort((a, b) -> Integer.compare(a.cost(), b.cost()));

        // List.sort is stable, so entries of equal cost keep the order the config returned them
        // in. For example, costs 20, 5, 20 arrive as 5, 20, 20, with the two 20s still in config
        // order.
        return result;
    }

    /**
     * Data class for shop item transmission.
     */
    public record ShopItemData(
            String id,
            String itemId,
            int cost,
            int maxStock,
            int currentStock,
            long ticksUntilRestock,
            long ticksUntilExpiration,
            int weight
    ) {
        // Constructor without weight
        public ShopItemData(String id, String itemId, int cost, int maxStock, int currentStock,
                           long ticksUntilRestock, long ticksUntilExpiration) {
            // Callers without a weight get 0, which the rarity methods map to white text and a
            // tint with zero alpha.
            this(id, itemId, cost, maxStock, currentStock, ticksUntilRestock, ticksUntilExpiration, 0);
        }

        /**
         * Field order must mirror decode: two strings, three ints, two longs, then weight as an
         * int.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(id);
            buf.m_130070_(itemId);
            buf.writeInt(cost);
            buf.writeInt(maxStock);
            buf.writeInt(currentStock);
            buf.writeLong(ticksUntilRestock);
            buf.writeLong(ticksUntilExpiration);
            buf.writeInt(weight);
        }

        /**
         * Java evaluates arguments left to right, so the reads fill the constructor's parameters
         * in the same order that encode wrote them.
         */
        public static ShopItemData decode(FriendlyByteBuf buf) {
            return new ShopItemData(
                    buf.m_130277_(),
                    buf.m_130277_(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readInt()
            );
        }

        /**
         * Returns the color associated with this item's weight tier.
         * Uses RGB format (0xRRGGBB).
         */
        public int getRarityColor() {
            // The bands are tested from the lowest bound up, so each bound is inclusive. Weight 15
            // passes the 10 test and stops at 20, giving purple. Anything above 50 is treated like
            // weight 0.
            if (weight <= 0) return 0xFFFFFF;        // White
            if (weight <= 10) return 0xFFAA00;       // Gold
            if (weight <= 20) return 0xAA00FF;       // Purple
            if (weight <= 35) return 0x5555FF;       // Blue
            if (weight <= 50) return 0x55FF55;       // Green
            return 0xFFFFFF;                          // White
        }

        /**
         * Returns a translucent version of the rarity color for backgrounds (0xAARRGGBB).
         */
        public int getRarityBackgroundTint() {
            // Uses the same bands as getRarityColor with a low alpha byte in front. The green band
            // uses 0x10 instead of 0x15, and weights of 0 or below or above 50 get zero alpha.
            if (weight <= 0) return 0x00000000;
            if (weight <= 10) return 0x15FFAA00;       // Gold
            if (weight <= 20) return 0x15AA00FF;       // Purple
            if (weight <= 35) return 0x155555FF;       // Blue
            if (weight <= 50) return 0x1055FF55;       // Green
            return 0x00000000;
        }
    }
}
