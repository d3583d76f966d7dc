/*
 * Carries everything the Elderman screen needs from the server to a client: the target entity id,
 * reputation points and level, an optional active quest, shop items, the coin count, quest board
 * options and legendary quest entries. encode writes these in a fixed order and decode reads them
 * back in exactly that order, so a field that is added or moved must be changed in both methods,
 * and in LegendaryQuestData for its part. Each list is prefixed by its int size, and the optional
 * quest by a boolean presence flag. handle queues ClientPacketHandler, which resolves the entity
 * id in the client level and opens an EldermanScreen only when it finds an EldermanEntity.
 */
package com.evlario.network;

import com.evlario.client.screen.EldermanScreen;
import com.evlario.content.EldermanEntity;
import com.evlario.data.EldermanQuest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Packet sent from server to client to open the Elderman GUI.
 * Contains the Elderman entity ID, reputation data, active quest info, shop items, quest options and legendary quests.
 */
public class OpenEldermanScreenPacket {
    /**
     * The network id of the Elderman. On the client it is resolved through f_91073_, and if it
     * does not name an EldermanEntity there, no screen opens.
     */
    private final int eldermanEntityId;
    private final int reputationPoints;
    private final int reputationLevel;
    /**
     * A null value means no quest is in progress. It goes on the wire as a single false flag with
     * no quest fields after it.
     */
    @Nullable
    private final EldermanQuest activeQuest;
    /**
     * Each entry writes and reads its own bytes through ShopItemData, so the layout of one shop
     * item is defined in EldermanShopPurchasePacket, not here.
     */
    private final List<EldermanShopPurchasePacket.ShopItemData> shopItems;
    private final int playerCoins;
    private final List<EldermanQuest> questOptions; // quest board
    /**
     * Each entry pairs a chain id with one quest and, unlike questOptions, also carries the
     * quest's optional item reward.
     */
    private final List<LegendaryQuestData> legendaryQuests; // legendary quest board

    /**
     * Reputation and quest state only: the shop, quest board and legendary lists are empty and the
     * coin count is 0.
     */
    public OpenEldermanScreenPacket(int eldermanEntityId, int reputationPoints, int reputationLevel,
                                     @Nullable EldermanQuest activeQuest) {
        this(eldermanEntityId, reputationPoints, reputationLevel, activeQuest, Collections.emptyList(), 0, Collections.emptyList(), Collections.emptyList());
    }

    /**
     * Adds the shop and coin count, but the quest board and legendary lists stay empty.
     */
    public OpenEldermanScreenPacket(int eldermanEntityId, int reputationPoints, int reputationLevel,
                                     @Nullable EldermanQuest activeQuest,
                                     List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                                     int playerCoins) {
        this(eldermanEntityId, reputationPoints, reputationLevel, activeQuest, shopItems, playerCoins, Collections.emptyList(), Collections.emptyList());
    }

    /**
     * Everything except legendary quests, which default to an empty list.
     */
    public OpenEldermanScreenPacket(int eldermanEntityId, int reputationPoints, int reputationLevel,
                                     @Nullable EldermanQuest activeQuest,
                                     List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                                     int playerCoins,
                                     List<EldermanQuest> questOptions) {
        this(eldermanEntityId, reputationPoints, reputationLevel, activeQuest, shopItems, playerCoins, questOptions, Collections.emptyList());
    }

    /**
     * Every other constructor and decode end up here.
     */
    public OpenEldermanScreenPacket(int eldermanEntityId, int reputationPoints, int reputationLevel,
                                     @Nullable EldermanQuest activeQuest,
                                     List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                                     int playerCoins,
                                     List<EldermanQuest> questOptions,
                                     List<LegendaryQuestData> legendaryQuests) {
        this.eldermanEntityId = eldermanEntityId;
        this.reputationPoints = reputationPoints;
        this.reputationLevel = reputationLevel;
        this.activeQuest = activeQuest;
        this.shopItems = shopItems;
        this.playerCoins = playerCoins;
        // A null list is replaced by an immutable empty list, so encode's size() call and loop
        // have a list to work on and the client receives an empty board.
        this.questOptions = questOptions != null ? questOptions : Collections.emptyList();
        this.legendaryQuests = legendaryQuests != null ? legendaryQuests : Collections.emptyList();
    }

    /**
     * Encodes this packet to a byte buffer.
     */
    public static void encode(OpenEldermanScreenPacket packet, FriendlyByteBuf buf) {
        // Three ints come first; decode reads them back as entity id, points, level in this same
        // order.
        buf.writeInt(packet.eldermanEntityId);
        buf.writeInt(packet.reputationPoints);
        buf.writeInt(packet.reputationLevel);

        // Encode active quest (or lack thereof)
        buf.writeBoolean(packet.activeQuest != null);
        // Eight fields follow the flag only when it is true: id, type, target, four ints, then a
        // long. The type travels as its enum name, so both sides must have the same QuestType
        // constants, or valueOf in decode throws IllegalArgumentException.
        if (packet.activeQuest != null) {
            buf.m_130070_(packet.activeQuest.questId());
            buf.m_130070_(packet.activeQuest.type().name());
            buf.m_130085_(packet.activeQuest.targetId());
            buf.writeInt(packet.activeQuest.requiredAmount());
            buf.writeInt(packet.activeQuest.currentProgress());
            buf.writeInt(packet.activeQuest.reputationReward());
            buf.writeInt(packet.activeQuest.coinReward());
            buf.writeLong(packet.activeQuest.acceptedTick());
        }

        // Encode shop items
        buf.writeInt(packet.shopItems.size());
        // The shop list's size was written just above, so decode knows how many
        // ShopItemData.decode calls to make.
        for (EldermanShopPurchasePacket.ShopItemData item : packet.shopItems) {
            item.encode(buf);
        }

        // Encode player coins
        buf.writeInt(packet.playerCoins);

        // Encode quest options (quest board)
        buf.writeInt(packet.questOptions.size());
        // Same eight-field layout as the active quest, but with no presence flag, because the size
        // prefix already says how many follow. Item reward fields are not sent for board options,
        // so they decode through the eight-argument EldermanQuest constructor.
        for (EldermanQuest quest : packet.questOptions) {
            buf.m_130070_(quest.questId());
            buf.m_130070_(quest.type().name());
            buf.m_130085_(quest.targetId());
            buf.writeInt(quest.requiredAmount());
            buf.writeInt(quest.currentProgress());
            buf.writeInt(quest.reputationReward());
            buf.writeInt(quest.coinReward());
            buf.writeLong(quest.acceptedTick());
        }

        // Encode legendary quests
        buf.writeInt(packet.legendaryQuests.size());
        // Each LegendaryQuestData writes its own chain id, quest fields and optional item reward.
        for (LegendaryQuestData legendaryData : packet.legendaryQuests) {
            legendaryData.encode(buf);
        }
    }

    /**
     * Decodes this packet from a byte buffer.
     */
    public static OpenEldermanScreenPacket decode(FriendlyByteBuf buf) {
        // Reads in the same sequence encode wrote; any mismatch shifts every later read.
        int entityId = buf.readInt();
        int repPoints = buf.readInt();
        int repLevel = buf.readInt();

        // Decode active quest (or null if none)
        EldermanQuest quest = null;
        // A false flag leaves quest null and consumes no further bytes.
        if (buf.readBoolean()) {
            String questId = buf.m_130277_();
            // valueOf throws IllegalArgumentException if the name is not a QuestType constant on
            // this side.
            EldermanQuest.QuestType type = EldermanQuest.QuestType.valueOf(buf.m_130277_());
            ResourceLocation targetId = buf.m_130281_();
            int requiredAmount = buf.readInt();
            int currentProgress = buf.readInt();
            int repReward = buf.readInt();
            int coinReward = buf.readInt();
            long acceptedTick = buf.readLong();
            quest = new EldermanQuest(questId, type, targetId, requiredAmount, currentProgress, repReward, coinReward, acceptedTick);
        }

        // Decode shop items
        int shopCount = buf.readInt();
        // Presized from the count read off the buffer.
        List<EldermanShopPurchasePacket.ShopItemData> shopItems = new ArrayList<>(shopCount);
        for (int i = 0; i < shopCount; i++) {
            shopItems.add(EldermanShopPurchasePacket.ShopItemData.decode(buf));
        }

        // Decode player coins
        int playerCoins = buf.readInt();

        // Decode quest options (quest board)
        int optionCount = buf.readInt();
        // The count prefix decides how many eight-field quests to read; none of them has a
        // presence flag.
        List<EldermanQuest> questOptions = new ArrayList<>(optionCount);
        for (int i = 0; i < optionCount; i++) {
            String optQuestId = buf.m_130277_();
            EldermanQuest.QuestType optType = EldermanQuest.QuestType.valueOf(buf.m_130277_());
            ResourceLocation optTargetId = buf.m_130281_();
            int optRequiredAmount = buf.readInt();
            int optCurrentProgress = buf.readInt();
            int optRepReward = buf.readInt();
            int optCoinReward = buf.readInt();
            long optAcceptedTick = buf.readLong();
            // Board options are rebuilt without item reward data, matching what encode sent.
            questOptions.add(new EldermanQuest(optQuestId, optType, optTargetId, optRequiredAmount, optCurrentProgress, optRepReward, optCoinReward, optAcceptedTick));
        }

        // Decode legendary quests
        int legendaryCount = buf.readInt();
        List<LegendaryQuestData> legendaryQuests = new ArrayList<>(legendaryCount);
        for (int i = 0; i < legendaryCount; i++) {
            legendaryQuests.add(LegendaryQuestData.decode(buf));
        }

        // All three lists built here are non-null, so the constructor's null guards do not change
        // them.
        return new OpenEldermanScreenPacket(entityId, repPoints, repLevel, quest, shopItems, playerCoins, questOptions, legendaryQuests);
    }

    /**
     * Handles this packet on the client side.
     */
    public static void handle(OpenEldermanScreenPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Client-side handling
        ctx.get().enqueueWork(() -> {
            // Queued through enqueueWork so it runs on the client's main thread, not the network
            // thread.
            ClientPacketHandler.handleOpenEldermanScreen(packet);
        });
        // Marked handled straight away; whether a screen actually opens is decided later inside
        // the queued work.
        ctx.get().setPacketHandled(true);
    }

    // Getters

    public int getEldermanEntityId() {
        return eldermanEntityId;
    }

    public int getReputationPoints() {
        return reputationPoints;
    }

    public int getReputationLevel() {
        return reputationLevel;
    }

    @Nullable
    public EldermanQuest getActiveQuest() {
        return activeQuest;
    }

    public List<EldermanShopPurchasePacket.ShopItemData> getShopItems() {
        // Returns the stored list itself, which is passed straight into EldermanScreen.
        return shopItems;
    }

    public int getPlayerCoins() {
        return playerCoins;
    }

    public List<EldermanQuest> getQuestOptions() {
        return questOptions;
    }

    public List<LegendaryQuestData> getLegendaryQuests() {
        return legendaryQuests;
    }

    /**
     * Data class for legendary quest information sent in packets.
     * Lightweight wrapper for quest chain + current quest.
     */
    public record LegendaryQuestData(
            String chainId,
            EldermanQuest quest
    ) {
        /**
         * Writes the chain id first, then the same eight quest fields as a board option, then a
         * flag and the optional item reward.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(chainId);
            // Encode quest inline
            buf.m_130070_(quest.questId());
            buf.m_130070_(quest.type().name());
            buf.m_130085_(quest.targetId());
            buf.writeInt(quest.requiredAmount());
            buf.writeInt(quest.currentProgress());
            buf.writeInt(quest.reputationReward());
            buf.writeInt(quest.coinReward());
            buf.writeLong(quest.acceptedTick());
            // When itemRewardId is null, only false is written and itemRewardCount is not sent at
            // all.
            buf.writeBoolean(quest.itemRewardId() != null);
            if (quest.itemRewardId() != null) {
                buf.m_130085_(quest.itemRewardId());
                buf.writeInt(quest.itemRewardCount());
            }
        }

        /**
         * Reads the chain id, the eight quest fields and then the reward flag, in the order encode
         * wrote them.
         */
        public static LegendaryQuestData decode(FriendlyByteBuf buf) {
            String chainId = buf.m_130277_();
            String questId = buf.m_130277_();
            EldermanQuest.QuestType type = EldermanQuest.QuestType.valueOf(buf.m_130277_());
            ResourceLocation targetId = buf.m_130281_();
            int requiredAmount = buf.readInt();
            int currentProgress = buf.readInt();
            int repReward = buf.readInt();
            int coinReward = buf.readInt();
            long acceptedTick = buf.readLong();
            
            // These defaults, null id and count 0, stand when the flag is false.
            ResourceLocation itemRewardId = null;
            int itemRewardCount = 0;
            if (buf.readBoolean()) {
                itemRewardId = buf.m_130281_();
                itemRewardCount = buf.readInt();
            }

            // Uses the ten-argument constructor so the item reward survives the trip, unlike board
            // options.
            EldermanQuest quest = new EldermanQuest(questId, type, targetId, requiredAmount, currentProgress, repReward, coinReward, acceptedTick, itemRewardId, itemRewardCount);
            return new LegendaryQuestData(chainId, quest);
        }
    }

    /**
     * Client-side packet handling.
     */
    public static class ClientPacketHandler {
        /**
         * Runs from the queued work in handle.
         */
        public static void handleOpenEldermanScreen(OpenEldermanScreenPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            // Returns without opening anything while f_91073_ is null, since the entity lookup
            // below goes through it.
            if (mc.f_91073_ == null) {
                return;
            }

            Entity entity = mc.f_91073_.m_6815_(packet.getEldermanEntityId());
            // A missing id or an entity of another type falls through, and no screen opens.
            if (entity instanceof EldermanEntity elderman) {
                // The decoded lists are handed over as they are, and the entity reference comes
                // from the client lookup.
                mc.m_91152_(new EldermanScreen(
                        elderman,
                        packet.getReputationPoints(),
                        packet.getReputationLevel(),
                        packet.getActiveQuest(),
                        packet.getShopItems(),
                        packet.getPlayerCoins(),
                        packet.getQuestOptions(),
                        packet.getLegendaryQuests()
                ));
            }
        }
    }

}
