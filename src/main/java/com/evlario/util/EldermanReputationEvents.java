/*
 * Tracks each player's standing with the Eldermen, keyed by UUID in EldermanReputationData. Forge
 * handlers lower points for hurting or killing Eldermen and for killing endermen near one, and
 * raise them for Void Angler kills near one. For ELDERS_CHOSEN players they cancel damage dealt to
 * Eldermen and turn endermen away. Point changes from the handlers, barter and dragon respawn pass
 * through changeReputation, which reports tier changes. Kill, fetch and event progress feeds the
 * regular quest; kill and event progress also feeds the "hammer" and "bow" legendary chains, whose
 * completion pays rewards and advances the chain.
 */
package com.evlario.util;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestDefinition;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the "evlario" mod id, so each static method marked
 * SubscribeEvent is invoked by Forge; the other public statics are plain helpers that take a level
 * and player directly.
 */
@Mod.EventBusSubscriber(modid = "evlario")
public class EldermanReputationEvents {

    /**
     * Distance passed to m_82400_ on an entity's m_20191_ box when isNearElderman searches for
     * Eldermen, so the search region is a box rather than a sphere.
     */
    private static final double ELDERMAN_NEARBY_RADIUS = 32.0;

    /**
     * A hit counts only when the source's m_7639_ entity is a player. An ELDERS_CHOSEN player's
     * hit is cancelled outright and costs no points; for anyone else the loss depends on whether
     * the player is also the source's m_7640_ entity.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;

        LivingEntity target = event.getEntity();
        if (!(target instanceof EldermanEntity)) return;
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            EldermanReputation rep = EldermanReputationData.get(serverLevel).getReputationLevel(player.m_20148_());

            if (rep == EldermanReputation.ELDERS_CHOSEN) {
                event.setCanceled(true);
                return;
            }

            // Example: with a per-attack loss of 5 and an AoE loss of 2, a hit whose m_7640_
            // entity is the player costs 5 points, and any other hit this player causes costs 2.
            boolean isDirectHit = event.getSource().m_7640_() == player;

            int repLoss = isDirectHit
                ? EvlaRioConfig.COMMON.eldermanRepLossPerAttack.get()
                : EvlaRioConfig.COMMON.eldermanRepLossPerAoeAttack.get();

            // A configured loss of zero or less skips changeReputation entirely, so no message is
            // sent either.
            if (repLoss > 0) {
                changeReputation(serverLevel, player, -repLoss, "message.evlario.elderman.rep_lost_attack");
            }
        }
    }

    /**
     * Runs at HIGHEST priority, so listeners at lower priority receive the event already
     * cancelled. An enderman whose m_21188_ is the player is left alone, so only other endermen
     * are turned away from an ELDERS_CHOSEN player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEndermanTarget(LivingChangeTargetEvent event) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;
        if (!(event.getEntity() instanceof EnderMan enderman)) return;
        if (!(enderman.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (event.getNewTarget() instanceof Player player) {
            if (enderman.m_21188_() == player) return;

            EldermanReputation rep = EldermanReputationData.get(serverLevel).getReputationLevel(player.m_20148_());

            if (rep == EldermanReputation.ELDERS_CHOSEN) {
                event.setCanceled(true);
                // Clearing the new target as well as cancelling means the event carries no player
                // even for listeners that still receive cancelled events.
                event.setNewTarget(null);
            }
        }
    }

    /**
     * Repeats the exemption of onEndermanTarget by polling: at the END phase, for each
     * ELDERS_CHOSEN player, endermen whose m_5448_ is that player are reset through m_6710_(null),
     * with the same m_21188_ exception.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;

        // Odd m_46467_ values return here, so the scan below runs on half the calls.
        if (serverLevel.m_46467_() % 2 != 0) return;

        for (Player player : serverLevel.m_6907_()) {
            // With no ELDERS_CHOSEN players in the level, the loop performs no entity search at
            // all.
            EldermanReputation rep = EldermanReputationData.get(serverLevel).getReputationLevel(player.m_20148_());

            if (rep != EldermanReputation.ELDERS_CHOSEN) continue;

            // This box uses 64 with m_82400_, wider than ELDERMAN_NEARBY_RADIUS; the filter
            // returns only endermen whose m_5448_ is this player.
            AABB searchBox = player.m_20191_().m_82400_(64);
            List<EnderMan> endermen = serverLevel.m_6443_(
                EnderMan.class,
                searchBox,
                e -> e.m_5448_() == player
            );

            for (EnderMan enderman : endermen) {
                if (enderman.m_21188_() == player) continue;
                enderman.m_6710_(null);
            }
        }
    }

    /**
     * A death is credited to the source's m_7639_ entity if it is a player, else to its m_7640_
     * entity; with no player in either, nothing changes. Each type branch returns, so Elderman and
     * enderman kills never count toward kill quests, a Void Angler kill counts under the fixed id
     * evlario:void_angler, and any other entity counts under its registry key.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;

        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        Player killer = null;
        if (event.getSource().m_7639_() instanceof Player player) {
            killer = player;
        } else if (event.getSource().m_7640_() instanceof Player player) {
            killer = player;
        }

        if (killer == null) return;

        // Tested before EnderMan, so an Elderman costs only the kill loss even if its class were
        // also an EnderMan.
        if (entity instanceof EldermanEntity) {
            int repLoss = EvlaRioConfig.COMMON.eldermanRepLossPerKill.get();
            if (repLoss > 0) {
                changeReputation(serverLevel, killer, -repLoss, "message.evlario.elderman.rep_lost_kill");
            }
            return;
        }

        // Points are gained only with an Elderman in the box around the angler, but quest progress
        // counts wherever the angler dies.
        if (entity instanceof VoidAnglerEntity) {
            if (isNearElderman(serverLevel, entity)) {
                int repGain = EvlaRioConfig.COMMON.eldermanRepPerVoidAnglerKill.get();
                if (repGain > 0) {
                    changeReputation(serverLevel, killer, repGain, "message.evlario.elderman.rep_gained_angler");
                }
            }
            updateKillQuestProgress(serverLevel, killer, new ResourceLocation("evlario", "void_angler"));
            return;
        }

        // Example: with eldermanRepLossPerEndermanKill at 3, killing an enderman with no Elderman
        // in the box costs nothing, and with one present it costs 3.
        if (entity instanceof EnderMan) {
            if (isNearElderman(serverLevel, entity)) {
                int repLoss = EvlaRioConfig.COMMON.eldermanRepLossPerEndermanKill.get();
                if (repLoss > 0) {
                    changeReputation(serverLevel, killer, -repLoss, "message.evlario.elderman.rep_lost_enderman");
                }
            }
            return;
        }

        // The key comes from the entity's m_6095_ looked up in f_256780_ and is compared against
        // quest targets downstream.
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        updateKillQuestProgress(serverLevel, killer, entityId);
    }

    /**
     * Returns the points granted: 0 when the system is off or the item is neither
     * evlario:warped_fish nor evlario:fish_of_ender. Only the item type matters, not the stack
     * size. Example: a warped fish worth 2 with ENDERMAN_FORM active (checked through m_21023_)
     * gives 3; the bonus applies only when the item already earns points. A null message key means
     * no points message, though a tier change is still announced.
     */
    public static int onBarter(ServerLevel level, Player player, EldermanEntity elderman, ItemStack barterItem) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return 0;

        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(barterItem.m_41720_());

        int repGain = 0;

        if (itemId.equals(new ResourceLocation("evlario", "warped_fish"))) {
            repGain = EvlaRioConfig.COMMON.eldermanRepPerWarpedFish.get();
        } else if (itemId.equals(new ResourceLocation("evlario", "fish_of_ender"))) {
            repGain = EvlaRioConfig.COMMON.eldermanRepPerFishOfEnder.get();
        }

        if (repGain > 0 && player.m_21023_(ModEffects.ENDERMAN_FORM.get())) {
            repGain += 1;
        }

        if (repGain > 0) {
            changeReputation(level, player, repGain, null);
        }

        return repGain;
    }

    @Deprecated
    public static void onLurkingAnglerDispelled(ServerLevel level, Player player) {
    }

    /**
     * Applies the configured dragon-respawn loss to the given player, passed to changeReputation
     * as a negative amount like the other losses.
     */
    public static void onDragonRespawned(ServerLevel level, Player player) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;

        int repLoss = EvlaRioConfig.COMMON.eldermanRepLossPerDragonRespawn.get();
        if (repLoss > 0) {
            changeReputation(level, player, -repLoss, "message.evlario.elderman.rep_lost_dragon");
        }
    }

    /**
     * Reads the tier, adds the signed amount, and reads the tier again, so whatever addReputation
     * does with the points decides whether a tier change is reported. Players that are not a
     * ServerPlayer still have their points changed but get no message, sound or advancement check.
     */
    public static void changeReputation(ServerLevel level, Player player, int amount, String messageKey) {
        EldermanReputationData data = EldermanReputationData.get(level);
        EldermanReputation oldLevel = data.getReputationLevel(player.m_20148_());

        data.addReputation(player.m_20148_(), amount);

        EldermanReputation newLevel = data.getReputationLevel(player.m_20148_());

        if (player instanceof ServerPlayer serverPlayer) {
            if (messageKey != null) {
                // Only a plus sign is added; negative amounts print their own minus, so -5 shows
                // as "-5", 3 as "+3" and 0 as "+0".
                String sign = amount >= 0 ? "+" : "";
                serverPlayer.m_240418_(
                    Component.m_237110_(messageKey, sign + amount),
                    true
                );
            }

            // Tiers are compared by getLevel, so dropping several tiers at once still sends one
            // level-down message naming the new tier; only a rise plays REPUTATION_LEVEL_UP.
            if (newLevel != oldLevel) {
                if (newLevel.getLevel() > oldLevel.getLevel()) {
                    serverPlayer.m_240418_(
                        Component.m_237110_("message.evlario.elderman.level_up",
                            Component.m_237115_(newLevel.getTranslationKey())),
                        false
                    );
                    level.m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                        ModSounds.REPUTATION_LEVEL_UP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                } else {
                    serverPlayer.m_240418_(
                        Component.m_237110_("message.evlario.elderman.level_down",
                            Component.m_237115_(newLevel.getTranslationKey())),
                        false
                    );
                }
            }

            // Runs after every change, including losses, so recordMaxParagon is called again on
            // each change while points stay at the paragon maximum.
            int repPoints = data.getReputation(serverPlayer.m_20148_());
            if (EldermanReputation.getParagonPoints(repPoints) >= EldermanReputation.getMaxParagonPoints()) {
                EvlaRioAdvancements.recordMaxParagon(serverPlayer);
            }
        }
    }

    /**
     * Adds one to the regular quest when it is a KILL quest whose targetId equals entityId, then
     * re-reads it so the message shows the stored progress. Both legendary chains are checked
     * afterwards whether or not the regular quest matched, so one kill can advance all three.
     */
    public static void updateKillQuestProgress(ServerLevel level, Player player, ResourceLocation entityId) {
        EldermanReputationData data = EldermanReputationData.get(level);
        EldermanQuest quest = data.getQuest(player.m_20148_());

        if (quest != null && quest.type() == EldermanQuest.QuestType.KILL) {
            if (quest.targetId().equals(entityId)) {
                data.addQuestProgress(player.m_20148_(), 1);
                if (player instanceof ServerPlayer serverPlayer) {
                    EldermanQuest updatedQuest = data.getQuest(player.m_20148_());
                    if (updatedQuest != null) {
                        serverPlayer.m_240418_(
                            Component.m_237110_("message.evlario.elderman.quest_progress",
                                updatedQuest.currentProgress(), updatedQuest.requiredAmount()),
                            true
                        );
                        // The regular quest is only announced as complete here; no reward is
                        // handed out in this method.
                        if (updatedQuest.isComplete()) {
                            serverPlayer.m_240418_(
                                Component.m_237115_("message.evlario.elderman.quest_complete"),
                                false
                            );
                        }
                    }
                }
            }
        }

        updateLegendaryKillQuestProgress(level, player, data, "hammer", entityId);
        updateLegendaryKillQuestProgress(level, player, data, "bow", entityId);
    }

    /**
     * Legendary progress is written as an absolute value, current plus one, through
     * updateLegendaryQuestProgress. A finished kill quest goes straight to completeLegendaryQuest
     * without the item-reward turn-in check used by the event variant.
     */
    private static void updateLegendaryKillQuestProgress(ServerLevel level, Player player, EldermanReputationData data, String chainId, ResourceLocation entityId) {
        EldermanQuest quest = data.getLegendaryQuest(player.m_20148_(), chainId);
        if (quest == null) return;
        if (quest.type() != EldermanQuest.QuestType.KILL) return;
        if (!quest.targetId().equals(entityId)) return;

        int newProgress = quest.currentProgress() + 1;
        data.updateLegendaryQuestProgress(player.m_20148_(), chainId, newProgress);

        if (player instanceof ServerPlayer serverPlayer) {
            EldermanQuest updatedQuest = data.getLegendaryQuest(player.m_20148_(), chainId);
            if (updatedQuest != null) {
                serverPlayer.m_240418_(
                    Component.m_237110_("message.evlario.elderman.quest_progress",
                        updatedQuest.currentProgress(), updatedQuest.requiredAmount()),
                    true
                );
                if (updatedQuest.isComplete()) {
                    completeLegendaryQuest(level, serverPlayer, data, chainId);
                }
            }
        }
    }

    /**
     * Adds amount to a FETCH regular quest whose targetId equals itemId; the legendary chains are
     * not updated here. An amount of zero still sends a progress message.
     */
    public static void updateFetchQuestProgress(ServerLevel level, Player player, ResourceLocation itemId, int amount) {
        EldermanReputationData data = EldermanReputationData.get(level);
        EldermanQuest quest = data.getQuest(player.m_20148_());

        if (quest == null) return;
        if (quest.type() != EldermanQuest.QuestType.FETCH) return;

        if (quest.targetId().equals(itemId)) {
            data.addQuestProgress(player.m_20148_(), amount);
            if (player instanceof ServerPlayer serverPlayer) {
                EldermanQuest updatedQuest = data.getQuest(player.m_20148_());
                if (updatedQuest != null) {
                    serverPlayer.m_240418_(
                        Component.m_237110_("message.evlario.elderman.quest_progress",
                            updatedQuest.currentProgress(), updatedQuest.requiredAmount()),
                        true
                    );
                    if (updatedQuest.isComplete()) {
                        serverPlayer.m_240418_(
                            Component.m_237115_("message.evlario.elderman.quest_complete"),
                            false
                        );
                    }
                }
            }
        }
    }

    /**
     * Counts a single occurrence of the event.
     */
    public static void updateEventQuestProgress(ServerLevel level, Player player, String eventType) {
        updateEventQuestProgress(level, player, eventType, 1);
    }

    /**
     * Event targets are stored as a ResourceLocation, so eventType must match its full
     * namespace:path string; a target evlario:x matches only "evlario:x".
     */
    public static void updateEventQuestProgress(ServerLevel level, Player player, String eventType, int amount) {
        EldermanReputationData data = EldermanReputationData.get(level);
        EldermanQuest quest = data.getQuest(player.m_20148_());

        if (quest != null && quest.type() == EldermanQuest.QuestType.EVENT) {
            if (quest.targetId().toString().equals(eventType)) {
                data.addQuestProgress(player.m_20148_(), amount);
                if (player instanceof ServerPlayer serverPlayer) {
                    EldermanQuest updatedQuest = data.getQuest(player.m_20148_());
                    if (updatedQuest != null) {
                        serverPlayer.m_240418_(
                            Component.m_237110_("message.evlario.elderman.quest_progress",
                                updatedQuest.currentProgress(), updatedQuest.requiredAmount()),
                            true
                        );
                        if (updatedQuest.isComplete()) {
                            serverPlayer.m_240418_(
                                Component.m_237115_("message.evlario.elderman.quest_complete"),
                                false
                            );
                        }
                    }
                }
            }
        }

        updateLegendaryEventQuestProgress(level, player, data, "hammer", eventType, amount);
        updateLegendaryEventQuestProgress(level, player, data, "bow", eventType, amount);
    }

    /**
     * Progress is stored as current plus amount. A finished quest that carries an item reward is
     * not completed here: the player is told a turn-in is required, and completion waits for a
     * later call to completeLegendaryQuest.
     */
    private static void updateLegendaryEventQuestProgress(ServerLevel level, Player player, EldermanReputationData data, String chainId, String eventType, int amount) {
        EldermanQuest quest = data.getLegendaryQuest(player.m_20148_(), chainId);
        if (quest == null) return;
        if (quest.type() != EldermanQuest.QuestType.EVENT) return;
        if (!quest.targetId().toString().equals(eventType)) return;

        int newProgress = quest.currentProgress() + amount;
        data.updateLegendaryQuestProgress(player.m_20148_(), chainId, newProgress);

        if (player instanceof ServerPlayer serverPlayer) {
            EldermanQuest updatedQuest = data.getLegendaryQuest(player.m_20148_(), chainId);
            if (updatedQuest != null) {
                serverPlayer.m_240418_(
                    Component.m_237110_("message.evlario.elderman.quest_progress",
                        updatedQuest.currentProgress(), updatedQuest.requiredAmount()),
                    true
                );
                if (updatedQuest.isComplete()) {
                    if (updatedQuest.hasItemReward()) {
                        serverPlayer.m_240418_(
                            Component.m_237115_("message.evlario.legendary_chain.turn_in_required")
                                .m_130940_(ChatFormatting.GOLD),
                            false
                        );
                    } else {
                        completeLegendaryQuest(level, serverPlayer, data, chainId);
                    }
                }
            }
        }
    }

    /**
     * Rewards are paid only when the quest id still resolves to a definition in
     * EldermanQuestConfig, but the chain advances either way. Points go straight to the data
     * rather than through changeReputation, so no points or tier message, level-up sound or
     * paragon check follows.
     */
    public static void completeLegendaryQuest(ServerLevel level, ServerPlayer player, EldermanReputationData data, String chainId) {
        EldermanQuest quest = data.getLegendaryQuest(player.m_20148_(), chainId);
        if (quest == null) return;

        EldermanQuestDefinition def = EldermanQuestConfig.getLegendaryQuest(quest.questId());
        if (def != null) {
            int repReward = quest.reputationReward();
            double multiplier = EvlaRioConfig.COMMON.eldermanQuestRepMultiplier.get();
            // Example: a reward of 25 with multiplier 1.5 rounds 37.5 to 38 points; a multiplier
            // of 0 grants none.
            int adjustedRep = (int) Math.round(repReward * multiplier);
            data.addReputation(player.m_20148_(), adjustedRep);

            int coinReward = quest.coinReward();
            if (coinReward > 0) {
                ItemStack coins = new ItemStack(ModItems.ENDER_COIN.get(), coinReward);
                // When m_36054_ reports failure, the same stack is passed to m_36176_.
                if (!player.m_150109_().m_36054_(coins)) {
                    player.m_36176_(coins, false);
                }
            }

            if (quest.itemRewardId() != null && quest.itemRewardCount() > 0) {
                Item item = BuiltInRegistries.f_257033_
                    .m_7745_(quest.itemRewardId());
                // A lookup that yields Items.f_41852_ is treated as no item, so that reward is
                // skipped.
                if (item != Items.f_41852_) {
                    ItemStack reward = new ItemStack(item, quest.itemRewardCount());
                    if (!player.m_150109_().m_36054_(reward)) {
                        player.m_36176_(reward, false);
                    }
                }
            }
        }

        // The chain advances only after rewards are paid; the data receives the level's f_46441_
        // and m_46467_ and returns the next definition, or null once the chain has ended.
        EldermanQuestDefinition nextDef = data.completeLegendaryQuest(player.m_20148_(), chainId, level.f_46441_, level.m_46467_());

        player.m_240418_(
            Component.m_237115_("message.evlario.legendary_chain.quest_complete")
                .m_130940_(ChatFormatting.GOLD),
            false
        );

        if (nextDef != null) {
            player.m_240418_(
                Component.m_237110_("message.evlario.legendary_chain.next_quest",
                    Component.m_237115_(nextDef.getTitleKey()))
                    .m_130940_(ChatFormatting.YELLOW),
                false
            );
        } else {
            player.m_240418_(
                Component.m_237115_("message.evlario.legendary_chain.chain_complete")
                    .m_130940_(ChatFormatting.GOLD),
                false
            );
            // A finished chain plays the level-up sound at pitch 1.2, higher than the tier-up
            // sound in changeReputation.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.REPUTATION_LEVEL_UP.get(), SoundSource.PLAYERS, 1.0f, 1.2f);
        }
    }

    /**
     * True when at least one Elderman lies in the box built from the dying entity's own m_20191_,
     * so distance is measured from where it died.
     */
    private static boolean isNearElderman(ServerLevel level, LivingEntity entity) {
        AABB searchBox = entity.m_20191_().m_82400_(ELDERMAN_NEARBY_RADIUS);
        List<EldermanEntity> elders = level.m_45976_(EldermanEntity.class, searchBox);
        return !elders.isEmpty();
    }

    private static boolean isNearElderman(ServerLevel level, Player player) {
        AABB searchBox = player.m_20191_().m_82400_(ELDERMAN_NEARBY_RADIUS);
        List<EldermanEntity> elders = level.m_45976_(EldermanEntity.class, searchBox);
        return !elders.isEmpty();
    }

    /**
     * With the system disabled, every player reads as STRANGER regardless of stored data, and the
     * data is not loaded.
     */
    public static EldermanReputation getReputation(ServerLevel level, UUID playerId) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) {
            return EldermanReputation.STRANGER;
        }
        return EldermanReputationData.get(level).getReputationLevel(playerId);
    }

    /**
     * Likewise reports 0 points while the system is disabled, whatever is stored.
     */
    public static int getReputationPoints(ServerLevel level, UUID playerId) {
        if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) {
            return 0;
        }
        return EldermanReputationData.get(level).getReputation(playerId);
    }
}
