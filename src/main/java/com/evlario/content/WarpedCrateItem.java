/*
 * Implements a fishing crate that can only be opened in the End and that carries a curse which
 * must be triggered before it gives loot. The first attempt to open a stack splits all but one
 * crate off and flags the held one as cursed. Opening a cursed crate rolls one random chaos
 * outcome (a dragon, crate-stealing endermen, an explosion, harmful effects or a blessing with an
 * experience shower), marks the curse as applied and yields no loot. Later attempts are passed to
 * the parent crate logic with three loot rolls. Delayed work such as experience bursts and orb
 * removal is scheduled through one-shot server tick listeners created by runAtTick.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModSounds;
import com.evlario.util.EvlaRioAdvancements;
import com.evlario.util.EldermanReputationEvents;
import com.evlario.util.TeleportUtil;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * The stack's tag holds the crate's state: TAG_CURSED means the chaos outcome is still pending,
 * and TAG_PANDORA_APPLIED means it has already fired and the crate may be opened for loot.
 */
public class WarpedCrateItem extends FishingCrateItem {
    private static final Logger LOGGER = LogManager.getLogger();
    public static final String TAG_CURSED = "WarpedCrateCursed";
    public static final String TAG_PANDORA_APPLIED = "WarpedPandoraApplied";
    /**
     * Only written by takeCrateForBearer, onto the crate copy handed to an enderman.
     */
    private static final String TAG_ENDERMITES_SPAWNED = "WarpedEndermitesSpawned";
    /**
     * Added on top of the configured endermen weight, so the endermen outcome keeps a weight of at
     * least 0.20 even when the config sets it to zero.
     */
    private static final double WARPED_CRATE_ENDERMEN_BONUS_CHANCE = 0.20D;
    private static final double WARPED_CRATE_ENDERMITE_BONUS_CHANCE = 0.20D;
    /**
     * Scales both configured experience bounds, so a config of 5 to 10 yields 15 to 30 experience
     * in total.
     */
    private static final double WARPED_CRATE_XP_MULTIPLIER = 3.0D;
    /**
     * Each orb from the shower is removed 120 ticks after it spawns if nobody has collected it.
     */
    private static final int WARPED_CRATE_XP_LIFETIME_TICKS = 120;
    /**
     * With the 4-tick interval below, the shower is split into 120 / 4 = 30 bursts.
     */
    private static final int WARPED_CRATE_XP_SHOWER_TICKS = 120;
    private static final int WARPED_CRATE_XP_SPAWN_INTERVAL = 4;
    /**
     * Radius and attempt count handed to TeleportUtil when a pre-teleport moves the player before
     * an outcome.
     */
    private static final double TELEPORT_RADIUS = 24.0D;
    private static final int TELEPORT_ATTEMPTS = 24;
    /**
     * Key of the damage type used for the explosion outcome, resolved against the level's
     * registries in createWarpedCrateDamage.
     */
    private static final ResourceKey<DamageType> WARPED_CRATE_BREACH_DAMAGE =
        ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("evlario", "warped_crate_breach"));

    public WarpedCrateItem(Item.Properties properties, ResourceLocation lootTable) {
        super(properties, lootTable);
    }

    /**
     * Returns the parent's name unchanged, or a copy of it coloured red when the stack's curse
     * flag is true.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        Component base = super.m_7626_(stack);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128471_(TAG_CURSED)) {
            return base.m_6881_().m_130940_(ChatFormatting.RED);
        }
        return base;
    }

    /**
     * Shows the cursed or uncursed description line, plus four extra detail lines while the shift
     * key is held on the client.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        boolean cursed = stack.m_41783_() != null && stack.m_41783_().m_128471_(TAG_CURSED);
        String key = cursed
            ? "item.evlario.warped_crate.desc.cursed"
            : "item.evlario.warped_crate.desc.uncursed";
        tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.GRAY));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("item.evlario.warped_crate.details.1").m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("item.evlario.warped_crate.details.2").m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("item.evlario.warped_crate.details.3").m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("item.evlario.warped_crate.details.4").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Decides whether the parent may open the crate; the curse outcome itself runs inside this
     * check and reports false, so that attempt gives no loot.
     */
    @Override
    protected boolean canOpen(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // Any dimension other than the End refuses the attempt before any tag is read or written.
        if (level.m_46472_() != Level.f_46430_) {
            player.m_5661_(formatWarpedMessage(Component.m_237115_("message.evlario.warped_crate_end_only")), true);
            LOGGER.info("Warped crate blocked: not in End, player={}, stackCount={}",
                player.m_36316_().getName(),
                stack.m_41613_());
            return false;
        }
        // The tag is created if the stack has none, so the flags written below always persist on
        // the stack.
        CompoundTag tag = stack.m_41784_();
        boolean applied = tag.m_128471_(TAG_PANDORA_APPLIED);
        // Only a stack that has never had the curse key written and was never applied is treated
        // as fresh, so the split and curse marking happen once per stack.
        if (!tag.m_128441_(TAG_CURSED) && !applied) {
            splitStackForCurse(player, stack);
            tag.m_128379_(TAG_CURSED, true);
        }
        // A freshly marked stack reaches this check as cursed, so the chaos outcome fires on the
        // same attempt that marked it.
        boolean cursed = tag.m_128471_(TAG_CURSED);
        if (cursed && !applied) {
            // Both refusals below return before the applied flag is set, so the crate stays cursed
            // and the player can try again once the condition clears.
            if (EvlaRioConfig.COMMON.warpedCrateSealLockEnabled.get() && isPlayerAngryAtEnderman(player)) {
                player.m_5661_(formatWarpedMessage(Component.m_237115_("message.evlario.warped_crate.block_seal_aggro")), true);
                LOGGER.info("Warped crate seal blocked: angry endermen nearby, player={}, stackCount={}",
                    player.m_36316_().getName(),
                    stack.m_41613_());
                return false;
            }
            if (!hasOpenArea(level, player.m_20183_())) {
                player.m_5661_(formatWarpedMessage(Component.m_237115_("message.evlario.warped_crate_no_space")), true);
                return false;
            }
            // The applied flag is set before the outcome runs, so the next attempt takes the loot
            // path even if the outcome removes or shrinks the stack.
            tag.m_128379_(TAG_PANDORA_APPLIED, true);
            tag.m_128379_(TAG_CURSED, false);
            LOGGER.info("Warped crate curse trigger: player={}, stackCount={}",
                player.m_36316_().getName(),
                stack.m_41613_());
            triggerPandoraEffect(level, player, stack);
            EldermanReputationEvents.updateEventQuestProgress(level, player, "evlario:remove_curse");
            // The curse attempt never opens the crate for loot.
            return false;
        }
        LOGGER.info("Warped crate opening allowed: player={}, stackCount={}, pandoraApplied={}",
            player.m_36316_().getName(),
            stack.m_41613_(),
            tag.m_128471_(TAG_PANDORA_APPLIED));
        // Reached when the crate is not cursed or was already applied; clears any leftover curse
        // flag before the loot opening proceeds.
        tag.m_128379_(TAG_CURSED, false);
        return true;
    }

    /**
     * Called before the curse flag is written, so the crates split off still carry the stack's
     * earlier tag.
     */
    private void splitStackForCurse(Player player, ItemStack stack) {
        if (stack.m_41613_() <= 1) {
            return;
        }
        // Splitting off count minus one leaves the held stack at one crate; for example, 5 crates
        // send 4 to the inventory, or to the ground if they don't fit.
        ItemStack remainder = stack.m_41620_(stack.m_41613_() - 1);
        if (!player.m_150109_().m_36054_(remainder)) {
            player.m_36176_(remainder, false);
        }
    }

    /**
     * Plays the crate sound at the player's position at 0.8 volume and records the opening for the
     * player's advancement progress.
     */
    @Override
    protected void onCrateOpened(ServerLevel level, ServerPlayer player, ItemStack stack) {
        level.m_5594_(null, player.m_20183_(), ModSounds.WARPED_CRATE.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
        EvlaRioAdvancements.recordWarpedCrateOpened(player);
    }

    /**
     * A crate whose curse has already fired never uses quick opening; every other case is left to
     * the parent.
     */
    @Override
    protected boolean shouldQuickOpen(Player player, ItemStack stack) {
        if (stack.m_41784_().m_128471_(TAG_PANDORA_APPLIED)) {
            return false;
        }
        return super.shouldQuickOpen(player, stack);
    }

    /**
     * Always three loot rolls for every warped crate, whatever the stack holds.
     */
    @Override
    protected int getLootRollAttempts(ItemStack stack) {
        return 3;
    }

    /**
     * Picks exactly one outcome. The dragon is checked first on its own chance, then one of four
     * weighted outcomes is chosen by a single roll walked through cumulative weights.
     */
    private void triggerPandoraEffect(ServerLevel level, Player player, ItemStack stack) {
        applyCurseShake(player);
        RandomSource random = level.m_213780_();
        // Decided once up front, so whichever outcome runs applies the same teleport decision
        // before its effect.
        boolean preTeleport = shouldApplyPreTeleport(random);
        double dragonChance = EvlaRioConfig.COMMON.warpedCrateDragonChance.get();
        // The dragon is only possible while the level contains no dragon and its configured chance
        // is positive.
        if (level.m_143280_(EntityType.f_20565_, entity -> true).isEmpty()
            && dragonChance > 0.0D
            && random.m_188500_() < dragonChance) {
            applyPreTeleport(level, player, preTeleport);
            spawnEnderDragon(level, player);
            sendChaosMessage(player, "message.evlario.warped_crate.effect.dragon");
            return;
        }
        // Negative config weights are clamped to zero so they cannot shift the cumulative ranges
        // below.
        double endermenChance = Math.max(0.0D, EvlaRioConfig.COMMON.warpedCrateEndermenChance.get());
        endermenChance += WARPED_CRATE_ENDERMEN_BONUS_CHANCE;
        double explosionChance = Math.max(0.0D, EvlaRioConfig.COMMON.warpedCrateExplosionChance.get());
        double debuffChance = Math.max(0.0D, EvlaRioConfig.COMMON.warpedCrateDebuffChance.get());
        double buffChance = Math.max(0.0D, EvlaRioConfig.COMMON.warpedCrateBuffChance.get());
        // Because the endermen weight is at least 0.20, the total is always positive in practice.
        double total = endermenChance + explosionChance + debuffChance + buffChance;
        if (total <= 0.0D) {
            return;
        }
        // Cumulative pick: with weights endermen 0.5, explosion 0.2, debuff 0.2 and buff 0.1 the
        // total is 1.0; a roll of 0.62 fails the endermen check, drops to 0.12 and falls under
        // 0.2, so the explosion runs.
        double roll = random.m_188500_() * total;
        if (roll < endermenChance) {
            applyPreTeleport(level, player, preTeleport);
            // Removes one crate from the held stack and gives a single-crate copy, already marked
            // applied, to the enderman that will carry it.
            ItemStack stolenCrate = takeCrateForBearer(player, stack);
            EnderMan bearer = spawnEndermen(level, player, stolenCrate);
            if (bearer != null) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11850_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (player instanceof ServerPlayer serverPlayer) {
                    // The hotbar shuffle is handed to the server's executor instead of running
                    // inline here.
                    serverPlayer.f_8924_.execute(() -> shuffleHotbar(player, random));
                }
            } else if (!stolenCrate.m_41619_() && !player.m_150109_().m_36054_(stolenCrate)) {
                player.m_36176_(stolenCrate, false);
            }
            sendChaosMessage(player, "message.evlario.warped_crate.effect.stalkers");
            return;
        }
        // This chance is drawn only for the explosion, debuff and buff outcomes, since the
        // endermen branch has already returned.
        boolean spawnEndermites = random.m_188500_() < WARPED_CRATE_ENDERMITE_BONUS_CHANCE;
        // Subtracting each weight that failed moves the roll into the next outcome's range.
        roll -= endermenChance;
        if (roll < explosionChance) {
            applyPreTeleport(level, player, preTeleport);
            // A size 3.5 explosion centred on the player with no fire and no source entity, using
            // the crate's own damage type.
            level.m_254877_(null, createWarpedCrateDamage(level), null, player.m_20185_(), player.m_20186_(),
                player.m_20189_(), 3.5F, false, Level.ExplosionInteraction.MOB);
            spawnBreachParticles(level, player.m_20182_());
            if (spawnEndermites) {
                spawnEndermites(level, player, false);
            }
            sendChaosMessage(player, "message.evlario.warped_crate.effect.breach");
            return;
        }
        roll -= explosionChance;
        if (roll < debuffChance) {
            applyPreTeleport(level, player, preTeleport);
            applyDebuff(player);
            if (spawnEndermites) {
                spawnEndermites(level, player, true);
            }
            sendChaosMessage(player, "message.evlario.warped_crate.effect.curse");
            return;
        }
        applyBuff(level, player);
        if (spawnEndermites) {
            spawnEndermites(level, player, false);
        }
        sendChaosMessage(player, "message.evlario.warped_crate.effect.blessing");
    }

    /**
     * Does nothing when TeleportUtil finds no destination; effects play at the old position before
     * the player is moved.
     */
    private void applySafeTeleport(ServerLevel level, Player player, double radius) {
        Vec3 destination = TeleportUtil.findVisibleSafeDestination(level, player, player, radius, TELEPORT_ATTEMPTS);
        if (destination == null) {
            return;
        }
        playTeleportEffects(level, player.m_20182_(), destination);
        TeleportUtil.teleportEntity(level, player, destination);
    }

    /**
     * Grants two effects for 900 ticks (45 seconds), the first at amplifier 1, and then starts the
     * experience shower.
     */
    private void applyBuff(ServerLevel level, Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 900, 1, true, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 900, 0, true, true, true));
        dropEnderLoot(level, player);
    }

    /**
     * Two effects for 360 ticks (18 seconds), the first at amplifier 1.
     */
    private void applyDebuff(Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 360, 1, true, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 360, 0, true, true, true));
    }

    private void applyInvertedControls(Player player) {
        player.m_7292_(new MobEffectInstance(ModEffects.INVERTED_CONTROLS.get(), EvlaRioConfig.COMMON.warpedCrateInvertControlsTicks.get(), 0, true, true, true));
    }

    /**
     * False whenever the feature is disabled or its chance is zero or less; otherwise one random
     * draw against the chance.
     */
    private boolean shouldApplyPreTeleport(RandomSource random) {
        if (!EvlaRioConfig.COMMON.warpedCratePreTeleportEnabled.get()) {
            return false;
        }
        double chance = Math.max(0.0D, EvlaRioConfig.COMMON.warpedCratePreTeleportChance.get());
        return chance > 0.0D && random.m_188500_() < chance;
    }

    /**
     * When a teleport was chosen, the inverted-controls effect follows it if the config enables
     * that.
     */
    private void applyPreTeleport(ServerLevel level, Player player, boolean preTeleport) {
        if (!preTeleport) {
            return;
        }
        applySafeTeleport(level, player, TELEPORT_RADIUS);
        if (EvlaRioConfig.COMMON.warpedCratePreTeleportInvertControls.get()) {
            applyInvertedControls(player);
        }
    }

    /**
     * Tries to summon 2 to 4 endermen that target the player; the first one placed becomes the
     * bearer and receives the crate, and null is returned when none could be placed.
     */
    private EnderMan spawnEndermen(ServerLevel level, Player player, ItemStack crateStack) {
        RandomSource random = level.m_213780_();
        // nextInt(3) gives 0 to 2, so the count ranges from 2 to 4.
        int count = 2 + random.m_188503_(3);
        BlockPos origin = player.m_20183_();
        EnderMan bearer = null;
        for (int i = 0; i < count; i++) {
            boolean spawned = false;
            for (int attempt = 0; attempt < 6; attempt++) {
                if (spawned) {
                    break;
                }
                // Offsets from -4 to 4 on each horizontal axis at the player's height; an enderman
                // that can't be placed there gets another spot, up to 6 tries.
                int dx = random.m_188503_(9) - 4;
                int dz = random.m_188503_(9) - 4;
                BlockPos pos = origin.m_7918_(dx, 0, dz);
                // The spawn call returns null when it cannot place the entity, which is why
                // success is checked before counting it.
                EnderMan enderman = EntityType.f_20566_.m_20592_(
                    level,
                    null,
                    player,
                    pos,
                    MobSpawnType.MOB_SUMMONED,
                    true,
                    false);
                if (enderman != null) {
                    enderman.m_6710_(player);
                    spawned = true;
                    // Only the first enderman placed carries the crate; the rest just hunt the
                    // player.
                    if (bearer == null) {
                        bearer = enderman;
                    }
                }
            }
        }
        if (bearer != null && !crateStack.m_41619_()) {
            equipCrateBearer(bearer, player, crateStack);
        }
        return bearer;
    }

    /**
     * Turns the enderman into a named, persistent crate carrier holding the crate in its hand and
     * the crate block as its carried block.
     */
    private void equipCrateBearer(EnderMan enderman, Player player, ItemStack crateStack) {
        enderman.m_21530_();
        enderman.m_8061_(EquipmentSlot.MAINHAND, crateStack);
        // A hand drop chance of zero keeps the normal equipment drop from releasing the crate.
        enderman.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        enderman.m_32521_(ModBlocks.WARPED_CRATE_BLOCK.get().m_49966_());
        enderman.m_6593_(Component.m_237115_("entity.evlario.warped_crate_stalker")
            .m_130940_(ChatFormatting.DARK_PURPLE));
        enderman.m_20340_(true);
        boostCrateBearer(enderman);
        // Stores a bearer flag, the owner's UUID and the serialized crate stack in the entity's
        // persistent data.
        enderman.getPersistentData().m_128379_("evlarioWarpedCrateBearer", true);
        enderman.getPersistentData().m_128362_("evlarioWarpedCrateOwner", player.m_20148_());
        enderman.getPersistentData().m_128365_("evlarioWarpedCrateStack", crateStack.m_41739_(new CompoundTag()));
    }

    /**
     * Returns an empty stack when there is nothing to take; otherwise a one-crate copy flagged as
     * applied, uncursed and as already having spawned endermites.
     */
    private ItemStack takeCrateForBearer(Player player, ItemStack stack) {
        if (stack.m_41619_() || stack.m_41613_() <= 0) {
            return ItemStack.f_41583_;
        }
        // The tag changes apply to the copy, and the player's stack only loses one crate.
        ItemStack crate = stack.m_41777_();
        crate.m_41764_(1);
        CompoundTag tag = crate.m_41784_();
        tag.m_128379_(TAG_PANDORA_APPLIED, true);
        tag.m_128379_(TAG_CURSED, false);
        tag.m_128379_(TAG_ENDERMITES_SPAWNED, true);
        stack.m_41774_(1);
        return crate;
    }

    /**
     * Raises base maximum health to 80 and base attack damage to 10.
     */
    private void boostCrateBearer(EnderMan enderman) {
        AttributeInstance health = enderman.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(80.0D);
            // Health is refilled after the base value rises; otherwise the enderman would keep its
            // old health below the new maximum.
            enderman.m_21153_((float) health.m_22115_());
        }
        AttributeInstance attack = enderman.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22100_(10.0D);
        }
    }

    /**
     * Checks again that no dragon exists, then places a new one 20 blocks above the centre of the
     * player's block, facing the player's direction.
     */
    private void spawnEnderDragon(ServerLevel level, Player player) {
        if (!level.m_143280_(EntityType.f_20565_, entity -> true).isEmpty()) {
            return;
        }
        EnderDragon dragon = EntityType.f_20565_.m_20615_(level);
        if (dragon == null) {
            return;
        }
        BlockPos origin = player.m_20183_();
        dragon.m_7678_(origin.m_123341_() + 0.5D, origin.m_123342_() + 20.0D,
            origin.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        level.m_7967_(dragon);
        // Every player in the level gets the enderference effect for 1200 ticks when that effect
        // is registered.
        applyEnderference(level, 1200);
    }

    /**
     * Summons a configured number of endermites near the player, each targeting the player; in the
     * debuff outcome they also get the effect the player received first.
     */
    private void spawnEndermites(ServerLevel level, Player player, boolean applyLevitation) {
        int min = Math.max(0, EvlaRioConfig.COMMON.warpedCrateEndermiteMin.get());
        int max = Math.max(0, EvlaRioConfig.COMMON.warpedCrateEndermiteMax.get());
        if (max <= 0) {
            return;
        }
        // A maximum below the minimum is raised to it, so a config of 4 to 2 always gives 4.
        if (max < min) {
            max = min;
        }
        RandomSource random = level.m_213780_();
        // With a minimum of 2 and a maximum of 5, nextInt(4) adds 0 to 3, giving 2 to 5.
        int count = min == max ? min : min + random.m_188503_(max - min + 1);
        if (count <= 0) {
            return;
        }
        BlockPos origin = player.m_20183_();
        for (int i = 0; i < count; i++) {
            // Same placement as the endermen: up to 6 random spots within 4 blocks, at the
            // player's height.
            boolean spawned = false;
            for (int attempt = 0; attempt < 6; attempt++) {
                if (spawned) {
                    break;
                }
                int dx = random.m_188503_(9) - 4;
                int dz = random.m_188503_(9) - 4;
                BlockPos pos = origin.m_7918_(dx, 0, dz);
                Endermite endermite = EntityType.f_20567_.m_20592_(
                    level,
                    null,
                    player,
                    pos,
                    MobSpawnType.MOB_SUMMONED,
                    true,
                    false);
                if (endermite != null) {
                    endermite.m_6710_(player);
                    // Uses the same effect, length and amplifier as the first debuff effect on the
                    // player.
                    if (applyLevitation) {
                        endermite.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 360, 1, true, true, true));
                    }
                    spawned = true;
                }
            }
        }
    }

    /**
     * Picks a random experience total from the configured range scaled by three and hands it to
     * the shower; nothing happens when the scaled maximum or the total is zero.
     */
    private void dropEnderLoot(ServerLevel level, Player player) {
        int baseMin = Math.max(0, EvlaRioConfig.COMMON.warpedCrateXpMin.get());
        int baseMax = Math.max(baseMin, EvlaRioConfig.COMMON.warpedCrateXpMax.get());
        // Rounding happens after scaling, and each bound is clamped so the maximum never falls
        // below the minimum.
        int min = Math.max(0, (int) Math.round(baseMin * WARPED_CRATE_XP_MULTIPLIER));
        int max = Math.max(min, (int) Math.round(baseMax * WARPED_CRATE_XP_MULTIPLIER));
        if (max <= 0) {
            return;
        }
        RandomSource random = level.m_213780_();
        // Both bounds are inclusive, since nextInt(max - min + 1) gives 0 to max - min.
        int total = min == max ? min : min + random.m_188503_(max - min + 1);
        if (total <= 0) {
            return;
        }
        spawnXpShower(level, player, total);
    }

    /**
     * Splits the total across up to 30 bursts, one every 4 ticks, so the experience falls over
     * about six seconds.
     */
    private void spawnXpShower(ServerLevel level, Player player, int total) {
        int interval = Math.max(1, WARPED_CRATE_XP_SPAWN_INTERVAL);
        // The interval is kept at 1 or more so the division can never be by zero.
        int bursts = Math.max(1, WARPED_CRATE_XP_SHOWER_TICKS / interval);
        int remaining = total;
        int startTick = level.m_7654_().m_129921_();
        for (int i = 0; i < bursts && remaining > 0; i++) {
            int burstIndex = i;
            int remainingBursts = bursts - i;
            // Each burst takes an even share of what remains and at least 1; the last burst takes
            // the rest. A total of 45 gives 1 per burst until the shares grow, while a total of 10
            // empties after 10 bursts and the loop stops early.
            int burstAmount = i == bursts - 1 ? remaining : Math.max(1, remaining / remainingBursts);
            remaining -= burstAmount;
            // Burst 0 is due at the current tick, and later ones follow every 4 ticks.
            int burstTick = startTick + i * interval;
            runAtTick(level.m_7654_(), burstTick, () -> {
                // A burst is skipped, and its experience lost, if the player has died or moved to
                // another level by then.
                if (!player.m_6084_() || player.m_9236_() != level) {
                    return;
                }
                spawnXpShowerBurst(level, player, burstAmount, burstIndex);
            });
        }
    }

    /**
     * Spawns 3 to 6 orbs on a ring above the player, splitting the amount among them, with no more
     * orbs than there are points.
     */
    private void spawnXpShowerBurst(ServerLevel level, Player player, int amount, int burstIndex) {
        if (amount <= 0) {
            return;
        }
        RandomSource random = level.m_213780_();
        // Caps the orb count at the amount so that each orb can hold at least 1 point.
        int orbs = Math.min(amount, 3 + random.m_188503_(4));
        int remaining = amount;
        double baseAngle = (Math.PI * 2) * (burstIndex / 12.0D);
        for (int i = 0; i < orbs; i++) {
            // Keeps 1 point back for every orb still to come. With amount 10 and 4 orbs, the first
            // orb gets 1 to 7 points and the last takes whatever is left.
            int maxValue = remaining - (orbs - i - 1);
            int value = i == orbs - 1 ? remaining : 1 + random.m_188503_(Math.max(1, maxValue));
            remaining -= value;
            // Each burst's ring is turned a further twelfth of a circle, and the orbs are spread
            // evenly around it with a small random jitter.
            double angle = baseAngle + (Math.PI * 2) * (i / (double) orbs) + random.m_188500_() * 0.2D;
            double radius = 1.4D + random.m_188500_() * 0.9D;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = 3.2D + random.m_188500_() * 0.9D;
            ExperienceOrb orb = new ExperienceOrb(level,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                value);
            // Slight outward drift and a downward push, so the orbs fall from 3.2 to 4.1 blocks
            // above the player's feet.
            orb.m_20334_(Math.cos(angle) * 0.05D, -0.08D, Math.sin(angle) * 0.05D);
            level.m_7967_(orb);
            scheduleOrbDespawn(level, orb);
        }
    }

    /**
     * Removes the orb 120 ticks after this call unless it has already been collected or has
     * vanished.
     */
    private void scheduleOrbDespawn(ServerLevel level, ExperienceOrb orb) {
        int despawnAt = level.m_7654_().m_129921_() + WARPED_CRATE_XP_LIFETIME_TICKS;
        runAtTick(level.m_7654_(), despawnAt, () -> {
            if (orb.m_6084_()) {
                orb.m_146870_();
            }
        });
    }

    /**
     * Registers a one-shot listener that is checked on every server tick. The action runs in the
     * end phase of the first tick whose count is at or past the target.
     */
    private static void runAtTick(MinecraftServer server, int tick, Runnable action) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ServerTickEvent.class,
            new Consumer<TickEvent.ServerTickEvent>() {
                @Override
                public void accept(TickEvent.ServerTickEvent event) {
                    // A listener left from a server that has stopped is released unrun.
                    if (!server.m_130010_()) {
                        MinecraftForge.EVENT_BUS.unregister(this);
                        return;
                    }
                    // Tick counts at or beyond the target all qualify, so a target that is already
                    // past runs on the next end phase.
                    if (event.phase == TickEvent.Phase.END && server.m_129921_() >= tick) {
                        // The listener is removed before the action runs, so the action runs only
                        // once even if it throws.
                        MinecraftForge.EVENT_BUS.unregister(this);
                        action.run();
                    }
                }
            });
    }

    /**
     * Sends 60 particles of one type in a 3 by 2 by 3 box and 30 of another type in a smaller box,
     * each with its own speed.
     */
    private void spawnBreachParticles(ServerLevel level, Vec3 center) {
        RandomSource random = level.m_213780_();
        int portalCount = 60;
        for (int i = 0; i < portalCount; i++) {
            double ox = (random.m_188500_() - 0.5D) * 3.0D;
            double oy = random.m_188500_() * 2.0D;
            double oz = (random.m_188500_() - 0.5D) * 3.0D;
            level.m_8767_(ParticleTypes.f_123760_, center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz,
                1, 0.0D, 0.0D, 0.0D, 0.15D);
        }
        int rodCount = 30;
        for (int i = 0; i < rodCount; i++) {
            double ox = (random.m_188500_() - 0.5D) * 2.5D;
            double oy = random.m_188500_() * 1.8D;
            double oz = (random.m_188500_() - 0.5D) * 2.5D;
            level.m_8767_(ParticleTypes.f_123810_, center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz,
                1, 0.0D, 0.0D, 0.0D, 0.08D);
        }
    }

    /**
     * Returns true whenever the check is disabled or clearance is not required. Otherwise, every
     * column in a square of side 2 × radius + 1 around the player must be passable at foot and
     * head height.
     */
    private boolean hasOpenArea(ServerLevel level, BlockPos center) {
        if (!EvlaRioConfig.COMMON.warpedCrateRequiresOpenArea.get()) {
            return true;
        }
        int radius = Math.max(0, EvlaRioConfig.COMMON.warpedCrateOpenAreaRadius.get());
        boolean requireClearAbove = EvlaRioConfig.COMMON.warpedCrateOpenAreaRequireClearAbove.get();
        // With clearance off, the radius is never used, so the area counts as open.
        if (!requireClearAbove) {
            return true;
        }
        // Radius 2 checks 25 columns, or 50 blocks; radius 0 checks only the player's own column.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos feetPos = new BlockPos(center.m_123341_() + dx, center.m_123342_(), center.m_123343_() + dz);
                if (!isPassable(level, feetPos)) {
                    return false;
                }
                BlockPos headPos = feetPos.m_7494_();
                if (!isPassable(level, headPos)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Air, the listed plant and coral blocks, and any block without a collision shape count as
     * passable.
     */
    private boolean isPassable(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return true;
        }
        if (state.m_60713_(ModBlocks.VOID_MOSS.get())
            || state.m_60713_(ModBlocks.VOID_GRASS.get())
            || state.m_60713_(ModBlocks.CORAL_GRASS.get())
            || state.m_60713_(ModBlocks.VOID_CORAL.get())
            || state.m_60713_(ModBlocks.VOID_CORAL_FAN.get())
            || state.m_60713_(ModBlocks.DEAD_VOID_CORAL.get())
            || state.m_60713_(ModBlocks.DEAD_VOID_CORAL_FAN.get())) {
            return true;
        }
        // Blocks with an empty collision shape, such as flowers, don't block the player.
        return state.m_60812_(level, pos).m_83281_();
    }

    /**
     * Shuffles the nine hotbar slots in place, then marks the inventory changed and pushes the
     * open menu's changes to the client.
     */
    private void shuffleHotbar(Player player, RandomSource random) {
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        // Swaps each slot from 8 down to 1 with a random slot at or below it, so each ordering of
        // the nine stacks is equally likely.
        for (int i = 8; i > 0; i--) {
            int swapIndex = random.m_188503_(i + 1);
            ItemStack temp = items.get(i);
            items.set(i, items.get(swapIndex));
            items.set(swapIndex, temp);
        }
        player.m_150109_().m_6596_();
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36096_.m_38946_();
        }
    }

    /**
     * Plays the teleport sound and sends 24 particles at both the start and end points.
     */
    private void playTeleportEffects(ServerLevel level, Vec3 from, Vec3 to) {
        level.m_5594_(null, BlockPos.m_274446_(from), SoundEvents.f_11857_, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123760_, from.f_82479_, from.f_82480_ + 0.5D, from.f_82481_,
            24, 0.25D, 0.45D, 0.25D, 0.1D);
        level.m_5594_(null, BlockPos.m_274446_(to), SoundEvents.f_11857_, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123760_, to.f_82479_, to.f_82480_ + 0.5D, to.f_82481_,
            24, 0.25D, 0.45D, 0.25D, 0.1D);
    }

    /**
     * Resolves the breach damage key from the level's damage type registry.
     */
    private DamageSource createWarpedCrateDamage(ServerLevel level) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
            .m_246971_(WARPED_CRATE_BREACH_DAMAGE));
    }

    /**
     * Looks the effect up by id and does nothing if no such effect is registered or the duration
     * is not positive.
     */
    private void applyEnderference(ServerLevel level, int duration) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS
            .getValue(new ResourceLocation("tconstruct", "enderference"));
        if (effect == null || duration <= 0) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            player.m_7292_(new MobEffectInstance(effect, duration, 0, true, true, true));
        }
    }

    /**
     * Applies a 20-tick effect with a hidden particle flag, keeping any longer-lasting instance
     * the player already has.
     */
    private void applyCurseShake(Player player) {
        MobEffectInstance existing = player.m_21124_(MobEffects.f_19604_);
        int duration = 20;
        // An existing instance is replaced only when it has fewer than 20 ticks left, so a longer
        // one is not shortened.
        if (existing == null || existing.m_19557_() < duration) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0, true, false, true));
        }
    }

    /**
     * Wraps a copy of the message, coloured light purple, between two dark purple "???" markers
     * drawn in the scrambled text style, each separated by a space.
     */
    public static Component formatWarpedMessage(Component message) {
        Component prefix = Component.m_237113_("???")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.OBFUSCATED);
        Component main = message.m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
        Component suffix = Component.m_237113_("???")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.OBFUSCATED);
        return Component.m_237119_().m_7220_(prefix)
            .m_7220_(Component.m_237113_(" "))
            .m_7220_(main)
            .m_7220_(Component.m_237113_(" "))
            .m_7220_(suffix);
    }

    /**
     * Only runs on the server; a range of zero or less turns the check off.
     */
    private static boolean isPlayerAngryAtEnderman(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        double range = EvlaRioConfig.COMMON.warpedCrateAggroRange.get();
        if (range <= 0.0D) {
            return false;
        }
        AABB area = player.m_20191_().m_82400_(range);
        for (EnderMan enderman : level.m_45976_(EnderMan.class, area)) {
            if (!enderman.m_6084_()) {
                continue;
            }
            // An enderman counts when it is currently targeting the player or holds the player's
            // UUID as its persistent anger target.
            if (player.equals(enderman.m_5448_())
                || (enderman.m_6120_() != null && enderman.m_6120_().equals(player.m_20148_()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the translated chaos message in the player's action bar, not in chat.
     */
    private void sendChaosMessage(Player player, String key) {
        player.m_5661_(formatWarpedMessage(Component.m_237115_(key)), true);
    }
}
