package com.evlario.util;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Utility for rolling loot chances with the Ender Fishing Rod's Entropy rune.
 *
 * Entropy Reroll: When a loot roll succeeds, the rune has a chance to trigger
 * an additional roll. This can chain up to a configured maximum.
 *
 * The reroll chance comes from the config, with separate values for
 * rune level I and level II (and above).
 */
public class EntropyRollUtil {

    /**
     * Result of an entropy-enhanced roll.
     */
    public static class RollResult {
        private final int successes;
        private final int entropyTriggers;

        public RollResult(int successes, int entropyTriggers) {
            this.successes = successes;
            this.entropyTriggers = entropyTriggers;
        }

        public int getSuccesses() { return successes; }
        public int getEntropyTriggers() { return entropyTriggers; }
        /**
         * Successes include the first roll, so a successful result always has successes equal to
         * entropyTriggers + 1.
         */
        public boolean succeeded() { return successes > 0; }
        public boolean hadEntropyTrigger() { return entropyTriggers > 0; }
    }

    /**
     * Roll for loot success with entropy bonus check.
     *
     * @param random The random source
     * @param baseChance The base success chance (0.0 - 1.0)
     * @param stack The fishing rod stack to check for entropy rune
     * @return RollResult with number of successful rolls and entropy triggers
     */
    public static RollResult roll(RandomSource random, double baseChance, ItemStack stack) {
        return roll(random, baseChance, stack, 1.0);
    }

    /**
     * Roll for loot success with entropy bonus check, allowing custom entropy modifier.
     * Higher entropyModifier increases the chance of triggering entropy rerolls.
     *
     * @param random The random source
     * @param baseChance The base success chance (0.0 - 1.0)
     * @param stack The fishing rod stack to check for entropy rune
     * @param entropyModifier Multiplier for entropy reroll chance (higher = better)
     * @return RollResult with number of successful rolls and entropy triggers
     */
    public static RollResult roll(RandomSource random, double baseChance, ItemStack stack, double entropyModifier) {
        // A chance of zero or less never succeeds and draws no random value. A chance of 1.0 or
        // more always passes the first roll.
        if (baseChance <= 0.0) {
            return new RollResult(0, 0);
        }

        // Initial roll
        if (random.m_188500_() >= baseChance) {
            return new RollResult(0, 0);
        }

        int successes = 1;
        int entropyTriggers = 0;

        // Check if this is an ender fishing rod with entropy
        boolean isEnderRod = EnderFishingRodItem.isEnderFishingRod(stack);
        // Rods that are not ender rods can score at most one success.
        if (!isEnderRod) {
            return new RollResult(successes, 0);
        }

        // Level 2 and above share the level-2 chance. Level 1 uses its own value.
        int entropyLevel = RuneHelper.getRuneLevel(stack, Rune.ENTROPY);
        if (entropyLevel <= 0) {
            return new RollResult(successes, 0);
        }

        // Get entropy reroll chance based on rune level
        double entropyChance = entropyLevel >= 2
            ? EvlaRioConfig.COMMON.entropyRerollChanceLevel2.get()
            : EvlaRioConfig.COMMON.entropyRerollChanceLevel1.get();

        // Apply entropy modifier
        entropyChance *= entropyModifier;

        // Each extra success needs its own passing draw, stopping at maxChain. With chance 0.5 and
        // maxChain 3, one or more triggers happen half the time and all 3 one time in eight. A
        // maxChain of 0 or less disables rerolls, and a modified chance of 1.0 or more always
        // reaches maxChain.
        int maxChain = EvlaRioConfig.COMMON.entropyRerollMaxChain.get();

        // Chain rolls: each success triggers additional rolls based on chance
        while (entropyTriggers < maxChain && random.m_188500_() < entropyChance) {
            successes++;
            entropyTriggers++;
        }

        return new RollResult(successes, entropyTriggers);
    }

    /**
     * Roll for loot count with entropy bonus.
     * Returns number of successful rolls (0 = failure, 1+ = success count).
     *
     * @param random The random source
     * @param baseChance The base success chance (0.0 - 1.0)
     * @param stack The fishing rod stack to check for entropy rune
     * @return Number of successful loot rolls (0 for failure)
     */
    public static int rollCount(RandomSource random, double baseChance, ItemStack stack) {
        return roll(random, baseChance, stack).getSuccesses();
    }

    /**
     * Roll for success/failure with entropy bonus (simpler API).
     * Uses default entropy modifier of 1.0.
     *
     * @param random The random source
     * @param baseChance The base success chance (0.0 - 1.0)
     * @param stack The fishing rod stack to check for entropy rune
     * @return true if at least one roll succeeded
     */
    public static boolean rollSuccess(RandomSource random, double baseChance, ItemStack stack) {
        return roll(random, baseChance, stack).succeeded();
    }

    /**
     * Calculate durability cost for entropy triggers.
     * Each entropy trigger adds durability damage.
     *
     * @param random The random source
     * @param entropyTriggers Number of rerolls that occurred
     * @param unyieldingLevel Unyielding level, selecting the durability range used
     * @return Total durability damage to apply
     */
    public static int calculateEntropyDurabilityCost(RandomSource random, int entropyTriggers, int unyieldingLevel) {
        // No triggers means no durability cost.
        if (entropyTriggers <= 0) {
            return 0;
        }

        int totalCost = 0;
        int minDamage, maxDamage;

        // Unyielding level 2+ uses its own configured durability range
        if (unyieldingLevel >= 2) {
            // Only Unyielding 2 and above switch ranges. Level 1 costs the same as no Unyielding.
            minDamage = EvlaRioConfig.COMMON.entropyRerollDurabilityMinUnyielding.get();
            maxDamage = EvlaRioConfig.COMMON.entropyRerollDurabilityMaxUnyielding.get();
        } else {
            minDamage = EvlaRioConfig.COMMON.entropyRerollDurabilityMin.get();
            maxDamage = EvlaRioConfig.COMMON.entropyRerollDurabilityMax.get();
        }

        // Each trigger costs min to max inclusive; min 1 and max 3 gives 1, 2 or 3 per trigger.
        // When max is below min, the bound becomes 1 and every trigger costs exactly min.
        for (int i = 0; i < entropyTriggers; i++) {
            // Roll random value between min and max
            totalCost += minDamage + random.m_188503_(Math.max(1, maxDamage - minDamage + 1));
        }

        return totalCost;
    }
}
