/*
 * Adds fishing crates to fishing loot as a global loot modifier. doApply first sorts the queried
 * table into treasure, fish or junk; base fishing tables, and unknown tables queried with a hook
 * or rod, count as treasure. It then gates on config, a once-per-hook flag, biome tags and
 * dimension. Each branch tries a frozen crate, then a sunken crate for deep-tier rods, then one
 * shared roll over ornate, reinforced and common thresholds, stopping at the first crate added.
 * Every chance passes through scaleChance for the rod-tier multiplier and the CRATE_SEEKER level,
 * and each crate added also records an advancement, wears the rod and plays a sound.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEnchantments;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModTags;
import com.evlario.util.EvlaRioAdvancements;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class FishingCrateLootModifier extends LootModifier {
    /**
     * The three vanilla sub-tables decide which set of configured chances applies; the base tables
     * below are treated as treasure instead.
     */
    private static final ResourceLocation FISHING_TREASURE_TABLE = new ResourceLocation("minecraft", "gameplay/fishing/treasure");
    private static final ResourceLocation FISHING_FISH_TABLE = new ResourceLocation("minecraft", "gameplay/fishing/fish");
    private static final ResourceLocation FISHING_JUNK_TABLE = new ResourceLocation("minecraft", "gameplay/fishing/junk");
    private static final ResourceLocation FISHING_BASE_TABLE = new ResourceLocation("minecraft", "gameplay/fishing");
    /**
     * A mod-owned lava table is accepted as a base table alongside the vanilla one.
     */
    private static final ResourceLocation LAVA_FISHING_BASE_TABLE = new ResourceLocation("evlario", "gameplay/fishing/lava");
    /**
     * Looked up by name in the item registry only after a recipe roll succeeds and the named mod
     * is loaded.
     */
    private static final ResourceLocation LUBRUM_SUNKEN_RECIPE_PART2 = new ResourceLocation("lubrum", "sunken_recipe_part2");
    /**
     * Biome tags tested at the loot origin; the ocean tag gates almost every crate, while the
     * frozen tag only decides whether a frozen crate is tried.
     */
    private static final TagKey<Biome> FROZEN_CRATE_BIOMES = TagKey.m_203882_(
        Registries.f_256952_,
        new ResourceLocation("evlario", "frozen_crate_biomes")
    );
    private static final TagKey<Biome> OCEAN_CRATE_BIOMES = TagKey.m_203882_(
        Registries.f_256952_,
        new ResourceLocation("evlario", "ocean_crate_biomes")
    );

    /**
     * The modifier holds no fields beyond its conditions, so serialized data carries only the
     * conditions passed to the constructor.
     */
    public static final Codec<FishingCrateLootModifier> CODEC = RecordCodecBuilder.create(instance ->
        codecStart(instance).apply(instance, FishingCrateLootModifier::new));

    public FishingCrateLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Config switch checked first, so a disabled feature leaves the loot untouched and sets no
        // hook flag.
        if (!EvlaRioConfig.COMMON.fishingCratesEnabled.get()) return generatedLoot;

        ResourceLocation table = context.getQueriedLootTableId();
        boolean isBaseTable = FISHING_BASE_TABLE.equals(table) || LAVA_FISHING_BASE_TABLE.equals(table);
        boolean isTreasureTable = FISHING_TREASURE_TABLE.equals(table);
        boolean isFishTable = FISHING_FISH_TABLE.equals(table);
        boolean isJunkTable = FISHING_JUNK_TABLE.equals(table);

        Entity hookEntity = context.m_78953_(LootContextParams.f_81455_);
        FishingHook hook = hookEntity instanceof FishingHook castHook ? castHook : null;
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        boolean isFishingRod = tool != null && tool.m_41720_() instanceof FishingRodItem;

        // Only the three sub-tables keep their own chances; a base table, or any other table
        // queried with a hook or a fishing rod in the context, is handled as treasure, and
        // anything else passes through unchanged.
        if (!isTreasureTable && !isFishTable && !isJunkTable) {
            if (isBaseTable) {
                isTreasureTable = true;
            } else if (hook != null || isFishingRod) {
                isTreasureTable = true;
            } else {
                return generatedLoot;
            }
        }

        // Crates are rolled at most once per hook.
        if (hook != null) {
            // The flag is written before any roll, so a hook that rolled and missed, or that
            // already passed through the base table, gets no second chance when another table is
            // queried for it.
            if (hook.getPersistentData().m_128471_("evlarioCrateRolled")) return generatedLoot;
            hook.getPersistentData().m_128379_("evlarioCrateRolled", true);
        } else if (!isFishingRod) {
            return generatedLoot;
        }

        // A rod in both tags counts as deep tier: the deep multiplier wins in crateMultiplier and
        // only deep rods unlock sunken crates, while recipe rolls get their boost for either tier.
        boolean usingDeepRod = tool != null && tool.m_204117_(ModTags.Items.DEEP_TIER_FISHING_RODS);
        boolean usingBasicRod = tool != null && tool.m_204117_(ModTags.Items.BASIC_TIER_FISHING_RODS);
        boolean usingSunkenRod = usingDeepRod;
        boolean usingRecipeRod = usingDeepRod || usingBasicRod;
        boolean inFrozenBiome = isFrozenBiome(context);
        boolean isNether = context.m_78952_().m_46472_() == Level.f_46429_;
        // Any other tool, or none, uses 1.0. Example: a basic rod with a configured multiplier of
        // 1.5 turns a 0.04 base chance into 0.06.
        double crateMultiplier = usingDeepRod
            ? EvlaRioConfig.COMMON.fishingRodCrateChanceMultiplier.get()
            : usingBasicRod
            ? EvlaRioConfig.COMMON.basicFishingRodCrateChanceMultiplier.get()
            : 1.0;
        boolean inOceanBiome = isOceanBiome(context);

        // With a hook, passing m_37166_ lets a non-ocean catch through here, but only the Nether
        // treasure branch skips the later ocean checks, so everywhere else the ocean tag is still
        // required.
        if (hook != null) {
            if (!hook.m_37166_() && !inOceanBiome) return generatedLoot;
        } else {
            if (!inOceanBiome) return generatedLoot;
        }

        // Level 0 when the tool is missing or lacks the enchantment, which makes scaleChance skip
        // the per-level factor.
        int crateSeekerLevel = tool == null ? 0 : EnchantmentHelper.m_44843_(ModEnchantments.CRATE_SEEKER.get(), tool);

        if (isTreasureTable) {
            // Nether treasure offers only the Nether crate; a miss ends the call with no regular
            // crate and no recipe roll.
            if (isNether) {
                double netherChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateNetherChance.get(), crateMultiplier, crateSeekerLevel);
                if (context.m_230907_().m_188500_() < netherChance) {
                    ItemStack crate = new ItemStack(ModItems.NETHER_FISHING_CRATE.get());
                    generatedLoot.add(crate);
                    handleCrateFished(context, crate);
                    maybeAddSunkenRecipePart2(generatedLoot, context, usingRecipeRod);
                }
                return generatedLoot;
            }

            if (!inOceanBiome) return generatedLoot;

            // Frozen is tried first and a miss falls through to the sunken and regular rolls, each
            // with a fresh draw, so the chances compound rather than split one draw.
            if (inFrozenBiome) {
                double frozenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateFrozenChance.get(), crateMultiplier, crateSeekerLevel);
                if (context.m_230907_().m_188500_() < frozenChance) {
                    ItemStack crate = new ItemStack(ModItems.FROZEN_FISHING_CRATE.get());
                    generatedLoot.add(crate);
                    handleCrateFished(context, crate);
                    maybeAddSunkenRecipePart2(generatedLoot, context, usingRecipeRod);
                    return generatedLoot;
                }
            }

            if (usingSunkenRod) {
                double sunkenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateSunkenChance.get(), crateMultiplier, crateSeekerLevel);
                if (context.m_230907_().m_188500_() < sunkenChance) {
                    ItemStack crate = new ItemStack(ModItems.SUNKEN_FISHING_CRATE.get());
                    generatedLoot.add(crate);
                    handleCrateFished(context, crate);
                    maybeAddSunkenRecipePart2(generatedLoot, context, usingRecipeRod);
                    return generatedLoot;
                }
            }

            // Reached only when neither special crate landed; the recipe roll below runs whether
            // or not this adds a crate.
            rollRegularCrate(
                generatedLoot,
                context,
                crateMultiplier,
                crateSeekerLevel,
                EvlaRioConfig.COMMON.fishingCrateOrnateChance.get(),
                EvlaRioConfig.COMMON.fishingCrateReinforcedChance.get(),
                EvlaRioConfig.COMMON.fishingCrateCommonChance.get()
            );

            maybeAddSunkenRecipePart2(generatedLoot, context, usingRecipeRod);
            return generatedLoot;
        }

        // The fish and junk branches mirror the overworld treasure path with their own configured
        // chances, never offer the Nether crate and make no recipe roll.
        if (isFishTable) {
            if (isNether) return generatedLoot;
            if (!inOceanBiome) return generatedLoot;

            if (inFrozenBiome) {
                double frozenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateFrozenFishChance.get(), crateMultiplier, crateSeekerLevel);
                if (context.m_230907_().m_188500_() < frozenChance) {
                    addCrate(generatedLoot, context, new ItemStack(ModItems.FROZEN_FISHING_CRATE.get()));
                    return generatedLoot;
                }
            }

            if (usingSunkenRod) {
                double sunkenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateSunkenFishChance.get(), crateMultiplier, crateSeekerLevel);
                if (context.m_230907_().m_188500_() < sunkenChance) {
                    addCrate(generatedLoot, context, new ItemStack(ModItems.SUNKEN_FISHING_CRATE.get()));
                    return generatedLoot;
                }
            }

            rollRegularCrate(
                generatedLoot,
                context,
                crateMultiplier,
                crateSeekerLevel,
                EvlaRioConfig.COMMON.fishingCrateOrnateFishChance.get(),
                EvlaRioConfig.COMMON.fishingCrateReinforcedFishChance.get(),
                EvlaRioConfig.COMMON.fishingCrateCommonFishChance.get()
            );

            return generatedLoot;
        }

        // The only case left here is the junk table.
        if (isNether) return generatedLoot;
        if (!inOceanBiome) return generatedLoot;

        if (inFrozenBiome) {
            double frozenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateFrozenJunkChance.get(), crateMultiplier, crateSeekerLevel);
            if (context.m_230907_().m_188500_() < frozenChance) {
                addCrate(generatedLoot, context, new ItemStack(ModItems.FROZEN_FISHING_CRATE.get()));
                return generatedLoot;
            }
        }

        if (usingSunkenRod) {
            double sunkenChance = scaleChance(EvlaRioConfig.COMMON.fishingCrateSunkenJunkChance.get(), crateMultiplier, crateSeekerLevel);
            if (context.m_230907_().m_188500_() < sunkenChance) {
                addCrate(generatedLoot, context, new ItemStack(ModItems.SUNKEN_FISHING_CRATE.get()));
                return generatedLoot;
            }
        }

        rollRegularCrate(
            generatedLoot,
            context,
            crateMultiplier,
            crateSeekerLevel,
            EvlaRioConfig.COMMON.fishingCrateOrnateJunkChance.get(),
            EvlaRioConfig.COMMON.fishingCrateReinforcedJunkChance.get(),
            EvlaRioConfig.COMMON.fishingCrateCommonJunkChance.get()
        );

        return generatedLoot;
    }

    /**
     * Acts only when the hook's owner is a ServerPlayer; otherwise the crate stays in the loot but
     * no advancement, rod wear or sound follows.
     */
    private static void handleCrateFished(LootContext context, ItemStack crate) {
        ServerPlayer player = getFishingPlayer(context);
        if (player == null) return;
        EvlaRioAdvancements.recordCrateFished(player, crate.m_41720_());
        applyCrateRodDamage(context, player, crate);
        // Sound plays at the player's block position in the PLAYERS category with volume 0.8 and
        // pitch 1.0.
        player.m_9236_().m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_12019_,
            SoundSource.PLAYERS,
            0.8F,
            1.0F
        );
    }

    /**
     * The item type is checked on the context's tool, but the wear is applied to the stack chosen
     * by getPlayerRodStack.
     */
    private static void applyCrateRodDamage(LootContext context, ServerPlayer player, ItemStack crate) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        if (tool == null || tool.m_41619_()) return;
        if (!(tool.m_41720_() instanceof FishingRodItem)) return;

        int damage = getCrateDamage(crate);
        // A configured damage of zero or less, or a crate item not listed in getCrateDamage,
        // leaves the rod untouched.
        if (damage <= 0) return;
        ItemStack rodStack = getPlayerRodStack(player, tool);
        if (rodStack.m_41619_()) return;
        rodStack.m_41622_(damage, player, owner -> owner.m_21190_(owner.m_7655_()));
    }

    /**
     * Maps each of the six crate items to its configured rod damage; any other item gives 0.
     */
    private static int getCrateDamage(ItemStack crate) {
        if (crate.m_150930_(ModItems.FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateCommonDamage.get();
        }
        if (crate.m_150930_(ModItems.REINFORCED_FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateReinforcedDamage.get();
        }
        if (crate.m_150930_(ModItems.ORNATE_FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateOrnateDamage.get();
        }
        if (crate.m_150930_(ModItems.NETHER_FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateNetherDamage.get();
        }
        if (crate.m_150930_(ModItems.SUNKEN_FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateSunkenDamage.get();
        }
        if (crate.m_150930_(ModItems.FROZEN_FISHING_CRATE.get())) {
            return EvlaRioConfig.COMMON.fishingCrateFrozenDamage.get();
        }
        return 0;
    }

    /**
     * Matches by item type only, main hand before off hand; when neither hand holds that item, the
     * context's own stack is returned.
     */
    private static ItemStack getPlayerRodStack(ServerPlayer player, ItemStack tool) {
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_() && mainHand.m_41720_() == tool.m_41720_()) return mainHand;
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() == tool.m_41720_()) return offHand;
        return tool;
    }

    /**
     * One draw is compared against three thresholds in order, so each chance acts as a cumulative
     * bound rather than a separate probability. Example: ornate 0.02, reinforced 0.08, common 0.2
     * and a draw of 0.05 gives reinforced, while a draw of 0.3 gives nothing. Reinforced thus
     * lands with probability 0.06, and a threshold not above the one before it never wins.
     */
    private static void rollRegularCrate(
        ObjectArrayList<ItemStack> generatedLoot,
        LootContext context,
        double multiplier,
        int enchantLevel,
        double ornateBase,
        double reinforcedBase,
        double commonBase
    ) {
        double ornateChance = scaleChance(ornateBase, multiplier, enchantLevel);
        double reinforcedChance = scaleChance(reinforcedBase, multiplier, enchantLevel);
        double commonChance = scaleChance(commonBase, multiplier, enchantLevel);

        double roll = context.m_230907_().m_188500_();
        if (roll < ornateChance) {
            addCrate(generatedLoot, context, new ItemStack(ModItems.ORNATE_FISHING_CRATE.get()));
            return;
        }
        if (roll < reinforcedChance) {
            addCrate(generatedLoot, context, new ItemStack(ModItems.REINFORCED_FISHING_CRATE.get()));
            return;
        }
        if (roll < commonChance) {
            addCrate(generatedLoot, context, new ItemStack(ModItems.FISHING_CRATE.get()));
        }
    }

    /**
     * Used for every crate outcome except the treasure branches, which add the stack and call
     * handleCrateFished inline, so each crate gets the same player side effects.
     */
    private static void addCrate(ObjectArrayList<ItemStack> generatedLoot, LootContext context, ItemStack crate) {
        generatedLoot.add(crate);
        handleCrateFished(context, crate);
    }

    /**
     * Base times multiplier is capped at 1.0, then multiplied by the per-level config value raised
     * to the enchantment level and capped again. Example: base 0.05 with multiplier 2.0 gives 0.1;
     * a per-level value of 1.5 at level 2 turns that into 0.1 × 2.25 = 0.225.
     */
    private static double scaleChance(double base, double multiplier, int enchantLevel) {
        double chance = Math.min(1.0, base * multiplier);
        if (enchantLevel <= 0) return chance;
        double perLevelMultiplier = EvlaRioConfig.COMMON.fishingCrateEnchantmentChancePerLevel.get();
        return Math.min(1.0, chance * Math.pow(perLevelMultiplier, enchantLevel));
    }

    /**
     * Only a hook's owner can be found; a context without a FishingHook, or a hook owned by
     * anything but a ServerPlayer, yields null.
     */
    private static ServerPlayer getFishingPlayer(LootContext context) {
        Entity entity = context.m_78953_(LootContextParams.f_81455_);
        if (entity instanceof FishingHook hook) {
            Entity owner = hook.m_37168_();
            if (owner instanceof ServerPlayer player) {
                return player;
            }
        }
        return null;
    }

    /**
     * Rolled at most once per hook through its own flag, set before any multiplier or draw; a zero
     * or negative configured chance returns first and leaves the flag unset. Example: 0.01 with a
     * rod multiplier of 3 gives 0.03, and enchantment level 3 at 0.5 per level multiplies by 2.5,
     * giving 0.075.
     */
    private static void maybeAddSunkenRecipePart2(ObjectArrayList<ItemStack> generatedLoot, LootContext context, boolean usingRod) {
        double chance = EvlaRioConfig.COMMON.sunkenRecipeFishingChance.get();
        if (chance <= 0.0) return;
        Entity entity = context.m_78953_(LootContextParams.f_81455_);
        if (entity instanceof FishingHook hook) {
            if (hook.getPersistentData().m_128471_("deependSunkenRecipePart2Rolled")) return;
            hook.getPersistentData().m_128379_("deependSunkenRecipePart2Rolled", true);
        }
        if (usingRod) {
            chance = Math.min(1.0, chance * EvlaRioConfig.COMMON.fishingRodSunkenRecipeChanceMultiplier.get());
        }

        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        if (tool != null) {
            int luckLevel = EnchantmentHelper.m_44843_(Enchantments.f_44953_, tool);
            if (luckLevel > 0) {
                double multiplier = 1.0 + (luckLevel * EvlaRioConfig.COMMON.sunkenRecipeLuckMultiplierPerLevel.get());
                chance = Math.min(1.0, chance * multiplier);
            }
        }

        // The draw happens before the mod-loaded check, so it is consumed even when that mod is
        // absent.
        if (context.m_230907_().m_188500_() < chance) {
            if (!ModList.get().isLoaded("lubrum")) return;
            ItemStack recipe = getLubrumRecipePart();
            if (!recipe.m_41619_()) {
                generatedLoot.add(recipe);
            }
        }
    }

    /**
     * A null registry result returns ItemStack.f_41583_ instead of building a new stack.
     */
    private static ItemStack getLubrumRecipePart() {
        Item item = ForgeRegistries.ITEMS.getValue(LUBRUM_SUNKEN_RECIPE_PART2);
        if (item == null) return ItemStack.f_41583_;
        return new ItemStack(item);
    }

    /**
     * A missing origin counts as not frozen; otherwise the biome is read at the block position
     * built from the origin.
     */
    private static boolean isFrozenBiome(LootContext context) {
        Vec3 origin = context.m_78953_(LootContextParams.f_81460_);
        if (origin == null) return false;
        BlockPos pos = BlockPos.m_274446_(origin);
        return context.m_78952_().m_204166_(pos).m_203656_(FROZEN_CRATE_BIOMES);
    }

    /**
     * A missing origin counts as not ocean, which stops every crate except a Nether treasure crate
     * whose hook passes m_37166_.
     */
    private static boolean isOceanBiome(LootContext context) {
        Vec3 origin = context.m_78953_(LootContextParams.f_81460_);
        if (origin == null) return false;
        BlockPos pos = BlockPos.m_274446_(origin);
        return context.m_78952_().m_204166_(pos).m_203656_(OCEAN_CRATE_BIOMES);
    }

    @Override
    public Codec<? extends LootModifier> codec() {
        return CODEC;
    }
}
