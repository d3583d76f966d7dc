/*
 * Declares every setting of the mod with Forge's config builder and keeps the value handles in two
 * holders, one per spec. The static block builds both when the class is first used. It hands a
 * fresh builder to the private Common or Client constructor, which opens a named section, defines
 * each entry with its key, default and accepted range, and closes the section before opening the
 * next. The pair that comes back gives the holder whose fields read the loaded values and the spec
 * those fields belong to.
 */
package com.evlario.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds the mod's settings: the common spec with its one Common instance, and the client spec with
 * its one Client instance. Call get() where a value is used, so that a reload of the file is followed.
 */
public final class EvlaRioConfig {
    /**
     * Spec built from the Common definitions. It and COMMON come from the same configure call, so
     * every handle in COMMON belongs to this spec.
     */
    public static final ForgeConfigSpec SPEC;
    public static final Common COMMON;
    /**
     * Client spec, made with its own builder, which is why section names such as rift_proximity
     * and void_angler appear both here and in the common spec without their keys meeting.
     */
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    static {
        // configure runs the constructor on the builder before building the spec, so every push,
        // define and pop has already happened when the spec is created. The left side of the pair
        // is the holder the constructor returned.
        Pair<Common, ForgeConfigSpec> common = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = common.getLeft();
        SPEC = common.getRight();
        // A fresh builder keeps the client entries apart from the common ones.
        Pair<Client, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    /**
     * Only the static members are used; the constructor is private so code outside this class
     * cannot create an instance.
     */
    private EvlaRioConfig() {
    }

    /**
     * Holder for the common spec's handles. Every field is final and must be assigned exactly once
     * in the private constructor, so a new setting needs both a field here and a define call there
     * or the class will not compile. The field's type must match the call: defineInRange with int
     * arguments gives an IntValue, with double arguments a DoubleValue, and define with a boolean
     * gives a BooleanValue.
     */
    public static final class Common {
        /**
         * Field declaration order has no bearing on the spec; only the constructor's push, define
         * and pop calls shape it.
         */
        public final ForgeConfigSpec.IntValue abyssiumVeinSize;
        public final ForgeConfigSpec.IntValue abyssiumVeinsPerIsland;
        public final ForgeConfigSpec.DoubleValue voidIslandsBaseRadius;
        public final ForgeConfigSpec.DoubleValue voidIslandsChance;
        public final ForgeConfigSpec.BooleanValue voidIslandsEnabled;
        public final ForgeConfigSpec.DoubleValue voidIslandsMaxRadius;
        public final ForgeConfigSpec.IntValue voidIslandsMaxY;
        public final ForgeConfigSpec.IntValue voidIslandsMinY;
        public final ForgeConfigSpec.IntValue voidIslandsVerticalRadius;
        public final ForgeConfigSpec.DoubleValue voidIslandsCenterChance;
        public final ForgeConfigSpec.IntValue voidIslandsCenterRadius;
        public final ForgeConfigSpec.DoubleValue voidIslandsChorusChance;
        public final ForgeConfigSpec.IntValue voidIslandsChorusMaxPerIsland;
        public final ForgeConfigSpec.IntValue voidIslandsChorusMinRadius;
        public final ForgeConfigSpec.DoubleValue voidIslandsCoralVariantChance;
        public final ForgeConfigSpec.IntValue voidIslandsMinSpacing;
        public final ForgeConfigSpec.BooleanValue alluringLanternEnabled;
        public final ForgeConfigSpec.IntValue alluringLanternMaxLight;
        public final ForgeConfigSpec.IntValue alluringLanternMaxMobsPerTick;
        public final ForgeConfigSpec.DoubleValue alluringLanternMoveSpeed;
        public final ForgeConfigSpec.DoubleValue alluringLanternRadius;
        public final ForgeConfigSpec.IntValue alluringLanternTickIntervalTicks;
        public final ForgeConfigSpec.DoubleValue basicFishingRodCrateChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue fishingRodBiteTimeMultiplier;
        public final ForgeConfigSpec.DoubleValue fishingRodCrateChanceMultiplier;
        public final ForgeConfigSpec.IntValue fishingRodMinHookedTicks;
        public final ForgeConfigSpec.IntValue fishingRodMinLuredTicks;
        public final ForgeConfigSpec.DoubleValue fishingRodSunkenRecipeChanceMultiplier;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeLuckMultiplierPerLevel;
        public final ForgeConfigSpec.DoubleValue distillersCoilOrnateChance;
        public final ForgeConfigSpec.DoubleValue enderRecipeWarpedCrateChance;
        public final ForgeConfigSpec.DoubleValue netheriteGearChance;
        public final ForgeConfigSpec.DoubleValue netheriteScrapChance;
        public final ForgeConfigSpec.DoubleValue sunkenChestConchChance;
        public final ForgeConfigSpec.DoubleValue sunkenRecipeFishingChance;
        public final ForgeConfigSpec.BooleanValue enderFishingEnabled;
        public final ForgeConfigSpec.DoubleValue enderFishingEndermiteChance;
        public final ForgeConfigSpec.IntValue enderFishingEndermiteMax;
        public final ForgeConfigSpec.IntValue enderFishingEndermiteMin;
        public final ForgeConfigSpec.DoubleValue enderFishingSurfaceY;
        public final ForgeConfigSpec.DoubleValue enderFishingTeleportChance;
        public final ForgeConfigSpec.IntValue enderFishingTeleportMaxDistance;
        public final ForgeConfigSpec.IntValue enderFishingTeleportMinDistance;
        public final ForgeConfigSpec.DoubleValue enderFishingWarpedCrateChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerAggroRange;
        public final ForgeConfigSpec.DoubleValue voidAnglerChargeSpeed;
        public final ForgeConfigSpec.IntValue voidAnglerChargeTicks;
        public final ForgeConfigSpec.IntValue voidAnglerDebugLogIntervalTicks;
        public final ForgeConfigSpec.BooleanValue voidAnglerDebugLogging;
        public final ForgeConfigSpec.DoubleValue voidAnglerFishingSpawnChance;
        public final ForgeConfigSpec.IntValue voidAnglerHideAfterDisengageTicks;
        public final ForgeConfigSpec.IntValue voidAnglerHurtSoundCooldownTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkCheckChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkCheckChanceWithCursedCrate;
        public final ForgeConfigSpec.IntValue voidAnglerLurkCheckIntervalTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkRange;
        public final ForgeConfigSpec.DoubleValue voidAnglerMaxChaseY;
        public final ForgeConfigSpec.DoubleValue voidAnglerStareRange;
        public final ForgeConfigSpec.IntValue voidAnglerStareTicks;
        public final ForgeConfigSpec.DoubleValue voidAnglerTeleportLurkChance;
        public final ForgeConfigSpec.DoubleValue enderFishingFishOfEnderChance;
        public final ForgeConfigSpec.IntValue enderPearlChargeDurabilityCost;
        public final ForgeConfigSpec.IntValue enderPearlChargeMax;
        public final ForgeConfigSpec.IntValue enderPearlChargePerBlock;
        public final ForgeConfigSpec.IntValue enderPearlChargePerHit;
        public final ForgeConfigSpec.IntValue tconFishingManyullynBiteMaxStacks;
        public final ForgeConfigSpec.DoubleValue tconFishingManyullynBiteMultiplierPerStack;
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonChance;
        public final ForgeConfigSpec.IntValue fishingCrateCommonDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateCommonJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateEnchantmentChancePerLevel;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenChance;
        public final ForgeConfigSpec.IntValue fishingCrateFrozenDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateFrozenJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateNetherChance;
        public final ForgeConfigSpec.IntValue fishingCrateNetherDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateChance;
        public final ForgeConfigSpec.IntValue fishingCrateOrnateDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateOrnateJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedChance;
        public final ForgeConfigSpec.IntValue fishingCrateReinforcedDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateReinforcedJunkChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenChance;
        public final ForgeConfigSpec.IntValue fishingCrateSunkenDamage;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenFishChance;
        public final ForgeConfigSpec.DoubleValue fishingCrateSunkenJunkChance;
        public final ForgeConfigSpec.BooleanValue fishingCratesEnabled;
        public final ForgeConfigSpec.BooleanValue netherFishingEnabled;
        public final ForgeConfigSpec.DoubleValue netherFishingLuredTimeMultiplier;
        public final ForgeConfigSpec.DoubleValue netherFishingMagmaCubeChance;
        public final ForgeConfigSpec.IntValue netherFishingMagmaCubeMax;
        public final ForgeConfigSpec.IntValue netherFishingMagmaCubeMin;
        public final ForgeConfigSpec.DoubleValue touchOfVoidChance;
        public final ForgeConfigSpec.IntValue touchOfVoidCooldownTicks;
        public final ForgeConfigSpec.DoubleValue touchOfVoidDamage;
        public final ForgeConfigSpec.IntValue touchOfVoidRootTicks;
        public final ForgeConfigSpec.DoubleValue touchOfVoidTeleportMaxDistance;
        public final ForgeConfigSpec.DoubleValue touchOfVoidTeleportMinDistance;
        public final ForgeConfigSpec.DoubleValue warpedCrateAggroRange;
        public final ForgeConfigSpec.DoubleValue warpedCrateBuffChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateDebuffChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateDragonChance;
        public final ForgeConfigSpec.DoubleValue warpedCrateEndermenChance;
        public final ForgeConfigSpec.IntValue warpedCrateEndermiteMax;
        public final ForgeConfigSpec.IntValue warpedCrateEndermiteMin;
        public final ForgeConfigSpec.DoubleValue warpedCrateExplosionChance;
        public final ForgeConfigSpec.IntValue warpedCrateInvertControlsTicks;
        public final ForgeConfigSpec.IntValue warpedCrateOpenAreaRadius;
        public final ForgeConfigSpec.BooleanValue warpedCrateOpenAreaRequireClearAbove;
        public final ForgeConfigSpec.BooleanValue warpedCrateRequiresOpenArea;
        public final ForgeConfigSpec.BooleanValue warpedCrateSealLockEnabled;
        public final ForgeConfigSpec.IntValue warpedCrateXpMax;
        public final ForgeConfigSpec.IntValue warpedCrateXpMin;
        public final ForgeConfigSpec.DoubleValue warpedCratePreTeleportChance;
        public final ForgeConfigSpec.BooleanValue warpedCratePreTeleportEnabled;
        public final ForgeConfigSpec.BooleanValue warpedCratePreTeleportInvertControls;
        public final ForgeConfigSpec.BooleanValue abyssalAirEnabled;
        public final ForgeConfigSpec.DoubleValue abyssalAirFogDensity;
        public final ForgeConfigSpec.IntValue abyssalAirMaxY;
        public final ForgeConfigSpec.IntValue abyssalAirMinY;
        public final ForgeConfigSpec.IntValue abyssalCompassSearchRadius;
        public final ForgeConfigSpec.DoubleValue abyssalOrbChanceLevel2;
        public final ForgeConfigSpec.IntValue abyssalPoolDespawnSeconds;
        public final ForgeConfigSpec.IntValue abyssalPoolMaxCharges;
        public final ForgeConfigSpec.IntValue abyssalPoolMaxSize;
        public final ForgeConfigSpec.IntValue abyssalPoolMinCharges;
        public final ForgeConfigSpec.IntValue abyssalPoolMinSize;
        public final ForgeConfigSpec.IntValue altarInfusionXpCost;
        public final ForgeConfigSpec.IntValue altarRuneAbyssalWeight;
        public final ForgeConfigSpec.IntValue altarRuneAnglingWeight;
        public final ForgeConfigSpec.IntValue altarRuneConductionWeight;
        public final ForgeConfigSpec.IntValue altarRuneEntropyWeight;
        public final ForgeConfigSpec.IntValue altarRuneLuminanceWeight;
        public final ForgeConfigSpec.IntValue altarRuneResonanceWeight;
        public final ForgeConfigSpec.IntValue altarRuneSalvageWeight;
        public final ForgeConfigSpec.IntValue altarRuneSubtletyWeight;
        public final ForgeConfigSpec.IntValue altarRuneSwarmingWeight;
        public final ForgeConfigSpec.IntValue altarRuneUnyieldingWeight;
        public final ForgeConfigSpec.IntValue ancientAltarMinRadius;
        public final ForgeConfigSpec.DoubleValue ancientAltarSpawnChance;
        public final ForgeConfigSpec.DoubleValue ancientCityResonanceRuneChance;
        public final ForgeConfigSpec.DoubleValue anglingBiteReductionLevel1;
        public final ForgeConfigSpec.DoubleValue anglingBiteReductionLevel2;
        public final ForgeConfigSpec.DoubleValue anglingPerfectCatchChancePerLevel;
        public final ForgeConfigSpec.IntValue baseCrateDurabilityDamage;
        public final ForgeConfigSpec.DoubleValue callOfTheVoidDamageMultiplier;
        public final ForgeConfigSpec.IntValue callOfTheVoidEmpoweredInterval;
        public final ForgeConfigSpec.DoubleValue callOfTheVoidExplosionRadius;
        public final ForgeConfigSpec.IntValue callOfTheVoidRepairAmount;
        public final ForgeConfigSpec.DoubleValue cinderhookBarterChance;
        public final ForgeConfigSpec.IntValue conductionArmorRepairAmount;
        public final ForgeConfigSpec.DoubleValue conductionArmorRepairChance;
        public final ForgeConfigSpec.DoubleValue conductionConversionLevel1;
        public final ForgeConfigSpec.DoubleValue conductionConversionLevel2;
        public final ForgeConfigSpec.IntValue conductionGemChargeAmount;
        public final ForgeConfigSpec.DoubleValue conductionGemChargeChance;
        public final ForgeConfigSpec.DoubleValue conductionGemFragmentChancePerLevel;
        public final ForgeConfigSpec.BooleanValue coralGrassEnabled;
        public final ForgeConfigSpec.DoubleValue coralGrassSpawnChance;
        public final ForgeConfigSpec.BooleanValue corruptedTreeEnabled;
        public final ForgeConfigSpec.IntValue corruptedTreeMinRadius;
        public final ForgeConfigSpec.IntValue corruptedTreeSpacing;
        public final ForgeConfigSpec.IntValue corruptedTreesPerRadiusUnit;
        public final ForgeConfigSpec.DoubleValue deepDefenseDamageReductionPerStep;
        public final ForgeConfigSpec.DoubleValue deepDefenseEndMultiplier;
        public final ForgeConfigSpec.DoubleValue deepDefenseMaxReduction;
        public final ForgeConfigSpec.IntValue deepDefenseMinY;
        public final ForgeConfigSpec.IntValue deepDefenseStartY;
        public final ForgeConfigSpec.IntValue deepDefenseStep;
        public final ForgeConfigSpec.DoubleValue deepStrengthBowDamagePerStep;
        public final ForgeConfigSpec.DoubleValue deepStrengthEndMultiplier;
        public final ForgeConfigSpec.DoubleValue deepStrengthMeleeDamagePerStep;
        public final ForgeConfigSpec.IntValue deepStrengthMinY;
        public final ForgeConfigSpec.DoubleValue deepStrengthMiningSpeedPerStep;
        public final ForgeConfigSpec.IntValue deepStrengthStartY;
        public final ForgeConfigSpec.IntValue deepStrengthStep;
        public final ForgeConfigSpec.DoubleValue dredgingSunkenCrateChance;
        public final ForgeConfigSpec.IntValue eldermanBarterCooldownTicks;
        public final ForgeConfigSpec.DoubleValue eldermanDespawnAfterExhaustionChance;
        public final ForgeConfigSpec.DoubleValue eldermanIdleTeleportChance;
        public final ForgeConfigSpec.IntValue eldermanMaxBarters;
        public final ForgeConfigSpec.DoubleValue eldermanMaxHealth;
        public final ForgeConfigSpec.DoubleValue eldermanMoveSpeed;
        public final ForgeConfigSpec.IntValue eldermanQuestAbandonCooldown;
        public final ForgeConfigSpec.IntValue eldermanQuestCompleteCooldownSeconds;
        public final ForgeConfigSpec.DoubleValue eldermanQuestRepMultiplier;
        public final ForgeConfigSpec.IntValue eldermanRepEnderApparatusLevel;
        public final ForgeConfigSpec.IntValue eldermanRepLevel1Threshold;
        public final ForgeConfigSpec.IntValue eldermanRepLevel2Threshold;
        public final ForgeConfigSpec.IntValue eldermanRepLevel3Threshold;
        public final ForgeConfigSpec.IntValue eldermanRepLevel4Threshold;
        public final ForgeConfigSpec.IntValue eldermanRepLootBonusLevel1;
        public final ForgeConfigSpec.IntValue eldermanRepLootBonusLevel2;
        public final ForgeConfigSpec.IntValue eldermanRepLootBonusLevel3;
        public final ForgeConfigSpec.IntValue eldermanRepLootBonusLevel4;
        public final ForgeConfigSpec.IntValue eldermanRepLossPerAoeAttack;
        public final ForgeConfigSpec.IntValue eldermanRepLossPerAttack;
        public final ForgeConfigSpec.IntValue eldermanRepLossPerDragonRespawn;
        public final ForgeConfigSpec.IntValue eldermanRepLossPerEndermanKill;
        public final ForgeConfigSpec.IntValue eldermanRepLossPerKill;
        public final ForgeConfigSpec.IntValue eldermanRepPerFishOfEnder;
        public final ForgeConfigSpec.IntValue eldermanRepPerVoidAnglerKill;
        public final ForgeConfigSpec.IntValue eldermanRepPerWarpedFish;
        public final ForgeConfigSpec.IntValue eldermanRepQuestUnlockLevel;
        public final ForgeConfigSpec.BooleanValue eldermanReputationEnabled;
        public final ForgeConfigSpec.IntValue eldermanShopNewItemsCap;
        public final ForgeConfigSpec.IntValue eldermanShopRefreshChance;
        public final ForgeConfigSpec.IntValue endCrystalDetonatorCooldown;
        public final ForgeConfigSpec.DoubleValue endCrystalDetonatorRange;
        public final ForgeConfigSpec.IntValue enderFishingRodChargePerLuminescence;
        public final ForgeConfigSpec.IntValue enderFishingRodChargePerSuccessfulCatch;
        public final ForgeConfigSpec.IntValue enderFishingRodChargePerUnsuccessfulCatch;
        public final ForgeConfigSpec.IntValue enderFishingRodDurability;
        public final ForgeConfigSpec.IntValue enderFishingRodMaxCharge;
        public final ForgeConfigSpec.DoubleValue enderFishingRodWarpedFishBaseChance;
        public final ForgeConfigSpec.DoubleValue enderFishingRodWarpedFishChargedMultiplier;
        public final ForgeConfigSpec.IntValue enderGemMaxCharge;
        public final ForgeConfigSpec.IntValue enderPearlSpeedDurationTicks;
        public final ForgeConfigSpec.IntValue enderRelayDurability;
        public final ForgeConfigSpec.IntValue enderRelayOpenCost;
        public final ForgeConfigSpec.IntValue enderRelayPurchaseCost;
        public final ForgeConfigSpec.IntValue enderRodMaxSlots;
        public final ForgeConfigSpec.DoubleValue enderWardDamageReduction;
        public final ForgeConfigSpec.DoubleValue enderWardTeleportChancePerLevel;
        public final ForgeConfigSpec.DoubleValue enderWardTeleportDistance;
        public final ForgeConfigSpec.IntValue endermanAggroChanceLevel0;
        public final ForgeConfigSpec.IntValue endermanAggroChanceLevel1;
        public final ForgeConfigSpec.IntValue endermanAggroChanceLevel2;
        public final ForgeConfigSpec.IntValue endermanAggroChanceLevel3;
        public final ForgeConfigSpec.IntValue endermanStareTicksLevel0;
        public final ForgeConfigSpec.IntValue endermanStareTicksLevel1;
        public final ForgeConfigSpec.IntValue endermanStareTicksLevel2;
        public final ForgeConfigSpec.IntValue endermanStareTicksLevel3;
        public final ForgeConfigSpec.DoubleValue endermanFormBonusMaxHealth;
        public final ForgeConfigSpec.IntValue endermanFormDurationTicks;
        public final ForgeConfigSpec.DoubleValue entropyAnglerIncreasePerLevel;
        public final ForgeConfigSpec.DoubleValue entropyCrateChanceLevel2;
        public final ForgeConfigSpec.DoubleValue entropyRerollChanceLevel1;
        public final ForgeConfigSpec.DoubleValue entropyRerollChanceLevel2;
        public final ForgeConfigSpec.IntValue entropyRerollDurabilityMax;
        public final ForgeConfigSpec.IntValue entropyRerollDurabilityMaxUnyielding;
        public final ForgeConfigSpec.IntValue entropyRerollDurabilityMin;
        public final ForgeConfigSpec.IntValue entropyRerollDurabilityMinUnyielding;
        public final ForgeConfigSpec.IntValue entropyRerollMaxChain;
        public final ForgeConfigSpec.IntValue forgeAxeMultiplier;
        public final ForgeConfigSpec.IntValue forgeBaseAbyssiumCrystals;
        public final ForgeConfigSpec.IntValue forgeBaseEchoShards;
        public final ForgeConfigSpec.IntValue forgeBaseEnderPearls;
        public final ForgeConfigSpec.IntValue forgeBootsMultiplier;
        public final ForgeConfigSpec.IntValue forgeChestplateMultiplier;
        public final ForgeConfigSpec.DoubleValue forgeCostMultiplier;
        public final ForgeConfigSpec.IntValue forgeDurationTicks;
        public final ForgeConfigSpec.IntValue forgeFishingRodMultiplier;
        public final ForgeConfigSpec.IntValue forgeHelmetMultiplier;
        public final ForgeConfigSpec.IntValue forgeHoeMultiplier;
        public final ForgeConfigSpec.IntValue forgeIngotMultiplier;
        public final ForgeConfigSpec.IntValue forgeLeggingsMultiplier;
        public final ForgeConfigSpec.IntValue forgePickaxeMultiplier;
        public final ForgeConfigSpec.IntValue forgeShovelMultiplier;
        public final ForgeConfigSpec.IntValue forgeSwordMultiplier;
        public final ForgeConfigSpec.IntValue forgeSmelterCraftAbyssiumCrystals;
        public final ForgeConfigSpec.IntValue forgeSmelterCraftEchoShards;
        public final ForgeConfigSpec.IntValue forgeSmelterCraftEnderPearls;
        public final ForgeConfigSpec.BooleanValue forgottenForgeEnabled;
        public final ForgeConfigSpec.IntValue forgottenForgeMaxPerWorld;
        public final ForgeConfigSpec.IntValue forgottenForgeMinDistance;
        public final ForgeConfigSpec.IntValue forgottenForgeMinIslandWidth;
        public final ForgeConfigSpec.IntValue forgottenForgeMinSpacing;
        public final ForgeConfigSpec.DoubleValue forgottenForgeSpawnChance;
        public final ForgeConfigSpec.DoubleValue gravityHammerAoeDamage;
        public final ForgeConfigSpec.DoubleValue gravityHammerPullRadius;
        public final ForgeConfigSpec.DoubleValue gravityHammerPullStrength;
        public final ForgeConfigSpec.DoubleValue luminanceChargeBoostPerLevel;
        public final ForgeConfigSpec.DoubleValue luminanceLuminescenceChancePerLevel;
        public final ForgeConfigSpec.IntValue paragonMaxPoints;
        public final ForgeConfigSpec.IntValue paragonQuestCooldownReduction;
        public final ForgeConfigSpec.IntValue paragonRestockSpeedBonus;
        public final ForgeConfigSpec.IntValue paragonShopDiscount;
        public final ForgeConfigSpec.IntValue paragonShopRarityBonus;
        public final ForgeConfigSpec.DoubleValue resonanceAncientCrateChanceLevel2;
        public final ForgeConfigSpec.DoubleValue resonanceEchoShardChanceLevel1;
        public final ForgeConfigSpec.DoubleValue resonanceEchoShardChanceLevel2;
        public final ForgeConfigSpec.IntValue riftLocatorSearchRadius;
        public final ForgeConfigSpec.IntValue riftProximityRange;
        public final ForgeConfigSpec.DoubleValue salvageExpBottleChancePerLevel;
        public final ForgeConfigSpec.DoubleValue salvagePotionChancePerLevel;
        public final ForgeConfigSpec.IntValue shopWarperMaxItems;
        public final ForgeConfigSpec.IntValue shopWarperMinItems;
        public final ForgeConfigSpec.DoubleValue subtletyClearLurkingChance;
        public final ForgeConfigSpec.DoubleValue subtletyEndermiteReductionLevel1;
        public final ForgeConfigSpec.DoubleValue subtletyEndermiteReductionLevel2;
        public final ForgeConfigSpec.DoubleValue subtletyReductionPerLevel;
        public final ForgeConfigSpec.DoubleValue swarmingChainFishingBonusPerStack;
        public final ForgeConfigSpec.IntValue swarmingChainFishingDuration;
        public final ForgeConfigSpec.IntValue swarmingChainFishingMaxStacks;
        public final ForgeConfigSpec.DoubleValue swarmingMultiplierLevel1;
        public final ForgeConfigSpec.DoubleValue swarmingMultiplierLevel2;
        public final ForgeConfigSpec.DoubleValue swarmingRareFishChanceLevel1;
        public final ForgeConfigSpec.DoubleValue swarmingRareFishChanceLevel2;
        public final ForgeConfigSpec.IntValue unyieldingCrateDamageLevel1;
        public final ForgeConfigSpec.IntValue unyieldingCrateDamageLevel2;
        public final ForgeConfigSpec.DoubleValue unyieldingDurabilityBoostPerLevel;
        public final ForgeConfigSpec.IntValue voidAmuletDamagePerUse;
        public final ForgeConfigSpec.IntValue voidAmuletDurability;
        public final ForgeConfigSpec.DoubleValue voidAnglerAbyssalLureChance;
        public final ForgeConfigSpec.DoubleValue voidAnglerAttackDamage;
        public final ForgeConfigSpec.DoubleValue voidAnglerChargeRange;
        public final ForgeConfigSpec.DoubleValue voidAnglerFlySpeed;
        public final ForgeConfigSpec.DoubleValue voidAnglerFollowRange;
        public final ForgeConfigSpec.DoubleValue voidAnglerGhostOpacityCreative;
        public final ForgeConfigSpec.DoubleValue voidAnglerGhostOpacityVisionLevel1;
        public final ForgeConfigSpec.DoubleValue voidAnglerGhostOpacityVisionLevel2;
        public final ForgeConfigSpec.DoubleValue voidAnglerKnockbackResistance;
        public final ForgeConfigSpec.IntValue voidAnglerLogicIntervalTicks;
        public final ForgeConfigSpec.IntValue voidAnglerLuminescentPearlMax;
        public final ForgeConfigSpec.IntValue voidAnglerLuminescentPearlMin;
        public final ForgeConfigSpec.DoubleValue voidAnglerLurkChanceReductionPerDefenseLevel;
        public final ForgeConfigSpec.DoubleValue voidAnglerMaxHealth;
        public final ForgeConfigSpec.DoubleValue voidAnglerMoveSpeed;
        public final ForgeConfigSpec.IntValue voidAnglerPhaseCooldownTicks;
        public final ForgeConfigSpec.IntValue voidAnglerShieldDamage;
        public final ForgeConfigSpec.IntValue voidAnvilCraftAbyssiumCrystals;
        public final ForgeConfigSpec.IntValue voidAnvilCraftEchoShards;
        public final ForgeConfigSpec.IntValue voidAnvilCraftEnderPearls;
        public final ForgeConfigSpec.BooleanValue voidAnvilCraftingEnabled;
        public final ForgeConfigSpec.DoubleValue voidChargeConversionChance;
        public final ForgeConfigSpec.DoubleValue voidChargeConversionMinResistance;
        public final ForgeConfigSpec.DoubleValue voidChargeConversionRadius;
        public final ForgeConfigSpec.DoubleValue voidChargeDestructionRadius;
        public final ForgeConfigSpec.DoubleValue voidChargeExplosionRadius;
        public final ForgeConfigSpec.DoubleValue voidChargeRiftChance;
        public final ForgeConfigSpec.DoubleValue voidCoralSpawnChance;
        public final ForgeConfigSpec.IntValue voidEyeHuntDurationSeconds;
        public final ForgeConfigSpec.IntValue voidEyeInvulnerabilitySeconds;
        public final ForgeConfigSpec.IntValue voidFishingDurabilityMax;
        public final ForgeConfigSpec.IntValue voidFishingDurabilityMin;
        public final ForgeConfigSpec.BooleanValue voidGrassEnabled;
        public final ForgeConfigSpec.DoubleValue voidGrassSpawnChance;
        public final ForgeConfigSpec.DoubleValue voidJellyLuminescentPearlChance;
        public final ForgeConfigSpec.IntValue voidJellyLuminescentPearlCount;
        public final ForgeConfigSpec.BooleanValue voidKelpEnabled;
        public final ForgeConfigSpec.IntValue voidKelpMaxHeight;
        public final ForgeConfigSpec.IntValue voidKelpMinHeight;
        public final ForgeConfigSpec.DoubleValue voidKelpScatterChance;
        public final ForgeConfigSpec.BooleanValue voidLilyPadEnabled;
        public final ForgeConfigSpec.DoubleValue voidLilyPadSpawnChance;
        public final ForgeConfigSpec.DoubleValue voidLotusSpawnChance;
        public final ForgeConfigSpec.BooleanValue voidMossAllowNonEndBlocks;
        public final ForgeConfigSpec.DoubleValue voidMossCorruptBaseChance;
        public final ForgeConfigSpec.BooleanValue voidMossCorruptBaseOverworldOnly;
        public final ForgeConfigSpec.DoubleValue voidMossCorruptChance;
        public final ForgeConfigSpec.IntValue voidMossCorruptIntervalTicks;
        public final ForgeConfigSpec.DoubleValue voidMossEndermiteChance;
        public final ForgeConfigSpec.IntValue voidMossEndermiteMax;
        public final ForgeConfigSpec.IntValue voidMossEndermiteMin;
        public final ForgeConfigSpec.DoubleValue voidMossNeighborBoost;
        public final ForgeConfigSpec.IntValue voidMossNeighborRadius;
        public final ForgeConfigSpec.DoubleValue voidMossOverworldSlowdown;
        public final ForgeConfigSpec.IntValue voidMossSpreadAttempts;
        public final ForgeConfigSpec.DoubleValue voidMossSpreadChance;
        public final ForgeConfigSpec.BooleanValue voidMossSpreadEnabled;
        public final ForgeConfigSpec.DoubleValue voidMossSurfaceChance;
        public final ForgeConfigSpec.DoubleValue voidMossWorldgenChance;
        public final ForgeConfigSpec.BooleanValue voidMossWorldgenEnabled;
        public final ForgeConfigSpec.IntValue voidMossWorldgenMaxY;
        public final ForgeConfigSpec.IntValue voidMossWorldgenMinY;
        public final ForgeConfigSpec.IntValue voidQuiverCooldownReductionPerShot;
        public final ForgeConfigSpec.IntValue voidQuiverCooldownTicks;
        public final ForgeConfigSpec.IntValue voidQuiverVoidedAmplifier;
        public final ForgeConfigSpec.DoubleValue voidQuiverVoidedDamageBonus;
        public final ForgeConfigSpec.IntValue voidQuiverVoidedDuration;
        public final ForgeConfigSpec.IntValue voidRiftsCacheMinSize;
        public final ForgeConfigSpec.IntValue voidRiftsChunksPerTick;
        public final ForgeConfigSpec.IntValue voidRiftsDestinationMinDistance;
        public final ForgeConfigSpec.DoubleValue voidRiftsEldermanChance;
        public final ForgeConfigSpec.BooleanValue voidRiftsEnabled;
        public final ForgeConfigSpec.IntValue voidRiftsEndMaxDistance;
        public final ForgeConfigSpec.IntValue voidRiftsEndMinDistance;
        public final ForgeConfigSpec.IntValue voidRiftsEndermanSpawnMax;
        public final ForgeConfigSpec.IntValue voidRiftsEndermanSpawnMin;
        public final ForgeConfigSpec.IntValue voidRiftsInitialSearchDistance;
        public final ForgeConfigSpec.IntValue voidRiftsKickHungerDuration;
        public final ForgeConfigSpec.IntValue voidRiftsKickNauseaDuration;
        public final ForgeConfigSpec.IntValue voidRiftsLifetimeTicks;
        public final ForgeConfigSpec.IntValue voidRiftsMossSpreadAttempts;
        public final ForgeConfigSpec.DoubleValue voidRiftsMossSpreadChance;
        public final ForgeConfigSpec.IntValue voidRiftsMossSpreadIntervalTicks;
        public final ForgeConfigSpec.IntValue voidRiftsMossSpreadRadius;
        public final ForgeConfigSpec.IntValue voidRiftsSearchTicksMax;
        public final ForgeConfigSpec.BooleanValue voidRiftsShowTimeOnHover;
        public final ForgeConfigSpec.DoubleValue voidRiftsSoundVolume;
        public final ForgeConfigSpec.IntValue voidRiftsSpawnEntityCount;
        public final ForgeConfigSpec.IntValue voidRiftsSpawnEntityIntervalTicks;
        public final ForgeConfigSpec.BooleanValue voidSurfaceEnabled;
        public final ForgeConfigSpec.IntValue voidSurfaceRenderDistance;
        public final ForgeConfigSpec.BooleanValue voidSurfaceWorldgenEnabled;
        public final ForgeConfigSpec.IntValue voidTeleporterActiveTimeoutTicks;
        public final ForgeConfigSpec.IntValue voidTeleporterBaseCost;
        public final ForgeConfigSpec.IntValue voidTeleporterCooldownTicks;
        public final ForgeConfigSpec.DoubleValue voidTeleporterDistanceExponent;
        public final ForgeConfigSpec.IntValue voidTeleporterGemCharge;
        public final ForgeConfigSpec.IntValue voidTeleporterMaxCharge;
        public final ForgeConfigSpec.DoubleValue voidTeleporterPerBlockCost;
        public final ForgeConfigSpec.DoubleValue voidTideAnglerMultiplier;
        public final ForgeConfigSpec.DoubleValue voidTideChance;
        public final ForgeConfigSpec.IntValue voidTideDurationTicks;
        public final ForgeConfigSpec.DoubleValue voidTideFishMultiplier;
        public final ForgeConfigSpec.IntValue voidTropicalFishGroupMax;
        public final ForgeConfigSpec.IntValue voidTropicalFishMaxY;
        public final ForgeConfigSpec.IntValue voidTropicalFishMinY;
        public final ForgeConfigSpec.DoubleValue voidVisionFogReductionLevel1;
        public final ForgeConfigSpec.DoubleValue voidVisionFogReductionLevel2;
        public final ForgeConfigSpec.DoubleValue voidVisionRangeLevel1;
        public final ForgeConfigSpec.DoubleValue voidVisionRangeLevel2;
        public final ForgeConfigSpec.IntValue voidWeatherCooldownTicks;
        public final ForgeConfigSpec.BooleanValue voidWeatherEnabled;
        public final ForgeConfigSpec.IntValue voidheartAmuletTeleportCooldownReduction;
        public final ForgeConfigSpec.DoubleValue voidsteelRodBiteMultiplier;
        public final ForgeConfigSpec.IntValue voidsteelRodDurability;
        public final ForgeConfigSpec.DoubleValue voidsteelRodKelpToPearlConversion;
        public final ForgeConfigSpec.IntValue voidsteelRodMaxSlots;
        public final ForgeConfigSpec.IntValue warpedFishGroupMax;
        public final ForgeConfigSpec.DoubleValue warpedFishIdleTeleportChance;
        public final ForgeConfigSpec.IntValue warpedFishIdleTeleportIntervalTicks;
        public final ForgeConfigSpec.IntValue warpedFishMaxY;
        public final ForgeConfigSpec.IntValue warpedFishMinY;
        public final ForgeConfigSpec.IntValue wisdomFruitOpenedMindDuration;
        public final ForgeConfigSpec.DoubleValue wisdomFruitSpawnChance;
        public final ForgeConfigSpec.DoubleValue worldgenTaintedEndStoneChance;
        public final ForgeConfigSpec.DoubleValue worldgenVoidStoneChance;

        /**
         * Builds the whole common layout in one pass. Each push opens a section whose name becomes
         * the table that the following keys are written under, and a pop closes it before the next
         * push, so no section nests inside another. Keys need to be unique only within their
         * section; enabled, for one, appears in several. The comment text is written above each
         * entry in the file, and the range given to defineInRange is what the spec checks a loaded
         * value against.
         */
        private Common(ForgeConfigSpec.Builder builder) {
            // void_islands holds sixteen entries, and the two abyssium vein settings sit here
            // rather than in a section of their own. The middle keys drop the field prefix
            // (baseRadius, chance, enabled, maxRadius, maxY, minY, verticalRadius), while the
            // later ones keep the full voidIslands name, so a field name is not always the key
            // stored in the file. Changing a key string leaves an existing entry under the old key
            // unmatched.
            builder.push("void_islands");
            // Plain int literals make defineInRange return an IntValue. The default is 6 and the
            // range 1 to 64, so a vein size of 0 is not accepted.
            abyssiumVeinSize = builder
                .comment("Abyssium vein size.")
                .defineInRange("abyssiumVeinSize", 6, 1, 64);
            // Unlike the vein size, the count may be 0; the default is 3 and the limit 100.
            abyssiumVeinsPerIsland = builder
                .comment("Abyssium veins per island.")
                .defineInRange("abyssiumVeinsPerIsland", 3, 0, 100);
            // The D suffixes make this a DoubleValue even though the default is a whole 3.0. It
            // accepts 1 to 64, while maxRadius below allows up to 128 with a default of 8.
            voidIslandsBaseRadius = builder
                .comment("Void islands base radius.")
                .defineInRange("baseRadius", 3.0D, 1.0D, 64.0D);
            // Chances throughout this spec mostly use a 0 to 1 range; this one defaults to 0.12.
            voidIslandsChance = builder
                .comment("Void islands chance.")
                .defineInRange("chance", 0.12D, 0.0D, 1.0D);
            // define with a boolean gives a BooleanValue with no range. The key is the bare word
            // enabled, so its full path is void_islands.enabled.
            voidIslandsEnabled = builder
                .comment("Void islands enabled.")
                .define("enabled", true);
            voidIslandsMaxRadius = builder
                .comment("Void islands max radius.")
                .defineInRange("maxRadius", 8.0D, 1.0D, 128.0D);
            // The defaults of 8 here and 0 for minY give a band 8 high. Both values are checked
            // separately against the same -64 to 320 range.
            voidIslandsMaxY = builder
                .comment("Void islands max y.")
                .defineInRange("maxY", 8, -64, 320);
            voidIslandsMinY = builder
                .comment("Void islands min y.")
                .defineInRange("minY", 0, -64, 320);
            // An int of at least 1 with a default of 2, while the radii above are doubles.
            voidIslandsVerticalRadius = builder
                .comment("Void islands vertical radius.")
                .defineInRange("verticalRadius", 2, 1, 64);
            voidIslandsCenterChance = builder
                .comment("Void islands center chance.")
                .defineInRange("voidIslandsCenterChance", 0.10D, 0.0D, 1.0D);
            // 1000000 is the upper bound used for many open-ended ints and doubles in this spec;
            // the default here is 16.
            voidIslandsCenterRadius = builder
                .comment("Void islands center radius.")
                .defineInRange("voidIslandsCenterRadius", 16, 0, 1000000);
            voidIslandsChorusChance = builder
                .comment("Void islands chorus chance.")
                .defineInRange("voidIslandsChorusChance", 0.10D, 0.0D, 1.0D);
            voidIslandsChorusMaxPerIsland = builder
                .comment("Void islands chorus max per island.")
                .defineInRange("voidIslandsChorusMaxPerIsland", 3, 0, 1000000);
            // Defaults to 7, a whole number, whereas the base and max radii are doubles.
            voidIslandsChorusMinRadius = builder
                .comment("Void islands chorus min radius.")
                .defineInRange("voidIslandsChorusMinRadius", 7, 0, 1000000);
            voidIslandsCoralVariantChance = builder
                .comment("Void islands coral variant chance.")
                .defineInRange("voidIslandsCoralVariantChance", 0.10D, 0.0D, 1.0D);
            // Last entry of the section; the pop that follows closes void_islands before
            // alluring_lantern opens.
            voidIslandsMinSpacing = builder
                .comment("Void islands min spacing.")
                .defineInRange("voidIslandsMinSpacing", 16, 0, 1000000);
            builder.pop();
            // alluring_lantern uses short keys without the lantern prefix. Its enabled is a
            // separate entry from void_islands.enabled because the section path differs.
            builder.push("alluring_lantern");
            alluringLanternEnabled = builder
                .comment("Alluring lantern enabled.")
                .define("enabled", true);
            // Bounded 0 to 15, the span of Minecraft light levels, with a default of 7.
            alluringLanternMaxLight = builder
                .comment("Alluring lantern max light.")
                .defineInRange("maxLight", 7, 0, 15);
            // 0 is accepted; the default is 6 and the limit 256.
            alluringLanternMaxMobsPerTick = builder
                .comment("Alluring lantern max mobs per tick.")
                .defineInRange("maxMobsPerTick", 6, 0, 256);
            // A double from 0 to 5 with a default of 0.5; the radius after it runs 0 to 256 with a
            // default of 12.
            alluringLanternMoveSpeed = builder
                .comment("Alluring lantern move speed.")
                .defineInRange("moveSpeed", 0.5D, 0.0D, 5.0D);
            alluringLanternRadius = builder
                .comment("Alluring lantern radius.")
                .defineInRange("radius", 12.0D, 0.0D, 256.0D);
            // Bounded below by 1, unlike most counts here, which accept 0. The default is 40 and
            // the limit 12000.
            alluringLanternTickIntervalTicks = builder
                .comment("Alluring lantern tick interval ticks.")
                .defineInRange("tickIntervalTicks", 40, 1, 12000);
            builder.pop();
            // fishing_rod holds seven entries stored under keys without the fishingRod or
            // basicFishingRod prefix of their fields. The exception is
            // sunkenRecipeLuckMultiplierPerLevel, whose key matches its field.
            builder.push("fishing_rod");
            // Defaults to 1.3 for the basic rod, against 2.0 for crateChanceMultiplier below; both
            // accept 0 to 5.
            basicFishingRodCrateChanceMultiplier = builder
                .comment("Basic fishing rod crate chance multiplier.")
                .defineInRange("basicCrateChanceMultiplier", 1.3D, 0.0D, 5.0D);
            // The lower bound is 0.1 rather than 0, so a multiplier of 0 is not accepted. The
            // default is 0.68 and the limit 2.
            fishingRodBiteTimeMultiplier = builder
                .comment("Fishing rod bite time multiplier.")
                .defineInRange("biteTimeMultiplier", 0.68D, 0.1D, 2.0D);
            fishingRodCrateChanceMultiplier = builder
                .comment("Fishing rod crate chance multiplier.")
                .defineInRange("crateChanceMultiplier", 2.0D, 0.0D, 5.0D);
            // Defaults to 4, while minLuredTicks below defaults to 16; both run from 0 to 12000.
            fishingRodMinHookedTicks = builder
                .comment("Fishing rod min hooked ticks.")
                .defineInRange("minHookedTicks", 4, 0, 12000);
            fishingRodMinLuredTicks = builder
                .comment("Fishing rod min lured ticks.")
                .defineInRange("minLuredTicks", 16, 0, 12000);
            // Defaults to 2.3 with a range of 0 to 10, wider than the 0 to 5 of the crate
            // multipliers.
            fishingRodSunkenRecipeChanceMultiplier = builder
                .comment("Fishing rod sunken recipe chance multiplier.")
                .defineInRange("sunkenRecipeChanceMultiplier", 2.3D, 0.0D, 10.0D);
            // Key and field name are the same here; the default is 0.5 per level and the range 0
            // to 10.
            sunkenRecipeLuckMultiplierPerLevel = builder
                .comment("Sunken recipe luck multiplier per level.")
                .defineInRange("sunkenRecipeLuckMultiplierPerLevel", 0.5D, 0.0D, 10.0D);
            builder.pop();
            // loot holds six chances, each a double from 0 to 1, with keys the same as their field
            // names.
            builder.push("loot");
            // Defaults to 0.01, like the conch and sunken recipe chances further down.
            distillersCoilOrnateChance = builder
                .comment("Distillers coil ornate chance.")
                .defineInRange("distillersCoilOrnateChance", 0.01D, 0.0D, 1.0D);
            enderRecipeWarpedCrateChance = builder
                .comment("Ender recipe warped crate chance.")
                .defineInRange("enderRecipeWarpedCrateChance", 0.08D, 0.0D, 1.0D);
            // Defaults to 0.035, below the scrap chance of 0.05 that follows.
            netheriteGearChance = builder
                .comment("Netherite gear chance.")
                .defineInRange("netheriteGearChance", 0.035D, 0.0D, 1.0D);
            netheriteScrapChance = builder
                .comment("Netherite scrap chance.")
                .defineInRange("netheriteScrapChance", 0.05D, 0.0D, 1.0D);
            sunkenChestConchChance = builder
                .comment("Sunken chest conch chance.")
                .defineInRange("sunkenChestConchChance", 0.01D, 0.0D, 1.0D);
            sunkenRecipeFishingChance = builder
                .comment("Sunken recipe fishing chance.")
                .defineInRange("sunkenRecipeFishingChance", 0.01D, 0.0D, 1.0D);
            builder.pop();
            // ender_fishing mixes short keys (enabled, endermiteChance, endermiteMax,
            // endermiteMin, surfaceY, teleportChance, teleportMaxDistance, teleportMinDistance,
            // warpedCrateChance) with void angler entries that keep their voidAngler prefix, plus
            // one keyed enderFishingFishOfEnderChance. Those angler entries sit under
            // ender_fishing, not under the later void_angler section, so their file path starts
            // with ender_fishing.
            builder.push("ender_fishing");
            enderFishingEnabled = builder
                .comment("Ender fishing enabled.")
                .define("enabled", true);
            // Defaults to 0.15 within 0 to 1.
            enderFishingEndermiteChance = builder
                .comment("Ender fishing endermite chance.")
                .defineInRange("endermiteChance", 0.15D, 0.0D, 1.0D);
            // The max of 8 and the min of 3 below share the range 0 to 50 and are checked
            // separately.
            enderFishingEndermiteMax = builder
                .comment("Ender fishing endermite max.")
                .defineInRange("endermiteMax", 8, 0, 50);
            enderFishingEndermiteMin = builder
                .comment("Ender fishing endermite min.")
                .defineInRange("endermiteMin", 3, 0, 50);
            // A y level stored as a double, with a default of 0.0 and an accepted range of -64 to
            // 100.
            enderFishingSurfaceY = builder
                .comment("Ender fishing surface y.")
                .defineInRange("surfaceY", 0.0D, -64.0D, 100.0D);
            // Defaults to 0.005, the smallest nonzero default chance in the section.
            enderFishingTeleportChance = builder
                .comment("Ender fishing teleport chance.")
                .defineInRange("teleportChance", 0.005D, 0.0D, 1.0D);
            // Whole-block distances stored as ints from 0 to 64; the max defaults to 10 and the
            // min to 4.
            enderFishingTeleportMaxDistance = builder
                .comment("Ender fishing teleport max distance.")
                .defineInRange("teleportMaxDistance", 10, 0, 64);
            enderFishingTeleportMinDistance = builder
                .comment("Ender fishing teleport min distance.")
                .defineInRange("teleportMinDistance", 4, 0, 64);
            // Stored at ender_fishing.warpedCrateChance, with a default of 0.05; a separate
            // enderRecipeWarpedCrateChance sits under loot.
            enderFishingWarpedCrateChance = builder
                .comment("Ender fishing warped crate chance.")
                .defineInRange("warpedCrateChance", 0.05D, 0.0D, 1.0D);
            // First of the angler entries kept in this section: a double from 0 to 128 with a
            // default of 22.
            voidAnglerAggroRange = builder
                .comment("Void angler aggro range.")
                .defineInRange("voidAnglerAggroRange", 22.0D, 0.0D, 128.0D);
            // The lower bound is 0.05, so 0 is not accepted; the default is 1.25 and the limit 5.
            voidAnglerChargeSpeed = builder
                .comment("Void angler charge speed.")
                .defineInRange("voidAnglerChargeSpeed", 1.25D, 0.05D, 5.0D);
            // At least 1 and at most 400, with a default of 40.
            voidAnglerChargeTicks = builder
                .comment("Void angler charge ticks.")
                .defineInRange("voidAnglerChargeTicks", 40, 1, 400);
            // At least 1, with a default of 20 and a limit of 1200.
            voidAnglerDebugLogIntervalTicks = builder
                .comment("Void angler debug log interval ticks.")
                .defineInRange("voidAnglerDebugLogIntervalTicks", 20, 1, 1200);
            // One of three booleans in the common spec whose default is false. The others are the
            // void moss switches voidMossAllowNonEndBlocks and voidMossCorruptBaseOverworldOnly.
            voidAnglerDebugLogging = builder
                .comment("Void angler debug logging.")
                .define("voidAnglerDebugLogging", false);
            // Defaults to 0.02 within 0 to 1.
            voidAnglerFishingSpawnChance = builder
                .comment("Void angler fishing spawn chance.")
                .defineInRange("voidAnglerFishingSpawnChance", 0.02D, 0.0D, 1.0D);
            // 0 is accepted; the default is 240 and the limit 12000.
            voidAnglerHideAfterDisengageTicks = builder
                .comment("Void angler hide after disengage ticks.")
                .defineInRange("voidAnglerHideAfterDisengageTicks", 240, 0, 12000);
            // Defaults to 40, with a range of 0 to 1200.
            voidAnglerHurtSoundCooldownTicks = builder
                .comment("Void angler hurt sound cooldown ticks.")
                .defineInRange("voidAnglerHurtSoundCooldownTicks", 40, 0, 1200);
            // Defaults to 0.1 here and 0.2 in the cursed crate variant that follows, both 0 to 1.
            voidAnglerLurkCheckChance = builder
                .comment("Void angler lurk check chance.")
                .defineInRange("voidAnglerLurkCheckChance", 0.1D, 0.0D, 1.0D);
            voidAnglerLurkCheckChanceWithCursedCrate = builder
                .comment("Void angler lurk check chance with cursed crate.")
                .defineInRange("voidAnglerLurkCheckChanceWithCursedCrate", 0.2D, 0.0D, 1.0D);
            // At least 1, with a default of 80 and a limit of 12000.
            voidAnglerLurkCheckIntervalTicks = builder
                .comment("Void angler lurk check interval ticks.")
                .defineInRange("voidAnglerLurkCheckIntervalTicks", 80, 1, 12000);
            // Defaults to 360 within 0 to 512, far larger than the aggro range of 22 and the stare
            // range of 40.
            voidAnglerLurkRange = builder
                .comment("Void angler lurk range.")
                .defineInRange("voidAnglerLurkRange", 360.0D, 0.0D, 512.0D);
            // A y level stored as a double from -64 to 320, with a default of 80.
            voidAnglerMaxChaseY = builder
                .comment("Void angler max chase y.")
                .defineInRange("voidAnglerMaxChaseY", 80.0D, -64.0D, 320.0D);
            voidAnglerStareRange = builder
                .comment("Void angler stare range.")
                .defineInRange("voidAnglerStareRange", 40.0D, 0.0D, 128.0D);
            // At least 1, with a default of 20 and a limit of 1200.
            voidAnglerStareTicks = builder
                .comment("Void angler stare ticks.")
                .defineInRange("voidAnglerStareTicks", 20, 1, 1200);
            // Defaults to 0.4, the highest default chance among the angler entries in this
            // section.
            voidAnglerTeleportLurkChance = builder
                .comment("Void angler teleport lurk chance.")
                .defineInRange("voidAnglerTeleportLurkChance", 0.4D, 0.0D, 1.0D);
            // Keeps its full name as the key even though the section's other ender fishing keys
            // are short; the default is 0.02.
            enderFishingFishOfEnderChance = builder
                .comment("Ender fishing fish of ender chance.")
                .defineInRange("enderFishingFishOfEnderChance", 0.02D, 0.0D, 1.0D);
            builder.pop();
            // tconstruct holds six entries. The four pearl charge keys match their fields, while
            // the two manyullyn fields lose their tconFishing prefix in the file.
            builder.push("tconstruct");
            // Ranges from 0 to 1000, with a default of 20.
            enderPearlChargeDurabilityCost = builder
                .comment("Ender pearl charge durability cost.")
                .defineInRange("enderPearlChargeDurabilityCost", 20, 0, 1000);
            // At least 1, so the maximum charge cannot be 0; the default is 100.
            enderPearlChargeMax = builder
                .comment("Ender pearl charge max.")
                .defineInRange("enderPearlChargeMax", 100, 1, 100000);
            // Defaults to 2 per block, and 8 per hit in the next entry; both run from 0 to 100000.
            enderPearlChargePerBlock = builder
                .comment("Ender pearl charge per block.")
                .defineInRange("enderPearlChargePerBlock", 2, 0, 100000);
            enderPearlChargePerHit = builder
                .comment("Ender pearl charge per hit.")
                .defineInRange("enderPearlChargePerHit", 8, 0, 100000);
            // From 0 to 10 stacks, with a default of 3; the multiplier per stack after it runs 0.1
            // to 2.0 with a default of 0.9.
            tconFishingManyullynBiteMaxStacks = builder
                .comment("Tcon fishing manyullyn bite max stacks.")
                .defineInRange("manyullynBiteMaxStacks", 3, 0, 10);
            tconFishingManyullynBiteMultiplierPerStack = builder
                .comment("Tcon fishing manyullyn bite multiplier per stack.")
                .defineInRange("manyullynBiteMultiplierPerStack", 0.9D, 0.1D, 2.0D);
            builder.pop();
            // crates covers six crate kinds (common, frozen, nether, ornate, reinforced and
            // sunken) plus one enchantment chance per level. Each kind has a chance and a damage
            // entry, and every kind except nether also has a fish chance and a junk chance. Damage
            // fields named fishingCrateXDamage are stored under keys of the form xCrateDamage.
            builder.push("crates");
            // The default crate chances are 0.25, 0.05, 0.045, 0.045, 0.10 and 0.05, which add up
            // to 0.54. Each is checked only against its own 0 to 1 range.
            fishingCrateCommonChance = builder
                .comment("Fishing crate common chance.")
                .defineInRange("commonChance", 0.25D, 0.0D, 1.0D);
            // Default damages rise from 5 for common through 12 for reinforced, 15 for frozen, 20
            // for sunken and 30 for ornate, up to 45 for nether, each within 0 to 1000.
            fishingCrateCommonDamage = builder
                .comment("Fishing crate common damage.")
                .defineInRange("commonCrateDamage", 5, 0, 1000);
            fishingCrateCommonFishChance = builder
                .comment("Fishing crate common fish chance.")
                .defineInRange("commonFishChance", 0.05D, 0.0D, 1.0D);
            // The range is 0.0 to 0.0, so 0.0 is the only value the spec accepts. The same bound
            // is set on every junk chance entry in this section.
            fishingCrateCommonJunkChance = builder
                .comment("Fishing crate common junk chance.")
                .defineInRange("commonJunkChance", 0.0D, 0.0D, 0.0D);
            // The bounds are 0.1 and 10, so unlike the chances around it this value may exceed 1;
            // the default is 1.25.
            fishingCrateEnchantmentChancePerLevel = builder
                .comment("Fishing crate enchantment chance per level.")
                .defineInRange("enchantmentChancePerLevel", 1.25D, 0.1D, 10.0D);
            fishingCrateFrozenChance = builder
                .comment("Fishing crate frozen chance.")
                .defineInRange("frozenChance", 0.05D, 0.0D, 1.0D);
            fishingCrateFrozenDamage = builder
                .comment("Fishing crate frozen damage.")
                .defineInRange("frozenCrateDamage", 15, 0, 1000);
            // Defaults to 0.0065, between the reinforced fish chance of 0.011 and the 0.0045 of
            // ornate and sunken.
            fishingCrateFrozenFishChance = builder
                .comment("Fishing crate frozen fish chance.")
                .defineInRange("frozenFishChance", 0.0065D, 0.0D, 1.0D);
            fishingCrateFrozenJunkChance = builder
                .comment("Fishing crate frozen junk chance.")
                .defineInRange("frozenJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateNetherChance = builder
                .comment("Fishing crate nether chance.")
                .defineInRange("netherChance", 0.045D, 0.0D, 1.0D);
            // Nether has no fish or junk entry, only its chance and this damage of 45.
            fishingCrateNetherDamage = builder
                .comment("Fishing crate nether damage.")
                .defineInRange("netherCrateDamage", 45, 0, 1000);
            fishingCrateOrnateChance = builder
                .comment("Fishing crate ornate chance.")
                .defineInRange("ornateChance", 0.045D, 0.0D, 1.0D);
            fishingCrateOrnateDamage = builder
                .comment("Fishing crate ornate damage.")
                .defineInRange("ornateCrateDamage", 30, 0, 1000);
            fishingCrateOrnateFishChance = builder
                .comment("Fishing crate ornate fish chance.")
                .defineInRange("ornateFishChance", 0.0045D, 0.0D, 1.0D);
            fishingCrateOrnateJunkChance = builder
                .comment("Fishing crate ornate junk chance.")
                .defineInRange("ornateJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateReinforcedChance = builder
                .comment("Fishing crate reinforced chance.")
                .defineInRange("reinforcedChance", 0.10D, 0.0D, 1.0D);
            fishingCrateReinforcedDamage = builder
                .comment("Fishing crate reinforced damage.")
                .defineInRange("reinforcedCrateDamage", 12, 0, 1000);
            fishingCrateReinforcedFishChance = builder
                .comment("Fishing crate reinforced fish chance.")
                .defineInRange("reinforcedFishChance", 0.011D, 0.0D, 1.0D);
            fishingCrateReinforcedJunkChance = builder
                .comment("Fishing crate reinforced junk chance.")
                .defineInRange("reinforcedJunkChance", 0.0D, 0.0D, 0.0D);
            fishingCrateSunkenChance = builder
                .comment("Fishing crate sunken chance.")
                .defineInRange("sunkenChance", 0.05D, 0.0D, 1.0D);
            fishingCrateSunkenDamage = builder
                .comment("Fishing crate sunken damage.")
                .defineInRange("sunkenCrateDamage", 20, 0, 1000);
            fishingCrateSunkenFishChance = builder
                .comment("Fishing crate sunken fish chance.")
                .defineInRange("sunkenFishChance", 0.0045D, 0.0D, 1.0D);
            fishingCrateSunkenJunkChance = builder
                .comment("Fishing crate sunken junk chance.")
                .defineInRange("sunkenJunkChance", 0.0D, 0.0D, 0.0D);
            // Closes crates; the switch for crates as a whole sits in the next section.
            builder.pop();
            // fishing holds only cratesEnabled, so its path is fishing.cratesEnabled, separate
            // from the crates section above.
            builder.push("fishing");
            fishingCratesEnabled = builder
                .comment("Fishing crates enabled.")
                .define("cratesEnabled", true);
            builder.pop();
            // nether_fishing uses short keys, so the switch here is nether_fishing.enabled.
            builder.push("nether_fishing");
            netherFishingEnabled = builder
                .comment("Nether fishing enabled.")
                .define("enabled", true);
            // The lower bound is 0.05, the default 0.7 and the limit 5.
            netherFishingLuredTimeMultiplier = builder
                .comment("Nether fishing lured time multiplier.")
                .defineInRange("luredTimeMultiplier", 0.7D, 0.05D, 5.0D);
            netherFishingMagmaCubeChance = builder
                .comment("Nether fishing magma cube chance.")
                .defineInRange("magmaCubeChance", 0.05D, 0.0D, 1.0D);
            // Max 2 and min 1 by default, both from 0 to 50.
            netherFishingMagmaCubeMax = builder
                .comment("Nether fishing magma cube max.")
                .defineInRange("magmaCubeMax", 2, 0, 50);
            netherFishingMagmaCubeMin = builder
                .comment("Nether fishing magma cube min.")
                .defineInRange("magmaCubeMin", 1, 0, 50);
            builder.pop();
            // rum holds the six touch of void entries, each keyed by its full field name.
            builder.push("rum");
            // Defaults to 0.2 within 0 to 1.
            touchOfVoidChance = builder
                .comment("Touch of void chance.")
                .defineInRange("touchOfVoidChance", 0.2D, 0.0D, 1.0D);
            // Defaults to 120, with a range of 0 to 12000.
            touchOfVoidCooldownTicks = builder
                .comment("Touch of void cooldown ticks.")
                .defineInRange("touchOfVoidCooldownTicks", 120, 0, 12000);
            // A double from 0 to 100, with a default of 2.0.
            touchOfVoidDamage = builder
                .comment("Touch of void damage.")
                .defineInRange("touchOfVoidDamage", 2.0D, 0.0D, 100.0D);
            // From 0 to 200 with a default of 20, a tighter cap than the cooldown's 12000.
            touchOfVoidRootTicks = builder
                .comment("Touch of void root ticks.")
                .defineInRange("touchOfVoidRootTicks", 20, 0, 200);
            // Doubles from 0 to 64: the max defaults to 6.0 and the min to 3.0.
            touchOfVoidTeleportMaxDistance = builder
                .comment("Touch of void teleport max distance.")
                .defineInRange("touchOfVoidTeleportMaxDistance", 6.0D, 0.0D, 64.0D);
            touchOfVoidTeleportMinDistance = builder
                .comment("Touch of void teleport min distance.")
                .defineInRange("touchOfVoidTeleportMinDistance", 3.0D, 0.0D, 64.0D);
            builder.pop();
            // warped_crate holds fifteen entries with short keys; the pre-teleport settings follow
            // in a section of their own.
            builder.push("warped_crate");
            // A double from 0 to 256, with a default of 10.
            warpedCrateAggroRange = builder
                .comment("Warped crate aggro range.")
                .defineInRange("aggroRange", 10.0D, 0.0D, 256.0D);
            // Default event chances are buff 0.10, debuff 0.10, dragon 0.005, endermen 0.40 and
            // explosion 0.20, each checked alone against 0 to 1.
            warpedCrateBuffChance = builder
                .comment("Warped crate buff chance.")
                .defineInRange("buffChance", 0.10D, 0.0D, 1.0D);
            warpedCrateDebuffChance = builder
                .comment("Warped crate debuff chance.")
                .defineInRange("debuffChance", 0.10D, 0.0D, 1.0D);
            warpedCrateDragonChance = builder
                .comment("Warped crate dragon chance.")
                .defineInRange("dragonChance", 0.005D, 0.0D, 1.0D);
            warpedCrateEndermenChance = builder
                .comment("Warped crate endermen chance.")
                .defineInRange("endermenChance", 0.40D, 0.0D, 1.0D);
            // Max 3 and min 1, both within 0 to 50.
            warpedCrateEndermiteMax = builder
                .comment("Warped crate endermite max.")
                .defineInRange("endermiteMax", 3, 0, 50);
            warpedCrateEndermiteMin = builder
                .comment("Warped crate endermite min.")
                .defineInRange("endermiteMin", 1, 0, 50);
            warpedCrateExplosionChance = builder
                .comment("Warped crate explosion chance.")
                .defineInRange("explosionChance", 0.20D, 0.0D, 1.0D);
            // At least 1 and at most 1200, with a default of 100.
            warpedCrateInvertControlsTicks = builder
                .comment("Warped crate invert controls ticks.")
                .defineInRange("invertControlsTicks", 100, 1, 1200);
            // An int from 0 to 8, with a default of 1.
            warpedCrateOpenAreaRadius = builder
                .comment("Warped crate open area radius.")
                .defineInRange("openAreaRadius", 1, 0, 8);
            // The three booleans in this section all default to true.
            warpedCrateOpenAreaRequireClearAbove = builder
                .comment("Warped crate open area require clear above.")
                .define("openAreaRequireClearAbove", true);
            warpedCrateRequiresOpenArea = builder
                .comment("Warped crate requires open area.")
                .define("requiresOpenArea", true);
            warpedCrateSealLockEnabled = builder
                .comment("Warped crate seal lock enabled.")
                .define("sealLockEnabled", true);
            // Max 90 and min 40 by default, both within 0 to 10000.
            warpedCrateXpMax = builder
                .comment("Warped crate xp max.")
                .defineInRange("xpMax", 90, 0, 10000);
            warpedCrateXpMin = builder
                .comment("Warped crate xp min.")
                .defineInRange("xpMin", 40, 0, 10000);
            builder.pop();
            // warped_crate_pre_teleport reuses the keys chance and enabled, which this path keeps
            // apart from void_islands.chance and the other enabled keys. Its third key,
            // applyInvertedControls, does not follow its field name.
            builder.push("warped_crate_pre_teleport");
            // Defaults to 0.20 within 0 to 1.
            warpedCratePreTeleportChance = builder
                .comment("Warped crate pre teleport chance.")
                .defineInRange("chance", 0.20D, 0.0D, 1.0D);
            warpedCratePreTeleportEnabled = builder
                .comment("Warped crate pre teleport enabled.")
                .define("enabled", true);
            warpedCratePreTeleportInvertControls = builder
                .comment("Warped crate pre teleport invert controls.")
                .define("applyInvertedControls", true);
            builder.pop();
            // abyssal_air uses full field names as keys. Its two y bounds accept -2048 to 2048,
            // wider than the -64 to 320 of the void island y values.
            builder.push("abyssal_air");
            abyssalAirEnabled = builder
                .comment("Abyssal air enabled.")
                .define("abyssalAirEnabled", true);
            // A double from 0 to 1, with a default of 0.20.
            abyssalAirFogDensity = builder
                .comment("Abyssal air fog density.")
                .defineInRange("abyssalAirFogDensity", 0.20D, 0.0D, 1.0D);
            // A default max of 40 and min of 0 give a band 40 high.
            abyssalAirMaxY = builder
                .comment("Abyssal air max y.")
                .defineInRange("abyssalAirMaxY", 40, -2048, 2048);
            abyssalAirMinY = builder
                .comment("Abyssal air min y.")
                .defineInRange("abyssalAirMinY", 0, -2048, 2048);
            builder.pop();
            // abyssal_compass holds one entry, with a default of 32 and a range of 0 to 1000000.
            builder.push("abyssal_compass");
            abyssalCompassSearchRadius = builder
                .comment("Abyssal compass search radius.")
                .defineInRange("abyssalCompassSearchRadius", 32, 0, 1000000);
            builder.pop();
            // abyssal_orb holds one entry, a chance that defaults to 0.20.
            builder.push("abyssal_orb");
            abyssalOrbChanceLevel2 = builder
                .comment("Abyssal orb chance level 2.")
                .defineInRange("abyssalOrbChanceLevel2", 0.20D, 0.0D, 1.0D);
            builder.pop();
            // abyssal_pool pairs a max and a min for both charges and size: 5 to 12 charges and 1
            // to 3 size by default, with a despawn value of 300 in its Seconds key.
            builder.push("abyssal_pool");
            abyssalPoolDespawnSeconds = builder
                .comment("Abyssal pool despawn seconds.")
                .defineInRange("abyssalPoolDespawnSeconds", 300, 0, 1000000);
            abyssalPoolMaxCharges = builder
                .comment("Abyssal pool max charges.")
                .defineInRange("abyssalPoolMaxCharges", 12, 0, 1000000);
            abyssalPoolMaxSize = builder
                .comment("Abyssal pool max size.")
                .defineInRange("abyssalPoolMaxSize", 3, 0, 1000000);
            abyssalPoolMinCharges = builder
                .comment("Abyssal pool min charges.")
                .defineInRange("abyssalPoolMinCharges", 5, 0, 1000000);
            abyssalPoolMinSize = builder
                .comment("Abyssal pool min size.")
                .defineInRange("abyssalPoolMinSize", 1, 0, 1000000);
            builder.pop();
            // altar holds the infusion XP cost and ten rune weights, all keyed by their full field
            // names.
            builder.push("altar");
            // Defaults to 5, with a range of 0 to 1000000.
            altarInfusionXpCost = builder
                .comment("Altar infusion xp cost.")
                .defineInRange("altarInfusionXpCost", 5, 0, 1000000);
            // All ten rune weights default to 10 and share the range 0 to 1000000, so any of them
            // may be set to 0.
            altarRuneAbyssalWeight = builder
                .comment("Altar rune abyssal weight.")
                .defineInRange("altarRuneAbyssalWeight", 10, 0, 1000000);
            altarRuneAnglingWeight = builder
                .comment("Altar rune angling weight.")
                .defineInRange("altarRuneAnglingWeight", 10, 0, 1000000);
            altarRuneConductionWeight = builder
                .comment("Altar rune conduction weight.")
                .defineInRange("altarRuneConductionWeight", 10, 0, 1000000);
            altarRuneEntropyWeight = builder
                .comment("Altar rune entropy weight.")
                .defineInRange("altarRuneEntropyWeight", 10, 0, 1000000);
            altarRuneLuminanceWeight = builder
                .comment("Altar rune luminance weight.")
                .defineInRange("altarRuneLuminanceWeight", 10, 0, 1000000);
            altarRuneResonanceWeight = builder
                .comment("Altar rune resonance weight.")
                .defineInRange("altarRuneResonanceWeight", 10, 0, 1000000);
            altarRuneSalvageWeight = builder
                .comment("Altar rune salvage weight.")
                .defineInRange("altarRuneSalvageWeight", 10, 0, 1000000);
            altarRuneSubtletyWeight = builder
                .comment("Altar rune subtlety weight.")
                .defineInRange("altarRuneSubtletyWeight", 10, 0, 1000000);
            altarRuneSwarmingWeight = builder
                .comment("Altar rune swarming weight.")
                .defineInRange("altarRuneSwarmingWeight", 10, 0, 1000000);
            altarRuneUnyieldingWeight = builder
                .comment("Altar rune unyielding weight.")
                .defineInRange("altarRuneUnyieldingWeight", 10, 0, 1000000);
            builder.pop();
            // ancient_altar holds a min radius of 8 and a spawn chance of 0.10.
            builder.push("ancient_altar");
            ancientAltarMinRadius = builder
                .comment("Ancient altar min radius.")
                .defineInRange("ancientAltarMinRadius", 8, 0, 1000000);
            ancientAltarSpawnChance = builder
                .comment("Ancient altar spawn chance.")
                .defineInRange("ancientAltarSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // ancient_city holds a single chance that defaults to 0.10.
            builder.push("ancient_city");
            ancientCityResonanceRuneChance = builder
                .comment("Ancient city resonance rune chance.")
                .defineInRange("ancientCityResonanceRuneChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // angling holds bite reductions of 0.20 at level 1 and 0.40 at level 2, each 0 to 1,
            // followed by a perfect catch chance of 0.10 per level.
            builder.push("angling");
            anglingBiteReductionLevel1 = builder
                .comment("Angling bite reduction level 1.")
                .defineInRange("anglingBiteReductionLevel1", 0.20D, 0.0D, 1.0D);
            anglingBiteReductionLevel2 = builder
                .comment("Angling bite reduction level 2.")
                .defineInRange("anglingBiteReductionLevel2", 0.40D, 0.0D, 1.0D);
            anglingPerfectCatchChancePerLevel = builder
                .comment("Angling perfect catch chance per level.")
                .defineInRange("anglingPerfectCatchChancePerLevel", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // base_crate holds one damage value, default 20, separate from the per-kind damages in
            // crates.
            builder.push("base_crate");
            baseCrateDurabilityDamage = builder
                .comment("Base crate durability damage.")
                .defineInRange("baseCrateDurabilityDamage", 20, 0, 1000000);
            builder.pop();
            // call_of_the_void defaults to a multiplier of 1.5, an empowered interval of 5, an
            // explosion radius of 2.0 and a repair amount of 5.
            builder.push("call_of_the_void");
            callOfTheVoidDamageMultiplier = builder
                .comment("Call of the void damage multiplier.")
                .defineInRange("callOfTheVoidDamageMultiplier", 1.5D, 0.0D, 1000000.0D);
            // At least 1, unlike the other three entries in this section, which accept 0.
            callOfTheVoidEmpoweredInterval = builder
                .comment("Call of the void empowered interval.")
                .defineInRange("callOfTheVoidEmpoweredInterval", 5, 1, 1000000);
            callOfTheVoidExplosionRadius = builder
                .comment("Call of the void explosion radius.")
                .defineInRange("callOfTheVoidExplosionRadius", 2.0D, 0.0D, 1000000.0D);
            callOfTheVoidRepairAmount = builder
                .comment("Call of the void repair amount.")
                .defineInRange("callOfTheVoidRepairAmount", 5, 0, 1000000);
            builder.pop();
            // cinderhook holds one chance that defaults to 0.10.
            builder.push("cinderhook");
            cinderhookBarterChance = builder
                .comment("Cinderhook barter chance.")
                .defineInRange("cinderhookBarterChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // conduction has seven entries. The two conversion values run up to 1000000, while the
            // chances beside them stop at 1.
            builder.push("conduction");
            conductionArmorRepairAmount = builder
                .comment("Conduction armor repair amount.")
                .defineInRange("conductionArmorRepairAmount", 5, 0, 1000000);
            conductionArmorRepairChance = builder
                .comment("Conduction armor repair chance.")
                .defineInRange("conductionArmorRepairChance", 0.10D, 0.0D, 1.0D);
            // Defaults to 0.20 at level 1 and 0.40 at level 2.
            conductionConversionLevel1 = builder
                .comment("Conduction conversion level 1.")
                .defineInRange("conductionConversionLevel1", 0.20D, 0.0D, 1000000.0D);
            conductionConversionLevel2 = builder
                .comment("Conduction conversion level 2.")
                .defineInRange("conductionConversionLevel2", 0.40D, 0.0D, 1000000.0D);
            // An int amount of 5, beside a chance of 0.10 in the next entry.
            conductionGemChargeAmount = builder
                .comment("Conduction gem charge amount.")
                .defineInRange("conductionGemChargeAmount", 5, 0, 1000000);
            conductionGemChargeChance = builder
                .comment("Conduction gem charge chance.")
                .defineInRange("conductionGemChargeChance", 0.10D, 0.0D, 1.0D);
            // A per-level chance with a default of 0.05.
            conductionGemFragmentChancePerLevel = builder
                .comment("Conduction gem fragment chance per level.")
                .defineInRange("conductionGemFragmentChancePerLevel", 0.05D, 0.0D, 1.0D);
            builder.pop();
            // coral_grass holds a switch, true, and a spawn chance of 0.10.
            builder.push("coral_grass");
            coralGrassEnabled = builder
                .comment("Coral grass enabled.")
                .define("coralGrassEnabled", true);
            coralGrassSpawnChance = builder
                .comment("Coral grass spawn chance.")
                .defineInRange("coralGrassSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // corrupted_tree holds the switch, a min radius of 8 and a spacing of 5. The
            // per-radius-unit count is defined in the general section that follows instead.
            builder.push("corrupted_tree");
            corruptedTreeEnabled = builder
                .comment("Corrupted tree enabled.")
                .define("corruptedTreeEnabled", true);
            corruptedTreeMinRadius = builder
                .comment("Corrupted tree min radius.")
                .defineInRange("corruptedTreeMinRadius", 8, 0, 1000000);
            corruptedTreeSpacing = builder
                .comment("Corrupted tree spacing.")
                .defineInRange("corruptedTreeSpacing", 5, 0, 1000000);
            builder.pop();
            // general holds only corruptedTreesPerRadiusUnit, so its path is
            // general.corruptedTreesPerRadiusUnit rather than under corrupted_tree.
            builder.push("general");
            // At least 1, with a default of 3.
            corruptedTreesPerRadiusUnit = builder
                .comment("Corrupted trees per radius unit.")
                .defineInRange("corruptedTreesPerRadiusUnit", 3, 1, 1000000);
            builder.pop();
            // deep_defense holds a start y, a min y and a step, each an int, plus a reduction per
            // step, a cap and an end multiplier as doubles.
            builder.push("deep_defense");
            // Defaults to 0.05 per step, with deepDefenseMaxReduction at 0.20; both run 0 to 1.
            deepDefenseDamageReductionPerStep = builder
                .comment("Deep defense damage reduction per step.")
                .defineInRange("deepDefenseDamageReductionPerStep", 0.05D, 0.0D, 1.0D);
            deepDefenseEndMultiplier = builder
                .comment("Deep defense end multiplier.")
                .defineInRange("deepDefenseEndMultiplier", 1.5D, 0.0D, 1000000.0D);
            deepDefenseMaxReduction = builder
                .comment("Deep defense max reduction.")
                .defineInRange("deepDefenseMaxReduction", 0.20D, 0.0D, 1.0D);
            // The defaults put the start at 64 and the min at -64, 128 apart, which is 8 steps of
            // the default 16.
            deepDefenseMinY = builder
                .comment("Deep defense min y.")
                .defineInRange("deepDefenseMinY", -64, -2048, 2048);
            deepDefenseStartY = builder
                .comment("Deep defense start y.")
                .defineInRange("deepDefenseStartY", 64, -2048, 2048);
            // The step may be 0; the default is 16.
            deepDefenseStep = builder
                .comment("Deep defense step.")
                .defineInRange("deepDefenseStep", 16, 0, 1000000);
            builder.pop();
            // deep_strength repeats the deep_defense layout of start y 64, min y -64 and step 16.
            // Its per-step values are bow damage 0.5, melee damage 1.0 and mining speed 0.3, and
            // its end multiplier is 1.5.
            builder.push("deep_strength");
            deepStrengthBowDamagePerStep = builder
                .comment("Deep strength bow damage per step.")
                .defineInRange("deepStrengthBowDamagePerStep", 0.5D, 0.0D, 1000000.0D);
            deepStrengthEndMultiplier = builder
                .comment("Deep strength end multiplier.")
                .defineInRange("deepStrengthEndMultiplier", 1.5D, 0.0D, 1000000.0D);
            deepStrengthMeleeDamagePerStep = builder
                .comment("Deep strength melee damage per step.")
                .defineInRange("deepStrengthMeleeDamagePerStep", 1.0D, 0.0D, 1000000.0D);
            deepStrengthMinY = builder
                .comment("Deep strength min y.")
                .defineInRange("deepStrengthMinY", -64, -2048, 2048);
            deepStrengthMiningSpeedPerStep = builder
                .comment("Deep strength mining speed per step.")
                .defineInRange("deepStrengthMiningSpeedPerStep", 0.3D, 0.0D, 1000000.0D);
            deepStrengthStartY = builder
                .comment("Deep strength start y.")
                .defineInRange("deepStrengthStartY", 64, -2048, 2048);
            // From 0 to 1000000 with a default of 16, the same as deepDefenseStep.
            deepStrengthStep = builder
                .comment("Deep strength step.")
                .defineInRange("deepStrengthStep", 16, 0, 1000000);
            builder.pop();
            // dredging holds one chance that defaults to 0.10.
            builder.push("dredging");
            dredgingSunkenCrateChance = builder
                .comment("Dredging sunken crate chance.")
                .defineInRange("dredgingSunkenCrateChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // elderman is the largest section, with thirty entries, all keyed by their full field
            // names.
            builder.push("elderman");
            // Defaults to 200, with a range of 0 to 1000000.
            eldermanBarterCooldownTicks = builder
                .comment("Elderman barter cooldown ticks.")
                .defineInRange("eldermanBarterCooldownTicks", 200, 0, 1000000);
            // The despawn chance and the idle teleport chance after it both default to 0.10.
            eldermanDespawnAfterExhaustionChance = builder
                .comment("Elderman despawn after exhaustion chance.")
                .defineInRange("eldermanDespawnAfterExhaustionChance", 0.10D, 0.0D, 1.0D);
            eldermanIdleTeleportChance = builder
                .comment("Elderman idle teleport chance.")
                .defineInRange("eldermanIdleTeleportChance", 0.10D, 0.0D, 1.0D);
            // Defaults to 3; 0 is accepted.
            eldermanMaxBarters = builder
                .comment("Elderman max barters.")
                .defineInRange("eldermanMaxBarters", 3, 0, 1000000);
            // Max health is the double 40.0, and the move speed after it is 0.3.
            eldermanMaxHealth = builder
                .comment("Elderman max health.")
                .defineInRange("eldermanMaxHealth", 40.0D, 0.0D, 1000000.0D);
            eldermanMoveSpeed = builder
                .comment("Elderman move speed.")
                .defineInRange("eldermanMoveSpeed", 0.3D, 0.0D, 1000000.0D);
            // The abandon cooldown defaults to 5 and the complete cooldown to 30; only the second
            // has Seconds in its key.
            eldermanQuestAbandonCooldown = builder
                .comment("Elderman quest abandon cooldown.")
                .defineInRange("eldermanQuestAbandonCooldown", 5, 0, 1000000);
            eldermanQuestCompleteCooldownSeconds = builder
                .comment("Elderman quest complete cooldown seconds.")
                .defineInRange("eldermanQuestCompleteCooldownSeconds", 30, 0, 1000000);
            // Defaults to 1.0 with a ceiling of 1000000.
            eldermanQuestRepMultiplier = builder
                .comment("Elderman quest rep multiplier.")
                .defineInRange("eldermanQuestRepMultiplier", 1.0D, 0.0D, 1000000.0D);
            // Limited to 0 through 4 with a default of 4, while the thresholds and loot bonuses
            // below are keyed Level1 to Level4.
            eldermanRepEnderApparatusLevel = builder
                .comment("Elderman rep ender apparatus level.")
                .defineInRange("eldermanRepEnderApparatusLevel", 4, 0, 4);
            // Thresholds default to 100, 300, 600 and 1000. Each accepts 0 to 1000000 on its own,
            // so the rising order comes from the defaults.
            eldermanRepLevel1Threshold = builder
                .comment("Elderman rep level 1threshold.")
                .defineInRange("eldermanRepLevel1Threshold", 100, 0, 1000000);
            eldermanRepLevel2Threshold = builder
                .comment("Elderman rep level 2threshold.")
                .defineInRange("eldermanRepLevel2Threshold", 300, 0, 1000000);
            eldermanRepLevel3Threshold = builder
                .comment("Elderman rep level 3threshold.")
                .defineInRange("eldermanRepLevel3Threshold", 600, 0, 1000000);
            eldermanRepLevel4Threshold = builder
                .comment("Elderman rep level 4threshold.")
                .defineInRange("eldermanRepLevel4Threshold", 1000, 0, 1000000);
            // Loot bonuses default to 5, 10, 20 and 35 for levels 1 to 4.
            eldermanRepLootBonusLevel1 = builder
                .comment("Elderman rep loot bonus level 1.")
                .defineInRange("eldermanRepLootBonusLevel1", 5, 0, 1000000);
            eldermanRepLootBonusLevel2 = builder
                .comment("Elderman rep loot bonus level 2.")
                .defineInRange("eldermanRepLootBonusLevel2", 10, 0, 1000000);
            eldermanRepLootBonusLevel3 = builder
                .comment("Elderman rep loot bonus level 3.")
                .defineInRange("eldermanRepLootBonusLevel3", 20, 0, 1000000);
            eldermanRepLootBonusLevel4 = builder
                .comment("Elderman rep loot bonus level 4.")
                .defineInRange("eldermanRepLootBonusLevel4", 35, 0, 1000000);
            // All five losses and the three gains that follow default to 5.
            eldermanRepLossPerAoeAttack = builder
                .comment("Elderman rep loss per aoe attack.")
                .defineInRange("eldermanRepLossPerAoeAttack", 5, 0, 1000000);
            eldermanRepLossPerAttack = builder
                .comment("Elderman rep loss per attack.")
                .defineInRange("eldermanRepLossPerAttack", 5, 0, 1000000);
            eldermanRepLossPerDragonRespawn = builder
                .comment("Elderman rep loss per dragon respawn.")
                .defineInRange("eldermanRepLossPerDragonRespawn", 5, 0, 1000000);
            eldermanRepLossPerEndermanKill = builder
                .comment("Elderman rep loss per enderman kill.")
                .defineInRange("eldermanRepLossPerEndermanKill", 5, 0, 1000000);
            eldermanRepLossPerKill = builder
                .comment("Elderman rep loss per kill.")
                .defineInRange("eldermanRepLossPerKill", 5, 0, 1000000);
            eldermanRepPerFishOfEnder = builder
                .comment("Elderman rep per fish of ender.")
                .defineInRange("eldermanRepPerFishOfEnder", 5, 0, 1000000);
            eldermanRepPerVoidAnglerKill = builder
                .comment("Elderman rep per void angler kill.")
                .defineInRange("eldermanRepPerVoidAnglerKill", 5, 0, 1000000);
            eldermanRepPerWarpedFish = builder
                .comment("Elderman rep per warped fish.")
                .defineInRange("eldermanRepPerWarpedFish", 5, 0, 1000000);
            // Limited to 0 through 4 like the apparatus level, with a default of 1.
            eldermanRepQuestUnlockLevel = builder
                .comment("Elderman rep quest unlock level.")
                .defineInRange("eldermanRepQuestUnlockLevel", 1, 0, 4);
            eldermanReputationEnabled = builder
                .comment("Elderman reputation enabled.")
                .define("eldermanReputationEnabled", true);
            // Defaults to 3, with a range of 0 to 1000000.
            eldermanShopNewItemsCap = builder
                .comment("Elderman shop new items cap.")
                .defineInRange("eldermanShopNewItemsCap", 3, 0, 1000000);
            // An IntValue with a default of 10 and a limit of 1000000, whereas most entries named
            // as chances are doubles from 0 to 1.
            eldermanShopRefreshChance = builder
                .comment("Elderman shop refresh chance.")
                .defineInRange("eldermanShopRefreshChance", 10, 0, 1000000);
            builder.pop();
            // end_crystal_detonator holds a cooldown of 200 as an int and a range of 8.0 as a
            // double.
            builder.push("end_crystal_detonator");
            endCrystalDetonatorCooldown = builder
                .comment("End crystal detonator cooldown.")
                .defineInRange("endCrystalDetonatorCooldown", 200, 0, 1000000);
            endCrystalDetonatorRange = builder
                .comment("End crystal detonator range.")
                .defineInRange("endCrystalDetonatorRange", 8.0D, 0.0D, 1000000.0D);
            builder.pop();
            // ender_fishing_rod holds seven entries; its durability must be at least 1, while the
            // charges may be 0.
            builder.push("ender_fishing_rod");
            // Charge per luminescence defaults to 10, and per successful or unsuccessful catch to
            // 5 each.
            enderFishingRodChargePerLuminescence = builder
                .comment("Ender fishing rod charge per luminescence.")
                .defineInRange("enderFishingRodChargePerLuminescence", 10, 0, 1000000);
            enderFishingRodChargePerSuccessfulCatch = builder
                .comment("Ender fishing rod charge per successful catch.")
                .defineInRange("enderFishingRodChargePerSuccessfulCatch", 5, 0, 1000000);
            enderFishingRodChargePerUnsuccessfulCatch = builder
                .comment("Ender fishing rod charge per unsuccessful catch.")
                .defineInRange("enderFishingRodChargePerUnsuccessfulCatch", 5, 0, 1000000);
            // The lower bound is 1 and the default 500.
            enderFishingRodDurability = builder
                .comment("Ender fishing rod durability.")
                .defineInRange("enderFishingRodDurability", 500, 1, 1000000);
            // Defaults to 100, like enderGemMaxCharge and enderPearlChargeMax.
            enderFishingRodMaxCharge = builder
                .comment("Ender fishing rod max charge.")
                .defineInRange("enderFishingRodMaxCharge", 100, 0, 1000000);
            // A base of 0.10, with a charged multiplier of 2.0 in the next entry.
            enderFishingRodWarpedFishBaseChance = builder
                .comment("Ender fishing rod warped fish base chance.")
                .defineInRange("enderFishingRodWarpedFishBaseChance", 0.10D, 0.0D, 1.0D);
            enderFishingRodWarpedFishChargedMultiplier = builder
                .comment("Ender fishing rod warped fish charged multiplier.")
                .defineInRange("enderFishingRodWarpedFishChargedMultiplier", 2.0D, 0.0D, 1000000.0D);
            builder.pop();
            // ender_gem holds one entry, with a default of 100.
            builder.push("ender_gem");
            enderGemMaxCharge = builder
                .comment("Ender gem max charge.")
                .defineInRange("enderGemMaxCharge", 100, 0, 1000000);
            builder.pop();
            // ender_pearl holds one entry, with a default of 60.
            builder.push("ender_pearl");
            enderPearlSpeedDurationTicks = builder
                .comment("Ender pearl speed duration ticks.")
                .defineInRange("enderPearlSpeedDurationTicks", 60, 0, 1000000);
            builder.pop();
            // ender_relay holds a durability of at least 1 with a default of 500, plus open and
            // purchase costs of 5 each.
            builder.push("ender_relay");
            enderRelayDurability = builder
                .comment("Ender relay durability.")
                .defineInRange("enderRelayDurability", 500, 1, 1000000);
            enderRelayOpenCost = builder
                .comment("Ender relay open cost.")
                .defineInRange("enderRelayOpenCost", 5, 0, 1000000);
            enderRelayPurchaseCost = builder
                .comment("Ender relay purchase cost.")
                .defineInRange("enderRelayPurchaseCost", 5, 0, 1000000);
            builder.pop();
            // ender_rod holds one entry with a default of 3 slots, the same default as
            // voidsteelRodMaxSlots.
            builder.push("ender_rod");
            enderRodMaxSlots = builder
                .comment("Ender rod max slots.")
                .defineInRange("enderRodMaxSlots", 3, 0, 1000000);
            builder.pop();
            // ender_ward holds a damage reduction of 1.0 within 0 to 100, a teleport chance of
            // 0.06 per level and a distance of 5.0.
            builder.push("ender_ward");
            enderWardDamageReduction = builder
                .comment("Ender ward damage reduction.")
                .defineInRange("enderWardDamageReduction", 1.0D, 0.0D, 100.0D);
            enderWardTeleportChancePerLevel = builder
                .comment("Ender ward teleport chance per level.")
                .defineInRange("enderWardTeleportChancePerLevel", 0.06D, 0.0D, 1.0D);
            enderWardTeleportDistance = builder
                .comment("Ender ward teleport distance.")
                .defineInRange("enderWardTeleportDistance", 5.0D, 0.0D, 1000000.0D);
            builder.pop();
            // enderman holds four aggro chances and four stare tick counts for levels 0 to 3.
            builder.push("enderman");
            // Aggro values are ints from 0 to 100 whose defaults step down by 25: 100, 75, 50 and
            // 25.
            endermanAggroChanceLevel0 = builder
                .comment("Enderman aggro chance level 0.")
                .defineInRange("endermanAggroChanceLevel0", 100, 0, 100);
            endermanAggroChanceLevel1 = builder
                .comment("Enderman aggro chance level 1.")
                .defineInRange("endermanAggroChanceLevel1", 75, 0, 100);
            endermanAggroChanceLevel2 = builder
                .comment("Enderman aggro chance level 2.")
                .defineInRange("endermanAggroChanceLevel2", 50, 0, 100);
            endermanAggroChanceLevel3 = builder
                .comment("Enderman aggro chance level 3.")
                .defineInRange("endermanAggroChanceLevel3", 25, 0, 100);
            // Stare ticks rise as the aggro chances fall: 0, 40, 100 and 200.
            endermanStareTicksLevel0 = builder
                .comment("Enderman stare ticks level 0.")
                .defineInRange("endermanStareTicksLevel0", 0, 0, 1000000);
            endermanStareTicksLevel1 = builder
                .comment("Enderman stare ticks level 1.")
                .defineInRange("endermanStareTicksLevel1", 40, 0, 1000000);
            endermanStareTicksLevel2 = builder
                .comment("Enderman stare ticks level 2.")
                .defineInRange("endermanStareTicksLevel2", 100, 0, 1000000);
            endermanStareTicksLevel3 = builder
                .comment("Enderman stare ticks level 3.")
                .defineInRange("endermanStareTicksLevel3", 200, 0, 1000000);
            builder.pop();
            // enderman_form holds a bonus max health of 40.0 and a duration of 1200.
            builder.push("enderman_form");
            endermanFormBonusMaxHealth = builder
                .comment("Enderman form bonus max health.")
                .defineInRange("endermanFormBonusMaxHealth", 40.0D, 0.0D, 1000000.0D);
            endermanFormDurationTicks = builder
                .comment("Enderman form duration ticks.")
                .defineInRange("endermanFormDurationTicks", 1200, 0, 1000000);
            builder.pop();
            // entropy holds nine entries: an angler increase per level, a crate chance, two reroll
            // chances, four durability bounds and a max chain.
            builder.push("entropy");
            entropyAnglerIncreasePerLevel = builder
                .comment("Entropy angler increase per level.")
                .defineInRange("entropyAnglerIncreasePerLevel", 0.02D, 0.0D, 1000000.0D);
            entropyCrateChanceLevel2 = builder
                .comment("Entropy crate chance level 2.")
                .defineInRange("entropyCrateChanceLevel2", 0.20D, 0.0D, 1.0D);
            // Reroll chances default to 0.10 at level 1 and 0.20 at level 2.
            entropyRerollChanceLevel1 = builder
                .comment("Entropy reroll chance level 1.")
                .defineInRange("entropyRerollChanceLevel1", 0.10D, 0.0D, 1.0D);
            entropyRerollChanceLevel2 = builder
                .comment("Entropy reroll chance level 2.")
                .defineInRange("entropyRerollChanceLevel2", 0.20D, 0.0D, 1.0D);
            // Durability bounds default to 1 to 3 normally and 0 to 1 in the Unyielding variants,
            // each bound checked separately.
            entropyRerollDurabilityMax = builder
                .comment("Entropy reroll durability max.")
                .defineInRange("entropyRerollDurabilityMax", 3, 0, 1000000);
            entropyRerollDurabilityMaxUnyielding = builder
                .comment("Entropy reroll durability max unyielding.")
                .defineInRange("entropyRerollDurabilityMaxUnyielding", 1, 0, 1000000);
            entropyRerollDurabilityMin = builder
                .comment("Entropy reroll durability min.")
                .defineInRange("entropyRerollDurabilityMin", 1, 0, 1000000);
            entropyRerollDurabilityMinUnyielding = builder
                .comment("Entropy reroll durability min unyielding.")
                .defineInRange("entropyRerollDurabilityMinUnyielding", 0, 0, 1000000);
            // 0 is accepted; the default is 3.
            entropyRerollMaxChain = builder
                .comment("Entropy reroll max chain.")
                .defineInRange("entropyRerollMaxChain", 3, 0, 1000000);
            builder.pop();
            // forge holds sixteen entries: three base material counts, eleven per-item int
            // multipliers, a double cost multiplier and a duration.
            builder.push("forge");
            // Item multiplier defaults are axe 3, boots 4, chestplate 8, fishing rod 2, helmet 5,
            // hoe 2, ingot 1, leggings 7, pickaxe 3, shovel 1 and sword 2.
            forgeAxeMultiplier = builder
                .comment("Forge axe multiplier.")
                .defineInRange("forgeAxeMultiplier", 3, 0, 1000000);
            // Base crystals, echo shards and ender pearls default to 5 each.
            forgeBaseAbyssiumCrystals = builder
                .comment("Forge base abyssium crystals.")
                .defineInRange("forgeBaseAbyssiumCrystals", 5, 0, 1000000);
            forgeBaseEchoShards = builder
                .comment("Forge base echo shards.")
                .defineInRange("forgeBaseEchoShards", 5, 0, 1000000);
            forgeBaseEnderPearls = builder
                .comment("Forge base ender pearls.")
                .defineInRange("forgeBaseEnderPearls", 5, 0, 1000000);
            forgeBootsMultiplier = builder
                .comment("Forge boots multiplier.")
                .defineInRange("forgeBootsMultiplier", 4, 0, 1000000);
            forgeChestplateMultiplier = builder
                .comment("Forge chestplate multiplier.")
                .defineInRange("forgeChestplateMultiplier", 8, 0, 1000000);
            // The only double in the section, with a default of 1.0.
            forgeCostMultiplier = builder
                .comment("Forge cost multiplier.")
                .defineInRange("forgeCostMultiplier", 1.0D, 0.0D, 1000000.0D);
            forgeDurationTicks = builder
                .comment("Forge duration ticks.")
                .defineInRange("forgeDurationTicks", 200, 0, 1000000);
            forgeFishingRodMultiplier = builder
                .comment("Forge fishing rod multiplier.")
                .defineInRange("forgeFishingRodMultiplier", 2, 0, 1000000);
            forgeHelmetMultiplier = builder
                .comment("Forge helmet multiplier.")
                .defineInRange("forgeHelmetMultiplier", 5, 0, 1000000);
            forgeHoeMultiplier = builder
                .comment("Forge hoe multiplier.")
                .defineInRange("forgeHoeMultiplier", 2, 0, 1000000);
            forgeIngotMultiplier = builder
                .comment("Forge ingot multiplier.")
                .defineInRange("forgeIngotMultiplier", 1, 0, 1000000);
            forgeLeggingsMultiplier = builder
                .comment("Forge leggings multiplier.")
                .defineInRange("forgeLeggingsMultiplier", 7, 0, 1000000);
            forgePickaxeMultiplier = builder
                .comment("Forge pickaxe multiplier.")
                .defineInRange("forgePickaxeMultiplier", 3, 0, 1000000);
            forgeShovelMultiplier = builder
                .comment("Forge shovel multiplier.")
                .defineInRange("forgeShovelMultiplier", 1, 0, 1000000);
            forgeSwordMultiplier = builder
                .comment("Forge sword multiplier.")
                .defineInRange("forgeSwordMultiplier", 2, 0, 1000000);
            builder.pop();
            // forge_smelter holds three craft amounts of 5 each.
            builder.push("forge_smelter");
            forgeSmelterCraftAbyssiumCrystals = builder
                .comment("Forge smelter craft abyssium crystals.")
                .defineInRange("forgeSmelterCraftAbyssiumCrystals", 5, 0, 1000000);
            forgeSmelterCraftEchoShards = builder
                .comment("Forge smelter craft echo shards.")
                .defineInRange("forgeSmelterCraftEchoShards", 5, 0, 1000000);
            forgeSmelterCraftEnderPearls = builder
                .comment("Forge smelter craft ender pearls.")
                .defineInRange("forgeSmelterCraftEnderPearls", 5, 0, 1000000);
            builder.pop();
            // forgotten_forge holds six entries: a switch, one chance from 0 to 1, and ints from 0
            // to 1000000.
            builder.push("forgotten_forge");
            forgottenForgeEnabled = builder
                .comment("Forgotten forge enabled.")
                .define("forgottenForgeEnabled", true);
            // At most 3 per world by default; 0 is accepted.
            forgottenForgeMaxPerWorld = builder
                .comment("Forgotten forge max per world.")
                .defineInRange("forgottenForgeMaxPerWorld", 3, 0, 1000000);
            // Min distance, min island width and min spacing all default to 16.
            forgottenForgeMinDistance = builder
                .comment("Forgotten forge min distance.")
                .defineInRange("forgottenForgeMinDistance", 16, 0, 1000000);
            forgottenForgeMinIslandWidth = builder
                .comment("Forgotten forge min island width.")
                .defineInRange("forgottenForgeMinIslandWidth", 16, 0, 1000000);
            forgottenForgeMinSpacing = builder
                .comment("Forgotten forge min spacing.")
                .defineInRange("forgottenForgeMinSpacing", 16, 0, 1000000);
            forgottenForgeSpawnChance = builder
                .comment("Forgotten forge spawn chance.")
                .defineInRange("forgottenForgeSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // gravity_hammer holds three doubles: damage 4.0, radius 8.0 and strength 0.5.
            builder.push("gravity_hammer");
            gravityHammerAoeDamage = builder
                .comment("Gravity hammer aoe damage.")
                .defineInRange("gravityHammerAoeDamage", 4.0D, 0.0D, 1000000.0D);
            gravityHammerPullRadius = builder
                .comment("Gravity hammer pull radius.")
                .defineInRange("gravityHammerPullRadius", 8.0D, 0.0D, 1000000.0D);
            gravityHammerPullStrength = builder
                .comment("Gravity hammer pull strength.")
                .defineInRange("gravityHammerPullStrength", 0.5D, 0.0D, 1000000.0D);
            builder.pop();
            // luminance holds a charge boost of 0.25 per level with a ceiling of 1000000, and a
            // chance of 0.05 per level capped at 1.
            builder.push("luminance");
            luminanceChargeBoostPerLevel = builder
                .comment("Luminance charge boost per level.")
                .defineInRange("luminanceChargeBoostPerLevel", 0.25D, 0.0D, 1000000.0D);
            luminanceLuminescenceChancePerLevel = builder
                .comment("Luminance luminescence chance per level.")
                .defineInRange("luminanceLuminescenceChancePerLevel", 0.05D, 0.0D, 1.0D);
            builder.pop();
            // paragon holds max points of at least 1 with a default of 1000, three ints bounded 0
            // to 100, and a rarity bonus of 20 under the wider 1000000 ceiling.
            builder.push("paragon");
            paragonMaxPoints = builder
                .comment("Paragon max points.")
                .defineInRange("paragonMaxPoints", 1000, 1, 1000000);
            // Quest cooldown reduction, restock speed bonus and shop discount default to 25, 5 and
            // 5.
            paragonQuestCooldownReduction = builder
                .comment("Paragon quest cooldown reduction.")
                .defineInRange("paragonQuestCooldownReduction", 25, 0, 100);
            paragonRestockSpeedBonus = builder
                .comment("Paragon restock speed bonus.")
                .defineInRange("paragonRestockSpeedBonus", 5, 0, 100);
            paragonShopDiscount = builder
                .comment("Paragon shop discount.")
                .defineInRange("paragonShopDiscount", 5, 0, 100);
            paragonShopRarityBonus = builder
                .comment("Paragon shop rarity bonus.")
                .defineInRange("paragonShopRarityBonus", 20, 0, 1000000);
            builder.pop();
            // resonance holds an ancient crate chance of 0.20 at level 2 and echo shard chances of
            // 0.10 and 0.20.
            builder.push("resonance");
            resonanceAncientCrateChanceLevel2 = builder
                .comment("Resonance ancient crate chance level 2.")
                .defineInRange("resonanceAncientCrateChanceLevel2", 0.20D, 0.0D, 1.0D);
            resonanceEchoShardChanceLevel1 = builder
                .comment("Resonance echo shard chance level 1.")
                .defineInRange("resonanceEchoShardChanceLevel1", 0.10D, 0.0D, 1.0D);
            resonanceEchoShardChanceLevel2 = builder
                .comment("Resonance echo shard chance level 2.")
                .defineInRange("resonanceEchoShardChanceLevel2", 0.20D, 0.0D, 1.0D);
            builder.pop();
            // rift_locator holds one entry, with a default of 512.
            builder.push("rift_locator");
            riftLocatorSearchRadius = builder
                .comment("Rift locator search radius.")
                .defineInRange("riftLocatorSearchRadius", 512, 0, 1000000);
            builder.pop();
            // rift_proximity here holds only the range, 96. The client spec has its own
            // rift_proximity section with different keys.
            builder.push("rift_proximity");
            riftProximityRange = builder
                .comment("Rift proximity range.")
                .defineInRange("riftProximityRange", 96, 0, 1000000);
            builder.pop();
            // salvage holds two per-level chances of 0.05 each.
            builder.push("salvage");
            salvageExpBottleChancePerLevel = builder
                .comment("Salvage exp bottle chance per level.")
                .defineInRange("salvageExpBottleChancePerLevel", 0.05D, 0.0D, 1.0D);
            salvagePotionChancePerLevel = builder
                .comment("Salvage potion chance per level.")
                .defineInRange("salvagePotionChancePerLevel", 0.05D, 0.0D, 1.0D);
            builder.pop();
            // shop_warper holds a max of 3 and a min of 1 by default, both within 0 to 1000000.
            builder.push("shop_warper");
            shopWarperMaxItems = builder
                .comment("Shop warper max items.")
                .defineInRange("shopWarperMaxItems", 3, 0, 1000000);
            shopWarperMinItems = builder
                .comment("Shop warper min items.")
                .defineInRange("shopWarperMinItems", 1, 0, 1000000);
            builder.pop();
            // subtlety holds four chances from 0 to 1: clear lurking 0.10, endermite reductions of
            // 0.20 and 0.40, and 0.03 per level.
            builder.push("subtlety");
            subtletyClearLurkingChance = builder
                .comment("Subtlety clear lurking chance.")
                .defineInRange("subtletyClearLurkingChance", 0.10D, 0.0D, 1.0D);
            subtletyEndermiteReductionLevel1 = builder
                .comment("Subtlety endermite reduction level 1.")
                .defineInRange("subtletyEndermiteReductionLevel1", 0.20D, 0.0D, 1.0D);
            subtletyEndermiteReductionLevel2 = builder
                .comment("Subtlety endermite reduction level 2.")
                .defineInRange("subtletyEndermiteReductionLevel2", 0.40D, 0.0D, 1.0D);
            subtletyReductionPerLevel = builder
                .comment("Subtlety reduction per level.")
                .defineInRange("subtletyReductionPerLevel", 0.03D, 0.0D, 1.0D);
            builder.pop();
            // swarming holds seven entries.
            builder.push("swarming");
            // Defaults to 0.1 per stack, with a duration of 1200 and up to 5 stacks in the next
            // two entries.
            swarmingChainFishingBonusPerStack = builder
                .comment("Swarming chain fishing bonus per stack.")
                .defineInRange("swarmingChainFishingBonusPerStack", 0.1D, 0.0D, 1000000.0D);
            swarmingChainFishingDuration = builder
                .comment("Swarming chain fishing duration.")
                .defineInRange("swarmingChainFishingDuration", 1200, 0, 1000000);
            swarmingChainFishingMaxStacks = builder
                .comment("Swarming chain fishing max stacks.")
                .defineInRange("swarmingChainFishingMaxStacks", 5, 0, 1000000);
            // The level multipliers of 1.25 and 1.5 may exceed 1, while the rare fish chances that
            // follow, 0.015 and 0.03, stay within 0 to 1.
            swarmingMultiplierLevel1 = builder
                .comment("Swarming multiplier level 1.")
                .defineInRange("swarmingMultiplierLevel1", 1.25D, 0.0D, 1000000.0D);
            swarmingMultiplierLevel2 = builder
                .comment("Swarming multiplier level 2.")
                .defineInRange("swarmingMultiplierLevel2", 1.5D, 0.0D, 1000000.0D);
            swarmingRareFishChanceLevel1 = builder
                .comment("Swarming rare fish chance level 1.")
                .defineInRange("swarmingRareFishChanceLevel1", 0.015D, 0.0D, 1.0D);
            swarmingRareFishChanceLevel2 = builder
                .comment("Swarming rare fish chance level 2.")
                .defineInRange("swarmingRareFishChanceLevel2", 0.03D, 0.0D, 1.0D);
            builder.pop();
            // unyielding holds crate damage of 10 at level 1 and 5 at level 2, and a durability
            // boost of 0.2 per level.
            builder.push("unyielding");
            unyieldingCrateDamageLevel1 = builder
                .comment("Unyielding crate damage level 1.")
                .defineInRange("unyieldingCrateDamageLevel1", 10, 0, 1000000);
            unyieldingCrateDamageLevel2 = builder
                .comment("Unyielding crate damage level 2.")
                .defineInRange("unyieldingCrateDamageLevel2", 5, 0, 1000000);
            unyieldingDurabilityBoostPerLevel = builder
                .comment("Unyielding durability boost per level.")
                .defineInRange("unyieldingDurabilityBoostPerLevel", 0.2D, 0.0D, 1000000.0D);
            builder.pop();
            // void_amulet holds a damage per use of 5 and a durability of at least 1 with a
            // default of 500.
            builder.push("void_amulet");
            voidAmuletDamagePerUse = builder
                .comment("Void amulet damage per use.")
                .defineInRange("voidAmuletDamagePerUse", 5, 0, 1000000);
            voidAmuletDurability = builder
                .comment("Void amulet durability.")
                .defineInRange("voidAmuletDurability", 500, 1, 1000000);
            builder.pop();
            // void_angler holds seventeen entries. More angler values live under ender_fishing,
            // and the client spec has its own void_angler section for a base opacity.
            builder.push("void_angler");
            // Defaults to 0.10 within 0 to 1.
            voidAnglerAbyssalLureChance = builder
                .comment("Void angler abyssal lure chance.")
                .defineInRange("voidAnglerAbyssalLureChance", 0.10D, 0.0D, 1.0D);
            // Attack damage defaults to 4.0, charge range to 8.0, fly speed to 0.3 and follow
            // range to 40.0.
            voidAnglerAttackDamage = builder
                .comment("Void angler attack damage.")
                .defineInRange("voidAnglerAttackDamage", 4.0D, 0.0D, 1000000.0D);
            voidAnglerChargeRange = builder
                .comment("Void angler charge range.")
                .defineInRange("voidAnglerChargeRange", 8.0D, 0.0D, 1000000.0D);
            voidAnglerFlySpeed = builder
                .comment("Void angler fly speed.")
                .defineInRange("voidAnglerFlySpeed", 0.3D, 0.0D, 1000000.0D);
            voidAnglerFollowRange = builder
                .comment("Void angler follow range.")
                .defineInRange("voidAnglerFollowRange", 40.0D, 0.0D, 1000000.0D);
            // Ghost opacities default to 0.5 for creative, 0.5 at vision level 1 and 0.8 at level
            // 2, each within 0 to 1.
            voidAnglerGhostOpacityCreative = builder
                .comment("Void angler ghost opacity creative.")
                .defineInRange("voidAnglerGhostOpacityCreative", 0.5D, 0.0D, 1.0D);
            voidAnglerGhostOpacityVisionLevel1 = builder
                .comment("Void angler ghost opacity vision level 1.")
                .defineInRange("voidAnglerGhostOpacityVisionLevel1", 0.5D, 0.0D, 1.0D);
            voidAnglerGhostOpacityVisionLevel2 = builder
                .comment("Void angler ghost opacity vision level 2.")
                .defineInRange("voidAnglerGhostOpacityVisionLevel2", 0.8D, 0.0D, 1.0D);
            // A double with a ceiling of 1000000 and a default of 0.5.
            voidAnglerKnockbackResistance = builder
                .comment("Void angler knockback resistance.")
                .defineInRange("voidAnglerKnockbackResistance", 0.5D, 0.0D, 1000000.0D);
            // 0 lies inside the range; the default is 1.
            voidAnglerLogicIntervalTicks = builder
                .comment("Void angler logic interval ticks.")
                .defineInRange("voidAnglerLogicIntervalTicks", 1, 0, 1000000);
            // Max and min both default to 1.
            voidAnglerLuminescentPearlMax = builder
                .comment("Void angler luminescent pearl max.")
                .defineInRange("voidAnglerLuminescentPearlMax", 1, 0, 1000000);
            voidAnglerLuminescentPearlMin = builder
                .comment("Void angler luminescent pearl min.")
                .defineInRange("voidAnglerLuminescentPearlMin", 1, 0, 1000000);
            // Defaults to 0.02 per defense level, capped at 1.
            voidAnglerLurkChanceReductionPerDefenseLevel = builder
                .comment("Void angler lurk chance reduction per defense level.")
                .defineInRange("voidAnglerLurkChanceReductionPerDefenseLevel", 0.02D, 0.0D, 1.0D);
            // Max health defaults to 40.0, the same as eldermanMaxHealth, and move speed to 0.3.
            voidAnglerMaxHealth = builder
                .comment("Void angler max health.")
                .defineInRange("voidAnglerMaxHealth", 40.0D, 0.0D, 1000000.0D);
            voidAnglerMoveSpeed = builder
                .comment("Void angler move speed.")
                .defineInRange("voidAnglerMoveSpeed", 0.3D, 0.0D, 1000000.0D);
            // Phase cooldown defaults to 200 and shield damage to 5.
            voidAnglerPhaseCooldownTicks = builder
                .comment("Void angler phase cooldown ticks.")
                .defineInRange("voidAnglerPhaseCooldownTicks", 200, 0, 1000000);
            voidAnglerShieldDamage = builder
                .comment("Void angler shield damage.")
                .defineInRange("voidAnglerShieldDamage", 5, 0, 1000000);
            builder.pop();
            // void_anvil holds three craft amounts of 5 each and a switch that defaults to true.
            builder.push("void_anvil");
            voidAnvilCraftAbyssiumCrystals = builder
                .comment("Void anvil craft abyssium crystals.")
                .defineInRange("voidAnvilCraftAbyssiumCrystals", 5, 0, 1000000);
            voidAnvilCraftEchoShards = builder
                .comment("Void anvil craft echo shards.")
                .defineInRange("voidAnvilCraftEchoShards", 5, 0, 1000000);
            voidAnvilCraftEnderPearls = builder
                .comment("Void anvil craft ender pearls.")
                .defineInRange("voidAnvilCraftEnderPearls", 5, 0, 1000000);
            voidAnvilCraftingEnabled = builder
                .comment("Void anvil crafting enabled.")
                .define("voidAnvilCraftingEnabled", true);
            builder.pop();
            // void_charge holds six doubles.
            builder.push("void_charge");
            // The conversion chance defaults to 0.10, and the min resistance that follows to 10.0.
            voidChargeConversionChance = builder
                .comment("Void charge conversion chance.")
                .defineInRange("voidChargeConversionChance", 0.10D, 0.0D, 1.0D);
            voidChargeConversionMinResistance = builder
                .comment("Void charge conversion min resistance.")
                .defineInRange("voidChargeConversionMinResistance", 10.0D, 0.0D, 1000000.0D);
            // Radii default to 4.5 for conversion, 3.0 for destruction and 4.0 for explosion.
            voidChargeConversionRadius = builder
                .comment("Void charge conversion radius.")
                .defineInRange("voidChargeConversionRadius", 4.5D, 0.0D, 1000000.0D);
            voidChargeDestructionRadius = builder
                .comment("Void charge destruction radius.")
                .defineInRange("voidChargeDestructionRadius", 3.0D, 0.0D, 1000000.0D);
            voidChargeExplosionRadius = builder
                .comment("Void charge explosion radius.")
                .defineInRange("voidChargeExplosionRadius", 4.0D, 0.0D, 1000000.0D);
            // Defaults to 0.10.
            voidChargeRiftChance = builder
                .comment("Void charge rift chance.")
                .defineInRange("voidChargeRiftChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_coral holds one chance, with a default of 0.10.
            builder.push("void_coral");
            voidCoralSpawnChance = builder
                .comment("Void coral spawn chance.")
                .defineInRange("voidCoralSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_eye holds a hunt duration and an invulnerability time of 30 each, both keyed in
            // seconds.
            builder.push("void_eye");
            voidEyeHuntDurationSeconds = builder
                .comment("Void eye hunt duration seconds.")
                .defineInRange("voidEyeHuntDurationSeconds", 30, 0, 1000000);
            voidEyeInvulnerabilitySeconds = builder
                .comment("Void eye invulnerability seconds.")
                .defineInRange("voidEyeInvulnerabilitySeconds", 30, 0, 1000000);
            builder.pop();
            // void_fishing holds a max of 5 and a min of 1 by default.
            builder.push("void_fishing");
            voidFishingDurabilityMax = builder
                .comment("Void fishing durability max.")
                .defineInRange("voidFishingDurabilityMax", 5, 0, 1000000);
            voidFishingDurabilityMin = builder
                .comment("Void fishing durability min.")
                .defineInRange("voidFishingDurabilityMin", 1, 0, 1000000);
            builder.pop();
            // void_grass holds a switch, true, and a spawn chance of 0.10.
            builder.push("void_grass");
            voidGrassEnabled = builder
                .comment("Void grass enabled.")
                .define("voidGrassEnabled", true);
            voidGrassSpawnChance = builder
                .comment("Void grass spawn chance.")
                .defineInRange("voidGrassSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_jelly holds a pearl chance of 0.10 and a count of 1.
            builder.push("void_jelly");
            voidJellyLuminescentPearlChance = builder
                .comment("Void jelly luminescent pearl chance.")
                .defineInRange("voidJellyLuminescentPearlChance", 0.10D, 0.0D, 1.0D);
            voidJellyLuminescentPearlCount = builder
                .comment("Void jelly luminescent pearl count.")
                .defineInRange("voidJellyLuminescentPearlCount", 1, 0, 1000000);
            builder.pop();
            // void_kelp holds heights of 1 to 4 by default and a scatter chance of 0.10.
            builder.push("void_kelp");
            voidKelpEnabled = builder
                .comment("Void kelp enabled.")
                .define("voidKelpEnabled", true);
            voidKelpMaxHeight = builder
                .comment("Void kelp max height.")
                .defineInRange("voidKelpMaxHeight", 4, 0, 1000000);
            voidKelpMinHeight = builder
                .comment("Void kelp min height.")
                .defineInRange("voidKelpMinHeight", 1, 0, 1000000);
            voidKelpScatterChance = builder
                .comment("Void kelp scatter chance.")
                .defineInRange("voidKelpScatterChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_lily_pad holds a switch, true, and a spawn chance of 0.10.
            builder.push("void_lily_pad");
            voidLilyPadEnabled = builder
                .comment("Void lily pad enabled.")
                .define("voidLilyPadEnabled", true);
            voidLilyPadSpawnChance = builder
                .comment("Void lily pad spawn chance.")
                .defineInRange("voidLilyPadSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_lotus holds one chance, with a default of 0.10.
            builder.push("void_lotus");
            voidLotusSpawnChance = builder
                .comment("Void lotus spawn chance.")
                .defineInRange("voidLotusSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // void_moss holds nineteen entries, including two of the three booleans in the common
            // spec that default to false.
            builder.push("void_moss");
            voidMossAllowNonEndBlocks = builder
                .comment("Void moss allow non end blocks.")
                .define("voidMossAllowNonEndBlocks", false);
            // The base chance defaults to 0.10; the switch after it defaults to false.
            voidMossCorruptBaseChance = builder
                .comment("Void moss corrupt base chance.")
                .defineInRange("voidMossCorruptBaseChance", 0.10D, 0.0D, 1.0D);
            voidMossCorruptBaseOverworldOnly = builder
                .comment("Void moss corrupt base overworld only.")
                .define("voidMossCorruptBaseOverworldOnly", false);
            voidMossCorruptChance = builder
                .comment("Void moss corrupt chance.")
                .defineInRange("voidMossCorruptChance", 0.10D, 0.0D, 1.0D);
            // 0 lies inside the range; the default is 4.
            voidMossCorruptIntervalTicks = builder
                .comment("Void moss corrupt interval ticks.")
                .defineInRange("voidMossCorruptIntervalTicks", 4, 0, 1000000);
            // Endermite chance defaults to 0.10, with a max of 3 and a min of 1.
            voidMossEndermiteChance = builder
                .comment("Void moss endermite chance.")
                .defineInRange("voidMossEndermiteChance", 0.10D, 0.0D, 1.0D);
            voidMossEndermiteMax = builder
                .comment("Void moss endermite max.")
                .defineInRange("voidMossEndermiteMax", 3, 0, 1000000);
            voidMossEndermiteMin = builder
                .comment("Void moss endermite min.")
                .defineInRange("voidMossEndermiteMin", 1, 0, 1000000);
            // Neighbour boost defaults to 0.5 with a radius of 2, and the overworld slowdown to
            // 0.5, all under the 1000000 ceiling.
            voidMossNeighborBoost = builder
                .comment("Void moss neighbor boost.")
                .defineInRange("voidMossNeighborBoost", 0.5D, 0.0D, 1000000.0D);
            voidMossNeighborRadius = builder
                .comment("Void moss neighbor radius.")
                .defineInRange("voidMossNeighborRadius", 2, 0, 1000000);
            voidMossOverworldSlowdown = builder
                .comment("Void moss overworld slowdown.")
                .defineInRange("voidMossOverworldSlowdown", 0.5D, 0.0D, 1000000.0D);
            // Defaults to 5 spread attempts, with a chance of 0.10 and the switch on.
            voidMossSpreadAttempts = builder
                .comment("Void moss spread attempts.")
                .defineInRange("voidMossSpreadAttempts", 5, 0, 1000000);
            voidMossSpreadChance = builder
                .comment("Void moss spread chance.")
                .defineInRange("voidMossSpreadChance", 0.10D, 0.0D, 1.0D);
            voidMossSpreadEnabled = builder
                .comment("Void moss spread enabled.")
                .define("voidMossSpreadEnabled", true);
            voidMossSurfaceChance = builder
                .comment("Void moss surface chance.")
                .defineInRange("voidMossSurfaceChance", 0.10D, 0.0D, 1.0D);
            // Worldgen chance defaults to 0.10 with the switch on. The y band runs 0 to 64 by
            // default, each bound within -2048 to 2048.
            voidMossWorldgenChance = builder
                .comment("Void moss worldgen chance.")
                .defineInRange("voidMossWorldgenChance", 0.10D, 0.0D, 1.0D);
            voidMossWorldgenEnabled = builder
                .comment("Void moss worldgen enabled.")
                .define("voidMossWorldgenEnabled", true);
            voidMossWorldgenMaxY = builder
                .comment("Void moss worldgen max y.")
                .defineInRange("voidMossWorldgenMaxY", 64, -2048, 2048);
            voidMossWorldgenMinY = builder
                .comment("Void moss worldgen min y.")
                .defineInRange("voidMossWorldgenMinY", 0, -2048, 2048);
            builder.pop();
            // void_quiver holds a cooldown of 200 and a reduction of 20 per shot, a voided
            // amplifier, a voided damage bonus of 0.5 and a voided duration of 200.
            builder.push("void_quiver");
            voidQuiverCooldownReductionPerShot = builder
                .comment("Void quiver cooldown reduction per shot.")
                .defineInRange("voidQuiverCooldownReductionPerShot", 20, 0, 1000000);
            voidQuiverCooldownTicks = builder
                .comment("Void quiver cooldown ticks.")
                .defineInRange("voidQuiverCooldownTicks", 200, 0, 1000000);
            // Ranges from 0 to 255, with a default of 0.
            voidQuiverVoidedAmplifier = builder
                .comment("Void quiver voided amplifier.")
                .defineInRange("voidQuiverVoidedAmplifier", 0, 0, 255);
            voidQuiverVoidedDamageBonus = builder
                .comment("Void quiver voided damage bonus.")
                .defineInRange("voidQuiverVoidedDamageBonus", 0.5D, 0.0D, 1000000.0D);
            voidQuiverVoidedDuration = builder
                .comment("Void quiver voided duration.")
                .defineInRange("voidQuiverVoidedDuration", 200, 0, 1000000);
            builder.pop();
            // void_rifts holds twenty-two entries, mostly ints with the common 1000000 ceiling.
            builder.push("void_rifts");
            // Cache min size defaults to 1 and chunks per tick to 5; both accept 0.
            voidRiftsCacheMinSize = builder
                .comment("Void rifts cache min size.")
                .defineInRange("voidRiftsCacheMinSize", 1, 0, 1000000);
            voidRiftsChunksPerTick = builder
                .comment("Void rifts chunks per tick.")
                .defineInRange("voidRiftsChunksPerTick", 5, 0, 1000000);
            // Destination min distance defaults to 16.
            voidRiftsDestinationMinDistance = builder
                .comment("Void rifts destination min distance.")
                .defineInRange("voidRiftsDestinationMinDistance", 16, 0, 1000000);
            // Elderman chance defaults to 0.10, and the switch after it to true.
            voidRiftsEldermanChance = builder
                .comment("Void rifts elderman chance.")
                .defineInRange("voidRiftsEldermanChance", 0.10D, 0.0D, 1.0D);
            voidRiftsEnabled = builder
                .comment("Void rifts enabled.")
                .define("voidRiftsEnabled", true);
            // End max defaults to 1000 and end min to 200, with an initial search distance of 200.
            voidRiftsEndMaxDistance = builder
                .comment("Void rifts end max distance.")
                .defineInRange("voidRiftsEndMaxDistance", 1000, 0, 1000000);
            voidRiftsEndMinDistance = builder
                .comment("Void rifts end min distance.")
                .defineInRange("voidRiftsEndMinDistance", 200, 0, 1000000);
            // Enderman spawn max defaults to 3 and min to 1.
            voidRiftsEndermanSpawnMax = builder
                .comment("Void rifts enderman spawn max.")
                .defineInRange("voidRiftsEndermanSpawnMax", 3, 0, 1000000);
            voidRiftsEndermanSpawnMin = builder
                .comment("Void rifts enderman spawn min.")
                .defineInRange("voidRiftsEndermanSpawnMin", 1, 0, 1000000);
            voidRiftsInitialSearchDistance = builder
                .comment("Void rifts initial search distance.")
                .defineInRange("voidRiftsInitialSearchDistance", 200, 0, 1000000);
            // Kick hunger defaults to 10 and nausea to 5.
            voidRiftsKickHungerDuration = builder
                .comment("Void rifts kick hunger duration.")
                .defineInRange("voidRiftsKickHungerDuration", 10, 0, 1000000);
            voidRiftsKickNauseaDuration = builder
                .comment("Void rifts kick nausea duration.")
                .defineInRange("voidRiftsKickNauseaDuration", 5, 0, 1000000);
            // Defaults to 6000.
            voidRiftsLifetimeTicks = builder
                .comment("Void rifts lifetime ticks.")
                .defineInRange("voidRiftsLifetimeTicks", 6000, 0, 1000000);
            // Moss spread defaults to 5 attempts, a chance of 0.10, an interval of 200 and a
            // radius of 16.
            voidRiftsMossSpreadAttempts = builder
                .comment("Void rifts moss spread attempts.")
                .defineInRange("voidRiftsMossSpreadAttempts", 5, 0, 1000000);
            voidRiftsMossSpreadChance = builder
                .comment("Void rifts moss spread chance.")
                .defineInRange("voidRiftsMossSpreadChance", 0.10D, 0.0D, 1.0D);
            voidRiftsMossSpreadIntervalTicks = builder
                .comment("Void rifts moss spread interval ticks.")
                .defineInRange("voidRiftsMossSpreadIntervalTicks", 200, 0, 1000000);
            voidRiftsMossSpreadRadius = builder
                .comment("Void rifts moss spread radius.")
                .defineInRange("voidRiftsMossSpreadRadius", 16, 0, 1000000);
            // Defaults to 200.
            voidRiftsSearchTicksMax = builder
                .comment("Void rifts search ticks max.")
                .defineInRange("voidRiftsSearchTicksMax", 200, 0, 1000000);
            // Defaults to true.
            voidRiftsShowTimeOnHover = builder
                .comment("Void rifts show time on hover.")
                .define("voidRiftsShowTimeOnHover", true);
            // A double volume with a default of 1.0 and a ceiling of 1000000.
            voidRiftsSoundVolume = builder
                .comment("Void rifts sound volume.")
                .defineInRange("voidRiftsSoundVolume", 1.0D, 0.0D, 1000000.0D);
            // Defaults to 2 entities, with an interval of 600.
            voidRiftsSpawnEntityCount = builder
                .comment("Void rifts spawn entity count.")
                .defineInRange("voidRiftsSpawnEntityCount", 2, 0, 1000000);
            voidRiftsSpawnEntityIntervalTicks = builder
                .comment("Void rifts spawn entity interval ticks.")
                .defineInRange("voidRiftsSpawnEntityIntervalTicks", 600, 0, 1000000);
            builder.pop();
            // void_surface holds two switches, both true, and a render distance.
            builder.push("void_surface");
            voidSurfaceEnabled = builder
                .comment("Void surface enabled.")
                .define("voidSurfaceEnabled", true);
            // Ranges from -1 to 4096 with a default of 128; the client's
            // abyssalFogPlaneRenderDistance uses the same range but defaults to -1.
            voidSurfaceRenderDistance = builder
                .comment("Void surface render distance.")
                .defineInRange("voidSurfaceRenderDistance", 128, -1, 4096);
            voidSurfaceWorldgenEnabled = builder
                .comment("Void surface worldgen enabled.")
                .define("voidSurfaceWorldgenEnabled", true);
            builder.pop();
            // void_teleporter holds seven entries: five ints and two doubles.
            builder.push("void_teleporter");
            voidTeleporterActiveTimeoutTicks = builder
                .comment("Void teleporter active timeout ticks.")
                .defineInRange("voidTeleporterActiveTimeoutTicks", 200, 0, 1000000);
            voidTeleporterBaseCost = builder
                .comment("Void teleporter base cost.")
                .defineInRange("voidTeleporterBaseCost", 10, 0, 1000000);
            voidTeleporterCooldownTicks = builder
                .comment("Void teleporter cooldown ticks.")
                .defineInRange("voidTeleporterCooldownTicks", 200, 0, 1000000);
            // The exponent of 1.0 and the per block cost of 0.5 are the two doubles. Base cost
            // defaults to 10, gem charge to 100 and max charge to 1000.
            voidTeleporterDistanceExponent = builder
                .comment("Void teleporter distance exponent.")
                .defineInRange("voidTeleporterDistanceExponent", 1.0D, 0.0D, 1000000.0D);
            voidTeleporterGemCharge = builder
                .comment("Void teleporter gem charge.")
                .defineInRange("voidTeleporterGemCharge", 100, 0, 1000000);
            voidTeleporterMaxCharge = builder
                .comment("Void teleporter max charge.")
                .defineInRange("voidTeleporterMaxCharge", 1000, 0, 1000000);
            voidTeleporterPerBlockCost = builder
                .comment("Void teleporter per block cost.")
                .defineInRange("voidTeleporterPerBlockCost", 0.5D, 0.0D, 1000000.0D);
            builder.pop();
            // void_tide holds angler and fish multipliers of 1.5 each, a chance of 0.10 and a
            // duration of 2400.
            builder.push("void_tide");
            voidTideAnglerMultiplier = builder
                .comment("Void tide angler multiplier.")
                .defineInRange("voidTideAnglerMultiplier", 1.5D, 0.0D, 1000000.0D);
            voidTideChance = builder
                .comment("Void tide chance.")
                .defineInRange("voidTideChance", 0.10D, 0.0D, 1.0D);
            voidTideDurationTicks = builder
                .comment("Void tide duration ticks.")
                .defineInRange("voidTideDurationTicks", 2400, 0, 1000000);
            voidTideFishMultiplier = builder
                .comment("Void tide fish multiplier.")
                .defineInRange("voidTideFishMultiplier", 1.5D, 0.0D, 1000000.0D);
            builder.pop();
            // void_tropical_fish holds a group max of 3 and a y band from -64 to 64.
            builder.push("void_tropical_fish");
            voidTropicalFishGroupMax = builder
                .comment("Void tropical fish group max.")
                .defineInRange("voidTropicalFishGroupMax", 3, 0, 1000000);
            voidTropicalFishMaxY = builder
                .comment("Void tropical fish max y.")
                .defineInRange("voidTropicalFishMaxY", 64, -2048, 2048);
            voidTropicalFishMinY = builder
                .comment("Void tropical fish min y.")
                .defineInRange("voidTropicalFishMinY", -64, -2048, 2048);
            builder.pop();
            // void_vision holds fog reductions of 0.6 at level 1 and 0.3 at level 2, and ranges of
            // 16.0 and 32.0.
            builder.push("void_vision");
            voidVisionFogReductionLevel1 = builder
                .comment("Void vision fog reduction level 1.")
                .defineInRange("voidVisionFogReductionLevel1", 0.6D, 0.0D, 1.0D);
            voidVisionFogReductionLevel2 = builder
                .comment("Void vision fog reduction level 2.")
                .defineInRange("voidVisionFogReductionLevel2", 0.3D, 0.0D, 1.0D);
            voidVisionRangeLevel1 = builder
                .comment("Void vision range level 1.")
                .defineInRange("voidVisionRangeLevel1", 16.0D, 0.0D, 1000000.0D);
            voidVisionRangeLevel2 = builder
                .comment("Void vision range level 2.")
                .defineInRange("voidVisionRangeLevel2", 32.0D, 0.0D, 1000000.0D);
            builder.pop();
            // void_weather holds a cooldown of 12000 and a switch that defaults to true.
            builder.push("void_weather");
            voidWeatherCooldownTicks = builder
                .comment("Void weather cooldown ticks.")
                .defineInRange("voidWeatherCooldownTicks", 12000, 0, 1000000);
            voidWeatherEnabled = builder
                .comment("Void weather enabled.")
                .define("voidWeatherEnabled", true);
            builder.pop();
            // voidheart_amulet holds one entry, with a default of 200.
            builder.push("voidheart_amulet");
            voidheartAmuletTeleportCooldownReduction = builder
                .comment("Voidheart amulet teleport cooldown reduction.")
                .defineInRange("voidheartAmuletTeleportCooldownReduction", 200, 0, 1000000);
            builder.pop();
            // voidsteel_rod holds a bite multiplier of 0.8, a durability of at least 1 with a
            // default of 500, a kelp to pearl conversion of 0.20 and 3 max slots.
            builder.push("voidsteel_rod");
            voidsteelRodBiteMultiplier = builder
                .comment("Voidsteel rod bite multiplier.")
                .defineInRange("voidsteelRodBiteMultiplier", 0.8D, 0.0D, 1000000.0D);
            voidsteelRodDurability = builder
                .comment("Voidsteel rod durability.")
                .defineInRange("voidsteelRodDurability", 500, 1, 1000000);
            voidsteelRodKelpToPearlConversion = builder
                .comment("Voidsteel rod kelp to pearl conversion.")
                .defineInRange("voidsteelRodKelpToPearlConversion", 0.20D, 0.0D, 1000000.0D);
            voidsteelRodMaxSlots = builder
                .comment("Voidsteel rod max slots.")
                .defineInRange("voidsteelRodMaxSlots", 3, 0, 1000000);
            builder.pop();
            // warped_fish holds a group max of 3, an idle teleport chance of 0.10 with an interval
            // of 200, and a y band from -64 to 64.
            builder.push("warped_fish");
            warpedFishGroupMax = builder
                .comment("Warped fish group max.")
                .defineInRange("warpedFishGroupMax", 3, 0, 1000000);
            warpedFishIdleTeleportChance = builder
                .comment("Warped fish idle teleport chance.")
                .defineInRange("warpedFishIdleTeleportChance", 0.10D, 0.0D, 1.0D);
            warpedFishIdleTeleportIntervalTicks = builder
                .comment("Warped fish idle teleport interval ticks.")
                .defineInRange("warpedFishIdleTeleportIntervalTicks", 200, 0, 1000000);
            warpedFishMaxY = builder
                .comment("Warped fish max y.")
                .defineInRange("warpedFishMaxY", 64, -2048, 2048);
            warpedFishMinY = builder
                .comment("Warped fish min y.")
                .defineInRange("warpedFishMinY", -64, -2048, 2048);
            builder.pop();
            // wisdom_fruit holds an opened mind duration of 60 and a spawn chance of 0.10.
            builder.push("wisdom_fruit");
            wisdomFruitOpenedMindDuration = builder
                .comment("Wisdom fruit opened mind duration.")
                .defineInRange("wisdomFruitOpenedMindDuration", 60, 0, 1000000);
            wisdomFruitSpawnChance = builder
                .comment("Wisdom fruit spawn chance.")
                .defineInRange("wisdomFruitSpawnChance", 0.10D, 0.0D, 1.0D);
            builder.pop();
            // worldgen holds tainted end stone and void stone chances of 0.10 each.
            builder.push("worldgen");
            worldgenTaintedEndStoneChance = builder
                .comment("Worldgen tainted end stone chance.")
                .defineInRange("worldgenTaintedEndStoneChance", 0.10D, 0.0D, 1.0D);
            worldgenVoidStoneChance = builder
                .comment("Worldgen void stone chance.")
                .defineInRange("worldgenVoidStoneChance", 0.10D, 0.0D, 1.0D);
            // Last pop, matching the first push and leaving the builder at the top level when
            // configure builds the spec.
            builder.pop();
        }
    }

    /**
     * Holder for the client spec's handles, filled in the same way as Common but by its own
     * builder.
     */
    public static final class Client {
        public final ForgeConfigSpec.IntValue abyssalFogPlaneColor;
        public final ForgeConfigSpec.BooleanValue abyssalFogPlaneEnabled;
        public final ForgeConfigSpec.DoubleValue abyssalFogPlaneOpacity;
        public final ForgeConfigSpec.IntValue abyssalFogPlaneRenderDistance;
        public final ForgeConfigSpec.DoubleValue abyssalFogPlaneY;
        public final ForgeConfigSpec.BooleanValue riftProximityEnabled;
        public final ForgeConfigSpec.DoubleValue riftProximityParticleIntensity;
        public final ForgeConfigSpec.BooleanValue riftProximitySoundEnabled;
        public final ForgeConfigSpec.DoubleValue voidAnglerBaseGhostOpacity;

        /**
         * Builds three sections: abyssal_fog_plane, rift_proximity and void_angler. The last two
         * share names with common sections but belong to a separate spec.
         */
        private Client(ForgeConfigSpec.Builder builder) {
            builder.push("abyssal_fog_plane");
            // Ranges from 0 to 0xFFFFFF, every value that fits in 24 bits, with a default of
            // 0x1A0B2E.
            abyssalFogPlaneColor = builder
                .comment("Abyssal fog plane color.")
                .defineInRange("abyssalFogPlaneColor", 0x1A0B2E, 0, 0xFFFFFF);
            abyssalFogPlaneEnabled = builder
                .comment("Abyssal fog plane enabled.")
                .define("abyssalFogPlaneEnabled", true);
            // A double from 0 to 1, with a default of 0.5.
            abyssalFogPlaneOpacity = builder
                .comment("Abyssal fog plane opacity.")
                .defineInRange("abyssalFogPlaneOpacity", 0.5D, 0.0D, 1.0D);
            // -1 is both the lowest accepted value and the default.
            abyssalFogPlaneRenderDistance = builder
                .comment("Abyssal fog plane render distance.")
                .defineInRange("abyssalFogPlaneRenderDistance", -1, -1, 4096);
            // A y level stored as a double from -2048 to 2048, with a default of 0.0.
            abyssalFogPlaneY = builder
                .comment("Abyssal fog plane y.")
                .defineInRange("abyssalFogPlaneY", 0.0D, -2048.0D, 2048.0D);
            builder.pop();
            // rift_proximity in the client spec holds a switch, a particle intensity and a sound
            // switch; the common spec's section of the same name holds only the range.
            builder.push("rift_proximity");
            riftProximityEnabled = builder
                .comment("Rift proximity enabled.")
                .define("riftProximityEnabled", true);
            // Defaults to 0.20 with a ceiling of 1000000.
            riftProximityParticleIntensity = builder
                .comment("Rift proximity particle intensity.")
                .defineInRange("riftProximityParticleIntensity", 0.20D, 0.0D, 1000000.0D);
            riftProximitySoundEnabled = builder
                .comment("Rift proximity sound enabled.")
                .define("riftProximitySoundEnabled", true);
            builder.pop();
            // void_angler in the client spec holds only this base opacity, 0.2, while the creative
            // and vision opacities are common entries.
            builder.push("void_angler");
            voidAnglerBaseGhostOpacity = builder
                .comment("Void angler base ghost opacity.")
                .defineInRange("voidAnglerBaseGhostOpacity", 0.2D, 0.0D, 1.0D);
            // Closes the last client section, returning the builder to the top level.
            builder.pop();
        }
    }
}
