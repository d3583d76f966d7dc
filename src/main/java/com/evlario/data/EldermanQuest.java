/*
 * Holds one Elderman quest as an immutable record: progress changes produce new copies through
 * withProgress and addProgress, and isComplete and getProgressPercent read the stored numbers.
 * toNbt writes each field under a fixed key and fromNbt reads the same keys back, treating the
 * item reward as optional and a zero coin reward as 1. QuestType.fromString maps saved type names
 * back to the enum and falls back to FETCH.
 */
package com.evlario.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Represents an active quest from the Ender Elderman.
 */
public record EldermanQuest(
    String questId,
    QuestType type,
    ResourceLocation targetId,
    int requiredAmount,
    int currentProgress,
    int reputationReward,
    int coinReward,
    long acceptedTick,
    @Nullable ResourceLocation itemRewardId,
    int itemRewardCount
) {
    /**
     * Constructor for quests without an item reward.
     */
    public EldermanQuest(String questId, QuestType type, ResourceLocation targetId, int requiredAmount,
                         int currentProgress, int reputationReward, int coinReward, long acceptedTick) {
        // Passes a null reward id and a count of 0, so hasItemReward is false and toNbt writes no
        // item reward keys.
        this(questId, type, targetId, requiredAmount, currentProgress, reputationReward, coinReward, acceptedTick, null, 0);
    }
    
    /**
     * Quest types available from the Elderman.
     */
    public enum QuestType {
        KILL,       // Kill X of a mob type
        FETCH,      // Retrieve X of an item
        EVENT;      // Triggered by specific in-game actions
        
        public static QuestType fromString(String str) {
            // Lower-cases first because toNbt stores type.name(), for example KILL. Any other
            // string, including an unknown saved type, becomes FETCH rather than throwing.
            return switch (str.toLowerCase()) {
                case "kill" -> KILL;
                case "fetch" -> FETCH;
                case "event" -> EVENT;
                default -> FETCH;
            };
        }
    }
    
    /**
     * Event quest target IDs.
     */
    public static final class EventTypes {
        /**
         * Each value is in namespace:path form, the same shape as a ResourceLocation id.
         */
        public static final String CHARGE_ENDER_GEM = "evlario:charge_ender_gem";
        public static final String REMOVE_CURSE = "evlario:remove_curse";
        public static final String CATCH_VOID_FISH = "evlario:catch_void_fish";
        public static final String USE_VOID_RIFT = "evlario:use_void_rift";
        public static final String FISH_ABYSSAL_POOL = "evlario:fish_abyssal_pool";
        public static final String FORGE_HAMMER_OF_STARS = "evlario:forge_hammer_of_stars";
        public static final String CHARGE_HAMMER_SHULKERS = "evlario:charge_hammer_shulkers";
        public static final String OBTAIN_GRAVITY_HAMMER = "evlario:obtain_gravity_hammer";
        public static final String FORGE_VOID_BOW_FRAME = "evlario:forge_void_bow_frame";
        public static final String CRAFT_VOID_BOW = "evlario:craft_void_bow";
        public static final String CHARGE_VOID_BOW = "evlario:charge_void_bow";
        public static final String OBTAIN_CALL_OF_THE_VOID = "evlario:obtain_call_of_the_void";
    }
    
    /**
     * Returns true if the quest is complete.
     */
    public boolean isComplete() {
        // A requiredAmount of 0 or below counts as complete at once, and progress past the target
        // still counts.
        return currentProgress >= requiredAmount;
    }
    
    /**
     * Returns the progress as a percentage (0.0 to 1.0).
     */
    public float getProgressPercent() {
        // The guard avoids dividing by zero and agrees with isComplete. For 3 of 8 the result is
        // 0.375, and progress past the target is capped at 1.0.
        if (requiredAmount <= 0) return 1.0f;
        return Math.min(1.0f, (float) currentProgress / requiredAmount);
    }
    
    /**
     * Creates a new quest with updated progress.
     */
    public EldermanQuest withProgress(int newProgress) {
        // Unlike addProgress, this does not clamp, so a caller can set any value, including one
        // above requiredAmount.
        return new EldermanQuest(questId, type, targetId, requiredAmount, newProgress,
                reputationReward, coinReward, acceptedTick, itemRewardId, itemRewardCount);
    }
    
    /**
     * Creates a new quest with incremented progress.
     */
    public EldermanQuest addProgress(int amount) {
        // Caps at requiredAmount: 7 of 10 plus 5 gives 10, not 12.
        return withProgress(Math.min(requiredAmount, currentProgress + amount));
    }
    
    /**
     * Returns true if this quest has an item reward.
     */
    public boolean hasItemReward() {
        // Both parts are needed, so an id with a count of 0 is not a reward.
        return itemRewardId != null && itemRewardCount > 0;
    }
    
    /**
     * Serializes this quest to NBT.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("QuestId", questId);
        tag.m_128359_("Type", type.name());
        tag.m_128359_("TargetId", targetId.toString());
        tag.m_128405_("RequiredAmount", requiredAmount);
        tag.m_128405_("CurrentProgress", currentProgress);
        tag.m_128405_("ReputationReward", reputationReward);
        tag.m_128405_("CoinReward", coinReward);
        tag.m_128356_("AcceptedTick", acceptedTick);
        // The count is written only alongside the id, matching fromNbt, which reads it only when
        // the id key is present.
        if (itemRewardId != null) {
            tag.m_128359_("ItemRewardId", itemRewardId.toString());
            tag.m_128405_("ItemRewardCount", itemRewardCount);
        }
        return tag;
    }
    
    /**
     * Deserializes a quest from NBT.
     */
    @Nullable
    public static EldermanQuest fromNbt(CompoundTag tag) {
        // A tag that fails the m_128441_ check for QuestId yields null, so callers must handle a
        // missing quest.
        if (!tag.m_128441_("QuestId")) return null;
        
        String questId = tag.m_128461_("QuestId");
        // Goes through fromString, so a saved type that is not a known name reads back as FETCH.
        QuestType type = QuestType.fromString(tag.m_128461_("Type"));
        ResourceLocation targetId = new ResourceLocation(tag.m_128461_("TargetId"));
        int requiredAmount = tag.m_128451_("RequiredAmount");
        int currentProgress = tag.m_128451_("CurrentProgress");
        int reputationReward = tag.m_128451_("ReputationReward");
        int coinReward = tag.m_128451_("CoinReward");
        // A missing or zero coin reward is treated as 1 coin
        if (coinReward == 0) coinReward = 1;
        long acceptedTick = tag.m_128454_("AcceptedTick");
        
        // Item reward (optional)
        ResourceLocation itemRewardId = null;
        int itemRewardCount = 0;
        // Without an ItemRewardId key, the quest loads with a null id and a count of 0, the same
        // as the shorter constructor.
        if (tag.m_128441_("ItemRewardId")) {
            itemRewardId = new ResourceLocation(tag.m_128461_("ItemRewardId"));
            itemRewardCount = tag.m_128451_("ItemRewardCount");
        }
        
        return new EldermanQuest(questId, type, targetId, requiredAmount, currentProgress,
                reputationReward, coinReward, acceptedTick, itemRewardId, itemRewardCount);
    }
}
