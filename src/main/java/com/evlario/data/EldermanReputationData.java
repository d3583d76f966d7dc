/*
 * Keeps each player's Elderman reputation, active quest, quest timestamps and completed quest ids,
 * plus legendary quest chains, in one world-level saved data object. Every mutating call replaces
 * the player's immutable entry in the map and then calls m_77762_ so the change is written on the
 * next save. m_7176_ writes players and legendary quests to NBT, and load reads them back,
 * migrating quests from older data versions. Pending quest options live only in memory: they are
 * never written to NBT and changing them does not call m_77762_.
 */
package com.evlario.data;

import com.evlario.config.EvlaRioConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class EldermanReputationData extends SavedData {
    private static final String DATA_NAME = "evlario_elderman_reputation";
    private static final String TAG_PLAYERS = "Players";

    private static final String TAG_DATA_VERSION = "DataVersion";
    /**
     * Bump this when the quest NBT layout changes; load runs QuestMigrations on any save whose
     * stored version is lower.
     */
    private static final int CURRENT_DATA_VERSION = 1;

    /**
     * Immutable per-player state. Each with* method returns a new entry and keeps the old one
     * unchanged, so callers must put the result back into playerData. A time of 0 means the event
     * never happened.
     */
    public record PlayerReputationEntry(int reputation, @Nullable EldermanQuest activeQuest, long lastQuestAbandonTime,
                                        long lastQuestCompleteTime, long lastQuestStartTime, Set<String> completedQuestIds) {
        /**
         * The shorter constructors default every missing timestamp to 0 and the completed set to a
         * new empty set.
         */
        public PlayerReputationEntry(int reputation, @Nullable EldermanQuest activeQuest) {
            this(reputation, activeQuest, 0L, 0L, 0L, new HashSet<>());
        }

        public PlayerReputationEntry(int reputation, @Nullable EldermanQuest activeQuest, long lastQuestAbandonTime) {
            this(reputation, activeQuest, lastQuestAbandonTime, 0L, 0L, new HashSet<>());
        }

        public PlayerReputationEntry(int reputation, @Nullable EldermanQuest activeQuest, long lastQuestAbandonTime, long lastQuestCompleteTime) {
            this(reputation, activeQuest, lastQuestAbandonTime, lastQuestCompleteTime, 0L, new HashSet<>());
        }

        public PlayerReputationEntry(int reputation, @Nullable EldermanQuest activeQuest, long lastQuestAbandonTime, long lastQuestCompleteTime, long lastQuestStartTime) {
            this(reputation, activeQuest, lastQuestAbandonTime, lastQuestCompleteTime, lastQuestStartTime, new HashSet<>());
        }

        public PlayerReputationEntry withReputation(int newReputation) {
            return new PlayerReputationEntry(newReputation, activeQuest, lastQuestAbandonTime, lastQuestCompleteTime, lastQuestStartTime, completedQuestIds);
        }

        public PlayerReputationEntry withQuest(@Nullable EldermanQuest newQuest) {
            return new PlayerReputationEntry(reputation, newQuest, lastQuestAbandonTime, lastQuestCompleteTime, lastQuestStartTime, completedQuestIds);
        }

        public PlayerReputationEntry withAbandonTime(long newAbandonTime) {
            return new PlayerReputationEntry(reputation, activeQuest, newAbandonTime, lastQuestCompleteTime, lastQuestStartTime, completedQuestIds);
        }

        public PlayerReputationEntry withCompleteTime(long newCompleteTime) {
            return new PlayerReputationEntry(reputation, activeQuest, lastQuestAbandonTime, newCompleteTime, lastQuestStartTime, completedQuestIds);
        }

        public PlayerReputationEntry withStartTime(long newStartTime) {
            return new PlayerReputationEntry(reputation, activeQuest, lastQuestAbandonTime, lastQuestCompleteTime, newStartTime, completedQuestIds);
        }

        /**
         * Copies the set before adding, so entries built earlier keep their old set. The other
         * with* methods pass the same set instance on.
         */
        public PlayerReputationEntry withCompletedQuest(String questId) {
            Set<String> newSet = new HashSet<>(completedQuestIds);
            newSet.add(questId);
            return new PlayerReputationEntry(reputation, activeQuest, lastQuestAbandonTime, lastQuestCompleteTime, lastQuestStartTime, newSet);
        }

        /**
         * Overrides the generated accessor only to mark the quest as nullable.
         */
        @Nullable
        public EldermanQuest activeQuest() {
            return activeQuest;
        }
    }

    private final Map<UUID, PlayerReputationEntry> playerData = new HashMap<>();

    /**
     * Keys come from getLegendaryKey, so one map holds every player's chains.
     */
    private final Map<String, EldermanQuest> legendaryQuests = new HashMap<>();

    /**
     * Holds the quest choices offered to a player. The map is not saved, so it is empty again
     * after each load.
     */
    private final Map<UUID, List<EldermanQuest>> pendingQuestOptions = new HashMap<>();

    /**
     * Inserts a zero-reputation, quest-less entry on first access but does not call m_77762_. Even
     * read-only getters therefore add entries, and those entries are saved the next time anything
     * else marks the data changed.
     */
    public PlayerReputationEntry getOrCreate(UUID playerId) {
        return playerData.computeIfAbsent(playerId, id -> new PlayerReputationEntry(0, null));
    }

    /**
     * Unlike getOrCreate, this never inserts an entry.
     */
    public Optional<PlayerReputationEntry> get(UUID playerId) {
        return Optional.ofNullable(playerData.get(playerId));
    }

    /**
     * Stores the value as given with no lower bound, unlike addReputation.
     */
    public void setReputation(UUID playerId, int points) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        playerData.put(playerId, entry.withReputation(points));
        this.m_77762_();
    }

    public void addReputation(UUID playerId, int points) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        // Clamps at zero, so a penalty can't push reputation negative. For example, 5 points minus
        // 8 stores 0.
        int newRep = Math.max(0, entry.reputation() + points);
        playerData.put(playerId, entry.withReputation(newRep));
        this.m_77762_();
    }

    public int getReputation(UUID playerId) {
        return getOrCreate(playerId).reputation();
    }

    public EldermanReputation getReputationLevel(UUID playerId) {
        return EldermanReputation.fromPoints(getReputation(playerId));
    }

    public void setQuest(UUID playerId, @Nullable EldermanQuest quest) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        playerData.put(playerId, entry.withQuest(quest));
        this.m_77762_();
    }

    public void setQuest(UUID playerId, @Nullable EldermanQuest quest, long gameTime) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        // The start time is only stamped when a quest is assigned. Clearing a quest leaves the
        // previous start time, so the start cooldown still counts from it.
        if (quest != null) {
            playerData.put(playerId, entry.withQuest(quest).withStartTime(gameTime));
        } else {
            playerData.put(playerId, entry.withQuest(quest));
        }
        this.m_77762_();
    }

    @Nullable
    public EldermanQuest getQuest(UUID playerId) {
        return getOrCreate(playerId).activeQuest();
    }

    public boolean hasActiveQuest(UUID playerId) {
        EldermanQuest quest = getQuest(playerId);
        // A quest that is still stored but already complete does not count as active.
        return quest != null && !quest.isComplete();
    }

    public void updateQuestProgress(UUID playerId, int newProgress) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        // Without an active quest nothing changes and the data is not marked changed.
        if (entry.activeQuest() != null) {
            EldermanQuest updated = entry.activeQuest().withProgress(newProgress);
            playerData.put(playerId, entry.withQuest(updated));
            this.m_77762_();
        }
    }

    public void addQuestProgress(UUID playerId, int amount) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        if (entry.activeQuest() != null) {
            EldermanQuest updated = entry.activeQuest().addProgress(amount);
            playerData.put(playerId, entry.withQuest(updated));
            this.m_77762_();
        }
    }

    /**
     * Pays out whether or not the quest's progress is complete, and does not add its id to
     * completedQuestIds. Returns 0 when there is no active quest.
     */
    public int forceCompleteQuest(UUID playerId, long gameTime) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        EldermanQuest quest = entry.activeQuest();
        if (quest != null) {
            int baseReward = quest.reputationReward();
            double multiplier = EvlaRioConfig.COMMON.eldermanQuestRepMultiplier.get();
            // The config multiplier scales the base reward, rounded to the nearest point. For
            // example, base 10 times 1.5 gives 15.
            int reward = (int) Math.round(baseReward * multiplier);
            addReputation(playerId, reward);
            // Re-reads the entry instead of using the earlier entry, because addReputation has
            // just replaced it. Reusing the old entry would lose the new reputation.
            playerData.put(playerId, getOrCreate(playerId).withQuest(null).withCompleteTime(gameTime));
            this.m_77762_();
            return reward;
        }
        return 0;
    }

    public void abandonQuest(UUID playerId, long gameTime) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        // Stamps the abandon time even when no quest was active, which restarts the abandon
        // cooldown.
        playerData.put(playerId, entry.withQuest(null).withAbandonTime(gameTime));
        this.m_77762_();
    }

    public long getLastAbandonTime(UUID playerId) {
        return getOrCreate(playerId).lastQuestAbandonTime();
    }

    public long getLastQuestCompleteTime(UUID playerId) {
        return getOrCreate(playerId).lastQuestCompleteTime();
    }

    public long getLastQuestStartTime(UUID playerId) {
        return getOrCreate(playerId).lastQuestStartTime();
    }

    /**
     * Same as the four-argument form without the Paragon reduction.
     */
    public long getAbandonCooldownRemaining(UUID playerId, long gameTime, int cooldownMinutes) {
        return getAbandonCooldownRemaining(playerId, gameTime, cooldownMinutes, false);
    }

    /**
     * Returns the remaining cooldown in ticks, using 20 ticks per second. A cooldown of 0 or less,
     * or a player who has never abandoned a quest, gives 0.
     */
    public long getAbandonCooldownRemaining(UUID playerId, long gameTime, int cooldownMinutes, boolean applyParagon) {
        if (cooldownMinutes <= 0) {
            return 0;
        }
        long lastAbandon = getLastAbandonTime(playerId);
        if (lastAbandon == 0) {
            return 0;
        }
        // Example: 5 minutes is 6000 ticks. With an abandon at tick 1000 and gameTime 4000,
        // elapsed is 3000, so 3000 ticks remain.
        long cooldownTicks = cooldownMinutes * 60L * 20L;
        if (applyParagon) {
            int repPoints = getReputation(playerId);
            // The Paragon reduction is applied to the tick count before elapsed time is compared.
            cooldownTicks = EldermanReputation.applyParagonCooldownReduction(cooldownTicks, repPoints);
        }
        long elapsed = gameTime - lastAbandon;
        if (elapsed >= cooldownTicks) {
            return 0;
        }
        return cooldownTicks - elapsed;
    }

    /**
     * Same as the four-argument form without the Paragon reduction.
     */
    public long getQuestStartCooldownRemaining(UUID playerId, long gameTime, int cooldownSeconds) {
        return getQuestStartCooldownRemaining(playerId, gameTime, cooldownSeconds, false);
    }

    /**
     * Works like the abandon cooldown but takes seconds and counts from the last quest start. For
     * example, 30 seconds is 600 ticks, so a start at tick 500 leaves 100 ticks at tick 1000.
     */
    public long getQuestStartCooldownRemaining(UUID playerId, long gameTime, int cooldownSeconds, boolean applyParagon) {
        if (cooldownSeconds <= 0) {
            return 0;
        }
        long lastStart = getLastQuestStartTime(playerId);
        if (lastStart == 0) {
            return 0;
        }
        long cooldownTicks = cooldownSeconds * 20L;
        if (applyParagon) {
            int repPoints = getReputation(playerId);
            cooldownTicks = EldermanReputation.applyParagonCooldownReduction(cooldownTicks, repPoints);
        }
        long elapsed = gameTime - lastStart;
        if (elapsed >= cooldownTicks) {
            return 0;
        }
        return cooldownTicks - elapsed;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The version is written first so load can tell whether migration is needed.
        tag.m_128405_(TAG_DATA_VERSION, CURRENT_DATA_VERSION);

        ListTag listTag = new ListTag();
        for (Map.Entry<UUID, PlayerReputationEntry> entry : playerData.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("PlayerId", entry.getKey());
            playerTag.m_128405_("Reputation", entry.getValue().reputation());

            if (entry.getValue().activeQuest() != null) {
                playerTag.m_128365_("ActiveQuest", entry.getValue().activeQuest().toNbt());
            }

            // Zero timestamps are left out. On load a missing long reads as 0, which keeps the
            // "never happened" meaning.
            if (entry.getValue().lastQuestAbandonTime() != 0) {
                playerTag.m_128356_("LastQuestAbandon", entry.getValue().lastQuestAbandonTime());
            }

            if (entry.getValue().lastQuestCompleteTime() != 0) {
                playerTag.m_128356_("LastQuestComplete", entry.getValue().lastQuestCompleteTime());
            }

            if (entry.getValue().lastQuestStartTime() != 0) {
                playerTag.m_128356_("LastQuestStart", entry.getValue().lastQuestStartTime());
            }

            // Each completed id is wrapped in its own compound under "Id", and load expects the
            // same shape.
            if (!entry.getValue().completedQuestIds().isEmpty()) {
                ListTag completedTag = new ListTag();
                for (String questId : entry.getValue().completedQuestIds()) {
                    CompoundTag idTag = new CompoundTag();
                    idTag.m_128359_("Id", questId);
                    completedTag.add(idTag);
                }
                playerTag.m_128365_("CompletedQuests", completedTag);
            }

            listTag.add(playerTag);
        }
        tag.m_128365_(TAG_PLAYERS, listTag);

        // Legendary quests are stored with their full composite key, so player and chain are
        // restored together.
        ListTag legendaryTag = new ListTag();
        for (Map.Entry<String, EldermanQuest> entry : legendaryQuests.entrySet()) {
            CompoundTag questTag = new CompoundTag();
            questTag.m_128359_("Key", entry.getKey());
            questTag.m_128365_("Quest", entry.getValue().toNbt());
            legendaryTag.add(questTag);
        }
        tag.m_128365_("LegendaryQuests", legendaryTag);

        return tag;
    }

    public static EldermanReputationData load(CompoundTag tag) {
        EldermanReputationData data = new EldermanReputationData();

        // Saves without a version tag are treated as version 0 and migrated
        int dataVersion = tag.m_128441_(TAG_DATA_VERSION) ? tag.m_128451_(TAG_DATA_VERSION) : 0;
        boolean needsMigration = dataVersion < CURRENT_DATA_VERSION;

        // The players list is read whether or not the tag holds it; a missing list is read as an
        // empty one.
        net.minecraft.nbt.ListTag listTag = tag.m_128437_(TAG_PLAYERS, 10);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag playerTag = listTag.m_128728_(i);
            UUID playerId = playerTag.m_128342_("PlayerId");
            int reputation = playerTag.m_128451_("Reputation");

            EldermanQuest quest = null;
            if (playerTag.m_128441_("ActiveQuest")) {
                quest = EldermanQuest.fromNbt(playerTag.m_128469_("ActiveQuest"));
                // fromNbt can return null; the player then loads with no active quest rather than
                // being skipped.
                if (needsMigration && quest != null) {
                    quest = QuestMigrations.migrateQuest(quest, dataVersion);
                }
            }

            long lastAbandon = playerTag.m_128454_("LastQuestAbandon");
            long lastComplete = playerTag.m_128454_("LastQuestComplete");
            long lastStart = playerTag.m_128454_("LastQuestStart");

            Set<String> completedQuests = new HashSet<>();
            if (playerTag.m_128441_("CompletedQuests")) {
                ListTag completedTag = playerTag.m_128437_("CompletedQuests", 10);
                for (int j = 0; j < completedTag.size(); j++) {
                    CompoundTag idTag = completedTag.m_128728_(j);
                    completedQuests.add(idTag.m_128461_("Id"));
                }
            }

            // Rebuilds the entry with all six fields so none of them fall back to the convenience
            // defaults.
            data.playerData.put(playerId, new PlayerReputationEntry(reputation, quest, lastAbandon, lastComplete, lastStart, completedQuests));
        }

        if (tag.m_128441_("LegendaryQuests")) {
            net.minecraft.nbt.ListTag legendaryTag = tag.m_128437_("LegendaryQuests", 10);
            for (int i = 0; i < legendaryTag.size(); i++) {
                CompoundTag questTag = legendaryTag.m_128728_(i);
                String key = questTag.m_128461_("Key");
                EldermanQuest quest = EldermanQuest.fromNbt(questTag.m_128469_("Quest"));
                // Legendary entries whose quest fails to parse are dropped.
                if (quest != null) {
                    if (needsMigration) {
                        quest = QuestMigrations.migrateQuest(quest, dataVersion);
                    }
                    data.legendaryQuests.put(key, quest);
                }
            }
        }

        // Marks migrated data as changed so it is saved again with CURRENT_DATA_VERSION and is not
        // migrated on every load.
        if (needsMigration) {
            data.m_77762_();
        }

        return data;
    }

    /**
     * Always resolves through the overworld's storage, so every dimension shares one instance.
     * load is used when saved data exists, and the no-argument constructor when it does not.
     */
    public static EldermanReputationData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_()
                .m_164861_(EldermanReputationData::load, EldermanReputationData::new, DATA_NAME);
    }

    public List<EldermanQuest> getPendingQuestOptions(UUID playerId) {
        // Returns the stored list itself, not a copy. A player with no options gets an immutable
        // empty list.
        return pendingQuestOptions.getOrDefault(playerId, Collections.emptyList());
    }

    /**
     * A null or empty list removes the player's entry so hasPendingQuestOptions reports false.
     * Other lists are copied, so later edits by the caller do not leak in.
     */
    public void setPendingQuestOptions(UUID playerId, List<EldermanQuest> options) {
        if (options == null || options.isEmpty()) {
            pendingQuestOptions.remove(playerId);
        } else {
            pendingQuestOptions.put(playerId, new ArrayList<>(options));
        }
    }

    public void clearPendingQuestOptions(UUID playerId) {
        pendingQuestOptions.remove(playerId);
    }

    public boolean hasPendingQuestOptions(UUID playerId) {
        List<EldermanQuest> options = pendingQuestOptions.get(playerId);
        return options != null && !options.isEmpty();
    }

    public void recordQuestCompletion(UUID playerId, String questId) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        playerData.put(playerId, entry.withCompletedQuest(questId));
        this.m_77762_();
    }

    public boolean hasCompletedQuest(UUID playerId, String questId) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        return entry.completedQuestIds().contains(questId);
    }

    /**
     * Returns a copy, so callers cannot change the stored set.
     */
    public Set<String> getCompletedQuests(UUID playerId) {
        PlayerReputationEntry entry = getOrCreate(playerId);
        return new HashSet<>(entry.completedQuestIds());
    }

    /**
     * Example: chain "dragon" for a player gives "<uuid>_dragon". getAllLegendaryQuests relies on
     * this prefix form.
     */
    private String getLegendaryKey(UUID playerId, String chainId) {
        return playerId.toString() + "_" + chainId;
    }

    @Nullable
    public EldermanQuest getLegendaryQuest(UUID playerId, String chainId) {
        return legendaryQuests.get(getLegendaryKey(playerId, chainId));
    }

    public boolean hasLegendaryQuest(UUID playerId, String chainId) {
        return legendaryQuests.containsKey(getLegendaryKey(playerId, chainId));
    }

    /**
     * Passing null removes the chain's entry instead of storing null.
     */
    public void setLegendaryQuest(UUID playerId, String chainId, @Nullable EldermanQuest quest) {
        String key = getLegendaryKey(playerId, chainId);
        if (quest == null) {
            legendaryQuests.remove(key);
        } else {
            legendaryQuests.put(key, quest);
        }
        this.m_77762_();
    }

    public void updateLegendaryQuestProgress(UUID playerId, String chainId, int newProgress) {
        String key = getLegendaryKey(playerId, chainId);
        EldermanQuest quest = legendaryQuests.get(key);
        if (quest != null) {
            legendaryQuests.put(key, quest.withProgress(newProgress));
            this.m_77762_();
        }
    }

    @Nullable
    public EldermanQuestDefinition completeLegendaryQuest(UUID playerId, String chainId, RandomSource random, long currentTick) {
        String key = getLegendaryKey(playerId, chainId);
        EldermanQuest quest = legendaryQuests.get(key);
        if (quest == null) {
            return null;
        }

        recordQuestCompletion(playerId, quest.questId());

        EldermanQuestDefinition def = EldermanQuestConfig.getLegendaryQuest(quest.questId());
        if (def != null && def.nextQuestId() != null) {
            EldermanQuestDefinition nextDef = EldermanQuestConfig.getLegendaryQuest(def.nextQuestId());
            if (nextDef != null) {
                EldermanQuest nextQuest = nextDef.createQuest(random, currentTick);
                legendaryQuests.put(key, nextQuest);
                this.m_77762_();
                return nextDef;
            }
            legendaryQuests.remove(key);
            this.m_77762_();
            return null;
        }

        legendaryQuests.remove(key);
        this.m_77762_();
        return null;
    }

    public java.util.List<EldermanQuest> getAllLegendaryQuests(UUID playerId) {
        java.util.List<EldermanQuest> quests = new java.util.ArrayList<>();
        // A UUID string always has the same length, so this prefix matches only this player's
        // keys. The results follow HashMap iteration order.
        String prefix = playerId.toString() + "_";
        for (java.util.Map.Entry<String, EldermanQuest> entry : legendaryQuests.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                quests.add(entry.getValue());
            }
        }
        return quests;
    }
}
