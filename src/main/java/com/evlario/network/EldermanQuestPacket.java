package com.evlario.network;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestDefinition;
import com.evlario.data.EldermanQuestRewardConfig;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopData;
import com.evlario.registry.ModItems;
import com.evlario.util.EldermanReputationEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for Elderman quest actions sent from client to server.
 */
public class EldermanQuestPacket {

    public enum Action {
        REQUEST_QUEST_OPTIONS,  // Client requests quest options to choose from
        ACCEPT_QUEST,           // Client accepts a specific quest by ID
        COMPLETE_QUEST,         // Client attempts to complete active quest
        CHANGE_QUEST,           // Abandons active quest and triggers new quest options
        COMPLETE_LEGENDARY_QUEST // Complete a legendary quest
    }

    private final Action action;
    private final int eldermanEntityId;
    private final String questId;  // Used for ACCEPT_QUEST and COMPLETE_LEGENDARY_QUEST

    public EldermanQuestPacket(Action action, int eldermanEntityId) {
        this(action, eldermanEntityId, "");
    }

    public EldermanQuestPacket(Action action, int eldermanEntityId, String questId) {
        this.action = action;
        this.eldermanEntityId = eldermanEntityId;
        // A null id is stored as "", so encode always has a string to write.
        this.questId = questId != null ? questId : "";
    }

    /**
     * Fields are written as action, entity id, quest id. decode reads them in the same order, so
     * the two must change together.
     */
    public static void encode(EldermanQuestPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.action);
        buf.writeInt(packet.eldermanEntityId);
        buf.m_130070_(packet.questId);
    }

    public static EldermanQuestPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        int entityId = buf.readInt();
        String questId = buf.m_130277_();
        return new EldermanQuestPacket(action, entityId, questId);
    }

    public static void handle(EldermanQuestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // All game state is touched inside enqueueWork. The packet is marked handled outside the
        // lambda, right after queuing.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player the request is ignored.
            if (player == null) return;

            ServerLevel level = player.m_284548_();

            // Get the Elderman entity
            Entity entity = level.m_6815_(packet.eldermanEntityId);
            // An id that does not resolve to an Elderman in the sender's level is ignored without
            // a message.
            if (!(entity instanceof EldermanEntity elderman)) {
                return;
            }

            // Validate distance
            if (player.m_20280_(elderman) > 64) {
                return;
            }

            EldermanReputationData data = EldermanReputationData.get(level);

            // Each handler sends its own chat message on failure and returns before changing any
            // data.
            switch (packet.action) {
                case REQUEST_QUEST_OPTIONS -> handleRequestQuestOptions(player, level, data, elderman);
                case ACCEPT_QUEST -> handleAcceptQuest(player, level, data, elderman, packet.questId);
                case COMPLETE_QUEST -> handleCompleteQuest(player, level, data, elderman);
                case CHANGE_QUEST -> handleChangeQuest(player, level, data, elderman);
                case COMPLETE_LEGENDARY_QUEST -> handleCompleteLegendaryQuest(player, level, data, elderman, packet.questId);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Handle request for quest options. Shows quest selection screen.
     */
    private static void handleRequestQuestOptions(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman) {
        // Check if player already has active quest
        if (data.hasActiveQuest(player.m_20148_())) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.quest_already_active"),
                false
            );
            return;
        }

        // Check quest start cooldown after completing a quest
        int cooldownSeconds = EvlaRioConfig.COMMON.eldermanQuestCompleteCooldownSeconds.get();
        long cooldownRemaining = data.getQuestStartCooldownRemaining(
            player.m_20148_(),
            level.m_46467_(),
            cooldownSeconds,
            true
        );
        if (cooldownRemaining > 0) {
            // Dividing by 20 and rounding up means any part of a second counts in full. For
            // example 41 gives 2.05, shown as 3 seconds.
            int secondsLeft = (int) Math.ceil(cooldownRemaining / 20.0);
            player.m_240418_(
                Component.m_237110_("message.evlario.elderman.quest_start_cooldown", secondsLeft),
                false
            );
            return;
        }

        // Check reputation level
        EldermanReputation repLevel = data.getReputationLevel(player.m_20148_());
        if (!repLevel.canReceiveQuests()) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.quest_rep_required"),
                false
            );
            return;
        }

        // Check if player has existing pending options (reuse them)
        java.util.List<EldermanQuest> questOptions = data.getPendingQuestOptions(player.m_20148_());

        // If no existing options, generate new ones
        if (questOptions.isEmpty()) {
            // Get quest types this player has already completed
            java.util.Set<String> completedQuests = data.getCompletedQuests(player.m_20148_());

            // Generate 3 quest options, excluding already-completed quest types
            java.util.List<EldermanQuestDefinition> questDefs = EldermanQuestConfig.selectRandomQuests(repLevel.getLevel(), 3, level.f_46441_, completedQuests);

            // Nothing is stored when no definitions come back, so the next request tries again.
            if (questDefs.isEmpty()) {
                // No quests available at this level
                player.m_240418_(
                    Component.m_237115_("message.evlario.elderman.no_quests_available"),
                    false
                );
                return;
            }

            // Create quests from definitions
            questOptions = new java.util.ArrayList<>();
            for (EldermanQuestDefinition def : questDefs) {
                questOptions.add(def.createQuest(level.f_46441_, level.m_46467_()));
            }

            data.setPendingQuestOptions(player.m_20148_(), questOptions);
        }

        // Open screen with quest options
        sendUpdatedScreenWithOptions(player, level, data, elderman, questOptions);
    }

    /**
     * Handle player accepting a specific quest from the options.
     */
    private static void handleAcceptQuest(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman, String questId) {
        // Check if already has active quest
        if (data.hasActiveQuest(player.m_20148_())) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.quest_already_active"),
                false
            );
            return;
        }

        // Get pending options and find the selected one
        java.util.List<EldermanQuest> pendingOptions = data.getPendingQuestOptions(player.m_20148_());
        EldermanQuest selectedQuest = null;

        // Only an id found among this player's stored options can be accepted. Any other id gets
        // the invalid quest message.
        for (EldermanQuest option : pendingOptions) {
            if (option.questId().equals(questId)) {
                selectedQuest = option;
                break;
            }
        }

        if (selectedQuest == null) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.invalid_quest"),
                false
            );
            return;
        }

        // Set the quest as active
        data.setQuest(player.m_20148_(), selectedQuest, level.m_46467_());

        // Clear pending options
        data.clearPendingQuestOptions(player.m_20148_());

        player.m_240418_(
            Component.m_237115_("message.evlario.elderman.quest_accepted"),
            false
        );

        // Refresh screen
        sendUpdatedScreen(player, level, data, elderman);
    }

    /**
     * Handle attempt to complete active quest.
     */
    private static void handleCompleteQuest(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman) {
        EldermanQuest quest = data.getQuest(player.m_20148_());

        if (quest == null) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.no_active_quest"),
                false
            );
            return;
        }

        // For FETCH quests, validate and consume items from inventory
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            net.minecraft.world.item.Item targetItem = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(quest.targetId());
            int required = quest.requiredAmount();
            int playerHas = countItemsInInventory(player, targetItem);

            if (playerHas < required) {
                player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.quest_need_items",
                        required - playerHas,
                        targetItem.m_41466_()),
                    false
                );
                return;
            }

            // Consume the items
            removeItemsFromInventory(player, targetItem, required);
        }
        // For other quest types, check if quest reports completion
        else if (!quest.isComplete()) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.quest_not_complete"),
                false
            );
            return;
        }

        // Record quest completion for tracking
        data.recordQuestCompletion(player.m_20148_(), quest.questId());

        // Complete quest and get rep reward
        int reward = data.forceCompleteQuest(player.m_20148_(), level.m_46467_());

        player.m_240418_(
            Component.m_237110_("message.evlario.elderman.quest_completed_reward", reward),
            false
        );

        // Give coin reward if present
        int coinReward = quest.coinReward();
        if (coinReward > 0) {
            ItemStack coins = new ItemStack(ModItems.ENDER_COIN.get(), coinReward);
            // Whatever part of the stack cannot be added is dropped for the player instead.
            if (!player.m_150109_().m_36054_(coins)) {
                player.m_36176_(coins, false);
            }
            player.m_240418_(
                Component.m_237110_("message.evlario.elderman.quest_coin_reward", coinReward),
                false
            );
        }

        // Give item reward if present
        if (quest.hasItemReward()) {
            net.minecraft.world.item.Item rewardItem = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(quest.itemRewardId());
            // Reward ids that resolve to Items.f_41852_ give nothing and send no message.
            if (rewardItem != net.minecraft.world.item.Items.f_41852_) {
                giveItemReward(player, new ItemStack(rewardItem, quest.itemRewardCount()));
            }
        }

        // Bonus reward rolled from config/evlario/elderman_quest_rewards.json for the player's level
        ItemStack bonusReward = EldermanQuestRewardConfig.rollReward(data.getReputationLevel(player.m_20148_()).getLevel(), level.f_46441_);
        if (!bonusReward.m_41619_()) {
            giveItemReward(player, bonusReward);
        }

        // Shop item refresh - chance to add new items when quest completes
        int refreshChance = EvlaRioConfig.COMMON.eldermanShopRefreshChance.get();
        // A chance of 0 or less skips the roll and the shop data entirely.
        if (refreshChance > 0 && level.f_46441_.m_188503_(100) < refreshChance) {
            EldermanShopData shopData = EldermanShopData.get(level);
            int repPoints = data.getReputation(player.m_20148_());
            int paragonBonus = EldermanReputation.getParagonShopRarityBonus(repPoints);
            int newItems = shopData.refreshUnavailableItems(level.m_46467_(), level.f_46441_, paragonBonus);
            if (newItems > 0) {
                player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.shop_new_items", newItems),
                    false
                );
            }
        }

        // Check for max paragon achievement
        int repPoints = data.getReputation(player.m_20148_());
        if (EldermanReputation.getParagonPoints(repPoints) >= EldermanReputation.getMaxParagonPoints()) {
            com.evlario.util.EvlaRioAdvancements.recordMaxParagon(player);
        }

        // Refresh screen
        sendUpdatedScreen(player, level, data, elderman);
    }

    /**
     * Gives an item reward, dropped for the player when it does not fit, and tells the player.
     */
    private static void giveItemReward(ServerPlayer player, ItemStack reward) {
        ItemStack rewardToAdd = reward.m_41777_();
        if (!player.m_150109_().m_36054_(rewardToAdd)) {
            player.m_36176_(rewardToAdd, false);
        }
        player.m_240418_(
            Component.m_237110_("message.evlario.elderman.quest_item_reward",
                reward.m_41613_(),
                reward.m_41720_().m_41466_()),
            false
        );
    }

    /**
     * Handle request to change the current quest.
     * Abandons the active quest, clears current options and generates new ones.
     */
    private static void handleChangeQuest(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman) {
        EldermanQuest quest = data.getQuest(player.m_20148_());

        // With no active quest there is nothing to change, so the request ends without a message.
        if (quest == null) {
            // No active quest to change
            return;
        }

        // Check abandon cooldown
        int cooldownMinutes = EvlaRioConfig.COMMON.eldermanQuestAbandonCooldown.get();
        long cooldownRemaining = data.getAbandonCooldownRemaining(
            player.m_20148_(),
            level.m_46467_(),
            cooldownMinutes,
            true
        );
        if (cooldownRemaining > 0) {
            // The cooldown is divided by 20 and then 60 and rounded up. For example 1201 gives
            // 1.0008, shown as 2 minutes.
            int minutesLeft = (int) Math.ceil(cooldownRemaining / 20.0 / 60.0);
            player.m_240418_(
                Component.m_237110_("message.evlario.elderman.change_cooldown", minutesLeft),
                false
            );
            return;
        }

        // Get player's reputation level to determine quest pool
        EldermanReputation repLevel = data.getReputationLevel(player.m_20148_());

        // Clear current active quest (abandon it)
        data.abandonQuest(player.m_20148_(), level.m_46467_());

        // Clear any pending options
        data.clearPendingQuestOptions(player.m_20148_());

        // Get quest types this player has already completed
        java.util.Set<String> completedQuests = data.getCompletedQuests(player.m_20148_());

        // Generate new quest options, excluding already-completed quest types
        java.util.List<EldermanQuestDefinition> questDefs = EldermanQuestConfig.selectRandomQuests(repLevel.getLevel(), 3, level.f_46441_, completedQuests);

        if (questDefs.isEmpty()) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.no_quests_available"),
                false
            );
            // The active quest is already gone, so the screen is still refreshed to show that.
            sendUpdatedScreen(player, level, data, elderman);
            return;
        }

        // Create quests from definitions
        java.util.List<EldermanQuest> questOptions = new java.util.ArrayList<>();
        for (EldermanQuestDefinition def : questDefs) {
            questOptions.add(def.createQuest(level.f_46441_, level.m_46467_()));
        }

        // Store new options
        data.setPendingQuestOptions(player.m_20148_(), questOptions);

        // Send screen with new options
        sendUpdatedScreenWithOptions(player, level, data, elderman, questOptions);
    }

    /**
     * Handle attempt to complete a legendary quest.
     */
    private static void handleCompleteLegendaryQuest(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman, String chainId) {
        // chainId carries the packet's questId, such as the "hammer" or "bow" ids used in
        // buildLegendaryQuestData.
        if (chainId == null || chainId.isEmpty()) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.no_active_quest"),
                false
            );
            return;
        }

        // Get the quest
        EldermanQuest quest = data.getLegendaryQuest(player.m_20148_(), chainId);
        if (quest == null) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.no_active_quest"),
                false
            );
            return;
        }

        // Check if quest is complete
        if (!quest.isComplete()) {
            player.m_240418_(
                Component.m_237115_("message.evlario.elderman.quest_not_complete"),
                false
            );
            return;
        }

        // Handle FETCH quests - validate and consume items
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            net.minecraft.world.item.Item targetItem = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(quest.targetId());
            int required = quest.requiredAmount();
            int playerHas = countItemsInInventory(player, targetItem);

            if (playerHas < required) {
                player.m_240418_(
                    Component.m_237110_("message.evlario.elderman.quest_need_items",
                        required - playerHas,
                        targetItem.m_41466_()),
                    false
                );
                return;
            }
            // Items go before completeLegendaryQuest runs, so the chain only advances once they
            // have been paid.
            removeItemsFromInventory(player, targetItem, required);
        }

        // Complete the legendary quest
        EldermanReputationEvents.completeLegendaryQuest(level, player, data, chainId);

        // Refresh screen to show updated state
        sendUpdatedScreen(player, level, data, elderman);
    }

    /**
     * Send the updated Elderman screen to the player.
     */
    private static void sendUpdatedScreen(ServerPlayer player, ServerLevel level, EldermanReputationData data, EldermanEntity elderman) {
        // Points are read fresh here, so the level shown reflects any reward granted just before.
        int repPoints = data.getReputation(player.m_20148_());
        EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);

        EldermanQuest quest = data.getQuest(player.m_20148_());

        java.util.List<EldermanShopPurchasePacket.ShopItemData> shopItems;
        int playerCoins;

        // Shop available at level 2+
        if (repLevel.getLevel() >= 2) {
            shopItems = EldermanShopPurchasePacket.buildShopData(level, repLevel.getLevel());
            playerCoins = countCoinsForPlayer(player);
        } else {
            shopItems = java.util.Collections.emptyList();
            playerCoins = 0;
        }

        // Build legendary quest data
        java.util.List<OpenEldermanScreenPacket.LegendaryQuestData> legendaryQuests = buildLegendaryQuestData(player, data);

        // This sends an empty options list, so any options the client shows are replaced by the
        // active quest view.
        ModNetworking.sendToPlayer(new OpenEldermanScreenPacket(
            elderman.m_19879_(),
            repPoints,
            repLevel.getLevel(),
            quest,
            shopItems,
            playerCoins,
            java.util.Collections.emptyList(),
            legendaryQuests
        ), player);
    }

    /**
     * Send the Elderman screen with quest options to the player.
     */
    private static void sendUpdatedScreenWithOptions(ServerPlayer player, ServerLevel level, EldermanReputationData data,
                                                      EldermanEntity elderman, java.util.List<EldermanQuest> questOptions) {
        int repPoints = data.getReputation(player.m_20148_());
        EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);

        EldermanQuest quest = data.getQuest(player.m_20148_());

        java.util.List<EldermanShopPurchasePacket.ShopItemData> shopItems;
        int playerCoins;

        // Shop available at level 2+
        if (repLevel.getLevel() >= 2) {
            shopItems = EldermanShopPurchasePacket.buildShopData(level, repLevel.getLevel());
            playerCoins = countCoinsForPlayer(player);
        } else {
            shopItems = java.util.Collections.emptyList();
            playerCoins = 0;
        }

        // Build legendary quest data
        java.util.List<OpenEldermanScreenPacket.LegendaryQuestData> legendaryQuests = buildLegendaryQuestData(player, data);

        ModNetworking.sendToPlayer(new OpenEldermanScreenPacket(
            elderman.m_19879_(),
            repPoints,
            repLevel.getLevel(),
            quest,
            shopItems,
            playerCoins,
            questOptions,
            legendaryQuests
        ), player);
    }

    /**
     * Build legendary quest data for both hammer and bow.
     */
    private static java.util.List<OpenEldermanScreenPacket.LegendaryQuestData> buildLegendaryQuestData(ServerPlayer player, EldermanReputationData data) {
        // Only the two fixed chains are checked, hammer first and then bow. Chains with no quest
        // are left out, so the list may be empty.
        java.util.List<OpenEldermanScreenPacket.LegendaryQuestData> result = new java.util.ArrayList<>();

        // Hammer quest
        EldermanQuest hammerQuest = data.getLegendaryQuest(player.m_20148_(), "hammer");
        if (hammerQuest != null) {
            result.add(new OpenEldermanScreenPacket.LegendaryQuestData("hammer", hammerQuest));
        }

        // Bow quest
        EldermanQuest bowQuest = data.getLegendaryQuest(player.m_20148_(), "bow");
        if (bowQuest != null) {
            result.add(new OpenEldermanScreenPacket.LegendaryQuestData("bow", bowQuest));
        }

        return result;
    }

    /**
     * Count how many Ender Coins a player has in their inventory.
     */
    private static int countCoinsForPlayer(ServerPlayer player) {
        int count = 0;
        // Counts every slot the container reports, adding up the sizes of all matching stacks.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Count how many of a specific item a player has in their inventory.
     */
    private static int countItemsInInventory(ServerPlayer player, net.minecraft.world.item.Item item) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Remove a specific amount of an item from a player's inventory.
     */
    private static void removeItemsFromInventory(ServerPlayer player, net.minecraft.world.item.Item item, int amount) {
        int remaining = amount;
        // The loop stops once the amount is met. Callers check countItemsInInventory first, so the
        // full amount is always there to take.
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item)) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
                // A stack shrunk to empty has its slot set to ItemStack.f_41583_.
                if (stack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }
}
