/*
 * Declares every common option of the mod as a Forge config spec and gives other code typed
 * handles for reading the live values. The static initializer passes one builder through
 * configure. That call runs the Common constructor to define each key with its default, bounds and
 * description, then builds the spec. Both results come from the same pass, so the handles in
 * COMMON are bound to the layout that SPEC describes. The constructor sorts keys into named
 * sections with push and pop. Because keys are qualified by their section, the same short key can
 * appear in several sections without clashing.
 */
package com.evlario.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Only a holder for the two static constants. The private constructor below stops instances from
 * being made, so all access goes through SPEC and COMMON.
 */
public final class LubrumConfig {
    /**
     * Holds every key defined by Common, with its section path, default value, allowed range and
     * description. The static block assigns it once, and it does not change after that.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Holds the value handles created in the same builder pass as SPEC. Each handle reads the
     * config data laid out by that spec, so a Common taken from a different builder would be tied
     * to a different spec.
     */
    public static final Common COMMON;

    static {
        // configure calls Common's constructor with this builder so it can define every entry,
        // then builds the spec and returns both in a commons-lang3 Pair. This runs in a static
        // initializer, so it happens once, when the class is first loaded. Any exception thrown by
        // a bad definition surfaces as an ExceptionInInitializerError rather than at the define
        // call.
        Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Common::new);
        // Left is the Common instance the constructor produced and right is the finished spec.
        // Both are already complete when configure returns, so the order of these two assignments
        // does not matter.
        COMMON = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * Empty and private, so the class serves only as a namespace for the static constants.
     */
    private LubrumConfig() {
    }

    /**
     * Each field type follows from how it is defined. defineInRange with int arguments gives
     * IntValue, with double arguments gives DoubleValue, define with a boolean default gives
     * BooleanValue, and defineListAllowEmpty gives a ConfigValue of a list. The fields are final,
     * so the compiler requires the constructor to assign each one exactly once. A new field
     * therefore needs a matching define call in the constructor. The constructor is private, but
     * the method reference Common::new in the enclosing class can still reach it.
     */
    public static final class Common {
        /**
         * These seven map to keys in the tools section. The file uses short keys such as uses,
         * speed and harvestLevel rather than these field names, so searching the file for a field
         * name will not find the entry.
         */
        public final ForgeConfigSpec.IntValue toolUses;
        public final ForgeConfigSpec.DoubleValue toolSpeed;
        public final ForgeConfigSpec.DoubleValue toolAttackDamage;
        public final ForgeConfigSpec.IntValue toolLevel;
        public final ForgeConfigSpec.IntValue toolEnchantability;
        public final ForgeConfigSpec.DoubleValue toolWaterDurabilityChance;
        public final ForgeConfigSpec.IntValue weaponNauseaTicks;

        /**
         * Stored in the armor section. The four defense values are integers bounded 0 to 20 each,
         * and the defaults add up to 3 + 7 + 6 + 3 = 19 across a full set.
         */
        public final ForgeConfigSpec.IntValue armorDurabilityMultiplier;
        public final ForgeConfigSpec.IntValue armorDefenseHelmet;
        public final ForgeConfigSpec.IntValue armorDefenseChestplate;
        public final ForgeConfigSpec.IntValue armorDefenseLeggings;
        public final ForgeConfigSpec.IntValue armorDefenseBoots;
        public final ForgeConfigSpec.IntValue armorEnchantability;
        public final ForgeConfigSpec.DoubleValue armorToughness;
        public final ForgeConfigSpec.DoubleValue armorKnockbackResistance;

        /**
         * From here through demonsharedEmberIntervalTicks, every key lives in the rum section,
         * including the Touch of the Void entries. Most rum keys drop the prefix
         * (rumBaseDurationTicks is stored as baseDurationTicks), while the touchOfVoid and
         * demonshared keys keep their full names.
         */
        public final ForgeConfigSpec.IntValue rumBaseDurationTicks;
        public final ForgeConfigSpec.IntValue rumMaxAmplifier;
        public final ForgeConfigSpec.IntValue rumOverdrinkAmplifier;
        public final ForgeConfigSpec.IntValue rumVolleyCostTicks;
        public final ForgeConfigSpec.IntValue rumVolleyShots;
        /**
         * Defined in the rum section as demonsharedVolleyShots. It has the same bounds as
         * volleyShots, 1 to 20, so neither shot count can be set to zero.
         */
        public final ForgeConfigSpec.IntValue demonsharedVolleyShots;
        public final ForgeConfigSpec.IntValue rumConfusionTicks;
        public final ForgeConfigSpec.IntValue rumOverdrinkConfusionTicks;
        public final ForgeConfigSpec.IntValue hangoverDurationTicks;
        public final ForgeConfigSpec.IntValue hangoverConfusionTicks;
        public final ForgeConfigSpec.DoubleValue rumSpeedMultiplier;
        public final ForgeConfigSpec.DoubleValue rumControlFuzz;
        public final ForgeConfigSpec.DoubleValue rumArrowInaccuracy;
        public final ForgeConfigSpec.DoubleValue enderRumDamageBonus;
        public final ForgeConfigSpec.DoubleValue demonsharedRumFireChance;
        public final ForgeConfigSpec.IntValue demonsharedRumFireSeconds;
        /**
         * The Void rum teleport entries are written as enderTeleportChance,
         * enderTeleportMinDistance and enderTeleportMaxDistance in the rum section.
         */
        public final ForgeConfigSpec.DoubleValue enderRumTeleportChance;
        public final ForgeConfigSpec.DoubleValue enderRumTeleportMinDistance;
        public final ForgeConfigSpec.DoubleValue enderRumTeleportMaxDistance;
        public final ForgeConfigSpec.DoubleValue touchOfVoidChance;
        public final ForgeConfigSpec.IntValue touchOfVoidCooldownTicks;
        public final ForgeConfigSpec.IntValue touchOfVoidRootTicks;
        public final ForgeConfigSpec.DoubleValue touchOfVoidTeleportMinDistance;
        public final ForgeConfigSpec.DoubleValue touchOfVoidTeleportMaxDistance;
        public final ForgeConfigSpec.DoubleValue touchOfVoidDamage;
        public final ForgeConfigSpec.DoubleValue demonsharedDurationMultiplier;
        public final ForgeConfigSpec.DoubleValue demonsharedNetherMultiplier;
        public final ForgeConfigSpec.IntValue demonsharedEmberIntervalTicks;

        /**
         * Stored in the reward_parrot section. The two delay entries are validated separately,
         * each within 1 to 24000, and no check here keeps the minimum at or below the maximum.
         */
        public final ForgeConfigSpec.IntValue rewardParrotMinDelayTicks;
        public final ForgeConfigSpec.IntValue rewardParrotMaxDelayTicks;
        public final ForgeConfigSpec.DoubleValue rewardParrotStartDistance;
        public final ForgeConfigSpec.DoubleValue rewardParrotRange;
        public final ForgeConfigSpec.IntValue rewardParrotReadyTimeoutTicks;
        public final ForgeConfigSpec.DoubleValue rewardParrotApproachBaseSpeed;
        public final ForgeConfigSpec.DoubleValue rewardParrotApproachSpeedPerSecond;

        /**
         * Both aura entries sit in the aura section. The key checkIntervalTicks also appears in
         * krakens_might, and the section qualifier keeps the two apart.
         */
        public final ForgeConfigSpec.IntValue auraCheckIntervalTicks;
        public final ForgeConfigSpec.IntValue auraNauseaDurationTicks;

        /**
         * The three entries below are stored in the buzzed section as noDurabilityChance,
         * noDurabilityChancePerLevel and armorChanceMultiplierPerLevel. The key
         * armorChanceMultiplierPerLevel is reused, with the same default and bounds, in the
         * plunder section.
         */
        public final ForgeConfigSpec.DoubleValue buzzedNoDurabilityChance;
        public final ForgeConfigSpec.DoubleValue buzzedNoDurabilityChancePerLevel;
        public final ForgeConfigSpec.DoubleValue buzzedArmorChanceMultiplier;

        /**
         * These seven sit in the krakens_might section. krakenArrowWaterInertia is the one value
         * here whose upper bound, 1.5, is above 1.0.
         */
        public final ForgeConfigSpec.IntValue krakenCheckIntervalTicks;
        public final ForgeConfigSpec.DoubleValue krakenBuzzChanceWater;
        public final ForgeConfigSpec.DoubleValue krakenBuzzChanceRain;
        public final ForgeConfigSpec.DoubleValue krakenSwimSpeedPerLevel;
        public final ForgeConfigSpec.IntValue krakenAirBonusTicksPerLevel;
        public final ForgeConfigSpec.DoubleValue krakenArrowVelocityBonusPerLevel;
        public final ForgeConfigSpec.DoubleValue krakenArrowWaterInertia;

        /**
         * Stored in the devils_share section under short keys such as durationTicks and maxStacks.
         * The two chance values are bounded 0 to 1, while the damage values go up to 100.
         */
        public final ForgeConfigSpec.IntValue devilsShareDurationTicks;
        public final ForgeConfigSpec.IntValue devilsShareDamageIntervalTicks;
        public final ForgeConfigSpec.DoubleValue devilsShareDamagePerLevel;
        public final ForgeConfigSpec.DoubleValue devilsShareBonusDamagePerLevel;
        public final ForgeConfigSpec.DoubleValue devilsShareNetherArrowVelocityBonusPerLevel;
        public final ForgeConfigSpec.DoubleValue devilsShareSpreadRadius;
        public final ForgeConfigSpec.DoubleValue devilsShareSpreadChance;
        public final ForgeConfigSpec.IntValue devilsShareMaxStacks;
        public final ForgeConfigSpec.DoubleValue devilsShareApplyChance;
        public final ForgeConfigSpec.DoubleValue devilsShareApplyRumMultiplier;

        /**
         * The three Overproof entries live in the overproof section. The cooldown multiplier
         * cannot go below 0.1, so it cannot be configured to zero.
         */
        public final ForgeConfigSpec.IntValue overproofDurationTicks;
        public final ForgeConfigSpec.IntValue overproofCooldownTicks;
        public final ForgeConfigSpec.DoubleValue overproofBurningCooldownMultiplier;

        /**
         * All distillery and coil-brewing entries are in the distillery section. The coil
         * durability entries declared further down are stored in the loot section instead.
         */
        public final ForgeConfigSpec.IntValue distilleryWaterCapacity;
        public final ForgeConfigSpec.IntValue distilleryRumCapacity;
        public final ForgeConfigSpec.IntValue distilleryRumPerGlass;
        public final ForgeConfigSpec.IntValue distilleryRumPerShot;
        public final ForgeConfigSpec.IntValue distilleryInputPerBatch;
        public final ForgeConfigSpec.IntValue distilleryOutputPerBatch;
        public final ForgeConfigSpec.IntValue distilleryInputPerCrystal;
        public final ForgeConfigSpec.IntValue distilleryBrewTimeOverride;
        public final ForgeConfigSpec.DoubleValue distilleryBrewTimeMultiplier;
        public final ForgeConfigSpec.DoubleValue spicedDistillersCoilBrewTimeMultiplier;
        public final ForgeConfigSpec.DoubleValue spicedDistillersCoilBatchMultiplier;
        public final ForgeConfigSpec.DoubleValue krakenDistillersCoilOutputBonus;
        public final ForgeConfigSpec.DoubleValue distilleryRecipeDisplayScale;

        /**
         * Every plunder entry is in the plunder section. The ore variants use the keys
         * oreBlockChance, oreIngotChance and so on, so they do not collide with the general
         * chances.
         */
        public final ForgeConfigSpec.DoubleValue plunderBlockChance;
        public final ForgeConfigSpec.DoubleValue plunderIngotChance;
        public final ForgeConfigSpec.DoubleValue plunderNuggetChance;
        public final ForgeConfigSpec.DoubleValue plunderBlockChancePerLevel;
        public final ForgeConfigSpec.DoubleValue plunderIngotChancePerLevel;
        public final ForgeConfigSpec.DoubleValue plunderNuggetChancePerLevel;
        public final ForgeConfigSpec.DoubleValue plunderArmorChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue plunderArmorOnlyMultiplier;
        public final ForgeConfigSpec.DoubleValue plunderOreBlockChance;
        public final ForgeConfigSpec.DoubleValue plunderOreIngotChance;
        public final ForgeConfigSpec.DoubleValue plunderOreNuggetChance;
        public final ForgeConfigSpec.DoubleValue plunderOreBlockChancePerLevel;
        public final ForgeConfigSpec.DoubleValue plunderOreIngotChancePerLevel;
        public final ForgeConfigSpec.DoubleValue plunderOreNuggetChancePerLevel;
        public final ForgeConfigSpec.BooleanValue plunderIgnoreSpawnerMobs;
        public final ForgeConfigSpec.IntValue plunderNuggetHasteTicks;
        public final ForgeConfigSpec.IntValue plunderIngotHasteTicks;
        public final ForgeConfigSpec.IntValue plunderBlockHasteTicks;

        /**
         * These four are stored in the worldgen section. The void island and abyssium entries that
         * follow, up to abyssiumVeinSize, are in the separate void_islands section.
         */
        public final ForgeConfigSpec.IntValue oreVeinsPerChunk;
        public final ForgeConfigSpec.IntValue oreMinHeight;
        public final ForgeConfigSpec.IntValue oreMaxHeight;
        public final ForgeConfigSpec.IntValue lockedChestRarity;
        public final ForgeConfigSpec.BooleanValue voidIslandsEnabled;
        public final ForgeConfigSpec.DoubleValue voidIslandsChance;
        public final ForgeConfigSpec.IntValue voidIslandsMinY;
        public final ForgeConfigSpec.IntValue voidIslandsMaxY;
        public final ForgeConfigSpec.IntValue voidIslandsBaseRadius;
        public final ForgeConfigSpec.IntValue voidIslandsMaxRadius;
        public final ForgeConfigSpec.IntValue voidIslandsVerticalRadius;
        public final ForgeConfigSpec.IntValue abyssiumVeinsPerIsland;
        public final ForgeConfigSpec.IntValue abyssiumVeinSize;
        /**
         * ingotLootChance through ingotLootTables sit in the loot section. The drowned, coil,
         * netherite and recipe entries declared below are there too, as is sunkenChestConchChance,
         * which is declared among the crate fields.
         */
        public final ForgeConfigSpec.DoubleValue ingotLootChance;
        public final ForgeConfigSpec.IntValue ingotLootMin;
        public final ForgeConfigSpec.IntValue ingotLootMax;
        /**
         * A list handle rather than a single value. Its default holds seven loot table names, and
         * an empty list is accepted.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ingotLootTables;

        public final ForgeConfigSpec.DoubleValue drownedNuggetChance;
        public final ForgeConfigSpec.DoubleValue drownedNuggetLootingBonus;
        public final ForgeConfigSpec.DoubleValue drownedCrystalChance;
        public final ForgeConfigSpec.DoubleValue drownedCrystalLootingBonus;
        public final ForgeConfigSpec.DoubleValue drownedCrystalLuckBonus;
        public final ForgeConfigSpec.DoubleValue distillersCoilChance;
        public final ForgeConfigSpec.DoubleValue distillersCoilOrnateChance;
        public final ForgeConfigSpec.DoubleValue netheriteScrapChance;
        public final ForgeConfigSpec.DoubleValue netheriteGearChance;
        /**
         * Although these name coil durability, they are defined in the loot section, not in
         * distillery.
         */
        public final ForgeConfigSpec.IntValue distillersCoilDurability;
        public final ForgeConfigSpec.IntValue temperedDistillersCoilDurability;
        public final ForgeConfigSpec.DoubleValue spicedDistillersCoilDurabilityMultiplier;
        public final ForgeConfigSpec.IntValue distillersCoilDamagePerBrew;

        /**
         * All recipe-part chances below are keys in the loot section, each bounded 0 to 1.
         */
        public final ForgeConfigSpec.DoubleValue demonsharedRecipeChance;
        public final ForgeConfigSpec.DoubleValue demonsharedRecipeBarterChance;
        public final ForgeConfigSpec.DoubleValue demonsharedRecipeFortressChance;
        public final ForgeConfigSpec.DoubleValue demonsharedRecipeBruteChance;
        public final ForgeConfigSpec.DoubleValue demonsharedRecipeWitherChance;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeDrownedChance;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeFishingChance;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeChestChance;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeElderChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeEndermanChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeEndCityChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeStrongholdChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeShulkerChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeWarpedCrateChance;

        /**
         * From here through voidAnglerNaturalSpawnMaxTotal, every key lives in the ender_fishing
         * section. The Void Angler keys keep their voidAngler prefix there, and the fishing keys
         * use short names such as teleportChance.
         */
        public final ForgeConfigSpec.BooleanValue enderFishingEnabled;
        public final ForgeConfigSpec.IntValue enderFishingSurfaceY;
        public final ForgeConfigSpec.DoubleValue enderFishingEndermiteChance;
        public final ForgeConfigSpec.IntValue enderFishingEndermiteMin;
        public final ForgeConfigSpec.IntValue enderFishingEndermiteMax;
        public final ForgeConfigSpec.DoubleValue enderFishingTeleportChance;
        public final ForgeConfigSpec.IntValue enderFishingTeleportMinDistance;
        public final ForgeConfigSpec.IntValue enderFishingTeleportMaxDistance;
        public final ForgeConfigSpec.DoubleValue enderFishingWarpedCrateChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerMaxChaseY;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkRange;
        public final ForgeConfigSpec.IntValue voidAnglerLurkCheckIntervalTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkCheckChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkCheckChanceWithCursedCrate;
        public final ForgeConfigSpec.DoubleValue voidAnglerTeleportLurkChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerAggroRange;
        public final ForgeConfigSpec.DoubleValue voidAnglerStareRange;
        public final ForgeConfigSpec.IntValue voidAnglerStareTicks;
        public final ForgeConfigSpec.IntValue voidAnglerChargeTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerChargeSpeed;
        public final ForgeConfigSpec.IntValue voidAnglerHurtSoundCooldownTicks;
        public final ForgeConfigSpec.BooleanValue voidAnglerDebugLogging;
        public final ForgeConfigSpec.IntValue voidAnglerDebugLogIntervalTicks;
        public final ForgeConfigSpec.IntValue voidAnglerHideAfterDisengageTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerFishingSpawnChance;
        public final ForgeConfigSpec.BooleanValue voidAnglerNaturalSpawnsEnabled;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnIntervalTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerNaturalSpawnChance;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnMinDistance;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnMaxDistance;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnYMax;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnMaxInArea;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnAreaRadius;
        public final ForgeConfigSpec.IntValue voidAnglerNaturalSpawnMaxTotal;
        /**
         * The six lantern entries are stored in the alluring_lantern section as enabled,
         * tickIntervalTicks, radius, maxLight, moveSpeed and maxMobsPerTick.
         */
        public final ForgeConfigSpec.BooleanValue alluringLanternEnabled;
        public final ForgeConfigSpec.IntValue alluringLanternTickIntervalTicks;
        public final ForgeConfigSpec.DoubleValue alluringLanternRadius;
        public final ForgeConfigSpec.IntValue alluringLanternMaxLight;
        public final ForgeConfigSpec.DoubleValue alluringLanternMoveSpeed;
        public final ForgeConfigSpec.IntValue alluringLanternMaxMobsPerTick;
        /**
         * Most warped crate entries are in the warped_crate section. The three pre-teleport fields
         * are the exception and are stored in their own warped_crate_pre_teleport section.
         * warpedCrateInvertControlsTicks is declared among them but defined in warped_crate.
         */
        public final ForgeConfigSpec.IntValue warpedCrateEndermiteMin;
        public final ForgeConfigSpec.IntValue warpedCrateEndermiteMax;
        public final ForgeConfigSpec.DoubleValue warpedCrateDragonChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateEndermenChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateExplosionChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateDebuffChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateBuffChance;
        public final ForgeConfigSpec.BooleanValue warpedCratePreTeleportEnabled;
        public final ForgeConfigSpec.DoubleValue warpedCratePreTeleportChance;
        /**
         * Written to the file as applyInvertedControls, not under a name that matches this field.
         */
        public final ForgeConfigSpec.BooleanValue warpedCratePreTeleportInvertControls;
        public final ForgeConfigSpec.IntValue warpedCrateInvertControlsTicks;
        public final ForgeConfigSpec.IntValue warpedCrateXpMin;
        public final ForgeConfigSpec.IntValue warpedCrateXpMax;
        public final ForgeConfigSpec.BooleanValue warpedCrateRequiresOpenArea;
        public final ForgeConfigSpec.IntValue warpedCrateOpenAreaRadius;
        public final ForgeConfigSpec.BooleanValue warpedCrateOpenAreaRequireClearAbove;
        public final ForgeConfigSpec.DoubleValue warpedCrateAggroRange;
        public final ForgeConfigSpec.BooleanValue warpedCrateSealLockEnabled;
        /**
         * These five are in the nether_fishing section, except fishingCratesEnabled. That one is
         * the only key in the fishing section, where it is stored as cratesEnabled.
         */
        public final ForgeConfigSpec.BooleanValue netherFishingEnabled;
        public final ForgeConfigSpec.DoubleValue netherFishingMagmaCubeChance;
        public final ForgeConfigSpec.IntValue netherFishingMagmaCubeMin;
        public final ForgeConfigSpec.IntValue netherFishingMagmaCubeMax;
        public final ForgeConfigSpec.DoubleValue netherFishingLuredTimeMultiplier;
        public final ForgeConfigSpec.BooleanValue fishingCratesEnabled;

        /**
         * Despite being declared here, this key is defined in the loot section. The remaining
         * fields down to fishingCrateFrozenJunkChance belong to the crates section.
         */
        public final ForgeConfigSpec.DoubleValue sunkenChestConchChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateNetherChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateLockedChance;
        public final ForgeConfigSpec.IntValue fishingCrateCommonDamage;
        public final ForgeConfigSpec.IntValue fishingCrateReinforcedDamage;
        public final ForgeConfigSpec.IntValue fishingCrateOrnateDamage;
        public final ForgeConfigSpec.IntValue fishingCrateNetherDamage;
        public final ForgeConfigSpec.IntValue fishingCrateSunkenDamage;
        public final ForgeConfigSpec.IntValue fishingCrateFrozenDamage;
        public final ForgeConfigSpec.IntValue fishingCrateLockedDamage;
        /**
         * Stored as enchantmentChancePerLevel in crates. Its lower bound is 0.1, unlike the crate
         * chances around it, which can go to 0.
         */
        public final ForgeConfigSpec.DoubleValue fishingCrateEnchantmentChancePerLevel;
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenFishChance;
        /**
         * The five junk chances have both bounds set to 0.0. The only value that passes validation
         * is zero.
         */
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenJunkChance;
        /**
         * These eleven entries are in the fishing_rod section. Keys for the basic rod carry a
         * basic prefix, for example basicBiteTimeMultiplier alongside biteTimeMultiplier.
         */
        public final ForgeConfigSpec.DoubleValue fishingRodCrateChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue basicFishingRodCrateChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue fishingRodSunkenRecipeChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeLuckMultiplierPerLevel;
        public final ForgeConfigSpec.DoubleValue fishingRodBiteTimeMultiplier;
        public final ForgeConfigSpec.DoubleValue basicFishingRodBiteTimeMultiplier;
        public final ForgeConfigSpec.IntValue fishingRodMinLuredTicks;
        public final ForgeConfigSpec.IntValue basicFishingRodMinLuredTicks;
        public final ForgeConfigSpec.IntValue fishingRodMinHookedTicks;
        public final ForgeConfigSpec.IntValue basicFishingRodMinHookedTicks;
        public final ForgeConfigSpec.DoubleValue fishingRodDrownedChance;

        /**
         * All fields from here to enderPearlChargeDurabilityCost are in the tconstruct section,
         * including the drowned head, cake, Ender Ward and Ender Pearl entries.
         * obsidianFishUseDurationMultiplier is the one that goes to the items section.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> tconStatMultipliers;
        public final ForgeConfigSpec.DoubleValue tconAlloyInputMultiplier;
        public final ForgeConfigSpec.DoubleValue tconAlloyOutputMultiplier;
        public final ForgeConfigSpec.DoubleValue tconFishingManyullynBiteMultiplierPerStack;
        public final ForgeConfigSpec.IntValue tconFishingManyullynBiteMaxStacks;
        public final ForgeConfigSpec.IntValue drownedHeadIchorAmount;
        public final ForgeConfigSpec.IntValue spicedLubrumCakeFluidAmount;
        public final ForgeConfigSpec.DoubleValue enderArmorTeleportChancePerLevel;
        public final ForgeConfigSpec.DoubleValue enderArmorTeleportDistance;
        public final ForgeConfigSpec.DoubleValue enderArmorDamageReduction;
        public final ForgeConfigSpec.IntValue enderPearlChargeMax;
        public final ForgeConfigSpec.IntValue enderPearlChargePerBlock;
        public final ForgeConfigSpec.IntValue enderPearlChargePerHit;
        public final ForgeConfigSpec.IntValue enderPearlHasteDurationTicks;
        public final ForgeConfigSpec.DoubleValue enderPearlChargeRumMultiplier;
        public final ForgeConfigSpec.IntValue enderPearlChargeDurabilityCost;
        public final ForgeConfigSpec.DoubleValue obsidianFishUseDurationMultiplier;

        /**
         * Defines every entry in file order. The sequence of push, define and pop calls decides
         * both which section each key lands in and the order entries are written. Each push opens
         * a section that qualifies every key defined until the matching pop. A push without its
         * pop would nest all later sections inside it.
         */
        private Common(ForgeConfigSpec.Builder builder) {
            // Opens the tools section, so the keys defined before the next pop become tools.uses,
            // tools.speed and so on.
            builder.push("tools");
            // Bounds are inclusive: uses accepts 1 to 100000. When the file is loaded, Forge's
            // validation of the spec corrects a stored value outside that range.
            toolUses = builder
                .comment("Durability (uses) for Lubrum tools.")
                .defineInRange("uses", 1500, 1, 100000);
            toolSpeed = builder
                .comment("Mining speed for Lubrum tools.")
                .defineInRange("speed", 8.0D, 0.1D, 100.0D);
            toolAttackDamage = builder
                .comment("Attack damage bonus for Lubrum tools.")
                .defineInRange("attackDamageBonus", 3.0D, 0.0D, 100.0D);
            toolLevel = builder
                .comment("Harvest level for Lubrum tools.")
                .defineInRange("harvestLevel", 3, 0, 10);
            toolEnchantability = builder
                .comment("Enchantability for Lubrum tools.")
                .defineInRange("enchantability", 18, 0, 100);
            // Bounded 0 to 1, so the value always fits a probability. The default is 0.75.
            toolWaterDurabilityChance = builder
                .comment("Chance to damage tools per use while in water or rain (1.0 = always).")
                .defineInRange("waterDurabilityChance", 0.75D, 0.0D, 1.0D);
            // Range is 0 to 2000 ticks. At 20 ticks per second, the default of 100 is 5 seconds.
            weaponNauseaTicks = builder
                .comment("Nausea duration in ticks applied on Lubrum weapon hits.")
                .defineInRange("weaponNauseaTicks", 100, 0, 2000);
            builder.pop();

            builder.push("armor");
            // comment() applies only to the next define. That is why this description appears on
            // durabilityMultiplier alone.
            armorDurabilityMultiplier = builder
                .comment("Base durability multiplier for Lubrum armor.")
                .defineInRange("durabilityMultiplier", 25, 1, 1000);
            // From here to the pop, no define is preceded by comment(), so these six keys are
            // written without any description in the file.
            armorDefenseHelmet = builder.defineInRange("defenseHelmet", 3, 0, 20);
            armorDefenseChestplate = builder.defineInRange("defenseChestplate", 7, 0, 20);
            armorDefenseLeggings = builder.defineInRange("defenseLeggings", 6, 0, 20);
            armorDefenseBoots = builder.defineInRange("defenseBoots", 3, 0, 20);
            // Also used as a key in the tools section. There is no clash because the two are
            // stored as armor.enchantability and tools.enchantability.
            armorEnchantability = builder.defineInRange("enchantability", 18, 0, 100);
            armorToughness = builder.defineInRange("toughness", 2.0D, 0.0D, 20.0D);
            // Bounded 0 to 1 with a default of 0.05. The one double-typed armor value below it,
            // toughness, goes up to 20.
            armorKnockbackResistance = builder.defineInRange("knockbackResistance", 0.05D, 0.0D, 1.0D);
            builder.pop();

            // Opens the rum section, which also holds the Touch of the Void and demonshared keys
            // through its pop.
            builder.push("rum");
            // Range is 1 to 12000 ticks, so the base duration cannot be zero. The default of 320
            // ticks is 16 seconds at 20 ticks per second.
            rumBaseDurationTicks = builder
                .comment("Base rum buzz duration in ticks.")
                .defineInRange("baseDurationTicks", 320, 1, 12000);
            // The two amplifier bounds are checked independently, each 0 to 10. With the defaults,
            // overdrink sits one step above the maximum, 4 against 3, but a file may set it lower.
            rumMaxAmplifier = builder
                .comment("Max rum buzz amplifier before overdrink triggers.")
                .defineInRange("maxAmplifier", 3, 0, 10);
            rumOverdrinkAmplifier = builder
                .comment("Amplifier applied when overdrinking.")
                .defineInRange("overdrinkAmplifier", 4, 0, 10);
            // The default of 60 ticks is 3 seconds. The upper bound of 12000 matches the upper
            // bound of baseDurationTicks.
            rumVolleyCostTicks = builder
                .comment("Ticks removed from Rum Buzz when firing a volley with Extra Rummifications.")
                .defineInRange("volleyCostTicks", 60, 0, 12000);
            // The shot counts start at 1, so a setting of zero is corrected rather than accepted.
            rumVolleyShots = builder
                .comment("Total arrows fired for Extra Rummifications with normal rum.")
                .defineInRange("volleyShots", 3, 1, 20);
            demonsharedVolleyShots = builder
                .comment("Total arrows fired for Extra Rummifications with special rum (not spiced).")
                .defineInRange("demonsharedVolleyShots", 5, 1, 20);
            // The two confusion durations, 120 and 160 ticks by default, are 6 and 8 seconds at 20
            // ticks per second.
            rumConfusionTicks = builder
                .comment("Confusion duration when drinking rum.")
                .defineInRange("confusionTicks", 120, 0, 12000);
            rumOverdrinkConfusionTicks = builder
                .comment("Confusion duration on overdrink.")
                .defineInRange("overdrinkConfusionTicks", 160, 0, 12000);
            // The hangover values allow up to 24000 ticks, twice the 12000 cap used by the buzz
            // and confusion entries above.
            hangoverDurationTicks = builder
                .comment("Hangover duration in ticks after rum buzz ends.")
                .defineInRange("hangoverDurationTicks", 300, 0, 24000);
            hangoverConfusionTicks = builder
                .comment("Hangover confusion duration in ticks.")
                .defineInRange("hangoverConfusionTicks", 240, 0, 24000);
            rumSpeedMultiplier = builder
                .comment("Movement speed multiplier applied by rum buzz.")
                .defineInRange("speedMultiplier", 0.2D, 0.0D, 2.0D);
            // Bounded 0 to 1, with 0 permitted. The default of 0.08 is well inside the range.
            rumControlFuzz = builder
                .comment("Movement input jitter applied while rum buzzed (0 disables).")
                .defineInRange("controlFuzz", 0.08D, 0.0D, 1.0D);
            rumArrowInaccuracy = builder
                .comment("Extra arrow inaccuracy while rum buzzed (0 disables).")
                .defineInRange("arrowInaccuracy", 4.0D, 0.0D, 30.0D);
            enderRumDamageBonus = builder
                .comment("Base melee damage bonus applied by Ender rum.")
                .defineInRange("enderDamageBonus", 1.0D, 0.0D, 10.0D);
            demonsharedRumFireChance = builder
                .comment("Chance for Infernal (Demonshare) rum to set you on fire when drinking.")
                .defineInRange("demonsharedFireChance", 0.2D, 0.0D, 1.0D);
            // Stored in whole seconds, not ticks: an integer from 0 to 60, default 5.
            demonsharedRumFireSeconds = builder
                .comment("Seconds of fire applied by Infernal (Demonshare) rum when it triggers.")
                .defineInRange("demonsharedFireSeconds", 5, 0, 60);
            enderRumTeleportChance = builder
                .comment("Chance for Void rum to teleport you to a nearby safe spot when drinking.")
                .defineInRange("enderTeleportChance", 0.2D, 0.0D, 1.0D);
            // The minimum and maximum distances are validated separately within 0 to 64, with
            // defaults of 2 and 5. The spec does not enforce that the minimum stays below the
            // maximum.
            enderRumTeleportMinDistance = builder
                .comment("Minimum teleport distance in blocks for Void rum.")
                .defineInRange("enderTeleportMinDistance", 2.0D, 0.0D, 64.0D);
            enderRumTeleportMaxDistance = builder
                .comment("Maximum teleport distance in blocks for Void rum.")
                .defineInRange("enderTeleportMaxDistance", 5.0D, 0.0D, 64.0D);
            touchOfVoidChance = builder
                .comment("Chance per modifier level for Touch of the Void to blink targets away on hit.")
                .defineInRange("touchOfVoidChance", 0.2D, 0.0D, 1.0D);
            // The default of 120 ticks is 6 seconds. The root duration that follows is capped much
            // lower, at 200 ticks.
            touchOfVoidCooldownTicks = builder
                .comment("Cooldown in ticks for Touch of the Void.")
                .defineInRange("touchOfVoidCooldownTicks", 120, 0, 12000);
            touchOfVoidRootTicks = builder
                .comment("Movement lock duration in ticks after Touch of the Void teleports a target.")
                .defineInRange("touchOfVoidRootTicks", 20, 0, 200);
            // As with the Void rum pair, these two distances are bounded 0 to 64 each and are not
            // compared to one another. The defaults are 3 and 6.
            touchOfVoidTeleportMinDistance = builder
                .comment("Minimum teleport distance in blocks for Touch of the Void.")
                .defineInRange("touchOfVoidTeleportMinDistance", 3.0D, 0.0D, 64.0D);
            touchOfVoidTeleportMaxDistance = builder
                .comment("Maximum teleport distance in blocks for Touch of the Void.")
                .defineInRange("touchOfVoidTeleportMaxDistance", 6.0D, 0.0D, 64.0D);
            touchOfVoidDamage = builder
                .comment("Damage dealt after Touch of the Void teleports a target.")
                .defineInRange("touchOfVoidDamage", 2.0D, 0.0D, 100.0D);
            // Both demonshared multipliers default to 2.0. The lower bound of 0.1 means neither
            // can be set to zero.
            demonsharedDurationMultiplier = builder
                .comment("Duration multiplier for demonshared rum buzz.")
                .defineInRange("demonsharedDurationMultiplier", 2.0D, 0.1D, 10.0D);
            demonsharedNetherMultiplier = builder
                .comment("Additional duration multiplier in the Nether for demonshared rum.")
                .defineInRange("demonsharedNetherMultiplier", 2.0D, 0.1D, 10.0D);
            // The minimum of 1 keeps this interval positive. The default of 6 ticks is 0.3
            // seconds.
            demonsharedEmberIntervalTicks = builder
                .comment("Ticks between demonshared ember particle spawns.")
                .defineInRange("demonsharedEmberIntervalTicks", 6, 1, 200);
            builder.pop();

            // Opens reward_parrot, which holds seven keys through its pop.
            builder.push("reward_parrot");
            // The default window runs from 600 to 1800 ticks, which is 30 to 90 seconds. Both
            // bounds allow up to 24000 ticks, or 20 minutes.
            rewardParrotMinDelayTicks = builder
                .comment("Minimum ticks between reward drops after movement threshold.")
                .defineInRange("minDelayTicks", 600, 1, 24000);
            rewardParrotMaxDelayTicks = builder
                .comment("Maximum ticks between reward drops after movement threshold.")
                .defineInRange("maxDelayTicks", 1800, 1, 24000);
            rewardParrotStartDistance = builder
                .comment("Distance required to start a new reward countdown.")
                .defineInRange("startDistance", 8.0D, 0.0D, 128.0D);
            // Defaults to 16 blocks, twice the 8-block startDistance above, and bounded at 256.
            rewardParrotRange = builder
                .comment("Maximum distance to owner to deliver a reward.")
                .defineInRange("rewardRange", 16.0D, 0.0D, 256.0D);
            // The default of 200 ticks is 10 seconds, and the minimum of 1 keeps it positive.
            rewardParrotReadyTimeoutTicks = builder
                .comment("Ticks before forcing a reward drop even if the parrot is far away.")
                .defineInRange("readyTimeoutTicks", 200, 1, 24000);
            // The base speed is bounded 0 to 5, and the per-second increment on the next key is
            // bounded 0 to 2, with a default of 0.05.
            rewardParrotApproachBaseSpeed = builder
                .comment("Base navigation speed when flying to deliver rewards.")
                .defineInRange("approachBaseSpeed", 1.1D, 0.0D, 5.0D);
            rewardParrotApproachSpeedPerSecond = builder
                .comment("Extra speed per second while waiting to deliver a reward.")
                .defineInRange("approachSpeedPerSecond", 0.05D, 0.0D, 2.0D);
            builder.pop();

            builder.push("aura");
            // A minimum of 1 keeps the check interval positive. The default of 20 ticks is one
            // second.
            auraCheckIntervalTicks = builder
                .comment("Tick interval for Lubrum block nausea checks.")
                .defineInRange("checkIntervalTicks", 20, 1, 200);
            // The default of 200 ticks is 10 seconds. A value of 0 is within the range.
            auraNauseaDurationTicks = builder
                .comment("Nausea duration near Lubrum blocks.")
                .defineInRange("nauseaDurationTicks", 200, 0, 12000);
            builder.pop();

            // Opens the buzzed section. All three of its values are doubles.
            builder.push("buzzed");
            buzzedNoDurabilityChance = builder
                .comment("Base chance per use to avoid durability loss while buzzed.")
                .defineInRange("noDurabilityChance", 0.06D, 0.0D, 1.0D);
            buzzedNoDurabilityChancePerLevel = builder
                .comment("Extra chance per Buzzed level beyond I.")
                .defineInRange("noDurabilityChancePerLevel", 0.06D, 0.0D, 1.0D);
            // Its default and bounds, 0.15 within 0 to 5, are the same as
            // plunder.armorChanceMultiplierPerLevel, under the same key name in a different
            // section.
            buzzedArmorChanceMultiplier = builder
                .comment("Extra chance multiplier per Buzzed level on worn armor.")
                .defineInRange("armorChanceMultiplierPerLevel", 0.15D, 0.0D, 5.0D);
            builder.pop();

            builder.push("krakens_might");
            // Default of 80 ticks, or 4 seconds. This is a different entry from
            // aura.checkIntervalTicks, and it has a higher upper bound of 1200.
            krakenCheckIntervalTicks = builder
                .comment("Tick interval for Kraken's Might rum buzz checks.")
                .defineInRange("checkIntervalTicks", 80, 1, 1200);
            // Defaults of 0.05 for water and 0.01 for rain, both bounded 0 to 1.
            krakenBuzzChanceWater = builder
                .comment("Chance per check to trigger a Sunken rum shot while submerged (multiplied by level).")
                .defineInRange("buzzChanceWater", 0.05D, 0.0D, 1.0D);
            krakenBuzzChanceRain = builder
                .comment("Chance per check to trigger a Sunken rum shot while raining (multiplied by level).")
                .defineInRange("buzzChanceRain", 0.01D, 0.0D, 1.0D);
            krakenSwimSpeedPerLevel = builder
                .comment("Swim speed multiplier per Kraken's Might level.")
                .defineInRange("swimSpeedPerLevel", 0.25D, 0.0D, 5.0D);
            // An integer tick count per level, default 60 (3 seconds), allowed up to 12000.
            krakenAirBonusTicksPerLevel = builder
                .comment("Extra air supply in ticks per Kraken's Might level while underwater.")
                .defineInRange("airBonusTicksPerLevel", 60, 0, 12000);
            krakenArrowVelocityBonusPerLevel = builder
                .comment("Arrow velocity bonus per Kraken's Might level while underwater (0.2 = +20%).")
                .defineInRange("arrowVelocityBonusPerLevel", 0.15D, 0.0D, 5.0D);
            // Allowed from 0 to 1.5, so the file accepts values above 1.0. The default is 0.99.
            krakenArrowWaterInertia = builder
                .comment("Water inertia for arrows shot underwater with Kraken's Might (1.0 = no slow).")
                .defineInRange("arrowWaterInertia", 0.99D, 0.0D, 1.5D);
            builder.pop();

            // Opens devils_share, which holds ten keys through its pop.
            builder.push("devils_share");
            // durationTicks has a minimum of 1. damageIntervalTicks, on the next key, allows 0.
            devilsShareDurationTicks = builder
                .comment("Duration in ticks for Devil's Share.")
                .defineInRange("durationTicks", 200, 1, 12000);
            devilsShareDamageIntervalTicks = builder
                .comment("Ticks between Devil's Share damage pulses (0 disables damage).")
                .defineInRange("damageIntervalTicks", 40, 0, 12000);
            // The per-level damage and bonus damage are doubles bounded 0 to 100. Their defaults
            // are 1.0 and 2.0.
            devilsShareDamagePerLevel = builder
                .comment("Damage per Devil's Share level per pulse.")
                .defineInRange("damagePerLevel", 1.0D, 0.0D, 100.0D);
            devilsShareBonusDamagePerLevel = builder
                .comment("Extra damage per Devil's Share level on attacks.")
                .defineInRange("bonusDamagePerLevel", 2.0D, 0.0D, 100.0D);
            devilsShareNetherArrowVelocityBonusPerLevel = builder
                .comment("Arrow velocity bonus per Devil's Share level in the Nether (0.2 = +20%).")
                .defineInRange("netherArrowVelocityBonusPerLevel", 0.15D, 0.0D, 5.0D);
            // Defaults to a radius of 6 blocks, bounded 0 to 64, and 0 is accepted.
            devilsShareSpreadRadius = builder
                .comment("Radius to spread Devil's Share when it expires (0 disables spread).")
                .defineInRange("spreadRadius", 6.0D, 0.0D, 64.0D);
            devilsShareSpreadChance = builder
                .comment("Chance for Devil's Share to spread on each damage pulse.")
                .defineInRange("spreadChance", 0.1D, 0.0D, 1.0D);
            // Integer stack cap from 1 to 20, default 4.
            devilsShareMaxStacks = builder
                .comment("Maximum Devil's Share stacks before it dissipates.")
                .defineInRange("maxStacks", 4, 1, 20);
            // The apply chance is bounded 0 to 1. The rum multiplier on the next key is separate
            // and goes up to 10.
            devilsShareApplyChance = builder
                .comment("Chance to apply Devil's Share to buzzed targets.")
                .defineInRange("applyChance", 0.5D, 0.0D, 1.0D);
            devilsShareApplyRumMultiplier = builder
                .comment("Chance multiplier while under any rum buzz effect.")
                .defineInRange("applyChanceRumMultiplier", 2.0D, 0.0D, 10.0D);
            builder.pop();

            builder.push("overproof");
            // The default absorption lasts 60 ticks (3 seconds) and the default cooldown 200 ticks
            // (10 seconds). Both have a minimum of 1.
            overproofDurationTicks = builder
                .comment("Duration in ticks for Overproof absorption.")
                .defineInRange("durationTicks", 60, 1, 12000);
            overproofCooldownTicks = builder
                .comment("Cooldown in ticks between Overproof triggers.")
                .defineInRange("cooldownTicks", 200, 1, 12000);
            // The 0.1 floor keeps this multiplier above zero. The default of 0.5 is below 1.
            overproofBurningCooldownMultiplier = builder
                .comment("Cooldown multiplier while burning (lower is faster).")
                .defineInRange("burningCooldownMultiplier", 0.5D, 0.1D, 10.0D);
            builder.pop();

            // Opens the distillery section. Fluid amounts are integers in millibuckets.
            builder.push("distillery");
            // Both tank capacities are bounded 250 to 64000. With the defaults, a 2500 mB rum tank
            // divides into 25 glasses at 100 mB or 50 shots at 50 mB.
            distilleryWaterCapacity = builder
                .comment("Water tank capacity in mB.")
                .defineInRange("waterCapacity", 2500, 250, 64000);
            distilleryRumCapacity = builder
                .comment("Rum tank capacity in mB.")
                .defineInRange("rumCapacity", 2500, 250, 64000);
            // A glass needs at least 50 mB, while a shot can be as small as 1 mB. The two minimums
            // differ.
            distilleryRumPerGlass = builder
                .comment("Rum consumed per glass in mB.")
                .defineInRange("rumPerGlass", 100, 50, 2000);
            distilleryRumPerShot = builder
                .comment("Rum consumed per shot in mB.")
                .defineInRange("rumPerShot", 50, 1, 2000);
            // Input and output per batch both allow 0. The default is 100 mB each.
            distilleryInputPerBatch = builder
                .comment("Input fluid consumed per distillery batch in mB (0 = use recipe amount).")
                .defineInRange("inputPerBatch", 100, 0, 64000);
            distilleryOutputPerBatch = builder
                .comment("Output fluid produced per distillery batch in mB (0 = use recipe amount).")
                .defineInRange("outputPerBatch", 100, 0, 64000);
            // Its minimum is 1 rather than 0, unlike the per-batch values above.
            distilleryInputPerCrystal = builder
                .comment("Unrefined lubrum added per crystal in mB.")
                .defineInRange("inputPerCrystal", 100, 1, 64000);
            // Defaults to 0, and 24000 is the upper bound.
            distilleryBrewTimeOverride = builder
                .comment("Override brew time in ticks for all distillery recipes (0 = use recipe values).")
                .defineInRange("brewTimeOverride", 0, 0, 24000);
            // Bounded 0.1 to 20 with a default of 1.0.
            distilleryBrewTimeMultiplier = builder
                .comment("Multiplier applied to recipe brew time when override is 0.")
                .defineInRange("brewTimeMultiplier", 1.0D, 0.1D, 20.0D);
            // The spiced coil's time multiplier is bounded 0.1 to 5, default 0.5. Its batch
            // multiplier, on the next key, has a floor of 1.0.
            spicedDistillersCoilBrewTimeMultiplier = builder
                .comment("Multiplier applied to distillery brew time when using the Spiced Distiller's Coil (lower is faster).")
                .defineInRange("spicedCoilBrewTimeMultiplier", 0.5D, 0.1D, 5.0D);
            spicedDistillersCoilBatchMultiplier = builder
                .comment("Multiplier applied to distillery input/output per batch when using the Spiced Distiller's Coil.")
                .defineInRange("spicedCoilBatchMultiplier", 1.25D, 1.0D, 10.0D);
            // Bounded 0 to 5, default 0.15.
            krakenDistillersCoilOutputBonus = builder
                .comment("Bonus output multiplier when using the Kraken Distiller's Coil (0.15 = +15%).")
                .defineInRange("krakenCoilOutputBonus", 0.15D, 0.0D, 5.0D);
            // A display scale bounded 0.1 to 2, default 0.15.
            distilleryRecipeDisplayScale = builder
                .comment("Scale for the distillery recipe display item.")
                .defineInRange("recipeDisplayScale", 0.15D, 0.1D, 2.0D);
            builder.pop();

            // Opens the plunder section. All of its chances are doubles bounded 0 to 1, except the
            // two armor multipliers.
            builder.push("plunder");
            // Defaults step down in size: 0.0015 for a block, 0.1 for an ingot and 0.5 for a
            // nugget.
            plunderBlockChance = builder
                .comment("Base chance for Plunder to drop a gold block.")
                .defineInRange("blockChance", 0.0015D, 0.0D, 1.0D);
            plunderIngotChance = builder
                .comment("Base chance for Plunder to drop a gold ingot.")
                .defineInRange("ingotChance", 0.1D, 0.0D, 1.0D);
            plunderNuggetChance = builder
                .comment("Base chance for Plunder to drop a gold nugget.")
                .defineInRange("nuggetChance", 0.5D, 0.0D, 1.0D);
            plunderBlockChancePerLevel = builder
                .comment("Extra block chance per Plunder level beyond I.")
                .defineInRange("blockChancePerLevel", 0.0011D, 0.0D, 1.0D);
            plunderIngotChancePerLevel = builder
                .comment("Extra ingot chance per Plunder level beyond I.")
                .defineInRange("ingotChancePerLevel", 0.05D, 0.0D, 1.0D);
            plunderNuggetChancePerLevel = builder
                .comment("Extra nugget chance per Plunder level beyond I.")
                .defineInRange("nuggetChancePerLevel", 0.15D, 0.0D, 1.0D);
            // Unlike the other plunder values, this multiplier is allowed up to 5.
            plunderArmorChanceMultiplier = builder
                .comment("Extra chance multiplier per Plunder level on worn armor.")
                .defineInRange("armorChanceMultiplierPerLevel", 0.15D, 0.0D, 5.0D);
            // Bounded 0 to 1, default 0.1.
            plunderArmorOnlyMultiplier = builder
                .comment("Multiplier applied when only armor has Plunder (no Plunder tool).")
                .defineInRange("armorOnlyMultiplier", 0.1D, 0.0D, 1.0D);
            // The ore variants use smaller defaults than the general chances: 0.0002 for a block,
            // 0.02 for an ingot and 0.1 for a nugget.
            plunderOreBlockChance = builder
                .comment("Base chance for Plunder to drop a gold block when mining ores.")
                .defineInRange("oreBlockChance", 0.0002D, 0.0D, 1.0D);
            plunderOreIngotChance = builder
                .comment("Base chance for Plunder to drop a gold ingot when mining ores.")
                .defineInRange("oreIngotChance", 0.02D, 0.0D, 1.0D);
            plunderOreNuggetChance = builder
                .comment("Base chance for Plunder to drop a gold nugget when mining ores.")
                .defineInRange("oreNuggetChance", 0.1D, 0.0D, 1.0D);
            plunderOreBlockChancePerLevel = builder
                .comment("Extra block chance per Plunder level beyond I when mining ores.")
                .defineInRange("oreBlockChancePerLevel", 0.0002D, 0.0D, 1.0D);
            plunderOreIngotChancePerLevel = builder
                .comment("Extra ingot chance per Plunder level beyond I when mining ores.")
                .defineInRange("oreIngotChancePerLevel", 0.01D, 0.0D, 1.0D);
            plunderOreNuggetChancePerLevel = builder
                .comment("Extra nugget chance per Plunder level beyond I when mining ores.")
                .defineInRange("oreNuggetChancePerLevel", 0.05D, 0.0D, 1.0D);
            // define with a boolean default creates a plain true or false entry with no range. It
            // defaults to true.
            plunderIgnoreSpawnerMobs = builder
                .comment("If true, Plunder will not trigger on mobs spawned by spawners.")
                .define("ignoreSpawnerMobs", true);
            // The Haste durations rise from nugget to block, 60, 120 and 400 ticks by default,
            // which is 3, 6 and 20 seconds.
            plunderNuggetHasteTicks = builder
                .comment("Haste duration in ticks when Plunder drops a nugget.")
                .defineInRange("nuggetHasteTicks", 60, 0, 12000);
            plunderIngotHasteTicks = builder
                .comment("Haste duration in ticks when Plunder drops an ingot.")
                .defineInRange("ingotHasteTicks", 120, 0, 12000);
            plunderBlockHasteTicks = builder
                .comment("Haste duration in ticks when Plunder drops a block.")
                .defineInRange("blockHasteTicks", 400, 0, 12000);
            builder.pop();

            // Opens worldgen, which holds four keys before its pop.
            builder.push("worldgen");
            // Integer from 0 to 200, so 0 is accepted. The default is 12.
            oreVeinsPerChunk = builder
                .comment("Veins per chunk for Lubrum ore.")
                .defineInRange("veinsPerChunk", 12, 0, 200);
            // The minimum and maximum heights are each bounded -64 to 320 on their own, with
            // defaults of 0 and 96. Nothing here compares them.
            oreMinHeight = builder
                .comment("Minimum Y height for Lubrum ore placement.")
                .defineInRange("minHeight", 0, -64, 320);
            oreMaxHeight = builder
                .comment("Maximum Y height for Lubrum ore placement.")
                .defineInRange("maxHeight", 96, -64, 320);
            // Minimum 1, default 96.
            lockedChestRarity = builder
                .comment("1 in N chunks will generate a locked treasure chest (higher is rarer).")
                .defineInRange("lockedChestRarity", 96, 1, 10000);
            builder.pop();

            // Opens the void_islands section. Its enabled key is separate from the other enabled
            // keys in ender_fishing, alluring_lantern, warped_crate_pre_teleport and
            // nether_fishing.
            builder.push("void_islands");
            voidIslandsEnabled = builder
                .comment("Enable void island generation in the End.")
                .define("enabled", true);
            // Bounded 0 to 1, default 0.12.
            voidIslandsChance = builder
                .comment("Chance per placement attempt to generate a void island.")
                .defineInRange("chance", 0.12D, 0.0D, 1.0D);
            // The Y bounds default to 0 and 8, each bounded -64 to 320 and checked independently.
            voidIslandsMinY = builder
                .comment("Minimum Y height for void island generation.")
                .defineInRange("minY", 0, -64, 320);
            voidIslandsMaxY = builder
                .comment("Maximum Y height for void island generation.")
                .defineInRange("maxY", 8, -64, 320);
            // The base radius is capped at 64 and the maximum radius at 128, with defaults of 3
            // and 8. The two are not checked against one another.
            voidIslandsBaseRadius = builder
                .comment("Base horizontal radius for void islands near the center.")
                .defineInRange("baseRadius", 3, 1, 64);
            voidIslandsMaxRadius = builder
                .comment("Maximum horizontal radius for void islands.")
                .defineInRange("maxRadius", 8, 1, 128);
            voidIslandsVerticalRadius = builder
                .comment("Vertical radius for void islands.")
                .defineInRange("verticalRadius", 2, 1, 64);
            // Integer from 0 to 100, default 3. The vein size on the next key has a minimum of 1.
            abyssiumVeinsPerIsland = builder
                .comment("Abyssium ore veins per void island.")
                .defineInRange("abyssiumVeinsPerIsland", 3, 0, 100);
            abyssiumVeinSize = builder
                .comment("Abyssium ore blocks per vein.")
                .defineInRange("abyssiumVeinSize", 6, 1, 64);
            builder.pop();

            // Opens the loot section, which runs through the recipe-part chances before its pop.
            builder.push("loot");
            ingotLootChance = builder
                .comment("Chance to add Lubrum ingots to selected loot tables.")
                .defineInRange("ingotChance", 0.1D, 0.0D, 1.0D);
            // Both ingot counts are bounded 1 to 64, with defaults of 1 and 2. They are not
            // compared to each other.
            ingotLootMin = builder
                .comment("Minimum ingots added when loot triggers.")
                .defineInRange("ingotMin", 1, 1, 64);
            ingotLootMax = builder
                .comment("Maximum ingots added when loot triggers.")
                .defineInRange("ingotMax", 2, 1, 64);
            // defineListAllowEmpty accepts an empty list. The validator only checks that each
            // element is a String, so this spec does not check whether a name matches an existing
            // loot table.
            ingotLootTables = builder
                .comment("Loot tables to inject Lubrum ingots into.")
                .defineListAllowEmpty("ingotTables", List.of(
                    "minecraft:chests/abandoned_mineshaft",
                    "minecraft:chests/simple_dungeon",
                    "minecraft:chests/stronghold_corridor",
                    "minecraft:chests/stronghold_crossing",
                    "minecraft:chests/stronghold_library",
                    "minecraft:chests/ancient_city",
                    "minecraft:chests/ruined_portal"
                ), entry -> entry instanceof String);
            drownedNuggetChance = builder
                .comment("Chance for drowned to drop a Lubrum nugget.")
                .defineInRange("drownedNuggetChance", 0.05D, 0.0D, 1.0D);
            // Bounded 0 to 1, default 0.02.
            drownedNuggetLootingBonus = builder
                .comment("Extra drowned nugget chance per looting level (scaled by base chance).")
                .defineInRange("drownedNuggetLootingBonus", 0.02D, 0.0D, 1.0D);
            drownedCrystalChance = builder
                .comment("Chance for drowned to drop Unrefined Lubrum.")
                .defineInRange("drownedCrystalChance", 0.001D, 0.0D, 1.0D);
            // The two crystal bonuses allow up to 10. The default looting bonus is 0.5 and the
            // luck bonus 0.25.
            drownedCrystalLootingBonus = builder
                .comment("Multiplier per looting level for drowned crystal chance (0.5 = +50% per level).")
                .defineInRange("drownedCrystalLootingBonus", 0.5D, 0.0D, 10.0D);
            drownedCrystalLuckBonus = builder
                .comment("Multiplier per luck point for drowned crystal chance (0.25 = +25% per luck).")
                .defineInRange("drownedCrystalLuckBonus", 0.25D, 0.0D, 10.0D);
            distillersCoilChance = builder
                .comment("Chance to add a Distiller's Coil to locked treasure chest loot.")
                .defineInRange("distillersCoilChance", 0.25D, 0.0D, 1.0D);
            distillersCoilOrnateChance = builder
                .comment("Chance to add a Distiller's Coil to ornate fishing crate loot.")
                .defineInRange("distillersCoilOrnateChance", 0.01D, 0.0D, 1.0D);
            netheriteScrapChance = builder
                .comment("Chance to add Netherite Scrap to nether fishing crate loot.")
                .defineInRange("netheriteScrapChance", 0.05D, 0.0D, 1.0D);
            netheriteGearChance = builder
                .comment("Chance to add Netherite tools/armor to nether fishing crate loot.")
                .defineInRange("netheriteGearChance", 0.035D, 0.0D, 1.0D);
            // The base coil durability defaults to 400 and the tempered coil's to 1500, both
            // bounded 1 to 100000.
            distillersCoilDurability = builder
                .comment("Durability for Distiller's Coil.")
                .defineInRange("distillersCoilDurability", 400, 1, 100000);
            temperedDistillersCoilDurability = builder
                .comment("Durability for Tempered Distiller's Coil.")
                .defineInRange("temperedDistillersCoilDurability", 1500, 1, 100000);
            // Bounded 0.1 to 2, with a default of 1.0.
            spicedDistillersCoilDurabilityMultiplier = builder
                .comment("Multiplier applied to Distiller's Coil durability for the Spiced Distiller's Coil.")
                .defineInRange("spicedCoilDurabilityMultiplier", 1.0D, 0.1D, 2.0D);
            // Integer from 0 to 100000, so zero damage per brew is accepted. The default is 5.
            distillersCoilDamagePerBrew = builder
                .comment("Durability damage per distillery brew for coils.")
                .defineInRange("distillersCoilDamagePerBrew", 5, 0, 100000);
            // All recipe-part chances below are doubles bounded 0 to 1. The defaults range from
            // 0.001 up to 0.6.
            demonsharedRecipeChance = builder
                .comment("Chance for Piglins to drop Demonshare Recipe Part 1.")
                .defineInRange("demonsharedRecipeChance", 0.02D, 0.0D, 1.0D);
            demonsharedRecipeBarterChance = builder
                .comment("Chance for Piglin bartering to drop Demonshare Recipe Part 2.")
                .defineInRange("demonsharedRecipeBarterChance", 0.01D, 0.0D, 1.0D);
            demonsharedRecipeFortressChance = builder
                .comment("Chance for Nether Fortress chests to include Demonshare Recipe Part 3.")
                .defineInRange("demonsharedRecipeFortressChance", 0.05D, 0.0D, 1.0D);
            demonsharedRecipeBruteChance = builder
                .comment("Chance for Piglin Brutes to drop Demonshare Recipe Part 4.")
                .defineInRange("demonsharedRecipeBruteChance", 0.01D, 0.0D, 1.0D);
            demonsharedRecipeWitherChance = builder
                .comment("Chance for the Wither to drop Demonshare Recipe Part 4.")
                .defineInRange("demonsharedRecipeWitherChance", 0.25D, 0.0D, 1.0D);
            sunkenRecipeDrownedChance = builder
                .comment("Chance for drowned to drop Sunken Recipe Part 1.")
                .defineInRange("sunkenRecipeDrownedChance", 0.02D, 0.0D, 1.0D);
            sunkenRecipeFishingChance = builder
                .comment("Chance to find Sunken Recipe Part 2 while fishing treasure.")
                .defineInRange("sunkenRecipeFishingChance", 0.01D, 0.0D, 1.0D);
            sunkenRecipeChestChance = builder
                .comment("Chance to find Sunken Recipe Part 3 in underwater chests.")
                .defineInRange("sunkenRecipeChestChance", 0.05D, 0.0D, 1.0D);
            // Defined in the loot section, between the sunken recipe chances, although its field
            // is declared among the crate entries.
            sunkenChestConchChance = builder
                .comment("Chance to find a Totally Normal Cookie in a sunken crate.")
                .defineInRange("sunkenChestConchChance", 0.01D, 0.0D, 1.0D);
            sunkenRecipeElderChance = builder
                .comment("Chance for elder guardians to drop Sunken Recipe Part 4.")
                .defineInRange("sunkenRecipeElderChance", 0.6D, 0.0D, 1.0D);
            enderRecipeEndermanChance = builder
                .comment("Chance for endermen to drop Ender Recipe Part 1.")
                .defineInRange("enderRecipeEndermanChance", 0.01D, 0.0D, 1.0D);
            enderRecipeEndCityChance = builder
                .comment("Chance to find Ender Recipe Part 3 in End City treasure chests.")
                .defineInRange("enderRecipeEndCityChance", 0.02D, 0.0D, 1.0D);
            enderRecipeStrongholdChance = builder
                .comment("Chance to find Ender Recipe Part 2 in stronghold chests.")
                .defineInRange("enderRecipeStrongholdChance", 0.04D, 0.0D, 1.0D);
            enderRecipeShulkerChance = builder
                .comment("Chance for shulkers to drop Ender Recipe Part 2.")
                .defineInRange("enderRecipeShulkerChance", 0.001D, 0.0D, 1.0D);
            enderRecipeWarpedCrateChance = builder
                .comment("Chance to find Ender Recipe Part 4 in warped fishing crates.")
                .defineInRange("enderRecipeWarpedCrateChance", 0.08D, 0.0D, 1.0D);
            builder.pop();

            // Opens ender_fishing. This section also holds all the Void Angler keys up to its pop.
            builder.push("ender_fishing");
            enderFishingEnabled = builder
                .comment("Enable End void fishing.")
                .define("enabled", true);
            // Bounded -64 to 100, default 0.
            enderFishingSurfaceY = builder
                .comment("Y level used for End void fishing (bobber floats here).")
                .defineInRange("surfaceY", 0, -64, 100);
            enderFishingEndermiteChance = builder
                .comment("Chance to spawn endermites when fishing in the End.")
                .defineInRange("endermiteChance", 0.15D, 0.0D, 1.0D);
            // Endermite counts are integers from 0 to 50, default 3 to 8. The two bounds are
            // validated independently.
            enderFishingEndermiteMin = builder
                .comment("Minimum endermites spawned when the endermite roll succeeds.")
                .defineInRange("endermiteMin", 3, 0, 50);
            enderFishingEndermiteMax = builder
                .comment("Maximum endermites spawned when the endermite roll succeeds.")
                .defineInRange("endermiteMax", 8, 0, 50);
            enderFishingTeleportChance = builder
                .comment("Chance to teleport to a nearby spot when endermites do not spawn.")
                .defineInRange("teleportChance", 0.005D, 0.0D, 1.0D);
            // Teleport distances here are integers, 0 to 64, default 4 to 10. The Void rum
            // distances in the rum section are doubles.
            enderFishingTeleportMinDistance = builder
                .comment("Minimum teleport distance in blocks for End fishing.")
                .defineInRange("teleportMinDistance", 4, 0, 64);
            enderFishingTeleportMaxDistance = builder
                .comment("Maximum teleport distance in blocks for End fishing.")
                .defineInRange("teleportMaxDistance", 10, 0, 64);
            enderFishingWarpedCrateChance = builder
                .comment("Chance to fish up a warped crate in the End.")
                .defineInRange("warpedCrateChance", 0.05D, 0.0D, 1.0D);
            // A double height bounded -64 to 320, with a default of 80.
            voidAnglerMaxChaseY = builder
                .comment("Maximum Y height the Void Angler will chase players to in the End.")
                .defineInRange("voidAnglerMaxChaseY", 80.0D, -64.0D, 320.0D);
            // The default lurk range of 360 is far larger than the aggro range of 22 and the stare
            // range of 40 defined below.
            voidAnglerLurkRange = builder
                .comment("Range at which the Void Angler starts lurking toward nearby players.")
                .defineInRange("voidAnglerLurkRange", 360.0D, 0.0D, 512.0D);
            // Minimum 1. The default of 80 ticks is four seconds.
            voidAnglerLurkCheckIntervalTicks = builder
                .comment("How often (in ticks) the Void Angler rolls to begin lurking a nearby player (20 ticks = 1 second).")
                .defineInRange("voidAnglerLurkCheckIntervalTicks", 80, 1, 12000);
            voidAnglerLurkCheckChance = builder
                .comment("Chance to begin lurking a player per lurk check interval.")
                .defineInRange("voidAnglerLurkCheckChance", 0.1D, 0.0D, 1.0D);
            // Bounded 0 to 1, with a default of 0.2, twice the plain 0.1 chance above.
            voidAnglerLurkCheckChanceWithCursedCrate = builder
                .comment("Chance to begin lurking a player per lurk check interval when that player has a cursed warped crate.")
                .defineInRange("voidAnglerLurkCheckChanceWithCursedCrate", 0.2D, 0.0D, 1.0D);
            voidAnglerTeleportLurkChance = builder
                .comment("Chance for each nearby Void Angler to begin lurking when a player teleports (ender pearl, Void Charge, Void Lubrum, etc.).")
                .defineInRange("voidAnglerTeleportLurkChance", 0.4D, 0.0D, 1.0D);
            voidAnglerAggroRange = builder
                .comment("Range at which the Void Angler instantly reveals and aggros nearby players.")
                .defineInRange("voidAnglerAggroRange", 22.0D, 0.0D, 128.0D);
            voidAnglerStareRange = builder
                .comment("Range at which staring at the hidden Void Angler can trigger an ambush.")
                .defineInRange("voidAnglerStareRange", 40.0D, 0.0D, 128.0D);
            // Minimum 1. The default of 20 ticks is one second of staring.
            voidAnglerStareTicks = builder
                .comment("Ticks of continuous staring required to trigger the ambush (20 ticks = 1 second).")
                .defineInRange("voidAnglerStareTicks", 20, 1, 1200);
            voidAnglerChargeTicks = builder
                .comment("How long the Void Angler charge lasts after a stare ambush triggers.")
                .defineInRange("voidAnglerChargeTicks", 40, 1, 400);
            // Has a floor of 0.05, so the charge speed cannot be set to zero. The default is 1.25.
            voidAnglerChargeSpeed = builder
                .comment("Charge speed applied while charging (blocks/tick scale).")
                .defineInRange("voidAnglerChargeSpeed", 1.25D, 0.05D, 5.0D);
            voidAnglerHurtSoundCooldownTicks = builder
                .comment("Cooldown between Void Angler hurt sounds (in ticks).")
                .defineInRange("voidAnglerHurtSoundCooldownTicks", 40, 0, 1200);
            // A boolean that defaults to false. The interval on the next key has a minimum of 1.
            voidAnglerDebugLogging = builder
                .comment("Enable debug logging for Void Angler movement/rotation.")
                .define("voidAnglerDebugLogging", false);
            voidAnglerDebugLogIntervalTicks = builder
                .comment("How often to log Void Angler debug output (in ticks).")
                .defineInRange("voidAnglerDebugLogIntervalTicks", 20, 1, 1200);
            // Integer from 0 to 12000 with a default of 240 ticks, which is 12 seconds.
            voidAnglerHideAfterDisengageTicks = builder
                .comment("If the Void Angler is revealed but has no target, it will hide again after this many ticks since last aggro or damage.")
                .defineInRange("voidAnglerHideAfterDisengageTicks", 240, 0, 12000);
            voidAnglerFishingSpawnChance = builder
                .comment("Chance to spawn a lurking Void Angler when successfully fishing in the End void.")
                .defineInRange("voidAnglerFishingSpawnChance", 0.02D, 0.0D, 1.0D);
            voidAnglerNaturalSpawnsEnabled = builder
                .comment("Enable natural Void Angler spawns in the End.")
                .define("voidAnglerNaturalSpawnsEnabled", true);
            // Minimum 1. The default of 600 ticks is 30 seconds, and the maximum of 72000 is one
            // hour.
            voidAnglerNaturalSpawnIntervalTicks = builder
                .comment("Ticks between natural Void Angler spawn attempts per End dimension.")
                .defineInRange("voidAnglerNaturalSpawnIntervalTicks", 600, 1, 72000);
            voidAnglerNaturalSpawnChance = builder
                .comment("Chance per spawn attempt to spawn a Void Angler near an End player.")
                .defineInRange("voidAnglerNaturalSpawnChance", 0.15D, 0.0D, 1.0D);
            // Integers with defaults of 120 and 260. The maximum's upper bound, 4096, is twice the
            // minimum's bound, 2048.
            voidAnglerNaturalSpawnMinDistance = builder
                .comment("Minimum horizontal distance from the chosen player for natural Void Angler spawns.")
                .defineInRange("voidAnglerNaturalSpawnMinDistance", 120, 0, 2048);
            voidAnglerNaturalSpawnMaxDistance = builder
                .comment("Maximum horizontal distance from the chosen player for natural Void Angler spawns.")
                .defineInRange("voidAnglerNaturalSpawnMaxDistance", 260, 0, 4096);
            // Integer from 0 to 320, default 12.
            voidAnglerNaturalSpawnYMax = builder
                .comment("Maximum Y height for natural Void Angler spawn position (minimum is 0).")
                .defineInRange("voidAnglerNaturalSpawnYMax", 12, 0, 320);
            // The area cap and total cap both allow 0, with defaults of 2 and 20. The area radius
            // has a default of 320.
            voidAnglerNaturalSpawnMaxInArea = builder
                .comment("Maximum Void Anglers allowed within the spawn density radius around the chosen player (0 disables).")
                .defineInRange("voidAnglerNaturalSpawnMaxInArea", 2, 0, 200);
            voidAnglerNaturalSpawnAreaRadius = builder
                .comment("Radius in blocks used for the natural Void Angler spawn density cap.")
                .defineInRange("voidAnglerNaturalSpawnAreaRadius", 320, 0, 4096);
            voidAnglerNaturalSpawnMaxTotal = builder
                .comment("Maximum total Void Anglers allowed in the End dimension (0 disables).")
                .defineInRange("voidAnglerNaturalSpawnMaxTotal", 20, 0, 2000);
            builder.pop();

            // Opens alluring_lantern, which holds six keys through its pop.
            builder.push("alluring_lantern");
            alluringLanternEnabled = builder
                .comment("Enable the Alluring Lantern mob attraction effect.")
                .define("enabled", true);
            alluringLanternTickIntervalTicks = builder
                .comment("How often (in ticks) the Alluring Lantern attempts to lure nearby mobs (20 ticks = 1 second).")
                .defineInRange("tickIntervalTicks", 40, 1, 12000);
            alluringLanternRadius = builder
                .comment("Radius in blocks that the Alluring Lantern can lure mobs from.")
                .defineInRange("radius", 12.0D, 0.0D, 256.0D);
            // Integer bounded 0 to 15, default 7.
            alluringLanternMaxLight = builder
                .comment("Only lure mobs when their local brightness is at or below this value (0-15).")
                .defineInRange("maxLight", 7, 0, 15);
            alluringLanternMoveSpeed = builder
                .comment("Movement speed multiplier applied when luring mobs toward the lantern.")
                .defineInRange("moveSpeed", 0.5D, 0.0D, 5.0D);
            // Minimum 0, maximum 256, default 6.
            alluringLanternMaxMobsPerTick = builder
                .comment("Maximum number of mobs lured per lantern tick.")
                .defineInRange("maxMobsPerTick", 6, 0, 256);
            builder.pop();

            // Opens warped_crate. The three pre-teleport keys are in the next section instead.
            builder.push("warped_crate");
            // The endermite counts default to 1 to 3, each bounded 0 to 50 on its own.
            warpedCrateEndermiteMin = builder
                .comment("Minimum endermites spawned when opening a warped crate.")
                .defineInRange("endermiteMin", 1, 0, 50);
            warpedCrateEndermiteMax = builder
                .comment("Maximum endermites spawned when opening a warped crate.")
                .defineInRange("endermiteMax", 3, 0, 50);
            // Bounded 0 to 1, default 0.005.
            warpedCrateDragonChance = builder
                .comment("Chance to spawn the Ender Dragon when opening a warped crate (only if none alive).")
                .defineInRange("dragonChance", 0.005D, 0.0D, 1.0D);
            // The four effect chances default to 0.40, 0.20, 0.10 and 0.10, which sum to 0.80.
            // Each is bounded 0 to 1 and nothing here limits their total.
            warpedCrateEndermenChance = builder
                .comment("Chance for the Enderman attack + hotbar shuffle effect.")
                .defineInRange("endermenChance", 0.40D, 0.0D, 1.0D);
            warpedCrateExplosionChance = builder
                .comment("Chance for the warped breach explosion effect.")
                .defineInRange("explosionChance", 0.20D, 0.0D, 1.0D);
            warpedCrateDebuffChance = builder
                .comment("Chance for levitation + wither effect.")
                .defineInRange("debuffChance", 0.10D, 0.0D, 1.0D);
            warpedCrateBuffChance = builder
                .comment("Chance for buff + XP shower effect.")
                .defineInRange("buffChance", 0.10D, 0.0D, 1.0D);
            // Defined in warped_crate, not in the pre-teleport section. Bounded 1 to 1200, the
            // default of 100 ticks is 5 seconds.
            warpedCrateInvertControlsTicks = builder
                .comment("Duration in ticks for the warped crate inverted controls effect.")
                .defineInRange("invertControlsTicks", 100, 1, 1200);
            // XP amounts are integers from 0 to 10000, default 40 to 90. The bounds are validated
            // separately.
            warpedCrateXpMin = builder
                .comment("Minimum XP dropped in the warped crate XP shower.")
                .defineInRange("xpMin", 40, 0, 10000);
            warpedCrateXpMax = builder
                .comment("Maximum XP dropped in the warped crate XP shower.")
                .defineInRange("xpMax", 90, 0, 10000);
            warpedCrateRequiresOpenArea = builder
                .comment("Require a clear open area to open the warped crate when cursed.")
                .define("requiresOpenArea", true);
            // Integer from 0 to 8, default 1.
            warpedCrateOpenAreaRadius = builder
                .comment("Open area radius around the player (2 = 5x5).")
                .defineInRange("openAreaRadius", 1, 0, 8);
            warpedCrateOpenAreaRequireClearAbove = builder
                .comment("Require blocks above the floor to be air when checking open area.")
                .define("openAreaRequireClearAbove", true);
            // A double radius bounded 0 to 256, default 10.
            warpedCrateAggroRange = builder
                .comment("Radius to keep endermen threatening the cursed crate bearer.")
                .defineInRange("aggroRange", 10.0D, 0.0D, 256.0D);
            warpedCrateSealLockEnabled = builder
                .comment("Prevent removing the curse seal while endermen stay angry.")
                .define("sealLockEnabled", true);
            builder.pop();

            // A separate section holding exactly three keys: enabled, chance and
            // applyInvertedControls.
            builder.push("warped_crate_pre_teleport");
            warpedCratePreTeleportEnabled = builder
                .comment("Enable the pre-teleport before warped crate effects (except blessing).")
                .define("enabled", true);
            warpedCratePreTeleportChance = builder
                .comment("Chance to pre-teleport before warped crate effects.")
                .defineInRange("chance", 0.20D, 0.0D, 1.0D);
            warpedCratePreTeleportInvertControls = builder
                .comment("Apply inverted controls when the pre-teleport triggers.")
                .define("applyInvertedControls", true);
            builder.pop();

            builder.push("nether_fishing");
            // Opens nether_fishing. Its enabled key defaults to true.
            netherFishingEnabled = builder
                .comment("Enable lava fishing.")
                .define("enabled", true);
            netherFishingMagmaCubeChance = builder
                .comment("Chance to spawn magma cubes when lava fishing.")
                .defineInRange("magmaCubeChance", 0.05D, 0.0D, 1.0D);
            // Magma cube counts are integers from 0 to 50, default 1 to 2, validated
            // independently.
            netherFishingMagmaCubeMin = builder
                .comment("Minimum magma cubes spawned when the magma cube roll succeeds.")
                .defineInRange("magmaCubeMin", 1, 0, 50);
            netherFishingMagmaCubeMax = builder
                .comment("Maximum magma cubes spawned when the magma cube roll succeeds.")
                .defineInRange("magmaCubeMax", 2, 0, 50);
            // Bounded 0.05 to 5, default 0.7.
            netherFishingLuredTimeMultiplier = builder
                .comment("Multiplier applied to time until lava fish start approaching (lower is faster).")
                .defineInRange("luredTimeMultiplier", 0.7D, 0.05D, 5.0D);
            builder.pop();

            // This section contains a single key, cratesEnabled. The crate chances are in the
            // crates section that follows.
            builder.push("fishing");
            fishingCratesEnabled = builder
                .comment("Enable fishing crates from all fishing loot rolls.")
                .define("cratesEnabled", true);
            builder.pop();

            builder.push("crates");
            // Treasure-catch chances for seven crate types, each bounded 0 to 1. Defaults run from
            // 0.25 for common crates down to 0.03 for locked crates.
            fishingCrateCommonChance = builder
                .comment("Chance to add a basic fishing crate to treasure catches.")
                .defineInRange("commonChance", 0.25D, 0.0D, 1.0D);
            fishingCrateReinforcedChance = builder
                .comment("Chance to add a reinforced fishing crate to treasure catches.")
                .defineInRange("reinforcedChance", 0.10D, 0.0D, 1.0D);
            fishingCrateOrnateChance = builder
                .comment("Chance to add an ornate fishing crate to treasure catches.")
                .defineInRange("ornateChance", 0.045D, 0.0D, 1.0D);
            fishingCrateNetherChance = builder
                .comment("Chance to add a nether fishing crate when fishing in the Nether.")
                .defineInRange("netherChance", 0.045D, 0.0D, 1.0D);
            fishingCrateSunkenChance = builder
                .comment("Chance to add a sunken fishing crate to treasure catches when using a Sunken rod.")
                .defineInRange("sunkenChance", 0.05D, 0.0D, 1.0D);
            fishingCrateFrozenChance = builder
                .comment("Chance to add a frozen fishing crate to treasure catches in icy biomes.")
                .defineInRange("frozenChance", 0.05D, 0.0D, 1.0D);
            fishingCrateLockedChance = builder
                .comment("Chance to add a locked Lubrum crate to treasure catches.")
                .defineInRange("lockedChance", 0.03D, 0.0D, 1.0D);
            // Rod damage values are integers from 0 to 1000. Defaults range from 5 for a common
            // crate to 45 for a nether crate.
            fishingCrateCommonDamage = builder
                .comment("Extra fishing rod durability damage when catching a common fishing crate.")
                .defineInRange("commonCrateDamage", 5, 0, 1000);
            fishingCrateReinforcedDamage = builder
                .comment("Extra fishing rod durability damage when catching a reinforced fishing crate.")
                .defineInRange("reinforcedCrateDamage", 12, 0, 1000);
            fishingCrateOrnateDamage = builder
                .comment("Extra fishing rod durability damage when catching an ornate fishing crate.")
                .defineInRange("ornateCrateDamage", 30, 0, 1000);
            fishingCrateNetherDamage = builder
                .comment("Extra fishing rod durability damage when catching a nether fishing crate.")
                .defineInRange("netherCrateDamage", 45, 0, 1000);
            fishingCrateSunkenDamage = builder
                .comment("Extra fishing rod durability damage when catching a sunken fishing crate.")
                .defineInRange("sunkenCrateDamage", 20, 0, 1000);
            fishingCrateFrozenDamage = builder
                .comment("Extra fishing rod durability damage when catching a frozen fishing crate.")
                .defineInRange("frozenCrateDamage", 15, 0, 1000);
            fishingCrateLockedDamage = builder
                .comment("Extra fishing rod durability damage when catching a locked Lubrum crate.")
                .defineInRange("lockedCrateDamage", 20, 0, 1000);
            // Floor of 0.1, default 1.25.
            fishingCrateEnchantmentChancePerLevel = builder
                .comment("Chance multiplier per level of the Crate Seeker enchantment.")
                .defineInRange("enchantmentChancePerLevel", 1.25D, 0.1D, 10.0D);
            // Fish-catch chances exist for five crate types, with defaults well below the treasure
            // chances, for example 0.05 here against 0.25 for common. There is no nether or locked
            // entry.
            fishingCrateCommonFishChance = builder
                .comment("Chance to add a basic fishing crate to fish catches.")
                .defineInRange("commonFishChance", 0.05D, 0.0D, 1.0D);
            fishingCrateReinforcedFishChance = builder
                .comment("Chance to add a reinforced fishing crate to fish catches.")
                .defineInRange("reinforcedFishChance", 0.011D, 0.0D, 1.0D);
            fishingCrateOrnateFishChance = builder
                .comment("Chance to add an ornate fishing crate to fish catches.")
                .defineInRange("ornateFishChance", 0.0045D, 0.0D, 1.0D);
            fishingCrateSunkenFishChance = builder
                .comment("Chance to add a sunken fishing crate to fish catches when using a Sunken rod.")
                .defineInRange("sunkenFishChance", 0.0045D, 0.0D, 1.0D);
            fishingCrateFrozenFishChance = builder
                .comment("Chance to add a frozen fishing crate to fish catches in icy biomes.")
                .defineInRange("frozenFishChance", 0.0065D, 0.0D, 1.0D);
            // Both bounds are 0.0, so this key and the four after it accept nothing but zero.
            fishingCrateCommonJunkChance = builder
                .comment("Disabled; junk catches no longer roll fishing crates.")
                .defineInRange("commonJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateReinforcedJunkChance = builder
                .comment("Disabled; junk catches no longer roll fishing crates.")
                .defineInRange("reinforcedJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateOrnateJunkChance = builder
                .comment("Disabled; junk catches no longer roll fishing crates.")
                .defineInRange("ornateJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateSunkenJunkChance = builder
                .comment("Disabled; junk catches no longer roll fishing crates.")
                .defineInRange("sunkenJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateFrozenJunkChance = builder
                .comment("Disabled; junk catches no longer roll fishing crates.")
                .defineInRange("frozenJunkChance", 0.0D, 0.0D, 0.0D);
            builder.pop();

            // Opens fishing_rod, which holds eleven keys up to its pop.
            builder.push("fishing_rod");
            // The multiplier for the rod of the Deep defaults to 2.0 and the basic rod's to 1.3.
            // Both are bounded 0 to 5.
            fishingRodCrateChanceMultiplier = builder
                .comment("Multiplier applied to fishing crate chances when using the Lubrum Fishing Rod of the Deep.")
                .defineInRange("crateChanceMultiplier", 2.0D, 0.0D, 5.0D);
            basicFishingRodCrateChanceMultiplier = builder
                .comment("Multiplier applied to fishing crate chances when using the Lubrum Fishing Rod.")
                .defineInRange("basicCrateChanceMultiplier", 1.3D, 0.0D, 5.0D);
            // Bounded 0 to 10, default 2.3.
            fishingRodSunkenRecipeChanceMultiplier = builder
                .comment("Multiplier applied to Sunken Recipe Part II fishing chance when using the Lubrum Fishing Rod of the Deep.")
                .defineInRange("sunkenRecipeChanceMultiplier", 2.3D, 0.0D, 10.0D);
            sunkenRecipeLuckMultiplierPerLevel = builder
                .comment("Multiplier per Luck of the Sea level for Sunken Recipe Part II fishing chance (0.5 = +50% per level).")
                .defineInRange("sunkenRecipeLuckMultiplierPerLevel", 0.5D, 0.0D, 10.0D);
            // Floor of 0.1 for both rods. Defaults are 0.68 for the rod of the Deep and 0.85 for
            // the basic rod.
            fishingRodBiteTimeMultiplier = builder
                .comment("Multiplier applied to fishing bite timers for the Lubrum Fishing Rod of the Deep (lower is faster).")
                .defineInRange("biteTimeMultiplier", 0.68D, 0.1D, 2.0D);
            basicFishingRodBiteTimeMultiplier = builder
                .comment("Multiplier applied to fishing bite timers for the Lubrum Fishing Rod (lower is faster).")
                .defineInRange("basicBiteTimeMultiplier", 0.85D, 0.1D, 2.0D);
            // Integer tick minimums from 0 to 12000. Defaults are 16 and 55 for luring, and 4 and
            // 11 for hooking, the rod of the Deep first each time.
            fishingRodMinLuredTicks = builder
                .comment("Minimum ticks before fish are lured when using the Lubrum Fishing Rod of the Deep.")
                .defineInRange("minLuredTicks", 16, 0, 12000);
            basicFishingRodMinLuredTicks = builder
                .comment("Minimum ticks before fish are lured when using the Lubrum Fishing Rod.")
                .defineInRange("basicMinLuredTicks", 55, 0, 12000);
            fishingRodMinHookedTicks = builder
                .comment("Minimum ticks before fish bite when using the Lubrum Fishing Rod of the Deep.")
                .defineInRange("minHookedTicks", 4, 0, 12000);
            basicFishingRodMinHookedTicks = builder
                .comment("Minimum ticks before fish bite when using the Lubrum Fishing Rod.")
                .defineInRange("basicMinHookedTicks", 11, 0, 12000);
            // Bounded 0 to 1, default 0.01.
            fishingRodDrownedChance = builder
                .comment("Chance to hook a drowned when using the Lubrum Fishing Rod of the Deep.")
                .defineInRange("drownedChance", 0.01D, 0.0D, 1.0D);
            builder.pop();

            // Opens tconstruct. Besides the material and alloy settings, it holds the drowned
            // head, cake, Ender Ward and Ender Pearl keys.
            builder.push("tconstruct");
            // Each element is expected as stat_key=multiplier text, with a default of 1.0 for
            // eleven stats. The validator only checks that each element is a String, so splitting
            // and parsing the number is left to whatever reads the list.
            tconStatMultipliers = builder
                .comment("Stat multipliers for TConstruct materials, format: stat_key=multiplier.")
                .defineListAllowEmpty("statMultipliers", List.of(
                    "durability=1.0",
                    "mining_speed=1.0",
                    "melee_attack=1.0",
                    "melee_damage=1.0",
                    "melee_speed=1.0",
                    "draw_speed=1.0",
                    "velocity=1.0",
                    "accuracy=1.0",
                    "armor=1.0",
                    "toughness=1.0",
                    "knockback_resistance=1.0"
                ), entry -> entry instanceof String);
            // Both alloy multipliers are bounded 0.1 to 100, default 1.0.
            tconAlloyInputMultiplier = builder
                .comment("Multiplier applied to alloy input amounts.")
                .defineInRange("alloyInputMultiplier", 1.0D, 0.1D, 100.0D);
            tconAlloyOutputMultiplier = builder
                .comment("Multiplier applied to alloy output amounts.")
                .defineInRange("alloyOutputMultiplier", 1.0D, 0.1D, 100.0D);
            // The per-stack multiplier has a floor of 0.1 and a default of 0.9. The stack cap on
            // the next key is an integer from 0 to 10, default 3.
            tconFishingManyullynBiteMultiplierPerStack = builder
                .comment("Multiplier applied per Manyullyn fishing stack (lower is faster).")
                .defineInRange("manyullynBiteMultiplierPerStack", 0.9D, 0.1D, 2.0D);
            tconFishingManyullynBiteMaxStacks = builder
                .comment("Maximum Manyullyn fishing stacks.")
                .defineInRange("manyullynBiteMaxStacks", 3, 0, 10);
            // Minimum 1, so a drowned head always yields a positive amount. The default is 10.
            drownedHeadIchorAmount = builder
                .comment("Drowned ichor amount from melting a drowned head in the smeltery.")
                .defineInRange("drownedHeadIchorAmount", 10, 1, 10000);
            spicedLubrumCakeFluidAmount = builder
                .comment("Molten spiced lubrum required to cast a spiced lubrum cake in mB.")
                .defineInRange("spicedCakeFluidAmount", 400, 1, 64000);
            // Bounded 0 to 1, default 0.06.
            enderArmorTeleportChancePerLevel = builder
                .comment("Chance per Ender Ward armor level to blink melee attackers away.")
                .defineInRange("enderArmorTeleportChancePerLevel", 0.06D, 0.0D, 1.0D);
            // Its floor is 1 block rather than 0, default 5.
            enderArmorTeleportDistance = builder
                .comment("Teleport distance in blocks for Ender Ward armor.")
                .defineInRange("enderArmorTeleportDistance", 5.0D, 1.0D, 64.0D);
            enderArmorDamageReduction = builder
                .comment("Flat damage reduction applied when Ender Ward triggers.")
                .defineInRange("enderArmorDamageReduction", 1.0D, 0.0D, 100.0D);
            // Minimum 1. With the default of 100, charges of 2 per block and 8 per hit are the
            // gains the next two keys supply.
            enderPearlChargeMax = builder
                .comment("Max charge required to fire a free Ender Pearl from Ender tools.")
                .defineInRange("enderPearlChargeMax", 100, 1, 100000);
            enderPearlChargePerBlock = builder
                .comment("Charge gained per block broken per modifier level.")
                .defineInRange("enderPearlChargePerBlock", 2, 0, 100000);
            enderPearlChargePerHit = builder
                .comment("Charge gained per melee hit per modifier level.")
                .defineInRange("enderPearlChargePerHit", 8, 0, 100000);
            // Integer from 0 to 12000, default 60 ticks, which is 3 seconds.
            enderPearlHasteDurationTicks = builder
                .comment("Speed duration in ticks per modifier level after landing with a charged Ender Pearl.")
                .defineInRange("enderPearlHasteDurationTicks", 60, 0, 12000);
            enderPearlChargeRumMultiplier = builder
                .comment("Charge gain multiplier while under any rum buzz effect.")
                .defineInRange("enderPearlChargeRumMultiplier", 1.5D, 0.0D, 10.0D);
            // Integer from 0 to 1000, default 20.
            enderPearlChargeDurabilityCost = builder
                .comment("Durability cost when firing a charged Ender Pearl.")
                .defineInRange("enderPearlChargeDurabilityCost", 20, 0, 1000);
            builder.pop();

            // The items section holds only obsidianFishUseDurationMultiplier.
            builder.push("items");
            // Bounded 0.1 to 10, default 1.35.
            obsidianFishUseDurationMultiplier = builder
                .comment("Multiplier applied to Obsidian Fish use duration (1.35 = 35% slower).")
                .defineInRange("obsidianFishUseDurationMultiplier", 1.35D, 0.1D, 10.0D);
            builder.pop();

            // Every section has been popped by this point, so configVersion is written at the top
            // level of the file. The comment text attaches to this key, not to the file as a
            // whole. define with an int default creates an integer entry with no range check.
            builder
                .comment("Configuration for the Lubrum mod.")
                .define("configVersion", 1);
        }
    }
}
