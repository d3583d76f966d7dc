/*
 * Extends the base FishingHook so a cast can fish in lava or, in the dimension Level.f_46430_, on
 * a flat plane at a configured Y. Other casts defer to the base class. Each tick m_8119_ picks a
 * mode, runs lavaFishingTick, voidFishingTick or the base tick, and then rescales the bite timers
 * through applyBiteTimeMultiplier. The mode ticks move the bobber and call catchingFish or
 * catchingVoidFish, which count the timers f_37090_, f_37091_ and f_37089_ down in that order and
 * toggle the bite flag. m_37156_ then rolls loot tables plus rune-driven bonus rolls for the rod
 * stack, posts an ItemFishedEvent, spawns the drops and returns the rod damage. While the hook
 * bobs in void mode on the server it also places and tracks a 3x3 layer of portal blocks, which
 * are cleared when it stops bobbing, leaves void mode or is removed.
 */
package com.evlario.content;

import com.evlario.compat.tconstruct.TConstructFishingHooks;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.data.VoidWeatherManager;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModParticles;
import com.evlario.registry.ModTags;
import com.evlario.util.EvlaRioAdvancements;
import com.evlario.util.EldermanReputationEvents;
import com.evlario.util.EntropyRollUtil;
import com.evlario.util.TeleportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.fml.ModList;

public class EvlaRioHook extends FishingHook {
    /**
     * Loot table ids for lava and void catches. In m_37156_ the void_basic table replaces the void
     * table when an ender rod is used on the plane, and the Angling bonus rolls always draw from
     * void_basic.
     */
    private static final ResourceLocation LAVA_FISHING_TABLE = new ResourceLocation("evlario", "gameplay/fishing/lava");
    private static final ResourceLocation VOID_FISHING_TABLE = new ResourceLocation("evlario", "gameplay/fishing/void");
    private static final ResourceLocation VOID_BASIC_FISHING_TABLE = new ResourceLocation("evlario", "gameplay/fishing/void_basic");

    /**
     * Per-hook generators reseeded at the start of every mode tick from the UUID's low bits XOR
     * the game time. Within one tick the extra downward pull applied while biting is therefore
     * reproducible for a given hook.
     */
    private final Random lavaTickRand = new Random();
    private final Random voidTickRand = new Random();
    /**
     * Timer values recorded after the previous applyBiteTimeMultiplier call, or -1 before any
     * call. adjustTimer compares against these so that a timer is scaled once, when it is newly
     * set, and not again as it counts down.
     */
    private int lastTimeUntilLured = -1;
    private int lastTimeUntilHooked = -1;
    /**
     * Game time at which the current bite began, or -1. It is stamped by setBiting(true) in lava
     * or void mode and reset by setBiting(false). The Angling timing in m_37156_ ignores it unless
     * it is above 0.
     */
    private long bitingStartTick = -1;
    /**
     * Fixed for the hook's lifetime. The entity-type constructor fills in neutral values:
     * multiplier 1.0, minimums 0, both modes allowed.
     */
    private final double biteTimeMultiplier;
    private final int minLuredTicks;
    private final int minHookedTicks;
    private final boolean allowLavaFishing;
    private final boolean allowVoidFishing;
    /**
     * Recomputed at the start of every m_8119_. Void mode requires lava mode to be off, so the two
     * flags are never both true.
     */
    private boolean lavaFishing;
    private boolean voidFishing;
    /**
     * Converts remaining approach ticks into the distance of the approaching-fish particles from
     * the bobber. It is rerolled each time an approach phase starts.
     */
    private float approachScale = 0.1f;
    /**
     * Positions where this hook placed portal blocks, so that clearing touches only those blocks.
     * Only the server-side code writes to the level through it.
     */
    private final Set<BlockPos> voidPortalBlocks = new HashSet<>();

    public EvlaRioHook(EntityType<? extends EvlaRioHook> type, Level level) {
        super(type, level);
        this.biteTimeMultiplier = 1.0;
        this.minLuredTicks = 0;
        this.minHookedTicks = 0;
        this.allowLavaFishing = true;
        this.allowVoidFishing = true;
    }

    /**
     * Negative luck and lure are raised to 0 before reaching the base constructor. initFromPlayer
     * then places the hook at the player and gives it its launch velocity.
     */
    public EvlaRioHook(Player player, Level level, int luck, int lure, double biteTimeMultiplier, int minLuredTicks, int minHookedTicks, boolean allowLavaFishing, boolean allowVoidFishing) {
        super(ModEntities.FISHING_HOOK.get(), level, Math.max(0, luck), Math.max(0, lure));
        this.biteTimeMultiplier = biteTimeMultiplier;
        this.minLuredTicks = minLuredTicks;
        this.minHookedTicks = minHookedTicks;
        this.allowLavaFishing = allowLavaFishing;
        this.allowVoidFishing = allowVoidFishing;
        this.initFromPlayer(player);
    }

    /**
     * Puts the owner's entity id into the add-entity packet as its data value, or this hook's own
     * id when there is no owner.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        Entity owner = m_19749_();
        int ownerId = owner == null ? m_19879_() : owner.m_19879_();
        return new ClientboundAddEntityPacket(this, ownerId);
    }

    /**
     * Places the hook 0.3 blocks along the player's horizontal look direction at the m_20188_
     * height, then launches it along the look vector. Example: at yaw 0, yawRad is -PI, so sinYaw
     * is 0 and cosYaw is -1. The start point is (x, eyeY, z + 0.3) and the look vector is (0, v,
     * 1). A null player leaves the hook unplaced and unowned.
     */
    private void initFromPlayer(Player player) {
        if (player == null) {
            return;
        }
        m_5602_(player);
        float pitch = player.m_146909_();
        float yaw = player.m_146908_();
        float yawRad = -yaw * 0.017453292F - (float)Math.PI;
        float cosYaw = Mth.m_14089_(yawRad);
        float sinYaw = Mth.m_14031_(yawRad);
        float pitchRad = -pitch * 0.017453292F;
        float cosPitch = -Mth.m_14089_(pitchRad);
        float sinPitch = Mth.m_14031_(pitchRad);
        double x = player.m_20185_() - (double)sinYaw * 0.3;
        double y = player.m_20188_();
        double z = player.m_20189_() - (double)cosYaw * 0.3;
        m_7678_(x, y, z, yaw, pitch);
        // The vertical part equals tan(-pitch) and is clamped to [-5, 5]. Example: pitch -45 gives
        // 1.0, while pitch -85 would give about 11.4 and is clamped to 5. Each axis is then scaled
        // to 0.6 of unit length plus its own random term.
        Vec3 lookVec = new Vec3(-sinYaw, Mth.m_14036_(-sinPitch / cosPitch, -5.0f, 5.0f), -cosYaw);
        double length = lookVec.m_82553_();
        Vec3 delta = lookVec.m_82542_(0.6 / length + this.f_19796_.m_216328_(0.5, 0.0103365), 0.6 / length + this.f_19796_.m_216328_(0.5, 0.0103365), 0.6 / length + this.f_19796_.m_216328_(0.5, 0.0103365));
        m_20256_(delta);
        // 57.2957763671875 is the degrees-per-radian factor. The hook's yaw and pitch are taken
        // from its launch velocity, not from the player's view.
        m_146922_((float)(Mth.m_14136_(delta.f_82479_, delta.f_82481_) * 57.2957763671875));
        m_146926_((float)(Mth.m_14136_(delta.f_82480_, delta.m_165924_()) * 57.2957763671875));
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
        // Stores this hook in the player's f_36083_ field.
        player.f_36083_ = this;
    }

    @Override
    public void m_8119_() {
        // Lava mode needs the constructor flag, the netherFishingEnabled config and lava at the
        // hook's block or the block directly below or above it.
        this.lavaFishing = this.allowLavaFishing && EvlaRioConfig.COMMON.netherFishingEnabled.get() && findNearbyLavaPos(m_20183_()) != null;
        this.voidFishing = this.allowVoidFishing && !this.lavaFishing && isVoidFishingLocation();
        // Any tick outside void mode reverts portal blocks this hook placed, so the pool never
        // outlives the mode.
        if (!this.voidFishing) {
            clearVoidPortalPool();
        }
        if (this.lavaFishing) {
            lavaFishingTick();
        } else if (this.voidFishing) {
            voidFishingTick();
        } else {
            super.m_8119_();
        }
        // Runs after whichever tick ran. Timers newly set during this tick are therefore scaled
        // before the next tick counts them down.
        applyBiteTimeMultiplier();
    }

    /**
     * Lava mode forces true on top of the m_20077_ check and the base result.
     */
    @Override
    public boolean m_5825_() {
        return m_20077_() || this.lavaFishing || super.m_5825_();
    }

    /**
     * Lava mode skips the base behaviour entirely; other modes use it unchanged.
     */
    @Override
    public void m_20093_() {
        if (this.lavaFishing) {
            return;
        }
        super.m_20093_();
    }

    /**
     * Lava mode always returns false; other modes return the base result.
     */
    @Override
    public boolean m_6060_() {
        if (this.lavaFishing) {
            return false;
        }
        return super.m_6060_();
    }

    /**
     * Custom retrieval for lava and void modes; other hooks use the base method. It returns rod
     * damage. A hooked entity costs 5, or 3 for an ItemEntity. A bite costs a base amount plus
     * crate, bonus-item and entropy costs, or the ItemFishedEvent's damage once that event exists.
     * Every server-side path removes the hook, with m_37136_ doing so itself when it fails.
     */
    @Override
    public int m_37156_(ItemStack stack) {
        if (this.lavaFishing || this.voidFishing) {
            Player player = m_37168_();
            // On the client, with no owner, or when m_37136_ fails, the result is 0 damage and no
            // loot.
            if (this.m_9236_().f_46443_ || player == null || m_37136_(player)) {
                return 0;
            }
            int damage = 0;
            ItemFishedEvent event = null;
            Entity hooked = m_37170_();
            // Lava mode keeps the lava table. Void mode may switch to void_basic when the bite
            // branch builds its loot parameters.
            ResourceLocation lootTableId = this.lavaFishing ? LAVA_FISHING_TABLE : VOID_FISHING_TABLE;
            boolean caughtSomething = false;
            boolean caughtWarpedCrate = false;
            boolean caughtAncientCrate = false;
            boolean caughtSunkenCrate = false;
            int bonusItemsAdded = 0;
            int totalEntropyTriggers = 0;
            // Rune levels are read only from an ender rod. For any other rod every level stays 0,
            // so every rune-gated branch below does nothing.
            boolean isEnderRod = EnderFishingRodItem.isEnderFishingRod(stack);
            int entropyLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.ENTROPY) : 0;
            boolean isCharged = isEnderRod && EnderFishingRodItem.isCharged(stack);
            int swarmingLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.SWARMING) : 0;
            int dredgingLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.DREDGING) : 0;
            int resonanceLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.RESONANCE) : 0;
            int enderLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.ENDER) : 0;
            int subtletyLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.SUBTLETY) : 0;
            int luminanceLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.LUMINANCE) : 0;
            int anglingLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.ANGLING) : 0;
            int abyssLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.ABYSS) : 0;
            int unyieldingLevel = isEnderRod ? RuneHelper.getRuneLevel(stack, Rune.UNYIELDING) : 0;
            boolean hasTConAbyssalHook = hasTConstructAbyssalHook(stack);
            // Entropy level 2 and the tconstruct abyssal hook each unlock the warped crate roll
            // for an ender rod.
            boolean hasWarpedHook = entropyLevel >= 2 || hasTConAbyssalHook;
            double weatherFishMultiplier = 1.0;
            double weatherAnglerMultiplier = 1.0;
            // Void weather scales fish and angler chances only when the player's Y is between 0
            // and 40 inclusive. Otherwise both multipliers stay 1.0.
            if (this.voidFishing && this.m_9236_() instanceof ServerLevel serverLevel) {
                double playerY = player.m_20186_();
                if (playerY >= 0 && playerY <= 40) {
                    VoidWeatherManager weather = VoidWeatherManager.get(serverLevel);
                    weatherFishMultiplier = weather.getFishMultiplier();
                    weatherAnglerMultiplier = weather.getAnglerMultiplier();
                }
            }
            // A hooked entity gets m_150155_, fires the advancement trigger with an empty item
            // list and broadcasts entity event 31. The bite branch and its loot are skipped.
            if (hooked != null) {
                m_150155_(hooked);
                CriteriaTriggers.f_10553_.m_40416_((ServerPlayer)player, stack, this, Collections.emptyList());
                this.m_9236_().m_7605_(this, (byte)31);
                damage = hooked instanceof ItemEntity ? 3 : 5;
                caughtSomething = true;
            } else if (this.f_37089_ > 0) {
                // An ender rod on the void plane draws from the basic table. Its rarer items come
                // only from the separate rolls further down.
                ResourceLocation voidLootTable = (this.voidFishing && isEnderRod) ? VOID_BASIC_FISHING_TABLE : lootTableId;
                LootParams lootParams = new LootParams.Builder((ServerLevel)this.m_9236_())
                    .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                    .m_287286_(LootContextParams.f_81463_, stack)
                    .m_287286_(LootContextParams.f_81455_, this)
                    .m_287286_(LootContextParams.f_81458_, this.m_19749_())
                    .m_287286_(LootContextParams.f_81455_, this)
                    .m_287239_(this.f_37096_ + player.m_36336_())
                    .m_287235_(LootContextParamSets.f_81414_);
                LootTable lootTable = this.m_9236_().m_7654_().m_278653_().m_278676_(voidLootTable);
                List<ItemStack> items = lootTable.m_287195_(lootParams);
                // Every bonus roll below applies to void mode only, and each appends to the list
                // the loot table returned. Lava catches keep only the table result.
                if (this.voidFishing) {
                    if (isEnderRod) {
                        // A plain random check, not EntropyRollUtil, so it adds no entropy
                        // triggers and no bonus-item damage. Example: base 0.1, charged ×2,
                        // Swarming level 1 ×1.5, a Swarming effect at amplifier 1 (2 stacks) with
                        // 0.1 per stack ×1.2, weather 1.0 → 0.36.
                        double baseChance = EvlaRioConfig.COMMON.enderFishingRodWarpedFishBaseChance.get();
                        if (isCharged) {
                            baseChance *= EvlaRioConfig.COMMON.enderFishingRodWarpedFishChargedMultiplier.get();
                        }
                        if (swarmingLevel >= 2) {
                            baseChance *= EvlaRioConfig.COMMON.swarmingMultiplierLevel2.get();
                        } else if (swarmingLevel == 1) {
                            baseChance *= EvlaRioConfig.COMMON.swarmingMultiplierLevel1.get();
                        }
                        if (player.m_21023_(ModEffects.SWARMING.get())) {
                            int stacks = player.m_21124_(ModEffects.SWARMING.get()).m_19564_() + 1;
                            double bonusPerStack = EvlaRioConfig.COMMON.swarmingChainFishingBonusPerStack.get();
                            baseChance *= (1.0 + bonusPerStack * stacks);
                        }
                        baseChance *= weatherFishMultiplier;
                        if (baseChance > 0.0 && this.f_19796_.m_188500_() < baseChance) {
                            items.add(new ItemStack(ModItems.WARPED_FISH.get()));
                        }
                    }
                    // Non-ender rods roll this whenever void fishing is allowed; ender rods need
                    // the warped hook. Entropy level 2 uses its own chance, and every other case
                    // uses the base crate chance. The crate carries a true WarpedCrateCursed NBT
                    // flag, and catching it adds crate damage further down.
                    if (hasWarpedHook || (!isEnderRod && this.allowVoidFishing)) {
                        double crateChance;
                        if (entropyLevel >= 2) {
                            crateChance = EvlaRioConfig.COMMON.entropyCrateChanceLevel2.get();
                        } else {
                            crateChance = EvlaRioConfig.COMMON.enderFishingWarpedCrateChance.get();
                        }
                        if (crateChance > 0.0 && this.f_19796_.m_188500_() < crateChance) {
                            ItemStack warpedCrate = new ItemStack(ModItems.WARPED_CRATE.get());
                            warpedCrate.m_41784_().m_128379_("WarpedCrateCursed", true);
                            items.add(warpedCrate);
                            caughtWarpedCrate = true;
                        }
                    }
                    // Resonance adds echo-shard rolls, with the chance chosen by level. At level 2
                    // it also rolls ancient crates, passing 0.5 as an extra roll argument. Each
                    // success appends one item and counts as a bonus item for durability.
                    if (resonanceLevel > 0) {
                        double echoChance = resonanceLevel >= 2
                            ? EvlaRioConfig.COMMON.resonanceEchoShardChanceLevel2.get()
                            : EvlaRioConfig.COMMON.resonanceEchoShardChanceLevel1.get();
                        EntropyRollUtil.RollResult echoRoll = EntropyRollUtil.roll(this.f_19796_, echoChance, stack);
                        for (int i = 0; i < echoRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(Items.f_220224_));
                            bonusItemsAdded++;
                        }
                        // The entropy trigger counts from every roll are summed. The total later
                        // adds durability cost, a sound, a chat message and a small chance of
                        // spawning mobs.
                        totalEntropyTriggers += echoRoll.getEntropyTriggers();
                        if (resonanceLevel >= 2) {
                            double ancientCrateChance = EvlaRioConfig.COMMON.resonanceAncientCrateChanceLevel2.get();
                            EntropyRollUtil.RollResult crateRoll = EntropyRollUtil.roll(this.f_19796_, ancientCrateChance, stack, 0.5);
                            for (int i = 0; i < crateRoll.getSuccesses(); i++) {
                                items.add(new ItemStack(ModItems.ANCIENT_CRATE.get()));
                                caughtAncientCrate = true;
                                bonusItemsAdded++;
                            }
                            totalEntropyTriggers += crateRoll.getEntropyTriggers();
                        }
                    }
                    // Only Abyss level 2 rolls abyssal orbs; level 1 adds nothing on this path.
                    if (abyssLevel >= 2) {
                        double orbChance = EvlaRioConfig.COMMON.abyssalOrbChanceLevel2.get();
                        EntropyRollUtil.RollResult orbRoll = EntropyRollUtil.roll(this.f_19796_, orbChance, stack, 0.5);
                        for (int i = 0; i < orbRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(ModItems.ABYSSAL_ORB.get()));
                            bonusItemsAdded++;
                        }
                        totalEntropyTriggers += orbRoll.getEntropyTriggers();
                    }
                    // With a VoidsteelFishingRodItem, each void or warped kelp stack is
                    // independently replaced in place by a single Items.f_42584_ with the
                    // configured chance. This runs before the Ender rune conversion, so replaced
                    // slots are no longer kelp there. Replacements do not count as bonus items.
                    if (stack.m_41720_() instanceof VoidsteelFishingRodItem) {
                        double voidsteelConversion = EvlaRioConfig.COMMON.voidsteelRodKelpToPearlConversion.get();
                        if (voidsteelConversion > 0.0) {
                            for (int i = 0; i < items.size(); i++) {
                                ItemStack item = items.get(i);
                                if ((item.m_150930_(ModItems.VOID_KELP.get()) || item.m_150930_(ModItems.WARPED_KELP.get()))
                                    && this.f_19796_.m_188500_() < voidsteelConversion) {
                                    items.set(i, new ItemStack(Items.f_42584_));
                                }
                            }
                        }
                    }
                    // For each kelp slot, a successful roll replaces it with one Items.f_42584_,
                    // and each success beyond the first appends another, which counts as a bonus
                    // item. Items appended during the loop are never kelp, so the growing size()
                    // bound passes over them.
                    if (enderLevel > 0) {
                        double conversionRate = enderLevel >= 2
                            ? EvlaRioConfig.COMMON.conductionConversionLevel2.get()
                            : EvlaRioConfig.COMMON.conductionConversionLevel1.get();
                        for (int i = 0; i < items.size(); i++) {
                            ItemStack item = items.get(i);
                            if (item.m_150930_(ModItems.VOID_KELP.get()) || item.m_150930_(ModItems.WARPED_KELP.get())) {
                                EntropyRollUtil.RollResult conversionRoll = EntropyRollUtil.roll(this.f_19796_, conversionRate, stack);
                                if (conversionRoll.succeeded()) {
                                    items.set(i, new ItemStack(Items.f_42584_));
                                    for (int j = 1; j < conversionRoll.getSuccesses(); j++) {
                                        items.add(new ItemStack(Items.f_42584_));
                                        bonusItemsAdded++;
                                    }
                                }
                                totalEntropyTriggers += conversionRoll.getEntropyTriggers();
                            }
                        }
                        // Gem fragment chance grows linearly with the rune level. Example: 0.05
                        // per level at level 2 gives 0.10.
                        double gemFragmentChance = EvlaRioConfig.COMMON.conductionGemFragmentChancePerLevel.get() * enderLevel;
                        EntropyRollUtil.RollResult gemRoll = EntropyRollUtil.roll(this.f_19796_, gemFragmentChance, stack);
                        for (int i = 0; i < gemRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(ModItems.ENDER_GEM_FRAGMENT.get()));
                            bonusItemsAdded++;
                        }
                        totalEntropyTriggers += gemRoll.getEntropyTriggers();
                    }
                    // At Swarming level 2 a stacking effect is kept up. A catch holding warped
                    // fish, Fish of Ender or anything tagged ItemTags.f_13156_ adds stacks, and
                    // any other catch removes the effect. Only items already in the list count, so
                    // a Fish of Ender from the later roll does not extend the chain.
                    if (swarmingLevel >= 2) {
                        boolean caughtFish = items.stream().anyMatch(fishItem ->
                            fishItem.m_150930_(ModItems.WARPED_FISH.get())
                            || fishItem.m_150930_(ModItems.FISH_OF_ENDER.get())
                            || fishItem.m_204117_(ItemTags.f_13156_)
                        );
                        if (caughtFish) {
                            int maxStacks = EvlaRioConfig.COMMON.swarmingChainFishingMaxStacks.get();
                            int duration = EvlaRioConfig.COMMON.swarmingChainFishingDuration.get();
                            int currentStacks = 0;
                            if (player.m_21023_(ModEffects.SWARMING.get())) {
                                currentStacks = player.m_21124_(ModEffects.SWARMING.get()).m_19564_() + 1;
                            }
                            int stacksToAdd = 1;
                            if (entropyLevel > 0) {
                                double entropyChance = entropyLevel >= 2
                                    ? EvlaRioConfig.COMMON.entropyRerollChanceLevel2.get()
                                    : EvlaRioConfig.COMMON.entropyRerollChanceLevel1.get();
                                // Each reroll passes with the entropy chance and counts as a
                                // trigger. The loop ends at the first failure or once stacksToAdd
                                // reaches maxStacks, which bounds it even when the chance is 1 or
                                // more.
                                while (this.f_19796_.m_188500_() < entropyChance && stacksToAdd < maxStacks) {
                                    stacksToAdd++;
                                    totalEntropyTriggers++;
                                }
                            }
                            // Stacks are stored as amplifier + 1. Example: 2 current stacks, 1
                            // extra from entropy, max 5 → min(2 + 2, 5) = 4, applied as amplifier
                            // 3 for the configured duration.
                            int newStacks = Math.min(currentStacks + stacksToAdd, maxStacks);
                            player.m_7292_(new MobEffectInstance(ModEffects.SWARMING.get(), duration, newStacks - 1, false, false, true));
                        } else {
                            player.m_21195_(ModEffects.SWARMING.get());
                        }
                    }
                    // The Fish of Ender chance applies to any rod. Without an ender rod the charge
                    // and Swarming terms drop out, leaving base × weather. Example: base 0.02,
                    // charged ×2 = 0.04, Swarming level 2 +0.03 = 0.07, weather 1.5 → 0.105.
                    if (this.voidFishing) {
                        double fishOfEnderChance = EvlaRioConfig.COMMON.enderFishingFishOfEnderChance.get();
                        if (isCharged) {
                            fishOfEnderChance *= EvlaRioConfig.COMMON.enderFishingRodWarpedFishChargedMultiplier.get();
                        }
                        if (swarmingLevel >= 2) {
                            fishOfEnderChance += EvlaRioConfig.COMMON.swarmingRareFishChanceLevel2.get();
                        } else if (swarmingLevel == 1) {
                            fishOfEnderChance += EvlaRioConfig.COMMON.swarmingRareFishChanceLevel1.get();
                        }
                        fishOfEnderChance *= weatherFishMultiplier;
                        EntropyRollUtil.RollResult foeRoll = EntropyRollUtil.roll(this.f_19796_, fishOfEnderChance, stack);
                        for (int i = 0; i < foeRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(ModItems.FISH_OF_ENDER.get()));
                            bonusItemsAdded++;
                        }
                        totalEntropyTriggers += foeRoll.getEntropyTriggers();
                    }
                    // Only Luminance level 2 rolls, at twice the per-level chance.
                    if (luminanceLevel >= 2) {
                        double luminescenceChance = EvlaRioConfig.COMMON.luminanceLuminescenceChancePerLevel.get() * 2.0;
                        EntropyRollUtil.RollResult lumRoll = EntropyRollUtil.roll(this.f_19796_, luminescenceChance, stack);
                        for (int i = 0; i < lumRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(ModItems.LUMINESCENCE.get()));
                            bonusItemsAdded++;
                        }
                        totalEntropyTriggers += lumRoll.getEntropyTriggers();
                    }
                    // Reaction time is the game ticks since the bite began. 0-4 ticks gives full
                    // chance, 5-8 gives 0.75, 9-12 gives 0.5, 13-20 gives 0.25, and anything later
                    // gives nothing. Example: 10 ticks with 0.05 per level → 0.05 × 2 × 0.5 =
                    // 0.05.
                    if (anglingLevel >= 2 && this.bitingStartTick > 0) {
                        long reactionTicks = this.m_9236_().m_46467_() - this.bitingStartTick;
                        double timingMultiplier;
                        if (reactionTicks <= 4) {
                            timingMultiplier = 1.0;
                        } else if (reactionTicks <= 8) {
                            timingMultiplier = 0.75;
                        } else if (reactionTicks <= 12) {
                            timingMultiplier = 0.50;
                        } else if (reactionTicks <= 20) {
                            timingMultiplier = 0.25;
                        } else {
                            timingMultiplier = 0.0;
                        }
                        if (timingMultiplier > 0) {
                            double perfectCatchChance = EvlaRioConfig.COMMON.anglingPerfectCatchChancePerLevel.get() * 2.0 * timingMultiplier;
                            EntropyRollUtil.RollResult catchRoll = EntropyRollUtil.roll(this.f_19796_, perfectCatchChance, stack);
                            if (catchRoll.succeeded()) {
                                // Pitch falls linearly from 1.6 at 0 ticks to 1.2 at 20. Example:
                                // 10 ticks → 1.2 + 0.5 × 0.4 = 1.4. Each success then rolls the
                                // whole basic void table again, and every stack it returns counts
                                // as a bonus item.
                                float pitch = 1.2f + (float)(1.0 - reactionTicks / 20.0) * 0.4f;
                                player.m_5496_(SoundEvents.f_12275_, 0.4f, pitch);
                                for (int i = 0; i < catchRoll.getSuccesses(); i++) {
                                    LootParams bonusParams = new LootParams.Builder((ServerLevel)this.m_9236_())
                                        .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                                        .m_287286_(LootContextParams.f_81463_, stack)
                                        .m_287286_(LootContextParams.f_81455_, this)
                                        .m_287286_(LootContextParams.f_81458_, this.m_19749_())
                                        .m_287239_(this.f_37096_ + player.m_36336_())
                                        .m_287235_(LootContextParamSets.f_81414_);
                                    LootTable bonusLootTable = this.m_9236_().m_7654_().m_278653_().m_278676_(VOID_BASIC_FISHING_TABLE);
                                    List<ItemStack> bonusItems = bonusLootTable.m_287195_(bonusParams);
                                    bonusItemsAdded += bonusItems.size();
                                    items.addAll(bonusItems);
                                }
                            }
                            totalEntropyTriggers += catchRoll.getEntropyTriggers();
                        }
                    }
                    // Only Dredging level 2 rolls sunken crates, passing 0.5 as an extra roll
                    // argument. A catch also sets the crate flag used for extra durability damage.
                    if (dredgingLevel >= 2) {
                        double sunkenCrateChance = EvlaRioConfig.COMMON.dredgingSunkenCrateChance.get();
                        EntropyRollUtil.RollResult crateRoll = EntropyRollUtil.roll(this.f_19796_, sunkenCrateChance, stack, 0.5);
                        for (int i = 0; i < crateRoll.getSuccesses(); i++) {
                            items.add(new ItemStack(ModItems.SUNKEN_FISHING_CRATE.get()));
                            caughtSunkenCrate = true;
                            bonusItemsAdded++;
                        }
                        totalEntropyTriggers += crateRoll.getEntropyTriggers();
                    }
                    // A charged ender rod spends the successful-catch charge on every bite that
                    // reaches this point, whether or not any charged roll succeeded.
                    if (isEnderRod && isCharged) {
                        int chargeConsume = EvlaRioConfig.COMMON.enderFishingRodChargePerSuccessfulCatch.get();
                        EnderFishingRodItem.consumeCharge(stack, chargeConsume);
                    }
                }
                // Ender rods on the void plane take a random base damage starting at the
                // configured minimum. The random bound max - min + 1 is clamped to at least 1, so
                // a max below min still gives a valid bound. Example: min 2 and max 4 give a bound
                // of 3. Every other catch costs 2 when m_20096_ holds, otherwise 1.
                if (this.voidFishing && isEnderRod) {
                    int minDamage = EvlaRioConfig.COMMON.voidFishingDurabilityMin.get();
                    int maxDamage = EvlaRioConfig.COMMON.voidFishingDurabilityMax.get();
                    damage = minDamage + this.f_19796_.m_188503_(Math.max(1, maxDamage - minDamage + 1));
                } else {
                    damage = m_20096_() ? 2 : 1;
                }
                // Crate damage applies only to ender rods and is added once, however many crates
                // were caught. Unyielding selects a smaller configured amount by level.
                if ((caughtWarpedCrate || caughtAncientCrate || caughtSunkenCrate) && isEnderRod) {
                    int crateDamage;
                    if (unyieldingLevel >= 2) {
                        crateDamage = EvlaRioConfig.COMMON.unyieldingCrateDamageLevel2.get();
                    } else if (unyieldingLevel == 1) {
                        crateDamage = EvlaRioConfig.COMMON.unyieldingCrateDamageLevel1.get();
                    } else {
                        crateDamage = EvlaRioConfig.COMMON.baseCrateDurabilityDamage.get();
                    }
                    damage += crateDamage;
                }
                // Each bonus item adds 1 damage unless Unyielding is at level 2. Items from the
                // base loot table roll never count.
                if (bonusItemsAdded > 0 && unyieldingLevel < 2) {
                    damage += bonusItemsAdded;
                }
                // Entropy damage covers only triggers counted before this point. Triggers from
                // salvage, gem charging, armor repair and dispelling come after the event and
                // reach only the sound, chat and spawn feedback.
                if (totalEntropyTriggers > 0 && this.voidFishing && isEnderRod) {
                    damage += EntropyRollUtil.calculateEntropyDurabilityCost(this.f_19796_, totalEntropyTriggers, unyieldingLevel);
                }
                // Listeners may change the drops or the rod damage, or cancel the event.
                // Cancelling removes the hook and returns the event's damage without spawning
                // drops, post-catch effects or entropy feedback.
                event = new ItemFishedEvent(items, damage, this);
                MinecraftForge.EVENT_BUS.post(event);
                if (event.isCanceled()) {
                    m_146870_();
                    return event.getRodDamage();
                }
                CriteriaTriggers.f_10553_.m_40416_((ServerPlayer)player, stack, this, event.getDrops());
                // Drops are spawned from the event's list, so changes made by listeners take
                // effect here.
                for (ItemStack itemStack : event.getDrops()) {
                    ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), itemStack);
                    if (this.lavaFishing) {
                        applyLavaLootProtection(itemEntity);
                    }
                    double dx = player.m_20185_() - this.m_20185_();
                    double dy = player.m_20186_() - this.m_20186_();
                    double dz = player.m_20189_() - this.m_20189_();
                    // The drop flies toward the player at 0.1 of the offset, plus 0.08 × the
                    // fourth root of the distance upward. Example: a level pull from 16 blocks
                    // away gives 1.6 horizontal speed and 0.08 × 2 = 0.16 extra up.
                    itemEntity.m_20334_(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                    this.m_9236_().m_7967_(itemEntity);
                    // Each drop also spawns its own experience orb just beside the player, worth 1
                    // plus a random value with bound 6.
                    player.m_9236_().m_7967_(new ExperienceOrb(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_() + 0.5, this.f_19796_.m_188503_(6) + 1));
                    // Items tagged ItemTags.f_13156_ also add one to the player's Stats.f_12939_.
                    if (itemStack.m_204117_(ItemTags.f_13156_)) {
                        player.m_36222_(Stats.f_12939_, 1);
                    }
                }
                caughtSomething = true;
                // Salvage runs only after the drops are spawned. Its triggers add to the feedback
                // total, not to the damage already posted.
                if (this.voidFishing && dredgingLevel > 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                    totalEntropyTriggers += applySalvageEffect(serverLevel, player, dredgingLevel, this.f_19796_, stack);
                }
                // Ender rune level 2 can charge an inventory gem once per success. A configured
                // amount of 0 or less still rolls, and still counts triggers, but charges nothing.
                if (this.voidFishing && enderLevel >= 2) {
                    double chargeChance = EvlaRioConfig.COMMON.conductionGemChargeChance.get();
                    EntropyRollUtil.RollResult chargeRoll = EntropyRollUtil.roll(this.f_19796_, chargeChance, stack);
                    int chargeAmount = EvlaRioConfig.COMMON.conductionGemChargeAmount.get();
                    for (int i = 0; i < chargeRoll.getSuccesses(); i++) {
                        if (chargeAmount > 0) {
                            tryChargeEnderGemInInventory(player, chargeAmount);
                        }
                    }
                    totalEntropyTriggers += chargeRoll.getEntropyTriggers();
                }
                // Armor repair chance scales with the Ender level. A repair amount of 0 or less
                // skips the roll entirely, so no triggers are counted.
                if (this.voidFishing && enderLevel > 0) {
                    double repairChance = EvlaRioConfig.COMMON.conductionArmorRepairChance.get() * enderLevel;
                    int repairAmount = EvlaRioConfig.COMMON.conductionArmorRepairAmount.get();
                    if (repairAmount > 0) {
                        EntropyRollUtil.RollResult repairRoll = EntropyRollUtil.roll(this.f_19796_, repairChance, stack);
                        for (int i = 0; i < repairRoll.getSuccesses(); i++) {
                            tryRepairRandomEnderArmor(player, repairAmount);
                        }
                        totalEntropyTriggers += repairRoll.getEntropyTriggers();
                    }
                }
            } else if (this.voidFishing && isEnderRod && EnderFishingRodItem.isCharged(stack)) {
                int chargeConsume = EvlaRioConfig.COMMON.enderFishingRodChargePerUnsuccessfulCatch.get();
                EnderFishingRodItem.consumeCharge(stack, chargeConsume);
            }
            // Runs for hooked entities and fish catches alike. The ender effects return at once in
            // lava mode and the nether effects return at once in void mode.
            if (caughtSomething && player instanceof ServerPlayer serverPlayer) {
                if (caughtAncientCrate) {
                    EvlaRioAdvancements.recordFishedAncientCrate(serverPlayer);
                }
                maybeApplyEnderFishingEffects(serverPlayer, stack);
                maybeApplyNetherFishingEffects(serverPlayer);
                if (this.voidFishing && this.m_9236_() instanceof ServerLevel serverLevel) {
                    EldermanReputationEvents.updateEventQuestProgress(serverLevel, serverPlayer, "evlario:catch_void_fish");
                    // A catch over an Abyssal Pool on the plane spends one of its charges; when none
                    // are left the pool turns back into void surface.
                    BlockPos poolPos = BlockPos.m_274561_(this.m_20185_(), getEnderFishingSurfaceY() + 0.5, this.m_20189_());
                    // The pool is looked up at the hook's X/Z and the plane height. Quest progress
                    // for the pool is recorded on every catch over it, including when charges
                    // remain.
                    if (serverLevel.m_7702_(poolPos) instanceof AbyssalPoolBlockEntity pool) {
                        if (pool.consumeCharge()) {
                            serverLevel.m_7731_(poolPos, ModBlocks.VOID_SURFACE.get().m_49966_(), 3);
                        }
                        EldermanReputationEvents.updateEventQuestProgress(serverLevel, serverPlayer, "evlario:fish_abyssal_pool");
                    }
                    // Angler chance is base + entropy per level, minus Subtlety per level floored
                    // at 0, times weather. Example: 0.05 + 0.02 × 2 = 0.09, minus Subtlety level 1
                    // at 0.03 = 0.06, weather 2 → 0.12.
                    double chance = EvlaRioConfig.COMMON.voidAnglerFishingSpawnChance.get();
                    if (entropyLevel > 0) {
                        double increase = EvlaRioConfig.COMMON.entropyAnglerIncreasePerLevel.get() * entropyLevel;
                        chance += increase;
                    }
                    if (subtletyLevel > 0) {
                        double reduction = EvlaRioConfig.COMMON.subtletyReductionPerLevel.get() * subtletyLevel;
                        chance = Math.max(0, chance - reduction);
                    }
                    chance *= weatherAnglerMultiplier;
                    VoidAnglerEntity.maybeSpawnFromFishing(serverLevel, this.m_20182_(), serverPlayer, chance);
                    // Subtlety level 2 can clear lurking anglers once per successful roll.
                    if (subtletyLevel >= 2) {
                        double clearChance = EvlaRioConfig.COMMON.subtletyClearLurkingChance.get();
                        EntropyRollUtil.RollResult clearRoll = EntropyRollUtil.roll(this.f_19796_, clearChance, stack);
                        for (int i = 0; i < clearRoll.getSuccesses(); i++) {
                            tryDispelLurkingAnglers(serverLevel, serverPlayer);
                        }
                        totalEntropyTriggers += clearRoll.getEntropyTriggers();
                    }
                }
            }
            // Feedback grows with the trigger count: pitch 0.5 + 0.1 per trigger, volume 1.5 +
            // 0.25 per trigger. Example: 4 triggers → pitch 0.9, volume 2.5. Each trigger
            // independently has a 0.001 chance of a void angler and a 0.01 chance of an Endermite,
            // placed one block above the hook with random yaw.
            if (totalEntropyTriggers > 0 && player != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                float basePitch = 0.5f + (totalEntropyTriggers * 0.1f);
                float volume = 1.5f + (totalEntropyTriggers * 0.25f);
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215772_, SoundSource.PLAYERS, volume, basePitch);
                for (int i = 0; i < totalEntropyTriggers; i++) {
                    if (serverLevel.f_46441_.m_188501_() < 0.001f) {
                        VoidAnglerEntity angler = ModEntities.VOID_ANGLER.get().m_20615_(serverLevel);
                        if (angler != null) {
                            angler.m_7678_(this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                serverLevel.f_46441_.m_188501_() * 360.0f, 0);
                            serverLevel.m_7967_(angler);
                        }
                    }
                    if (serverLevel.f_46441_.m_188501_() < 0.01f) {
                        Endermite endermite = EntityType.f_20567_.m_20615_(serverLevel);
                        if (endermite != null) {
                            endermite.m_7678_(this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                serverLevel.f_46441_.m_188501_() * 360.0f, 0);
                            serverLevel.m_7967_(endermite);
                        }
                    }
                }
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_240418_(Component.m_237113_("[Entropy] Triggered " + totalEntropyTriggers + "x!"), true);
                }
            }
            m_146870_();
            // Returns the event's damage when the event was posted; otherwise the local damage
            // from the hooked-entity or failed-catch path.
            return event == null ? damage : event.getRodDamage();
        }
        return super.m_37156_(stack);
    }

    /**
     * Reached only from the lava-mode drop loop. It sets the m_20331_ flag on the drop, then calls
     * m_20095_ and m_7311_(0), before the drop is added to the level.
     */
    private void applyLavaLootProtection(ItemEntity itemEntity) {
        if (!this.lavaFishing) {
            return;
        }
        itemEntity.m_20331_(true);
        itemEntity.m_20095_();
        itemEntity.m_7311_(0);
    }

    /**
     * Both chances scale linearly with the Dredging level. Example: 0.05 per level at level 2 →
     * 0.1 each. Returns the summed entropy triggers for the caller's total.
     */
    private int applySalvageEffect(ServerLevel level, Player player, int runeLevel, RandomSource random, ItemStack rodStack) {
        int entropyTriggers = 0;
        double expChance = EvlaRioConfig.COMMON.salvageExpBottleChancePerLevel.get() * runeLevel;
        EntropyRollUtil.RollResult expRoll = EntropyRollUtil.roll(random, expChance, rodStack);
        for (int i = 0; i < expRoll.getSuccesses(); i++) {
            throwExpBottleFromBobber(level, player);
        }
        entropyTriggers += expRoll.getEntropyTriggers();
        double potionChance = EvlaRioConfig.COMMON.salvagePotionChancePerLevel.get() * runeLevel;
        EntropyRollUtil.RollResult potionRoll = EntropyRollUtil.roll(random, potionChance, rodStack);
        for (int i = 0; i < potionRoll.getSuccesses(); i++) {
            ItemStack potion = createRandomHelpfulPotion(random);
            throwPotionFromBobber(level, player, potion);
        }
        entropyTriggers += potionRoll.getEntropyTriggers();
        return entropyTriggers;
    }

    /**
     * Aims from the hook at the player's mid-height, Y plus half of m_20192_. Speed is 0.5 + 0.05
     * per block, capped at 1.5, plus a 0.2 upward lift. Example: 10 blocks → 1.0; 20 blocks or
     * more → 1.5. The player is passed as the thrower.
     */
    private void throwExpBottleFromBobber(ServerLevel level, Player player) {
        ThrownExperienceBottle expBottle = new ThrownExperienceBottle(level, player);
        expBottle.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        double dx = player.m_20185_() - this.m_20185_();
        double dy = (player.m_20186_() + player.m_20192_() * 0.5) - this.m_20186_();
        double dz = player.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double speed = Math.min(1.5, 0.5 + distance * 0.05);
        expBottle.m_20334_(dx / distance * speed, dy / distance * speed + 0.2, dz / distance * speed);
        level.m_7967_(expBottle);
    }

    /**
     * Picks one of four single-effect potions from choices 0-3, each at amplifier 0: two vanilla
     * effects and two mod effects, lasting 900 or 1800 ticks.
     */
    private ItemStack createRandomHelpfulPotion(RandomSource random) {
        ItemStack potion = new ItemStack(Items.f_42736_);
        int choice = random.m_188503_(4);
        switch (choice) {
            case 0 -> PotionUtils.m_43552_(potion, List.of(
                new MobEffectInstance(MobEffects.f_19605_, 900, 0)
            ));
            case 1 -> PotionUtils.m_43552_(potion, List.of(
                new MobEffectInstance(MobEffects.f_19600_, 1800, 0)
            ));
            case 2 -> PotionUtils.m_43552_(potion, List.of(
                new MobEffectInstance(ModEffects.VOID_VISION.get(), 1800, 0)
            ));
            case 3 -> PotionUtils.m_43552_(potion, List.of(
                new MobEffectInstance(ModEffects.OPENED_MIND.get(), 900, 0)
            ));
        }
        return potion;
    }

    /**
     * Same aim and speed as the experience bottle, but the potion is created at the hook's
     * position with no thrower given.
     */
    private void throwPotionFromBobber(ServerLevel level, Player player, ItemStack potionStack) {
        ThrownPotion thrownPotion = new ThrownPotion(level, this.m_20185_(), this.m_20186_(), this.m_20189_());
        thrownPotion.m_37446_(potionStack);
        double dx = player.m_20185_() - this.m_20185_();
        double dy = (player.m_20186_() + player.m_20192_() * 0.5) - this.m_20186_();
        double dz = player.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double speed = Math.min(1.5, 0.5 + distance * 0.05);
        thrownPotion.m_20334_(dx / distance * speed, dy / distance * speed + 0.2, dz / distance * speed);
        level.m_7967_(thrownPotion);
    }

    /**
     * Charges only the first ENDER_GEM stack in slot order and then stops. When addCharge reports
     * a full charge, that slot is replaced by a new charged-gem stack and quest progress is
     * recorded. With no gem in the inventory nothing happens.
     */
    private void tryChargeEnderGemInInventory(Player player, int chargeAmount) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack itemStack = player.m_150109_().m_8020_(i);
            if (itemStack.m_41720_() == ModItems.ENDER_GEM.get()) {
                boolean becameFullyCharged = EnderGemItem.addCharge(itemStack, chargeAmount);
                if (becameFullyCharged) {
                    player.m_150109_().m_6836_(i, new ItemStack(ModItems.CHARGED_ENDER_GEM.get()));
                    player.m_5496_(SoundEvents.f_12275_, 0.5f, 1.5f);
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        EldermanReputationEvents.updateEventQuestProgress(serverLevel, player, "evlario:charge_ender_gem");
                    }
                } else {
                    player.m_5496_(SoundEvents.f_11871_, 0.3f, 1.2f);
                }
                return;
            }
        }
    }

    /**
     * Chooses uniformly among worn items tagged ENDER_ARMOR for which m_41768_ holds. It lowers
     * m_41773_ by repairAmount, never below 0. With no candidate there is no repair and no sound.
     */
    private void tryRepairRandomEnderArmor(Player player, int repairAmount) {
        List<ItemStack> damagedEnderArmor = new ArrayList<>();
        for (ItemStack armor : player.m_6168_()) {
            if (armor.m_41619_()) {
                continue;
            }
            if (armor.m_204117_(ModTags.Items.ENDER_ARMOR) && armor.m_41768_()) {
                damagedEnderArmor.add(armor);
            }
        }
        if (damagedEnderArmor.isEmpty()) {
            return;
        }
        ItemStack toRepair = damagedEnderArmor.get(this.f_19796_.m_188503_(damagedEnderArmor.size()));
        toRepair.m_41721_(Math.max(0, toRepair.m_41773_() - repairAmount));
        player.m_5496_(SoundEvents.f_11871_, 0.2f, 1.5f);
    }

    /**
     * Searches the player's bounding box grown by the configured range on every axis; a range of 0
     * or less disables this. Particles appear only on anglers whose clearLurking returns true.
     */
    private void tryDispelLurkingAnglers(ServerLevel level, ServerPlayer player) {
        double range = EvlaRioConfig.COMMON.voidAnglerLurkRange.get();
        if (range <= 0) {
            return;
        }
        AABB box = player.m_20191_().m_82377_(range, range, range);
        for (VoidAnglerEntity angler : level.m_45976_(VoidAnglerEntity.class, box)) {
            if (angler.isLurkingOn(player)) {
                if (angler.clearLurking()) {
                    level.m_8767_(ParticleTypes.f_123809_, angler.m_20185_(), angler.m_20186_() + 0.5, angler.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
    }

    /**
     * Server only. In lava mode the lure-phase multiplier is further scaled by the nether config
     * value. When neither multiplier is below 1 the timers are only recorded, so later comparisons
     * start from the right values. Example: a lure timer newly set to 300 with multiplier 0.5 and
     * minimum 40 becomes 150; next tick it reads 149, which is not above 150, so it is left alone.
     */
    private void applyBiteTimeMultiplier() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        double multiplier = this.biteTimeMultiplier;
        double luredMultiplier = multiplier;
        if (this.lavaFishing) {
            luredMultiplier *= EvlaRioConfig.COMMON.netherFishingLuredTimeMultiplier.get();
        }
        if (multiplier >= 1.0 && luredMultiplier >= 1.0) {
            this.lastTimeUntilLured = this.f_37090_;
            this.lastTimeUntilHooked = this.f_37091_;
            return;
        }
        int adjustedLured = adjustTimer(this.f_37090_, this.lastTimeUntilLured, this.minLuredTicks, luredMultiplier);
        if (adjustedLured != this.f_37090_) {
            this.f_37090_ = adjustedLured;
        }
        this.lastTimeUntilLured = adjustedLured;
        int adjustedHooked = adjustTimer(this.f_37091_, this.lastTimeUntilHooked, this.minHookedTicks, multiplier);
        if (adjustedHooked != this.f_37091_) {
            this.f_37091_ = adjustedHooked;
        }
        this.lastTimeUntilHooked = adjustedHooked;
    }

    /**
     * Returns true and removes the hook unless all of these hold: m_213877_ is false, m_6084_ is
     * true, an item in either hand reports the FISHING_ROD_CAST tool action, and m_20280_ to the
     * player is at most 1024.0. Checking the tool action lets any rod-like item keep the hook
     * alive.
     */
    protected boolean m_37136_(Player player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        boolean mainCast = mainHand.canPerformAction(ToolActions.FISHING_ROD_CAST);
        boolean offCast = offHand.canPerformAction(ToolActions.FISHING_ROD_CAST);
        if (!player.m_213877_() && player.m_6084_() && (mainCast || offCast) && !(this.m_20280_(player) > 1024.0)) {
            return false;
        }
        m_146870_();
        return true;
    }

    /**
     * A non-miss hit goes to the Forge impact event first. When that returns true the hit is not
     * passed to m_6532_.
     */
    protected void m_37171_() {
        HitResult hit = ProjectileUtil.m_278158_(this, candidate -> m_5603_(candidate));
        if (hit.m_6662_() != HitResult.Type.MISS && ForgeEventFactory.onProjectileImpact(this, hit)) {
            return;
        }
        m_6532_(hit);
    }

    /**
     * Replaces the base tick in lava mode. A hook with no owner is removed. After 1200 consecutive
     * ticks with m_20096_ true it is also removed. Then the FLYING, HOOKED_IN_ENTITY and BOBBING
     * states run against the lava surface before the hook moves and snaps.
     */
    private void lavaFishingTick() {
        this.m_6075_();
        this.lavaTickRand.setSeed(this.m_20148_().getLeastSignificantBits() ^ this.m_9236_().m_46467_());
        Player player = m_37168_();
        if (player == null) {
            m_146870_();
            return;
        }
        if (!this.m_9236_().f_46443_ && m_37136_(player)) {
            return;
        }
        if (this.m_20096_()) {
            this.f_37103_++;
            if (this.f_37103_ >= 1200) {
                m_146870_();
                return;
            }
        } else {
            this.f_37103_ = 0;
        }
        BlockPos blockPos = this.m_20183_();
        BlockPos lavaPos = findNearbyLavaPos(blockPos);
        BlockPos surfacePos = lavaPos == null ? null : findLavaSurfacePos(lavaPos);
        FluidState surfaceState = surfacePos == null ? this.m_9236_().m_6425_(blockPos) : this.m_9236_().m_6425_(surfacePos);
        float surfaceHeight = 0.0f;
        if (surfacePos != null) {
            surfaceHeight = surfaceState.m_76155_(this.m_9236_(), surfacePos);
        }
        // The surface is the topmost lava block's Y plus its fluid height. Example: top lava at Y
        // 31 with height 0.875 → 31.875. With no lava nearby the surface stays at 0 and inFluid is
        // false.
        double surfaceY = surfacePos == null ? 0.0 : surfacePos.m_123342_() + surfaceHeight;
        boolean inFluid = surfacePos != null && surfaceHeight > 0.0f;
        // A flying hook latches onto a hooked entity. It switches to BOBBING once over lava with
        // positive height, keeping 0.3 of its horizontal and 0.2 of its vertical velocity. Both
        // cases return before movement.
        if (this.f_37095_ == FishingHook.FishHookState.FLYING) {
            Entity hooked = m_37170_();
            if (hooked != null) {
                m_20256_(Vec3.f_82478_);
                this.f_37095_ = FishingHook.FishHookState.HOOKED_IN_ENTITY;
                return;
            }
            if (inFluid) {
                m_20256_(m_20184_().m_82542_(0.3, 0.2, 0.3));
                this.f_37095_ = FishingHook.FishHookState.BOBBING;
                return;
            }
            m_37171_();
        } else if (this.f_37095_ == FishingHook.FishHookState.HOOKED_IN_ENTITY) {
            Entity hooked = m_37170_();
            if (hooked != null) {
                // A hooked entity that is gone, or in another dimension, drops the hook back to
                // FLYING. Otherwise the hook follows it at 0.8 of its height. This state always
                // returns before movement.
                if (hooked.m_213877_() || hooked.m_9236_().m_46472_() != this.m_9236_().m_46472_()) {
                    m_150157_(null);
                    this.f_37095_ = FishingHook.FishHookState.FLYING;
                } else {
                    m_6034_(hooked.m_20185_(), hooked.m_20227_(0.8), hooked.m_20189_());
                }
            }
            return;
        } else if (this.f_37095_ == FishingHook.FishHookState.BOBBING) {
            Vec3 velocity = m_20184_();
            // The bobber is pulled toward the surface by the predicted offset × random × 0.2. An
            // offset smaller than 0.01 is pushed 0.1 further in its own direction; exactly 0 stays
            // 0 because signum(0) is 0. Example: Y 31.9, velocity 0, surface 31.875 → offset
            // 0.025.
            double offset = (m_20186_() + velocity.f_82480_ - surfaceY);
            if (Math.abs(offset) < 0.01) {
                offset += Math.signum(offset) * 0.1;
            }
            Vec3 adjusted = new Vec3(velocity.f_82479_ * 0.9, velocity.f_82480_ - offset * this.f_19796_.m_188501_() * 0.2, velocity.f_82481_ * 0.9);
            m_20256_(adjusted);
            // During a bite or approach the open-water flag can only stay true: it needs to have
            // been true, f_37100_ below 10 and calculateOpenWater passing. Between fish it resets
            // to true.
            if (this.f_37089_ > 0 || this.f_37091_ > 0) {
                this.f_37093_ = this.f_37093_ && this.f_37100_ < 10 && calculateOpenWater(surfacePos, FluidTags.f_13132_);
            } else {
                this.f_37093_ = true;
            }
            if (inFluid) {
                // f_37100_ counts ticks out of the fluid, capped at 10, and counts down while
                // inside.
                this.f_37100_ = Math.max(0, this.f_37100_ - 1);
                if (this.f_37099_) {
                    // While biting, the product of two floats in [0, 1) × 0.1 adds extra sink, at
                    // most 0.1 per tick.
                    m_20256_(m_20184_().m_82520_(0.0, -0.1 * this.lavaTickRand.nextFloat() * this.lavaTickRand.nextFloat(), 0.0));
                }
                if (!this.m_9236_().f_46443_) {
                    catchingFish(surfacePos, FluidTags.f_13132_, true);
                }
            } else {
                this.f_37100_ = Math.min(10, this.f_37100_ + 1);
            }
            clampToLavaSurface(surfaceY, surfacePos);
        }
        // Gravity of 0.03 per tick applies when there is no surface or the surface block's fluid
        // is not lava.
        if (surfacePos == null || !surfaceState.m_205070_(FluidTags.f_13132_)) {
            m_20256_(m_20184_().m_82520_(0.0, -0.03, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        m_37283_();
        // A flying hook that lands or has f_19862_ set loses all velocity before the 0.92 drag.
        if (this.f_37095_ == FishingHook.FishHookState.FLYING && (this.m_20096_() || this.f_19862_)) {
            m_20256_(Vec3.f_82478_);
        }
        m_20256_(m_20184_().m_82490_(0.92));
        m_20090_();
        // The final snap runs after movement, so the hook ends each tick no lower than 0.1 under
        // the lava top.
        snapToLavaSurface();
    }

    /**
     * Void counterpart of lavaFishingTick. The surface is the fixed plane at the configured Y +
     * 0.5 rather than a fluid lookup. Example: config 64 → plane 64.5. A flying hook starts
     * bobbing once its Y is at or below 65.0, and gravity applies only while the hook is more than
     * 1.0 from the plane.
     */
    private void voidFishingTick() {
        this.m_6075_();
        this.voidTickRand.setSeed(this.m_20148_().getLeastSignificantBits() ^ this.m_9236_().m_46467_());
        Player player = m_37168_();
        if (player == null) {
            m_146870_();
            return;
        }
        if (!this.m_9236_().f_46443_ && m_37136_(player)) {
            return;
        }
        if (this.m_20096_()) {
            this.f_37103_++;
            if (this.f_37103_ >= 1200) {
                m_146870_();
                return;
            }
        } else {
            this.f_37103_ = 0;
        }
        double surfaceY = getEnderFishingSurfaceY() + 0.5;
        double surfaceBand = 1.0;
        boolean hitSurfacePlane = this.m_20186_() <= surfaceY + 0.5;
        boolean withinSurfaceBand = Math.abs(this.m_20186_() - surfaceY) <= surfaceBand;
        if (this.f_37095_ == FishingHook.FishHookState.FLYING) {
            Entity hooked = m_37170_();
            if (hooked != null) {
                m_20256_(Vec3.f_82478_);
                this.f_37095_ = FishingHook.FishHookState.HOOKED_IN_ENTITY;
                return;
            }
            if (hitSurfacePlane) {
                m_20256_(m_20184_().m_82542_(0.3, 0.2, 0.3));
                this.f_37095_ = FishingHook.FishHookState.BOBBING;
                return;
            }
            m_37171_();
        } else if (this.f_37095_ == FishingHook.FishHookState.HOOKED_IN_ENTITY) {
            Entity hooked = m_37170_();
            if (hooked != null) {
                if (hooked.m_213877_() || hooked.m_9236_().m_46472_() != this.m_9236_().m_46472_()) {
                    m_150157_(null);
                    this.f_37095_ = FishingHook.FishHookState.FLYING;
                } else {
                    m_6034_(hooked.m_20185_(), hooked.m_20227_(0.8), hooked.m_20189_());
                }
            }
            return;
        } else if (this.f_37095_ == FishingHook.FishHookState.BOBBING) {
            Vec3 velocity = m_20184_();
            // Velocity keeps 0.85 horizontally and 0.95 vertically, then a spring of 0.12 × the
            // gap, clamped to ±0.06 per tick, is added. The target drops 0.65 while biting and
            // wobbles ±0.15 with a sine of (game time + entity id) × 0.08, so separate hooks bob
            // out of phase. Example: 0.3 below target → +0.036.
            Vec3 adjusted = new Vec3(velocity.f_82479_ * 0.85, velocity.f_82480_ * 0.95, velocity.f_82481_ * 0.85);
            double baseTargetY = surfaceY - (this.f_37099_ ? 0.65 : 0.0);
            double wobble = Mth.m_14031_((float)((this.m_9236_().m_46467_() + m_19879_()) * 0.08)) * 0.15;
            double targetY = baseTargetY + wobble;
            double dy = targetY - this.m_20186_();
            double spring = Mth.m_14008_(dy * 0.12, -0.06, 0.06);
            m_20334_(adjusted.f_82479_, adjusted.f_82480_ + spring, adjusted.f_82481_);
            // Void mode never fails the open-water test, and the out-of-fluid counter only counts
            // down.
            this.f_37093_ = true;
            this.f_37100_ = Math.max(0, this.f_37100_ - 1);
            if (this.f_37099_) {
                m_20256_(m_20184_().m_82520_(0.0, -0.1 * this.voidTickRand.nextFloat() * this.voidTickRand.nextFloat(), 0.0));
            }
            if (!this.m_9236_().f_46443_) {
                catchingVoidFish(true);
            }
            snapToVoidSurface(surfaceY);
        }
        if (!withinSurfaceBand) {
            m_20256_(m_20184_().m_82520_(0.0, -0.03, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        m_37283_();
        if (this.f_37095_ == FishingHook.FishHookState.FLYING && (this.m_20096_() || this.f_19862_)) {
            m_20256_(Vec3.f_82478_);
        }
        // A bobbing hook keeps 0.8 horizontally and 0.92 vertically; every other state uses a
        // uniform 0.92 drag.
        if (this.f_37095_ == FishingHook.FishHookState.BOBBING) {
            Vec3 delta = m_20184_();
            m_20334_(delta.f_82479_ * 0.8, delta.f_82480_ * 0.92, delta.f_82481_ * 0.8);
        } else {
            m_20256_(m_20184_().m_82490_(0.92));
        }
        m_20090_();
        snapToVoidSurface(surfaceY);
        // The portal pool follows the hook only while it bobs; any other state reverts it.
        if (!this.m_9236_().f_46443_) {
            if (this.f_37095_ == FishingHook.FishHookState.BOBBING) {
                updateVoidPortalPool(surfaceY);
            } else {
                clearVoidPortalPool();
            }
        }
    }

    /**
     * Reverts placed portal blocks on the server before the base removal, so none outlive the
     * hook.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!this.m_9236_().f_46443_) {
            clearVoidPortalPool();
        }
        super.m_142687_(reason);
    }

    /**
     * Keeps a 3x3 layer of portal blocks, built from the hook's X/Z and surfaceY - 1.0. Tracked
     * positions outside the new layer are dropped and reverted to air if they still hold a portal.
     * New positions are filled only when currently air, so other blocks are never overwritten or
     * tracked.
     */
    private void updateVoidPortalPool(double surfaceY) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        BlockPos center = BlockPos.m_274561_(this.m_20185_(), surfaceY - 1.0, this.m_20189_());
        Set<BlockPos> desired = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                desired.add(center.m_7918_(dx, 0, dz));
            }
        }
        voidPortalBlocks.removeIf(pos -> {
            if (desired.contains(pos)) {
                return false;
            }
            BlockState current = serverLevel.m_8055_(pos);
            if (current.m_60713_(ModBlocks.VOID_FISHING_PORTAL.get())) {
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
            return true;
        });
        for (BlockPos pos : desired) {
            if (voidPortalBlocks.contains(pos)) {
                continue;
            }
            BlockState state = serverLevel.m_8055_(pos);
            if (state.m_60795_()) {
                serverLevel.m_7731_(pos, ModBlocks.VOID_FISHING_PORTAL.get().m_49966_(), 3);
                voidPortalBlocks.add(pos);
            }
        }
    }

    /**
     * Reverts only positions that still hold a portal block; anything placed over them since is
     * left alone. On a non-server level the set is simply forgotten.
     */
    private void clearVoidPortalPool() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            voidPortalBlocks.clear();
            return;
        }
        for (BlockPos pos : voidPortalBlocks) {
            BlockState current = serverLevel.m_8055_(pos);
            if (current.m_60713_(ModBlocks.VOID_FISHING_PORTAL.get())) {
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        voidPortalBlocks.clear();
    }

    /**
     * Runs after movement. If lava is still nearby and the hook sits more than 0.1 below the top
     * surface, it is lifted to that height and downward velocity is zeroed. A flying hook then
     * becomes bobbing.
     */
    private void snapToLavaSurface() {
        BlockPos pos = findNearbyLavaPos(m_20183_());
        if (pos == null) {
            return;
        }
        BlockPos surfacePos = findLavaSurfacePos(pos);
        FluidState surfaceState = this.m_9236_().m_6425_(surfacePos);
        double surfaceY = surfacePos.m_123342_() + surfaceState.m_76155_(this.m_9236_(), surfacePos);
        double targetY = surfaceY - 0.1;
        if (this.m_20186_() < targetY) {
            this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
            Vec3 delta = m_20184_();
            if (delta.f_82480_ < 0.0) {
                m_20334_(delta.f_82479_, 0.0, delta.f_82481_);
            }
            if (this.f_37095_ == FishingHook.FishHookState.FLYING) {
                this.f_37095_ = FishingHook.FishHookState.BOBBING;
            }
        }
    }

    /**
     * Climbs from pos while the block above still holds lava, returning the topmost lava block of
     * that column.
     */
    private BlockPos findLavaSurfacePos(BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.m_122032_();
        while (this.m_9236_().m_6425_(cursor.m_7494_()).m_205070_(FluidTags.f_13132_)) {
            cursor.m_122173_(Direction.UP);
        }
        return cursor.m_7949_();
    }

    /**
     * Same lift as snapToLavaSurface but using this tick's computed surface and leaving the state
     * unchanged. A null surface does nothing.
     */
    private void clampToLavaSurface(double surfaceY, BlockPos surfacePos) {
        if (surfacePos == null) {
            return;
        }
        double targetY = surfaceY - 0.1;
        if (this.m_20186_() >= targetY) {
            return;
        }
        this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
        Vec3 delta = m_20184_();
        if (delta.f_82480_ < 0.0) {
            m_20334_(delta.f_82479_, 0.0, delta.f_82481_);
        }
    }

    /**
     * The floor sits one block below the plane. Below it, the hook is placed on the floor with
     * 0.05 upward velocity. Below the target, negative vertical velocity is dropped and 0.2 × the
     * gap, capped at 0.05, is added. Example: gap 0.1 → +0.02; gap 0.5 → +0.05. Above the target
     * nothing changes.
     */
    private void snapToVoidSurface(double surfaceY) {
        double targetY = surfaceY - (this.f_37099_ ? 0.65 : 0.0);
        double minY = surfaceY - 1.0;
        if (this.m_20186_() < minY) {
            this.m_6034_(this.m_20185_(), minY, this.m_20189_());
            m_20334_(m_20184_().f_82479_, 0.05, m_20184_().f_82481_);
        }
        double dy = targetY - this.m_20186_();
        if (dy <= 0.0) {
            return;
        }
        Vec3 delta = m_20184_();
        double up = Mth.m_14008_(dy * 0.2, 0.0, 0.05);
        m_20334_(delta.f_82479_, Math.max(delta.f_82480_, 0.0) + up, delta.f_82481_);
    }

    /**
     * Checks the hook's own block, then the block below, then the block above, returning the first
     * holding lava, or null.
     */
    private BlockPos findNearbyLavaPos(BlockPos pos) {
        if (this.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13132_)) {
            return pos;
        }
        BlockPos below = pos.m_7495_();
        if (this.m_9236_().m_6425_(below).m_205070_(FluidTags.f_13132_)) {
            return below;
        }
        BlockPos above = pos.m_7494_();
        if (this.m_9236_().m_6425_(above).m_205070_(FluidTags.f_13132_)) {
            return above;
        }
        return null;
    }

    /**
     * Needs only the config flag and the dimension; the hook's height is not checked here.
     */
    private boolean isVoidFishingLocation() {
        if (!EvlaRioConfig.COMMON.enderFishingEnabled.get()) {
            return false;
        }
        return this.m_9236_().m_46472_() == Level.f_46430_;
    }

    /**
     * Raw configured Y; every caller adds 0.5 to get the plane.
     */
    private double getEnderFishingSurfaceY() {
        return EvlaRioConfig.COMMON.enderFishingSurfaceY.get();
    }

    /**
     * The endermite and teleport outcomes are exclusive: a passing endermite roll returns even
     * when the count is 0, so teleport is rolled only after it fails. Subtlety scales the
     * endermite chance by (1 - reduction), e.g. 0.2 × (1 - 0.5) = 0.1. Min is raised to at least 0
     * and max to at least min.
     */
    private void maybeApplyEnderFishingEffects(ServerPlayer player, ItemStack stack) {
        if (!this.voidFishing) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!EvlaRioConfig.COMMON.enderFishingEnabled.get()) {
            return;
        }
        RandomSource rng = serverLevel.m_213780_();
        double endermiteChance = EvlaRioConfig.COMMON.enderFishingEndermiteChance.get();
        boolean isEnderRod = EnderFishingRodItem.isEnderFishingRod(stack);
        if (isEnderRod) {
            int subtletyLevel = RuneHelper.getRuneLevel(stack, Rune.SUBTLETY);
            if (subtletyLevel > 0) {
                double reduction = subtletyLevel >= 2
                    ? EvlaRioConfig.COMMON.subtletyEndermiteReductionLevel2.get()
                    : EvlaRioConfig.COMMON.subtletyEndermiteReductionLevel1.get();
                endermiteChance *= (1.0 - reduction);
            }
        }
        if (endermiteChance > 0.0 && rng.m_188500_() < endermiteChance) {
            int min = Math.max(0, EvlaRioConfig.COMMON.enderFishingEndermiteMin.get());
            int max = Math.max(min, EvlaRioConfig.COMMON.enderFishingEndermiteMax.get());
            int count = Mth.m_216271_(rng, min, max);
            if (count > 0) {
                BlockPos pos = player.m_20183_();
                serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 20, 0.45, 0.2, 0.45, 0.1);
                for (int i = 0; i < count; i++) {
                    EntityType.f_20567_.m_20592_(serverLevel, null, player, pos, MobSpawnType.MOB_SUMMONED, true, false);
                }
            }
            return;
        }
        double teleportChance = EvlaRioConfig.COMMON.enderFishingTeleportChance.get();
        if (teleportChance > 0.0 && rng.m_188500_() < teleportChance) {
            int min = Math.max(0, EvlaRioConfig.COMMON.enderFishingTeleportMinDistance.get());
            int max = Math.max(min, EvlaRioConfig.COMMON.enderFishingTeleportMaxDistance.get());
            // The destination search gets the clamped distances and 16. When it returns null the
            // player stays put.
            Vec3 destination = TeleportUtil.findVisibleSafeDestination(serverLevel, player, player, min, max, 16);
            if (destination != null) {
                TeleportUtil.teleportEntity(serverLevel, player, destination);
            }
        }
    }

    /**
     * Each mob from EntityType.f_20468_ gets up to 6 spawn attempts at a random X/Z offset around
     * the player. The first non-null result is pushed toward the player at 0.35 plus up to 0.2,
     * and upward at 0.15 plus up to 0.2. The count uses the same min/max clamping as the ender
     * effects.
     */
    private void maybeApplyNetherFishingEffects(ServerPlayer player) {
        if (!this.lavaFishing) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!EvlaRioConfig.COMMON.netherFishingEnabled.get()) {
            return;
        }
        RandomSource rng = serverLevel.m_213780_();
        double magmaChance = EvlaRioConfig.COMMON.netherFishingMagmaCubeChance.get();
        if (magmaChance > 0.0 && rng.m_188500_() < magmaChance) {
            int min = Math.max(0, EvlaRioConfig.COMMON.netherFishingMagmaCubeMin.get());
            int max = Math.max(min, EvlaRioConfig.COMMON.netherFishingMagmaCubeMax.get());
            int count = Mth.m_216271_(rng, min, max);
            if (count > 0) {
                BlockPos pos = player.m_20183_();
                for (int i = 0; i < count; i++) {
                    for (int attempt = 0; attempt < 6; attempt++) {
                        int dx = rng.m_188503_(9) - 4;
                        int dz = rng.m_188503_(9) - 4;
                        BlockPos spawnPos = pos.m_7918_(dx, 0, dz);
                        Entity magma = EntityType.f_20468_.m_20592_(serverLevel, null, player, spawnPos, MobSpawnType.MOB_SUMMONED, true, false);
                        if (magma != null) {
                            Vec3 pull = player.m_20182_().m_82546_(magma.m_20182_()).m_82541_().m_82490_(0.35 + rng.m_188500_() * 0.2);
                            magma.m_20334_(pull.f_82479_, 0.15 + rng.m_188500_() * 0.2, pull.f_82481_);
                            break;
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Three countdown phases: wait (f_37090_), approach (f_37091_), then bite (f_37089_). tickRate
     * starts at 1. It gains 1 with 25% chance when m_46758_ holds above pos and loses 1 with 50%
     * chance when m_45527_ fails, so it ends at 0, 1 or 2.
     */
    private void catchingFish(BlockPos pos, TagKey<Fluid> fluidTag, boolean useLavaParticles) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        int tickRate = 1;
        BlockPos above = pos.m_7494_();
        if (this.f_19796_.m_188501_() < 0.25f && this.m_9236_().m_46758_(above)) {
            tickRate++;
        }
        if (this.f_19796_.m_188501_() < 0.5f && !this.m_9236_().m_45527_(above)) {
            tickRate--;
        }
        if (useLavaParticles && this.f_19796_.m_188501_() < 0.35f) {
            spawnLavaBobberParticles(serverLevel);
        }
        // During a bite, f_37089_ counts down by one per call. When it ends, all timers are zeroed
        // and the bite flag is cleared, so the next call starts a fresh wait.
        if (this.f_37089_ > 0) {
            this.f_37089_ = this.f_37089_ - 1;
            if (this.f_37089_ <= 0) {
                this.f_37090_ = 0;
                this.f_37091_ = 0;
                setBiting(false);
            }
            return;
        }
        if (this.f_37091_ > 0) {
            this.f_37091_ -= tickRate;
            if (this.f_37091_ > 0) {
                // The approach angle random-walks. Particles sit at remaining ticks ×
                // approachScale from the hook, so they close in as the timer runs out. Example: 60
                // ticks at scale 0.2 → 12 blocks away. Particles appear only where the block below
                // holds the fluid.
                this.f_37092_ = this.f_37092_ + (float)this.f_19796_.m_216328_(0.0, 9.188);
                float angle = this.f_37092_ * 0.017453292F;
                float sin = Mth.m_14031_(angle);
                float cos = Mth.m_14089_(angle);
                double x = this.m_20185_() + sin * (float)this.f_37091_ * this.approachScale;
                double y = this.m_20186_() + 0.1;
                double z = this.m_20189_() + cos * (float)this.f_37091_ * this.approachScale;
                BlockState state = serverLevel.m_8055_(BlockPos.m_274561_(x, y - 1.0, z));
                if (state.m_60819_().m_205070_(fluidTag)) {
                    if (this.f_19796_.m_188501_() < 0.15f) {
                        serverLevel.m_8767_(useLavaParticles ? ParticleTypes.f_123756_ : ParticleTypes.f_123795_, x, y - 0.1, z, 1, sin, 0.1, cos, 0.0);
                    }
                    float driftX = sin * 0.04f;
                    float driftZ = cos * 0.04f;
                    if (useLavaParticles) {
                        spawnLavaSwimParticles(serverLevel, x, y, z, driftX, driftZ);
                    } else {
                        serverLevel.m_8767_(ParticleTypes.f_123816_, x, y, z, 0, driftZ, 0.01, -driftX, 1.0);
                        serverLevel.m_8767_(ParticleTypes.f_123816_, x, y, z, 0, -driftZ, 0.01, driftX, 1.0);
                    }
                }
            } else {
                // The approach ending starts the bite: the bobber dips 0.1 to 0.17, splash
                // particles number 1 + width × 20, and the bite lasts Mth.m_216271_(20, 40) ticks.
                double dip = 0.1 + this.f_19796_.m_188500_() * 0.07;
                m_20256_(m_20184_().m_82520_(0.0, -dip, 0.0));
                double y = this.m_20186_() + 0.1;
                serverLevel.m_8767_(useLavaParticles ? ParticleTypes.f_123756_ : ParticleTypes.f_123795_, this.m_20185_(), y, this.m_20189_(), (int)(1 + this.m_20205_() * 20.0F), this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                if (useLavaParticles) {
                    int count = (int)(1 + this.m_20205_() * 20.0F);
                    serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), y, this.m_20189_(), count, this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                } else {
                    serverLevel.m_8767_(ParticleTypes.f_123816_, this.m_20185_(), y, this.m_20189_(), (int)(1 + this.m_20205_() * 20.0F), this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                }
                this.f_37089_ = Mth.m_216271_(this.f_19796_, 20, 40);
                setBiting(true);
            }
            return;
        }
        if (this.f_37090_ > 0) {
            this.f_37090_ -= tickRate;
            // The chance of an ambient particle rises as the wait runs out. Example: 10 ticks left
            // → 0.22 + 0.5 = 0.72; 30 → 0.42; 50 → 0.32; 60 or more → 0.22.
            float chance = 0.22f;
            if (this.f_37090_ < 20) {
                chance += (20 - this.f_37090_) * 0.05f;
            } else if (this.f_37090_ < 40) {
                chance += (40 - this.f_37090_) * 0.02f;
            } else if (this.f_37090_ < 60) {
                chance += (60 - this.f_37090_) * 0.01f;
            }
            if (this.f_19796_.m_188501_() < chance) {
                float angle = Mth.m_216267_(this.f_19796_, 0.0F, 360.0F) * 0.017453292F;
                float distance = Mth.m_216267_(this.f_19796_, 25.0F, 60.0F);
                float scale = Mth.m_216267_(this.f_19796_, 0.12F, 0.4F);
                double x = this.m_20185_() + (double)(Mth.m_14031_(angle) * distance) * scale;
                double y = this.m_20186_() + 0.1;
                double z = this.m_20189_() + (double)(Mth.m_14089_(angle) * distance) * scale;
                BlockState state = serverLevel.m_8055_(BlockPos.m_274561_(x, y - 1.0, z));
                if (state.m_60819_().m_205070_(fluidTag)) {
                    serverLevel.m_8767_(useLavaParticles ? ParticleTypes.f_123756_ : ParticleTypes.f_123769_, x, y, z, 2 + this.f_19796_.m_188503_(2), 0.1F, 0.0, 0.1F, 0.0);
                }
            }
            // An expired wait starts an approach with a random heading, Mth.m_216271_(30, 120)
            // ticks and a new approachScale.
            if (this.f_37090_ <= 0) {
                this.f_37092_ = Mth.m_216267_(this.f_19796_, 0.0F, 360.0F);
                this.f_37091_ = Mth.m_216271_(this.f_19796_, 30, 120);
                this.approachScale = Mth.m_216267_(this.f_19796_, 0.12F, 0.32F);
            }
            return;
        }
        // The wait restarts from Mth.m_216271_(100, 600) minus f_37097_ × 100. Example: f_37097_ 2
        // with a draw of 300 → 100. A result of 0 or less makes the next call land here again.
        this.f_37090_ = Mth.m_216271_(this.f_19796_, 100, 600) - this.f_37097_ * 20 * 5;
    }

    /**
     * Same three phases as catchingFish with void values: tickRate clamped to at least 1, an
     * ambient base of 0.15, approaches of 20-90 ticks at scale 0.08-0.22, a dip of 0.08-0.14, and
     * waits from 80-480 minus the same f_37097_ term. Particle Y comes from the fixed plane, so no
     * block below is checked.
     */
    private void catchingVoidFish(boolean useVoidParticles) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        int tickRate = 1;
        BlockPos above = m_20183_().m_7494_();
        if (this.f_19796_.m_188501_() < 0.25f && this.m_9236_().m_46758_(above)) {
            tickRate++;
        }
        if (this.f_19796_.m_188501_() < 0.5f && !this.m_9236_().m_45527_(above)) {
            tickRate--;
        }
        tickRate = Math.max(1, tickRate);
        if (useVoidParticles && this.f_19796_.m_188501_() < 0.35f) {
            spawnVoidBobberParticles(serverLevel);
        }
        if (this.f_37089_ > 0) {
            this.f_37089_ = this.f_37089_ - 1;
            if (this.f_37089_ <= 0) {
                this.f_37090_ = 0;
                this.f_37091_ = 0;
                setBiting(false);
            }
            return;
        }
        if (this.f_37091_ > 0) {
            this.f_37091_ -= tickRate;
            if (this.f_37091_ > 0) {
                this.f_37092_ = this.f_37092_ + (float)this.f_19796_.m_216328_(0.0, 9.188);
                float angle = this.f_37092_ * 0.017453292F;
                float sin = Mth.m_14031_(angle);
                float cos = Mth.m_14089_(angle);
                double x = this.m_20185_() + sin * (float)this.f_37091_ * this.approachScale;
                double surfaceY = getEnderFishingSurfaceY() + 0.5;
                double y = surfaceY + 0.1;
                double z = this.m_20189_() + cos * (float)this.f_37091_ * this.approachScale;
                if (this.f_19796_.m_188501_() < 0.35f) {
                    serverLevel.m_8767_(useVoidParticles ? ModParticles.VOID_SPLASH.get() : ParticleTypes.f_123769_, x, y - 0.1, z, 1 + this.f_19796_.m_188503_(2), sin, 0.1, cos, 0.0);
                }
                float driftX = sin * 0.04f;
                float driftZ = cos * 0.04f;
                if (useVoidParticles) {
                    spawnVoidSwimParticles(serverLevel, x, y, z, driftX, driftZ);
                }
                SimpleParticleType fishingParticle = useVoidParticles ? ModParticles.VOID_SPLASH.get() : ParticleTypes.f_123816_;
                serverLevel.m_8767_(fishingParticle, x, y, z, 0, driftZ, 0.01, -driftX, 1.0);
                serverLevel.m_8767_(fishingParticle, x, y, z, 0, -driftZ, 0.01, driftX, 1.0);
            } else {
                double dip = 0.08 + this.f_19796_.m_188500_() * 0.06;
                m_20256_(m_20184_().m_82520_(0.0, -dip, 0.0));
                double y = this.m_20186_() + 0.1;
                int count = (int)(1 + this.m_20205_() * 20.0F);
                serverLevel.m_8767_(useVoidParticles ? ParticleTypes.f_123760_ : ParticleTypes.f_123795_, this.m_20185_(), y, this.m_20189_(), count, this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                if (useVoidParticles) {
                    serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), y, this.m_20189_(), count, this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                }
                serverLevel.m_8767_(useVoidParticles ? ModParticles.VOID_SPLASH.get() : ParticleTypes.f_123816_, this.m_20185_(), y, this.m_20189_(), count, this.m_20205_(), 0.0, this.m_20205_(), 0.2F);
                this.f_37089_ = Mth.m_216271_(this.f_19796_, 20, 40);
                setBiting(true);
            }
            return;
        }
        if (this.f_37090_ > 0) {
            this.f_37090_ -= tickRate;
            float chance = 0.15f;
            if (this.f_37090_ < 20) {
                chance += (20 - this.f_37090_) * 0.05f;
            } else if (this.f_37090_ < 40) {
                chance += (40 - this.f_37090_) * 0.02f;
            } else if (this.f_37090_ < 60) {
                chance += (60 - this.f_37090_) * 0.01f;
            }
            if (this.f_19796_.m_188501_() < chance) {
                float angle = Mth.m_216267_(this.f_19796_, 0.0F, 360.0F) * 0.017453292F;
                float distance = Mth.m_216267_(this.f_19796_, 25.0F, 60.0F);
                float scale = Mth.m_216267_(this.f_19796_, 0.12F, 0.4F);
                double x = this.m_20185_() + (double)(Mth.m_14031_(angle) * distance) * scale;
                double surfaceY = getEnderFishingSurfaceY() + 0.5;
                double y = surfaceY + 0.1;
                double z = this.m_20189_() + (double)(Mth.m_14089_(angle) * distance) * scale;
                serverLevel.m_8767_(useVoidParticles ? ModParticles.VOID_SPLASH.get() : ParticleTypes.f_123769_, x, y, z, 2 + this.f_19796_.m_188503_(2), 0.1F, 0.0, 0.1F, 0.0);
            }
            if (this.f_37090_ <= 0) {
                this.f_37092_ = Mth.m_216267_(this.f_19796_, 0.0F, 360.0F);
                this.f_37091_ = Mth.m_216271_(this.f_19796_, 20, 90);
                this.approachScale = Mth.m_216267_(this.f_19796_, 0.08F, 0.22F);
            }
            return;
        }
        this.f_37090_ = Mth.m_216271_(this.f_19796_, 80, 480) - this.f_37097_ * 20 * 5;
    }

    /**
     * Emits two puffs at mirrored jitter offsets of up to ±0.4, with opposite perpendicular drift:
     * (driftZ, -driftX) and its negation. The drift scale is 0.6-1.4, each puff has 2-4 particles,
     * and the first particle type is chosen 35% of the time.
     */
    private void spawnLavaSwimParticles(ServerLevel serverLevel, double x, double y, double z, float baseDriftX, float baseDriftZ) {
        double jitterX = (this.f_19796_.m_188500_() - 0.5) * 0.8;
        double jitterZ = (this.f_19796_.m_188500_() - 0.5) * 0.8;
        float driftScale = 0.6f + this.f_19796_.m_188501_() * 0.8f;
        float driftX = baseDriftX * driftScale + (this.f_19796_.m_188501_() - 0.5f) * 0.02f;
        float driftZ = baseDriftZ * driftScale + (this.f_19796_.m_188501_() - 0.5f) * 0.02f;
        int count = 2 + this.f_19796_.m_188503_(3);
        double speed = 0.1 + this.f_19796_.m_188500_() * 0.3;
        ParticleOptions particle = this.f_19796_.m_188501_() < 0.35f ? ParticleTypes.f_123756_ : ParticleTypes.f_123744_;
        serverLevel.m_8767_(particle, x + jitterX, y, z + jitterZ, count, driftZ, 0.01, -driftX, speed);
        serverLevel.m_8767_(particle, x - jitterX, y, z - jitterZ, count, -driftZ, 0.01, driftX, speed);
    }

    /**
     * One or two lava block particles at the bobber, spread 0.15 horizontally.
     */
    private void spawnLavaBobberParticles(ServerLevel serverLevel) {
        BlockParticleOption particle = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_49991_.m_49966_());
        int count = 1 + this.f_19796_.m_188503_(2);
        serverLevel.m_8767_(particle, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), count, 0.15, 0.0, 0.15, 0.0);
    }

    /**
     * Void version of the swim puffs: smaller jitter of ±0.125, drift scale 0.4-0.8, slower speeds
     * of 0.03-0.15, and the first particle type 40% of the time.
     */
    private void spawnVoidSwimParticles(ServerLevel serverLevel, double x, double y, double z, float baseDriftX, float baseDriftZ) {
        double jitterX = (this.f_19796_.m_188500_() - 0.5) * 0.25;
        double jitterZ = (this.f_19796_.m_188500_() - 0.5) * 0.25;
        float driftScale = 0.4f + this.f_19796_.m_188501_() * 0.4f;
        float driftX = baseDriftX * driftScale + (this.f_19796_.m_188501_() - 0.5f) * 0.01f;
        float driftZ = baseDriftZ * driftScale + (this.f_19796_.m_188501_() - 0.5f) * 0.01f;
        int count = 2 + this.f_19796_.m_188503_(3);
        double speed = 0.03 + this.f_19796_.m_188500_() * 0.12;
        ParticleOptions particle = this.f_19796_.m_188501_() < 0.4f ? ParticleTypes.f_123760_ : ParticleTypes.f_123810_;
        serverLevel.m_8767_(particle, x + jitterX, y, z + jitterZ, count, driftZ, 0.01, -driftX, speed);
        serverLevel.m_8767_(particle, x - jitterX, y, z - jitterZ, count, -driftZ, 0.01, driftX, speed);
    }

    private void spawnVoidBobberParticles(ServerLevel serverLevel) {
        int count = 1 + this.f_19796_.m_188503_(2);
        serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), count, 0.15, 0.0, 0.15, 0.0);
    }

    /**
     * Scans four 5x5 layers from one below pos to two above; each layer must be uniform. Inside
     * layers must come first and above layers after, with no inside layer following an above one.
     * Example: INSIDE, INSIDE, ABOVE, ABOVE → true; starting with ABOVE → false.
     */
    private boolean calculateOpenWater(BlockPos pos, TagKey<Fluid> fluidTag) {
        LocalOpenWaterType openWaterType = LocalOpenWaterType.INVALID;
        for (int y = -1; y <= 2; y++) {
            LocalOpenWaterType areaType = getOpenWaterTypeForArea(pos.m_7918_(-2, y, -2), pos.m_7918_(2, y, 2), fluidTag);
            switch (areaType) {
                case INVALID -> {
                    return false;
                }
                case ABOVE_WATER -> {
                    if (openWaterType == LocalOpenWaterType.INVALID) {
                        return false;
                    }
                }
                case INSIDE_WATER -> {
                    if (openWaterType == LocalOpenWaterType.ABOVE_WATER) {
                        return false;
                    }
                }
                default -> {
                }
            }
            openWaterType = areaType;
        }
        return true;
    }

    private LocalOpenWaterType getOpenWaterTypeForArea(BlockPos start, BlockPos end, TagKey<Fluid> fluidTag) {
        // Any block that differs collapses the result to INVALID, which then differs from every
        // later block, so the area is either its shared type or INVALID.
        return BlockPos.m_121990_(start, end).map(pos -> getOpenWaterTypeForBlock(pos, fluidTag)).reduce((first, second) -> first == second ? first : LocalOpenWaterType.INVALID).orElse(LocalOpenWaterType.INVALID);
    }

    private LocalOpenWaterType getOpenWaterTypeForBlock(BlockPos pos, TagKey<Fluid> fluidTag) {
        BlockState state = this.m_9236_().m_8055_(pos);
        // Air or Blocks.f_50196_ counts as above. Inside needs the tagged fluid, m_76170_ true and
        // an m_60812_ shape for which m_83281_ holds; anything else is INVALID.
        if (state.m_60795_() || state.m_60713_(Blocks.f_50196_)) {
            return LocalOpenWaterType.ABOVE_WATER;
        }
        FluidState fluidState = state.m_60819_();
        return fluidState.m_205070_(fluidTag) && fluidState.m_76170_() && state.m_60812_(this.m_9236_(), pos).m_83281_() ? LocalOpenWaterType.INSIDE_WATER : LocalOpenWaterType.INVALID;
    }

    private void setBiting(boolean biting) {
        // Only a false-to-true change in lava or void mode on the server plays the sound and
        // stamps bitingStartTick. Any false call clears the stamp, and both calls write the flag
        // to entity data entry f_37102_.
        if (!this.f_37099_ && biting && !this.m_9236_().f_46443_ && (this.lavaFishing || this.voidFishing)) {
            m_5496_(SoundEvents.f_11940_, 0.25f, 1.0f + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.4f);
            this.bitingStartTick = this.m_9236_().m_46467_();
        }
        if (!biting) {
            this.bitingStartTick = -1;
        }
        this.f_37099_ = biting;
        this.m_20088_().m_135381_(f_37102_, biting);
    }

    // Scales a timer only when it has just been (re)started, i.e. it is new or rose above its last seen value.
    private int adjustTimer(int current, int lastValue, int minValue, double multiplier) {
        if (current <= 0) {
            return current;
        }
        // Example: last -1, current 120, multiplier 0.3, minimum 50 → ceil(36) = 36, raised to 50.
        // A timer equal to or below its last value is returned unchanged.
        if (lastValue < 0 || current > lastValue) {
            int adjusted = Math.max(minValue, (int)Math.ceil(current * multiplier));
            current = adjusted;
        }
        return current;
    }

    /**
     * Per-block and per-layer classes used by calculateOpenWater; INVALID also marks mixed layers.
     */
    private enum LocalOpenWaterType {
        ABOVE_WATER,
        INSIDE_WATER,
        INVALID
    }

    /**
     * TConstructFishingHooks is consulted only when the mod list reports tconstruct loaded;
     * otherwise the result is false.
     */
    private static boolean hasTConstructAbyssalHook(ItemStack stack) {
        if (!ModList.get().isLoaded("tconstruct")) {
            return false;
        }
        return TConstructFishingHooks.hasAbyssalHook(stack);
    }
}
