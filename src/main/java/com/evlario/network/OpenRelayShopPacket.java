/*
 * Sends a client the Ender Relay shop state: reputation points and level, a size-prefixed list of
 * ShopItemData, and the coin count. encode and decode use the same order, and the coins come after
 * the list, so every item must be read before them. Unlike the Elderman packet, it carries no
 * entity id, so the client opens RelayShopScreen after checking only that f_91073_ is set.
 */
package com.evlario.network;

import com.evlario.client.screen.RelayShopScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to client to open the Ender Relay Shop GUI.
 * Contains reputation data, shop items and the player's coin count.
 */
public class OpenRelayShopPacket {
    private final int reputationPoints;
    private final int reputationLevel;
    private final List<EldermanShopPurchasePacket.ShopItemData> shopItems;
    private final int playerCoins;

    /**
     * The list is stored as passed; encode calls size() on it and iterates it.
     */
    public OpenRelayShopPacket(int reputationPoints, int reputationLevel,
                                List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                                int playerCoins) {
        this.reputationPoints = reputationPoints;
        this.reputationLevel = reputationLevel;
        this.shopItems = shopItems;
        this.playerCoins = playerCoins;
    }

    /**
     * Encodes this packet to a byte buffer.
     */
    public static void encode(OpenRelayShopPacket packet, FriendlyByteBuf buf) {
        // Points, then level, as two ints; decode reads them back in that order.
        buf.writeInt(packet.reputationPoints);
        buf.writeInt(packet.reputationLevel);

        // Encode shop items
        buf.writeInt(packet.shopItems.size());
        // The item layout is owned by ShopItemData.
        for (EldermanShopPurchasePacket.ShopItemData item : packet.shopItems) {
            item.encode(buf);
        }

        // Written last, so decode reads it only after all shopCount items.
        buf.writeInt(packet.playerCoins);
    }

    /**
     * Decodes this packet from a byte buffer.
     */
    public static OpenRelayShopPacket decode(FriendlyByteBuf buf) {
        int repPoints = buf.readInt();
        int repLevel = buf.readInt();

        // Decode shop items
        int shopCount = buf.readInt();
        // Presized from the count read off the buffer.
        List<EldermanShopPurchasePacket.ShopItemData> shopItems = new ArrayList<>(shopCount);
        for (int i = 0; i < shopCount; i++) {
            shopItems.add(EldermanShopPurchasePacket.ShopItemData.decode(buf));
        }

        int playerCoins = buf.readInt();

        return new OpenRelayShopPacket(repPoints, repLevel, shopItems, playerCoins);
    }

    /**
     * Handles this packet on the client side.
     */
    public static void handle(OpenRelayShopPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The screen is opened from the client's main thread via enqueueWork.
        ctx.get().enqueueWork(() -> ClientPacketHandler.handleOpenRelayShop(packet));
        ctx.get().setPacketHandled(true);
    }

    // Getters

    public int getReputationPoints() {
        return reputationPoints;
    }

    public int getReputationLevel() {
        return reputationLevel;
    }

    public List<EldermanShopPurchasePacket.ShopItemData> getShopItems() {
        return shopItems;
    }

    public int getPlayerCoins() {
        return playerCoins;
    }

    /**
     * Client-side packet handling.
     */
    public static class ClientPacketHandler {
        public static void handleOpenRelayShop(OpenRelayShopPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            // Nothing opens while f_91073_ is null.
            if (mc.f_91073_ == null) {
                return;
            }

            // RelayShopPurchasePacket sends a new OpenRelayShopPacket after each purchase, and
            // each one opens a fresh RelayShopScreen here.
            mc.m_91152_(new RelayShopScreen(
                    packet.getReputationPoints(),
                    packet.getReputationLevel(),
                    packet.getShopItems(),
                    packet.getPlayerCoins()
            ));
        }
    }
}
