package com.evlario.data;

import com.evlario.config.EvlaRioConfig;

/**
 * Reputation levels with the Elderman.
 * Each level unlocks different features and affects loot/aggro behavior.
 */
public enum EldermanReputation {
    /**
     * Level 0 - Default state.
     */
    STRANGER(0),

    /**
     * Level 1.
     */
    KNOWN(1),

    /**
     * Level 2.
     */
    TRUSTED(2),

    /**
     * Level 3.
     */
    FRIEND(3),

    /**
     * Level 4 - Elderman's chosen. Endermen never aggro.
     */
    ELDERS_CHOSEN(4);

    /**
     * Equals the ordinal. fromLevel indexes values() by level, so the constants must stay declared
     * in level order starting at 0.
     */
    private final int level;

    EldermanReputation(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getTranslationKey() {
        // Example: ELDERS_CHOSEN gives "gui.evlario.elderman.reputation.elders_chosen".
        return "gui.evlario.elderman.reputation." + name().toLowerCase();
    }

    /**
     * Gets the loot bonus multiplier for this reputation level.
     * 1.0 = no bonus, 1.35 = +35% bonus
     */
    public double getLootBonusMultiplier() {
        // Config values are percentages; for example, 35 gives 1.35.
        return switch (this) {
            case STRANGER -> 1.0;
            case KNOWN -> 1.0 + (EvlaRioConfig.COMMON.eldermanRepLootBonusLevel1.get() / 100.0);
            case TRUSTED -> 1.0 + (EvlaRioConfig.COMMON.eldermanRepLootBonusLevel2.get() / 100.0);
            case FRIEND -> 1.0 + (EvlaRioConfig.COMMON.eldermanRepLootBonusLevel3.get() / 100.0);
            case ELDERS_CHOSEN -> 1.0 + (EvlaRioConfig.COMMON.eldermanRepLootBonusLevel4.get() / 100.0);
        };
    }

    /**
     * Gets the minimum points required for this reputation level.
     */
    public int getMinPoints() {
        return switch (this) {
            case STRANGER -> 0;
            case KNOWN -> EvlaRioConfig.COMMON.eldermanRepLevel1Threshold.get();
            case TRUSTED -> EvlaRioConfig.COMMON.eldermanRepLevel2Threshold.get();
            case FRIEND -> EvlaRioConfig.COMMON.eldermanRepLevel3Threshold.get();
            case ELDERS_CHOSEN -> EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get();
        };
    }

    /**
     * Gets the maximum points for this reputation level (before reaching next level).
     */
    public int getMaxPoints() {
        // Each level's max equals the next level's min, so a total exactly at a threshold belongs
        // to the higher level.
        return switch (this) {
            case STRANGER -> EvlaRioConfig.COMMON.eldermanRepLevel1Threshold.get();
            case KNOWN -> EvlaRioConfig.COMMON.eldermanRepLevel2Threshold.get();
            case TRUSTED -> EvlaRioConfig.COMMON.eldermanRepLevel3Threshold.get();
            case FRIEND -> EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get();
            case ELDERS_CHOSEN -> Integer.MAX_VALUE; // Maximum level
        };
    }

    /**
     * Gets the reputation level for a given point total.
     */
    public static EldermanReputation fromPoints(int points) {
        // Checked from the highest threshold down, so the first threshold met wins. Any total
        // below the level 1 threshold, including negative totals, is STRANGER.
        if (points >= EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get()) {
            return ELDERS_CHOSEN;
        }
        if (points >= EvlaRioConfig.COMMON.eldermanRepLevel3Threshold.get()) {
            return FRIEND;
        }
        if (points >= EvlaRioConfig.COMMON.eldermanRepLevel2Threshold.get()) {
            return TRUSTED;
        }
        if (points >= EvlaRioConfig.COMMON.eldermanRepLevel1Threshold.get()) {
            return KNOWN;
        }
        return STRANGER;
    }

    /**
     * Gets the reputation from a numeric level.
     */
    public static EldermanReputation fromLevel(int level) {
        // Out-of-range levels clamp to the nearest end instead of throwing.
        if (level < 0) {
            return STRANGER;
        }
        if (level >= values().length) {
            return ELDERS_CHOSEN;
        }
        return values()[level];
    }

    /**
     * Checks if this level unlocks Ender Apparatus.
     */
    public boolean canObtainEnderApparatus() {
        // Compares the numeric level against the configured level.
        int requiredLevel = EvlaRioConfig.COMMON.eldermanRepEnderApparatusLevel.get();
        return level >= requiredLevel;
    }

    /**
     * Checks if this level can receive quests.
     */
    public boolean canReceiveQuests() {
        int requiredLevel = EvlaRioConfig.COMMON.eldermanRepQuestUnlockLevel.get();
        return level >= requiredLevel;
    }

    /**
     * Gets the aggro chance for this reputation level (0-100).
     */
    public int getEndermanAggroChance() {
        return switch (this) {
            case STRANGER -> EvlaRioConfig.COMMON.endermanAggroChanceLevel0.get();
            case KNOWN -> EvlaRioConfig.COMMON.endermanAggroChanceLevel1.get();
            case TRUSTED -> EvlaRioConfig.COMMON.endermanAggroChanceLevel2.get();
            case FRIEND -> EvlaRioConfig.COMMON.endermanAggroChanceLevel3.get();
            // Fixed at 0 and not read from config.
            case ELDERS_CHOSEN -> 0; // Never attack
        };
    }

    /**
     * Gets the stare duration before aggro for this reputation level.
     */
    public int getEndermanStareTicks() {
        return switch (this) {
            case STRANGER -> EvlaRioConfig.COMMON.endermanStareTicksLevel0.get();
            case KNOWN -> EvlaRioConfig.COMMON.endermanStareTicksLevel1.get();
            case TRUSTED -> EvlaRioConfig.COMMON.endermanStareTicksLevel2.get();
            case FRIEND -> EvlaRioConfig.COMMON.endermanStareTicksLevel3.get();
            // Fixed and not read from config.
            case ELDERS_CHOSEN -> Integer.MAX_VALUE; // Never aggro
        };
    }

    // ==================== Paragon Reputation Methods ====================
    // Paragon provides endgame progression for players who reach Level 4 (Elder's Chosen)
    // Paragon points accumulate beyond the Level 4 threshold - unlimited points, factor-based effects

    /**
     * Calculates how many Paragon points a player has earned.
     * Paragon points = reputationPoints - the Level 4 threshold
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Paragon points (0 if below Level 4 threshold)
     */
    public static int getParagonPoints(int totalReputationPoints) {
        // Points up to the level 4 threshold give no Paragon points. For example, a threshold of
        // 1000 and a total of 1250 give 250.
        int threshold = EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get();
        return Math.max(0, totalReputationPoints - threshold);
    }
    /**
     * Gets the maximum Paragon points at which progression is considered complete.
     * At this point, all Paragon bonuses have reached their maximum values.
     */
    public static int getMaxParagonPoints() {
        return EvlaRioConfig.COMMON.paragonMaxPoints.get();
    }

    /**
     * Calculates a "mastery factor" for Paragon progression.
     * Uses a square root curve so early Paragon points give bigger bonuses.
     *
     * Progression curve (√ scaling), as a fraction of the max Paragon points:
     * - 1/4 of max → 50% progress
     * - max → 100% progress (FULL POWER)
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Mastery factor from 0.0 (no Paragon) to 1.0 (full power)
     */
    public static double getParagonProgress(int totalReputationPoints) {
        int paragonPoints = getParagonPoints(totalReputationPoints);
        // Returns before the max is read, so players without Paragon points get 0 whatever the
        // config says.
        if (paragonPoints <= 0) {
            return 0.0;
        }
        // Division is done in double, so a max of 0 gives infinity, which is capped to 1.0 instead
        // of throwing. Example: a max of 1000 with 90 points gives sqrt(0.09) = 0.3, against 0.09
        // linear.
        int maxPoints = getMaxParagonPoints();
        // Square root curve: rewards early progress heavily
        double rawProgress = (double) paragonPoints / maxPoints;
        // Cap at 1.0 (no bonus beyond max - true "max power")
        return Math.min(1.0, Math.sqrt(rawProgress));
    }

    /**
     * Gets the linear progress (0.0-1.0) toward maximum Paragon.
     * Unlike getParagonProgress, this is linear, not square-root.
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Linear progress from 0.0 to 1.0 (capped)
     */
    public static double getParagonProgressLinear(int totalReputationPoints) {
        int paragonPoints = getParagonPoints(totalReputationPoints);
        if (paragonPoints <= 0) {
            return 0.0;
        }
        int maxPoints = getMaxParagonPoints();
        // Same points and cap as getParagonProgress, but without the square root. The bonus
        // methods below all use this linear form.
        return Math.min(1.0, (double) paragonPoints / maxPoints);
    }

    /**
     * Calculates bonus rarity points for Paragon shop offers.
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Bonus rarity (added to base roll)
     */
    public static int getParagonShopRarityBonus(int totalReputationPoints) {
        double progress = getParagonProgressLinear(totalReputationPoints);
        int maxBonus = EvlaRioConfig.COMMON.paragonShopRarityBonus.get();
        // Example: progress 0.5 with a configured 20 gives 10.
        return (int) Math.round(progress * maxBonus);
    }

    /**
     * Calculates quest cooldown reduction percentage for Paragon.
     * 0% = normal cooldown, higher = shorter cooldowns.
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Percentage reduction
     */
    public static int getParagonQuestCooldownReduction(int totalReputationPoints) {
        double progress = getParagonProgressLinear(totalReputationPoints);
        int maxReduction = EvlaRioConfig.COMMON.paragonQuestCooldownReduction.get();
        return (int) Math.round(progress * maxReduction);
    }

    /**
     * Calculates chest restock speed bonus for Paragon.
     * 0% = normal speed, higher = restocks faster.
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Percentage reduction in restock time
     */
    public static int getParagonRestockSpeedBonus(int totalReputationPoints) {
        double progress = getParagonProgressLinear(totalReputationPoints);
        int maxBonus = EvlaRioConfig.COMMON.paragonRestockSpeedBonus.get();
        return (int) Math.round(progress * maxBonus);
    }

    // ==================== Paragon Shop Discount ====================

    /**
     * Calculates shop price discount percentage for Paragon.
     * Higher Paragon = better prices.
     *
     * @param totalReputationPoints The player's total reputation points
     * @return Percentage discount
     */
    public static int getParagonShopDiscount(int totalReputationPoints) {
        double progress = getParagonProgressLinear(totalReputationPoints);
        int maxDiscount = EvlaRioConfig.COMMON.paragonShopDiscount.get();
        return (int) Math.round(progress * maxDiscount);
    }

    /**
     * Applies the Paragon shop discount to a price.
     *
     * @param basePrice The original price
     * @param totalReputationPoints The player's total reputation points
     * @return The discounted price (minimum 1)
     */
    public static int applyParagonShopDiscount(int basePrice, int totalReputationPoints) {
        int discountPercent = getParagonShopDiscount(totalReputationPoints);
        // Integer math floors the amount taken off: a price of 7 at 15% loses 7*15/100 = 1 and
        // becomes 6. The result is never below 1, even at a 100% discount.
        int discountedPrice = basePrice - (basePrice * discountPercent / 100);
        return Math.max(1, discountedPrice); // Minimum price of 1
    }

    /**
     * Applies the Paragon quest cooldown reduction to a cooldown.
     *
     * @param baseCooldown The original cooldown
     * @param totalReputationPoints The player's total reputation points
     * @return The reduced cooldown
     */
    public static long applyParagonCooldownReduction(long baseCooldown, int totalReputationPoints) {
        int reductionPercent = getParagonQuestCooldownReduction(totalReputationPoints);
        // Example: 1200 at 25% gives 900. There is no floor here, so a 100% reduction gives 0.
        return baseCooldown - (baseCooldown * reductionPercent / 100L);
    }
    /**
     * Applies Paragon restock speed bonus to a restock time.
     *
     * @param baseRestockTicks The original restock time in ticks
     * @param totalReputationPoints The player's total reputation points
     * @return The reduced restock time
     */
    public static long applyParagonRestockBonus(long baseRestockTicks, int totalReputationPoints) {
        int bonusPercent = getParagonRestockSpeedBonus(totalReputationPoints);
        // Same arithmetic as the cooldown: 6000 ticks at 10% gives 5400, and a 100% bonus gives 0.
        return baseRestockTicks - (baseRestockTicks * bonusPercent / 100L);
    }
}
