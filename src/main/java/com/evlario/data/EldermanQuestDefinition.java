package com.evlario.data;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a potential quest.
 * Quests can be assigned based on availability and reputation.
 *
 * @param requiredMod  Optional mod ID - quest only available if this mod is loaded (null = no requirement)
 * @param prerequisites Optional list of quest IDs that must be completed before this quest is available
 * @param itemRewardId Optional item reward - ResourceLocation of the item to give (null = no item reward)
 * @param itemRewardCount Number of items to give (used with itemRewardId)
 * @param legendary    Whether this is a legendary quest
 * @param legendaryChain Optional legendary chain ID
 * @param nextQuestId  Optional next quest ID in a multi-stage quest chain (null = standalone quest)
 */
public record EldermanQuestDefinition(
        String id,
        EldermanQuest.QuestType type,
        ResourceLocation targetId,
        int minAmount,
        int maxAmount,
        int reputationReward,
        int minRepLevel,
        int weight,
        int minCoinReward,
        int maxCoinReward,
        @Nullable String requiredMod,
        @Nullable List<String> prerequisites,
        @Nullable ResourceLocation itemRewardId,
        int itemRewardCount,
        boolean legendary,
        @Nullable String legendaryChain,
        @Nullable String nextQuestId
) {
    /**
     * Constructor without legendary/nextQuestId.
     */
    public EldermanQuestDefinition(String id, EldermanQuest.QuestType type, ResourceLocation targetId,
                                    int minAmount, int maxAmount, int reputationReward, int minRepLevel, int weight,
                                    int minCoinReward, int maxCoinReward, @Nullable String requiredMod,
                                    @Nullable List<String> prerequisites, @Nullable ResourceLocation itemRewardId,
                                    int itemRewardCount) {
        // Older call sites get a plain quest: not legendary, with no chain and no follow-up quest.
        this(id, type, targetId, minAmount, maxAmount, reputationReward, minRepLevel, weight,
                minCoinReward, maxCoinReward, requiredMod, prerequisites, itemRewardId, itemRewardCount, false, null, null);
    }

    /**
     * Constructor without prerequisite/item reward fields.
     */
    public EldermanQuestDefinition(String id, EldermanQuest.QuestType type, ResourceLocation targetId,
                                    int minAmount, int maxAmount, int reputationReward, int minRepLevel, int weight,
                                    int minCoinReward, int maxCoinReward, @Nullable String requiredMod) {
        // Also sets no prerequisites, no item reward and an item count of 0.
        this(id, type, targetId, minAmount, maxAmount, reputationReward, minRepLevel, weight,
             minCoinReward, maxCoinReward, requiredMod, null, null, 0, false, null, null);
    }

    /**
     * Checks if this is a legendary quest.
     */
    public boolean isLegendary() {
        return legendary;
    }

    /**
     * Checks if this quest's required mod is present (for optional mod quests).
     * Returns true if no mod is required, or if the required mod is loaded.
     */
    public boolean isAvailable() {
        // An empty mod ID counts the same as null, so a blank value never gates the quest.
        if (requiredMod == null || requiredMod.isEmpty()) {
            return true;
        }
        return ModList.get().isLoaded(requiredMod);
    }

    /**
     * Checks if this quest can be assigned at the given reputation level.
     *
     * @param repLevel The player's reputation level (0-4)
     * @return true if this quest can be assigned
     */
    public boolean canAssignAtLevel(int repLevel) {
        return repLevel >= minRepLevel && isAvailable();
    }

    /**
     * Checks if this quest can be assigned at the given reputation level with prerequisites.
     *
     * @param repLevel The player's reputation level (0-4)
     * @param completedQuests Set of completed quest IDs
     * @return true if this quest can be assigned
     */
    public boolean canAssignAtLevel(int repLevel, java.util.Set<String> completedQuests) {
        // Rep level and mod presence are checked first. completedQuests is only read when
        // prerequisites exist, so it must be non-null then, and every listed ID must be in it.
        if (!canAssignAtLevel(repLevel)) {
            return false;
        }
        // Check prerequisites
        if (prerequisites != null && !prerequisites.isEmpty()) {
            for (String prereq : prerequisites) {
                if (!completedQuests.contains(prereq)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks if this quest has unmet prerequisites.
     *
     * @param completedQuests Set of completed quest IDs
     * @return true if prerequisites exist and are not all met
     */
    public boolean hasUnmetPrerequisites(java.util.Set<String> completedQuests) {
        // Looks only at prerequisites, not at rep level or mod presence. Null or empty
        // prerequisites never count as unmet.
        if (prerequisites == null || prerequisites.isEmpty()) {
            return false;
        }
        for (String prereq : prerequisites) {
            if (!completedQuests.contains(prereq)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a random amount within the configured range.
     *
     * @param random The random source
     * @return A random amount between minAmount and maxAmount (inclusive)
     */
    public int getRandomAmount(RandomSource random) {
        // A flat or inverted range returns minAmount without rolling. Otherwise the bound is the
        // range width plus one; for example, 10..20 passes 11.
        if (minAmount >= maxAmount) {
            return minAmount;
        }
        return minAmount + random.m_188503_(maxAmount - minAmount + 1);
    }

    /**
     * Calculates the coin reward based on the rolled amount.
     * Linear interpolation between minCoinReward (for minAmount) and maxCoinReward (for maxAmount).
     *
     * @param rolledAmount The amount that was rolled for this quest
     * @return The calculated coin reward
     */
    public int calculateCoinReward(int rolledAmount) {
        // A flat range on either side pays minCoinReward. This also keeps maxAmount - minAmount
        // from being zero in the division below.
        if (minCoinReward >= maxCoinReward || minAmount >= maxAmount) {
            return minCoinReward;
        }
        // Linear interpolation based on rolled amount
        float progress = (float)(rolledAmount - minAmount) / (float)(maxAmount - minAmount);
        progress = Math.max(0, Math.min(1, progress)); // Clamp to [0, 1]
        // Example: amounts 10..20 and coins 5..15 with a roll of 15 give progress 0.5 and a reward
        // of 10. Amounts outside the range are clamped, so the reward stays within the coin range.
        return Math.round(minCoinReward + progress * (maxCoinReward - minCoinReward));
    }

    /**
     * Creates an EldermanQuest from this definition with random target amount and calculated coin reward.
     *
     * @param random The random source
     * @param currentTick The current game tick
     * @return A new EldermanQuest instance
     */
    public EldermanQuest createQuest(RandomSource random, long currentTick) {
        // The coin reward is derived from this same roll, so larger targets pay more.
        int amount = getRandomAmount(random);
        int coinReward = calculateCoinReward(amount);
        // legendary, legendaryChain and nextQuestId are not passed on to the quest.
        return new EldermanQuest(id, type, targetId, amount, 0, reputationReward, coinReward, currentTick, itemRewardId, itemRewardCount);
    }

    /**
     * Gets the translation key for the quest description.
     */
    public String getDescriptionKey() {
        // Keys are built from id, so renaming a quest also changes the language keys it needs.
        return "quest.evlario.elderman." + id + ".description";
    }

    /**
     * Gets the translation key for the quest title.
     */
    public String getTitleKey() {
        return "quest.evlario.elderman." + id + ".title";
    }
}
