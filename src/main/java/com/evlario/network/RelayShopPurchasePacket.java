/*
 * Handles an Ender Relay shop purchase: the client sends only an entry id, and the server decides
 * the rest. handlePurchase checks, in order, that a relay is carried and not broken, that the
 * entry exists, that the reputation tier is high enough, and that the entry is available, in stock
 * and affordable. Any failing check replies with a message key and returns before coins, stock or
 * durability change. On success it removes coins, decrements stock, gives the item, damages the
 * relay by the configured cost, plays a sound, awards the advancement criterion, and sends a fresh
 * OpenRelayShopPacket so the client shows the new stock and coin totals.
 */
package com.evlario.network;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderRelayItem;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopConfig;
import com.evlario.data.EldermanShopData;
import com.evlario.data.EldermanShopEntry;
import com.evlario.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when player attempts to purchase from the Ender Relay Shop.
 * A purchase costs coins and also consumes durability from the player's Ender Relay.
 */
public class RelayShopPurchasePacket {
    /**
     * The only data from the client; cost, item and reputation limits are all looked up on the
     * server from this id.
     */
    private final String entryId;

    public RelayShopPurchasePacket(String entryId) {
        this.entryId = entryId;
    }

    /**
     * Encodes this packet to a byte buffer.
     */
    public static void encode(RelayShopPurchasePacket packet, FriendlyByteBuf buf) {
        // A single string; decode reads it back through m_130277_.
        buf.m_130070_(packet.entryId);
    }

    /**
     * Decodes this packet from a byte buffer.
     */
    public static RelayShopPurchasePacket decode(FriendlyByteBuf buf) {
        String entryId = buf.m_130277_();
        return new RelayShopPurchasePacket(entryId);
    }

    /**
     * Handles this packet on the server side.
     * Verifies entry, checks rep, stock and coins, consumes relay durability, grants item.
     */
    public static void handle(RelayShopPurchasePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Work runs on the server thread; with no sender there is no player to charge, so nothing
        // happens.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }

            ServerLevel level = player.m_284548_();
            // The level supplies the reputation data, the shop data and the game time for every
            // check below.
            handlePurchase(player, level, packet.entryId);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * The order matters: every rejection comes before removeCoins, so a refused purchase leaves
     * inventory, stock and relay untouched.
     */
    private static void handlePurchase(ServerPlayer player, ServerLevel level, String entryId) {
        // Find the player's active Ender Relay
        ItemStack relayStack = findRelayInInventory(player);
        // Catches findRelayInInventory's no-relay result before any shop state is read.
        if (relayStack.m_41619_()) {
            player.m_240418_(
                    Component.m_237115_("message.evlario.relay.no_relay"), false);
            return;
        }

        // A broken relay blocks the purchase even when the player has enough coins.
        if (EnderRelayItem.isBroken(relayStack)) {
            player.m_240418_(
                    Component.m_237115_("item.evlario.ender_relay.broken"), false);
            return;
        }

        // Verify entry exists
        EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
        // An unknown entry id is rejected here, before the reputation check uses
        // entry.minRepLevel().
        if (entry == null) {
            player.m_240418_(
                    Component.m_237115_("message.evlario.elderman.shop_item_not_found"), false);
            return;
        }

        // Check reputation level
        EldermanReputationData repData = EldermanReputationData.get(level);
        int repPoints = repData.getReputation(player.m_20148_());
        // Raw points are turned into a tier, and only the tier's level is compared below.
        EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);

        // Equal levels pass. For example, tier level 2 with minRepLevel 3 is refused, and tier
        // level 3 is allowed.
        if (repLevel.getLevel() < entry.minRepLevel()) {
            player.m_240418_(
                    Component.m_237115_("message.evlario.elderman.shop_rep_required"), false);
            return;
        }

        // Check availability
        EldermanShopData shopData = EldermanShopData.get(level);
        // One gameTime value is read here and passed to the availability check, the stock check
        // and purchaseItem, so all three use the same tick.
        long gameTime = level.m_46467_();
        
        // Availability also takes level.f_46441_, separate from the stock check below.
        if (!shopData.isItemAvailable(entryId, gameTime, level.f_46441_)) {
            player.m_240418_(
                    Component.m_237115_("message.evlario.elderman.shop_unavailable"), false);
            return;
        }

        // Check stock
        int stock = shopData.getStock(entryId, gameTime);
        // Zero or negative stock is refused even when the entry is available.
        if (stock <= 0) {
            player.m_240418_(
                    Component.m_237115_("message.evlario.elderman.shop_out_of_stock"), false);
            return;
        }

        // Check if player has enough coins
        int playerCoins = countPlayerCoins(player);
        // The message carries the shortfall: with a cost of 10 and 7 coins it reports 3.
        if (playerCoins < entry.cost()) {
            int needed = entry.cost() - playerCoins;
            player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.shop_not_enough_coins", needed), false);
            return;
        }

        // Remove coins from player inventory
        removeCoins(player, entry.cost());

        // Purchase successful - decrement stock
        shopData.purchaseItem(entryId, gameTime);

        // Grant item to player
        Item item = BuiltInRegistries.f_257033_.m_7745_(entry.itemId());
        // The purchase message is sent only when the registry lookup returns an item.
        if (item != null) {
            ItemStack purchasedItem = new ItemStack(item);
            // A copy is offered to m_36054_; when that returns false, another copy goes to
            // m_36176_.
            if (!player.m_150109_().m_36054_(purchasedItem.m_41777_())) {
                player.m_36176_(purchasedItem.m_41777_(), false);
            }
            
            player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.shop_purchased", purchasedItem.m_41786_()),
                    false
            );
        }

        // Consume durability from the relay (using configurable purchase cost)
        int purchaseCost = EvlaRioConfig.COMMON.enderRelayPurchaseCost.get();
        // Durability is taken only after a successful purchase. The isBroken check above saw the
        // relay before this damage, so a relay at its last durability still completes this
        // purchase.
        EnderRelayItem.damageRelay(relayStack, purchaseCost);

        // Play confirmation sound
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11871_, 
                SoundSource.PLAYERS, 0.5F, 1.0F);

        // Grant shop purchase advancement
        grantShopAdvancement(player);

        // Send updated shop data to client
        sendUpdatedShop(player, level);
    }

    /**
     * Searches main hand, then off hand, then every slot by index; the first ENDER_RELAY stack
     * found is returned. The same stack object is later passed to damageRelay.
     */
    private static ItemStack findRelayInInventory(ServerPlayer player) {
        // Check main hand
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_150930_(ModItems.ENDER_RELAY.get())) {
            return mainHand;
        }
        
        // Check off hand
        ItemStack offHand = player.m_21206_();
        if (offHand.m_150930_(ModItems.ENDER_RELAY.get())) {
            return offHand;
        }
        
        // Check hotbar and inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_RELAY.get())) {
                return stack;
            }
        }
        
        // The no-relay result that handlePurchase tests first.
        return ItemStack.f_41583_;
    }

    /**
     * Sums the counts of every ENDER_COIN stack across all m_6643_ slots; for example, stacks of
     * 64 and 5 give 69.
     */
    private static int countPlayerCoins(ServerPlayer player) {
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
     * Takes coins from slots in index order. For example, with an amount of 10 and slots holding 4
     * then 64, the first slot is emptied and reset, and 6 are taken from the second, leaving 58.
     * It relies on countPlayerCoins having already confirmed the total.
     */
    private static void removeCoins(ServerPlayer player, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
                
                // A slot whose stack shrinks to nothing is set to ItemStack.f_41583_.
                if (stack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * Reputation and coins are re-read after the purchase, so the packet reflects the
     * post-purchase coin count and stock.
     */
    private static void sendUpdatedShop(ServerPlayer player, ServerLevel level) {
        EldermanReputationData repData = EldermanReputationData.get(level);
        int repPoints = repData.getReputation(player.m_20148_());
        EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);

        // Build and send updated shop data
        List<EldermanShopPurchasePacket.ShopItemData> shopItems = 
                EldermanShopPurchasePacket.buildShopData(level, repLevel.getLevel());
        // Counted after removeCoins, so the reply shows the reduced total.
        int playerCoins = countPlayerCoins(player);

        // Sending OpenRelayShopPacket opens a new RelayShopScreen on the client with the updated
        // data.
        ModNetworking.sendToPlayer(
                new OpenRelayShopPacket(repPoints, repLevel.getLevel(), shopItems, playerCoins),
                player
        );
    }

    /**
     * "purchased" must match a criterion name on the evlario:elderman_shop_purchase advancement.
     * If the advancement is not loaded, nothing is granted.
     */
    private static void grantShopAdvancement(ServerPlayer player) {
        // Grant the advancement for making a shop purchase
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("evlario", "elderman_shop_purchase"));
        
        if (advancement != null) {
            // This is called on every successful purchase, including repeat ones.
            player.m_8960_().m_135988_(advancement, "purchased");
        }
    }
}
