/*
 * Drives a hostile mob that stays hidden, lurks near players, stalks fishing spots, waits in a
 * stare ambush, chases and bites, and makes timed charges. It uses flying path navigation and a
 * fish-style move control, and it can pass through blocks when a chase stalls. On the server,
 * m_8107_ runs a fixed sequence of state methods, throttled by a configured interval. The inner
 * goal classes steer movement from the same shared fields: lurkTarget, stareTarget, stalkTarget,
 * currentWaypoint and the detour fields. The revealed, charging, phasing and bite values live in
 * synced entity data so both sides can read them, and the client side only spawns lure particles.
 * The static entry points maybeSpawnFromFishing and onPlayerTeleported let other code spawn an
 * angler at a fishing spot or start a lurk. Every tunable comes from EvlaRioConfig.
 */
package com.evlario.content;

import com.evlario.compat.tconstruct.TConstructDefenseHooks;
import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;
import com.evlario.util.AbyssiumBonus;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.WaterlilyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * State lives in plain fields that the tick methods and the non-static inner goals read and write
 * directly. Any new state flag therefore has to be weighed both in m_8107_'s sequence and in each
 * goal's start and continue checks.
 */
public class VoidAnglerEntity extends Monster {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * These keys are written by m_7380_ and read back by m_7378_. If one is renamed, stalk data
     * already saved under the old key no longer loads.
     */
    private static final String NBT_STALK_TARGET_X = "VoidAnglerStalkX";
    private static final String NBT_STALK_TARGET_Y = "VoidAnglerStalkY";
    private static final String NBT_STALK_TARGET_Z = "VoidAnglerStalkZ";
    private static final String NBT_STALK_OWNER = "VoidAnglerOwner";

    /**
     * Each synced value is registered once for the class and needs a default in m_8097_ before any
     * getter or setter touches it. Setters write through f_19804_ rather than through plain
     * fields.
     */
    private static final EntityDataAccessor<Boolean> DATA_REVEALED = SynchedEntityData
            .m_135353_(VoidAnglerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData
            .m_135353_(VoidAnglerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PHASING = SynchedEntityData
            .m_135353_(VoidAnglerEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Counts down from 10. triggerBite sets it and tickBiteAnimation lowers it once per server
     * tick; getBiteProgress turns it into a fraction from 0 to 1.
     */
    private static final EntityDataAccessor<Integer> DATA_BITE_TICKS = SynchedEntityData
            .m_135353_(VoidAnglerEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Holds the fishing spot to swim toward and the player to target on arrival. setStalkTarget
     * fills both; they are cleared once the owner is targeted or when AggroNearbyPlayerGoal
     * starts, and they are the only fields m_7380_ saves.
     */
    private Optional<Vec3> stalkTarget = Optional.empty();
    private Optional<UUID> stalkOwner = Optional.empty();
    /**
     * The UUID is resolved through the level on every use, so a player who is no longer found just
     * yields no match. Whichever check sees that first clears the field.
     */
    @Nullable
    private UUID lurkTarget;
    /**
     * The -9999 start lets the first interval test in tickLurkSelection pass at once for any
     * interval up to 9999 ticks. The other last...Tick stamps use the same starting value for the
     * same reason.
     */
    private int lastLurkRollTick = -9999;
    /**
     * Used only by StalkFishingSpotGoal; it counts down per goal tick and forces a new waypoint
     * when it reaches zero.
     */
    private int repathCooldown = 0;
    /**
     * Vec3.f_82478_ is the 'no waypoint' marker and is compared by reference with ==. Any reset
     * must assign that same constant; an equal new vector would not match. The stalk, lurk and
     * wander goals and clampVertical all share this field.
     */
    private Vec3 currentWaypoint = Vec3.f_82478_;
    @Nullable
    private UUID stareTarget;
    private int stareTicks;
    /**
     * Remaining ticks of the current charge. While it is nonzero, tickAggroCharge and startCharge
     * refuse to begin another charge, and tickCharge clears DATA_CHARGING once it reaches zero.
     */
    private int chargeTicks;
    private int lastHurtSoundTick = -9999;
    private int lastChargeSoundTick = -9999;
    private int lastDebugTick = -9999;
    private int lastStateDebugTick = -9999;
    private int lastAggroTick = -9999;
    private int lastDamagedTick = -9999;
    private int lastPhaseTick = -9999;
    /**
     * phaseTicks counts down while phasing. stuckTicks counts distance samples, taken on ticks
     * where f_19797_ is a multiple of 4, that showed no progress toward the target.
     */
    private int phaseTicks = 0;
    private int stuckTicks = 0;
    /**
     * detourTicks is the number of movement updates that BiteAttackGoal keeps steering at
     * detourTarget. detourCooldown, counted down by the same goal, keeps new detours at least 60
     * goal ticks apart.
     */
    private int detourTicks = 0;
    private int detourCooldown = 0;
    private Vec3 detourTarget = Vec3.f_82478_;
    /**
     * Squared distance to the target at the last sample, and the closest distance reached since
     * progress last counted. The value -1 means no sample yet, and it makes tickPhaseAbility
     * re-seed both.
     */
    private double lastTargetDistSqr = -1.0;
    private double bestTargetDistSqr = -1.0;
    @Nullable
    private UUID lastTargetUuid;
    private boolean smoothedRotInit = false;
    private float smoothedYaw = 0.0F;
    private float smoothedPitch = 0.0F;

    public VoidAnglerEntity(EntityType<? extends VoidAnglerEntity> type, Level level) {
        super(type, level);
        // Movement goes through FishSwimMoveControl, and both path types get a malus of -1 here in
        // the constructor, before any goal plans a path.
        this.f_21342_ = new FishSwimMoveControl(this, 8.0F, 6.0F, 0.35F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.f_21364_ = 25;
    }

    /**
     * The early return skips super entirely, so for these six blocks neither the block state nor
     * pMulti is applied. Every other block takes the default path.
     */
    @Override
    public void m_7601_(BlockState pState, Vec3 pMulti) {
        // Kelp and lily pads don't slow the angler down
        Block block = pState.m_60734_();
        if (block instanceof KelpBlock
                || block instanceof KelpPlantBlock
                || block instanceof WaterlilyBlock
                || block == ModBlocks.VOID_KELP.get()
                || block == ModBlocks.VOID_KELP_PLANT.get()
                || block == ModBlocks.VOID_LILY_PAD.get()) {
            return;
        }
        super.m_7601_(pState, pMulti);
    }

    @Override
    protected void m_8097_() {
        // Defaults for the four synced values: hidden, not charging, not phasing and no bite in
        // progress.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_REVEALED, false);
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_PHASING, false);
        this.f_19804_.m_135372_(DATA_BITE_TICKS, 0);
    }

    public float getBiteProgress(float partialTicks) {
        int biteTicks = this.f_19804_.m_135370_(DATA_BITE_TICKS);
        if (biteTicks <= 0) {
            return 0.0F;
        }
        // partialTicks interpolates between ticks. With biteTicks 10 and partialTicks 0.5 the
        // result is 9.5 / 10 = 0.95; on the last tick (1) with 0.5 it is 0.05. The clamp keeps the
        // result within 0..1 even for unusual partialTicks.
        float progress = (biteTicks - partialTicks) / 10.0F;
        return Mth.m_14036_(progress, 0.0F, 1.0F);
    }

    public void triggerBite() {
        this.f_19804_.m_135381_(DATA_BITE_TICKS, 10);
    }

    /**
     * Any lurk is dropped as well, because tickLurkSelection and LurkNearPlayerGoal both stand
     * down while a stalk spot is present. owner may be null; the spot is then still approached,
     * but no target is taken on arrival.
     */
    public void setStalkTarget(Vec3 target, @Nullable UUID owner) {
        this.stalkTarget = Optional.of(target);
        this.stalkOwner = Optional.ofNullable(owner);
        this.lurkTarget = null;
    }

    /**
     * True only while a stalk spot is set and nothing is targeted, since the spot itself can
     * outlive the acquisition of a target.
     */
    public boolean isStalking() {
        return this.stalkTarget.isPresent() && this.m_5448_() == null;
    }

    public boolean isRevealed() {
        return this.f_19804_.m_135370_(DATA_REVEALED);
    }

    public void setRevealed(boolean revealed) {
        this.f_19804_.m_135381_(DATA_REVEALED, revealed);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    private void setCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    public boolean isPhasing() {
        return this.f_19804_.m_135370_(DATA_PHASING);
    }

    private void setPhasing(boolean phasing) {
        this.f_19804_.m_135381_(DATA_PHASING, phasing);
        // The synced flag and f_19794_ are always set together here. Phasing should go through
        // this method so that the two never disagree.
        this.f_19794_ = phasing;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete for the same flags, so stalking beats lurking for
        // MOVE and LOOK. Both of those refuse to run while a target exists, which is what lets the
        // lower-priority BiteAttackGoal take over during a chase. The target selector tries the
        // nearby-player check first, then HurtByTargetGoal.
        this.f_21345_.m_25352_(1, new StalkFishingSpotGoal());
        this.f_21345_.m_25352_(2, new LurkNearPlayerGoal());
        this.f_21345_.m_25352_(3, new BiteAttackGoal());
        this.f_21345_.m_25352_(4, new WanderVoidPlaneGoal());
        this.f_21346_.m_25352_(1, new AggroNearbyPlayerGoal());
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this, new Class[0]));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Flying navigation lets planned routes go through open air in all three axes; the three
        // boolean settings below are applied before the navigation is returned.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // On the client this only spawns a lure particle every third tick and then returns. None
        // of the state methods below run on the client; it sees the state only through synced
        // data.
        if (this.m_9236_().f_46443_) {
            if (this.f_19797_ % 3 == 0) {
                double lureOffsetForward = 1.8;
                double lureOffsetUp = 0.6;
                float yawRad = (float) Math.toRadians(this.m_146908_());
                // With yaw 0, sin is 0 and cos is 1, so the lure sits at (x, y + 0.6, z + 1.8).
                // Each coordinate then gets up to ±0.15 of jitter plus a small random drift speed.
                double lureX = this.m_20185_() - Math.sin(yawRad) * lureOffsetForward;
                double lureY = this.m_20186_() + lureOffsetUp;
                double lureZ = this.m_20189_() + Math.cos(yawRad) * lureOffsetForward;
                this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                        lureX + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        lureY + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        lureZ + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        this.f_19796_.m_188500_() * 0.05,
                        (this.f_19796_.m_188500_() - 0.5) * 0.1);
            }
            return;
        }
        // The config interval thins out the state methods. With interval 4 they run only when
        // f_19797_ is a multiple of 4, and with 0 or 1 they run every tick. Counters inside them,
        // such as stareTicks, phaseTicks and stuckTicks, therefore advance once per run, not once
        // per tick.
        int interval = getLogicIntervalTicks();
        boolean runLogic = interval <= 1 || this.f_19797_ % interval == 0;
        if (runLogic) {
            // The order matters. Invalid targets are dropped first so later steps see the cleared
            // state, and lurk and stare choices are made before tickAggroCharge reacts to a new
            // target in the same run. tickAutoHide goes last so it judges the final flags.
            tickTargetValidation();
            tickLurkSelection();
            tickStareAmbush();
            tickAggroCharge();
            tickPhaseAbility();
            tickSmoothRotation();
            debugStateTick();
            tickAutoHide();
        }
        // Charge motion and the bite countdown run every tick whatever the interval is, so charge
        // length and animation length stay measured in real ticks.
        tickCharge();
        tickBiteAnimation();
        if (this.f_19797_ % 10 == 0) {
            repelOtherAnglers();
        }
        // Run vertical clamp every 3 ticks
        if (this.f_19797_ % 3 == 0) {
            clampVertical();
        }
    }
    
    private void tickBiteAnimation() {
        // Decremented only on the server; the synced value reaches 0 ten ticks after triggerBite
        // and then stays there.
        int biteTicks = this.f_19804_.m_135370_(DATA_BITE_TICKS);
        if (biteTicks > 0) {
            this.f_19804_.m_135381_(DATA_BITE_TICKS, biteTicks - 1);
        }
    }

    /**
     * Drops the target and all aggro state when the target fails m_6084_ or, for a ServerPlayer,
     * fails isValidTarget. Non-player targets get only the m_6084_ check.
     */
    private void tickTargetValidation() {
        LivingEntity target = this.m_5448_();
        if (target == null) {
            return;
        }
        boolean shouldClear = false;
        if (!target.m_6084_()) {
            shouldClear = true;
        } else if (target instanceof ServerPlayer player && !isValidTarget(player)) {
            shouldClear = true;
        }
        if (shouldClear) {
            clearAggroState();
        }
    }

    /**
     * Resets back to hidden roaming by clearing the target, charge, reveal, stare, lurk, stuck and
     * detour-tick tracking and the remembered target UUID, then calls m_26573_ on the navigation.
     * detourCooldown, detourTarget, phaseTicks and the tick stamps keep their values.
     */
    private void clearAggroState() {
        this.m_6710_(null);
        setCharging(false);
        this.chargeTicks = 0;
        setRevealed(false);
        this.stareTarget = null;
        this.stareTicks = 0;
        this.lurkTarget = null;
        this.stuckTicks = 0;
        this.detourTicks = 0;
        this.lastTargetDistSqr = -1.0;
        this.bestTargetDistSqr = -1.0;
        this.lastTargetUuid = null;
        this.m_21573_().m_26573_();
    }

    /**
     * Cancels a lurk only when the angler is not also targeting something or charging. The return
     * value tells the caller whether anything was cleared.
     */
    public boolean clearLurking() {
        if (this.lurkTarget != null && this.m_5448_() == null && !isCharging()) {
            this.lurkTarget = null;
            return true;
        }
        return false;
    }

    public boolean isLurkingOn(Player player) {
        return this.lurkTarget != null && this.lurkTarget.equals(player.m_20148_());
    }

    private void tickAggroCharge() {
        LivingEntity target = this.m_5448_();
        // A charge can start only on the run where a ServerPlayer target first appears or differs
        // from the last one seen. lastTargetUuid is updated on every run, to null when there is no
        // target or a non-player one. So the same player counts as new again after the target was
        // lost in between.
        UUID current = target instanceof ServerPlayer ? target.m_20148_() : null;
        boolean acquired = current != null && this.lastTargetUuid == null;
        boolean changed = current != null && !current.equals(this.lastTargetUuid);
        this.lastTargetUuid = current;
        if (!acquired && !changed) {
            return;
        }
        // A charge that is already running is never restarted by a target switch.
        if (isCharging() || this.chargeTicks > 0) {
            return;
        }
        if (target instanceof ServerPlayer player) {
            double maxY = getMaxChaseY();
            if (this.m_20186_() > maxY || player.m_20186_() > maxY) {
                return;
            }
            // This uses full 3D squared distance. With a charge range of 16, a player 20 blocks
            // away gives 400 > 256, so the target is kept but no charge starts.
            double chargeRange = getChargeRange();
            if (this.m_20280_(player) > chargeRange * chargeRange) {
                return;
            }
            beginAggroCharge(player);
        }
    }

    private void beginAggroCharge(ServerPlayer player) {
        // Reveals the angler, raises the charge flag and loads chargeTicks from config. With a
        // configured total of 0, no sound plays and tickCharge clears the flag on its next call.
        // The aggro sound goes through the player's m_6330_ at most once every 100 ticks.
        setRevealed(true);
        setCharging(true);
        this.chargeTicks = getChargeTicksTotal();
        this.lastAggroTick = this.f_19797_;
        if (this.m_9236_() instanceof ServerLevel && this.chargeTicks > 0) {
            if (this.f_19797_ - this.lastChargeSoundTick >= 100) {
                player.m_6330_(ModSounds.ANGLER_AGGRO.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                this.lastChargeSoundTick = this.f_19797_;
            }
        }
    }

    /**
     * When debug logging is on, logs one state line per debug interval. lastStateDebugTick is
     * separate from lastDebugTick, so the two log streams throttle independently. The nearestLurk
     * field comes from another findNearestPlayer scan, a cost paid only while debugging.
     */
    private void debugStateTick() {
        if (!isDebugEnabled()) {
            return;
        }
        int interval = getDebugIntervalTicks();
        if (this.f_19797_ - this.lastStateDebugTick < interval) {
            return;
        }
        this.lastStateDebugTick = this.f_19797_;
        Vec3 delta = this.m_20184_();
        String navDone = String.valueOf(this.m_21573_().m_26571_());
        String waypoint = this.currentWaypoint == Vec3.f_82478_
                ? "none"
                : String.format("(%.1f, %.1f, %.1f)", this.currentWaypoint.f_82479_, this.currentWaypoint.f_82480_, this.currentWaypoint.f_82481_);
        String stalk = this.stalkTarget
                .map(t -> String.format("(%.1f, %.1f, %.1f) d=%.1f", t.f_82479_, t.f_82480_, t.f_82481_, Math.sqrt(this.m_20238_(t))))
                .orElse("none");
        Optional<ServerPlayer> lurkPlayer = findNearestPlayer(getLurkRange());
        String lurk = "none";
        if (lurkPlayer.isPresent()) {
            ServerPlayer p = lurkPlayer.get();
            double dx = p.m_20185_() - this.m_20185_();
            double dz = p.m_20189_() - this.m_20189_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            lurk = String.format("%s dXZ=%.1f y=%.1f", p.m_6302_(), dist, p.m_20186_());
        }
        LOGGER.info("VoidAngler state: phase={}, revealed={}, charging={}, target={}, pos=({}, {}, {}), vel=({}, {}, {}), navDone={}, waypoint={}, stalkTarget={}, lurkRange={}, aggroRange={}, nearestLurk={}",
                currentStateLabel(),
                Boolean.valueOf(isRevealed()), Boolean.valueOf(isCharging()),
                this.m_5448_() == null ? "none" : this.m_5448_().m_6095_().m_147048_(),
                String.format("%.2f", m_20185_()), String.format("%.2f", m_20186_()), String.format("%.2f", m_20189_()),
                String.format("%.3f", delta.f_82479_), String.format("%.3f", delta.f_82480_), String.format("%.3f", delta.f_82481_),
                navDone, waypoint, stalk,
                String.format("%.1f", getLurkRange()),
                String.format("%.1f", getAggroRange()),
                lurk);
    }

    private void tickSmoothRotation() {
        if (isCharging()) {
            return;
        }
        // The first call seeds the smoothed angles from the current rotation.
        if (!this.smoothedRotInit) {
            this.smoothedRotInit = true;
            this.smoothedYaw = this.m_146908_();
            this.smoothedPitch = this.m_146909_();
        }
        // Only smooth during STARE phase (gaze tracking)
        // When free roaming, let the fish navigation control rotation directly
        if (this.stareTarget != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Player player = serverLevel.m_46003_(this.stareTarget);
            if (player instanceof ServerPlayer serverPlayer && isValidTarget(serverPlayer)) {
                Vec3 to = serverPlayer.m_146892_().m_82546_(this.m_146892_());
                // Turns at most 6 degrees of yaw and 6 of pitch per logic run toward the staring
                // player's eyes. A player directly behind takes 30 runs to face fully.
                smoothFaceDirection(to, 6.0F, 6.0F);
                return;
            }
        }
        // No rotation smoothing when moving - let navigation control it
        this.smoothedYaw = this.m_146908_();
        this.smoothedPitch = this.m_146909_();
    }

    /**
     * A detour is needed when f_19862_ or f_19863_ is set, or when a block-collider ray from the
     * angler's eyes to the target's eyes hits a block. Fluids are ignored by the ray.
     */
    private boolean shouldDetour(LivingEntity target) {
        if (this.f_19862_ || this.f_19863_) {
            return true;
        }
        Vec3 from = this.m_146892_();
        Vec3 to = target.m_146892_();
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    /**
     * Picks a detour point off the target position: 6 above (roll < 0.33), 6 below (< 0.66), or to
     * a random side across the direction of approach. Example: an angler due west of a level
     * target that rolls 0.8 gets a point 6 blocks north or south of the target. Y is clamped to
     * 0..maxY, the detour lasts 40–59 movement updates, and the cooldown is set to 60.
     */
    private void startDetour(Vec3 targetPos) {
        Vec3 dir = targetPos.m_82546_(this.m_20182_());
        // When the angler sits on the target position, the direction from m_20154_ is used
        // instead, so the normalisation below stays defined.
        if (dir.m_82556_() < 1.0e-4) {
            dir = this.m_20154_();
        }
        dir = dir.m_82541_();
        Vec3 right = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_);
        double roll = this.f_19796_.m_188500_();
        Vec3 offset;
        if (roll < 0.33) {
            offset = new Vec3(0.0, 6.0, 0.0);
        } else if (roll < 0.66) {
            offset = new Vec3(0.0, -6.0, 0.0);
        } else {
            double side = (this.f_19796_.m_188499_() ? 1.0 : -1.0) * 6.0;
            offset = right.m_82490_(side);
        }
        Vec3 detour = targetPos.m_82549_(offset);
        detourTarget = new Vec3(detour.f_82479_, Mth.m_14008_(detour.f_82480_, 0.0, getMaxChaseY()), detour.f_82481_);
        detourTicks = 40 + this.f_19796_.m_188503_(20);
        detourCooldown = 60;
        this.m_21573_().m_26573_();
        if (isDebugEnabled()) {
            LOGGER.info("VoidAngler detour: target=({}, {}, {}), detour=({}, {}, {}), ticks={}",
                    String.format("%.1f", targetPos.f_82479_), String.format("%.1f", targetPos.f_82480_), String.format("%.1f", targetPos.f_82481_),
                    String.format("%.1f", detourTarget.f_82479_), String.format("%.1f", detourTarget.f_82480_), String.format("%.1f", detourTarget.f_82481_),
                    detourTicks);
        }
    }

    /**
     * With no waypoint yet (the shared marker), the new point is taken as is. Otherwise the old
     * waypoint and next are combined through m_165921_ with the factor blend; every caller passes
     * 0.35.
     */
    private Vec3 smoothWaypoint(Vec3 next, double blend) {
        if (this.currentWaypoint == Vec3.f_82478_) {
            return next;
        }
        return this.currentWaypoint.m_165921_(next, blend);
    }

    /**
     * The label order shows which state wins: a charge reports CHARGE even when a target exists,
     * and a stare outranks a stored stalk spot. The labels appear only in log output.
     */
    private String currentStateLabel() {
        if (isCharging()) {
            return "CHARGE";
        }
        if (this.m_5448_() != null) {
            return "CHASE";
        }
        if (this.stareTarget != null) {
            return "STARE";
        }
        if (this.stalkTarget.isPresent()) {
            return "STALK_SPOT";
        }
        if (this.lurkTarget != null) {
            return "LURK";
        }
        return "ROAM";
    }

    private void debugRotation(String phase, Vec3 dir, float maxYawStep, float maxPitchStep) {
        if (!isDebugEnabled()) {
            return;
        }
        int interval = getDebugIntervalTicks();
        if (this.f_19797_ - this.lastDebugTick < interval) {
            return;
        }
        this.lastDebugTick = this.f_19797_;
        double dx = dir.f_82479_;
        double dy = dir.f_82480_;
        double dz = dir.f_82481_;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 1.0e-6) {
            return;
        }
        float desiredYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Mth.m_14136_(dy, horiz) * (180.0 / Math.PI));
        LOGGER.info("VoidAngler debug: phase={}, revealed={}, charging={}, pos=({}, {}, {}), yaw={} -> {}, pitch={} -> {}, step=({}, {}), dir=({}, {}, {})",
                phase,
                Boolean.valueOf(isRevealed()), Boolean.valueOf(isCharging()),
                String.format("%.2f", m_20185_()), String.format("%.2f", m_20186_()), String.format("%.2f", m_20189_()),
                String.format("%.1f", this.m_146908_()), String.format("%.1f", desiredYaw),
                String.format("%.1f", this.m_146909_()), String.format("%.1f", desiredPitch),
                Float.valueOf(maxYawStep), Float.valueOf(maxPitchStep),
                String.format("%.2f", dir.f_82479_), String.format("%.2f", dir.f_82480_), String.format("%.2f", dir.f_82481_));
    }

    /**
     * Lurking is the weakest level of engagement. It is dropped whenever a target, charge, stalk
     * spot or stare exists, or when the angler is above maxY.
     */
    private void tickLurkSelection() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.m_5448_() != null || isCharging() || this.stalkTarget.isPresent() || this.stareTarget != null) {
            this.lurkTarget = null;
            return;
        }
        double maxY = getMaxChaseY();
        if (this.m_20186_() > maxY) {
            this.lurkTarget = null;
            return;
        }
        // An existing lurk is only re-checked here: the player must still be valid, below maxY and
        // within horizontal lurk range. No new roll happens in the same run.
        if (this.lurkTarget != null) {
            Player playerRaw = serverLevel.m_46003_(this.lurkTarget);
            if (!(playerRaw instanceof ServerPlayer player) || !isValidTarget(player)) {
                this.lurkTarget = null;
                return;
            }
            if (player.m_20186_() > maxY) {
                this.lurkTarget = null;
                return;
            }
            double dx = player.m_20185_() - this.m_20185_();
            double dz = player.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > getLurkRange() * getLurkRange()) {
                this.lurkTarget = null;
            }
            return;
        }
        // A new lurk is rolled at most once per configured interval, and an interval of 0 or less
        // disables rolling. lastLurkRollTick is stamped before the roll, so a failed roll still
        // waits a full interval.
        int interval = getLurkCheckIntervalTicks();
        if (interval <= 0 || this.f_19797_ - this.lastLurkRollTick < interval) {
            return;
        }
        this.lastLurkRollTick = this.f_19797_;
        Optional<ServerPlayer> nearestOpt = findNearestPlayer(getLurkRange());
        if (nearestOpt.isEmpty()) {
            return;
        }
        ServerPlayer player = nearestOpt.get();
        if (player.m_20186_() > maxY) {
            return;
        }
        // Example: a configured chance of 0.2 with nothing reducing it gives a 20% chance to start
        // lurking per interval.
        double chance = getLurkCheckChance(player);
        if (chance <= 0.0) {
            return;
        }
        if (this.f_19796_.m_188500_() < chance) {
            beginLurk(player);
        }
    }

    /**
     * Lurking keeps the angler hidden, but the reveal flag is left alone if a target, charge or
     * stare is already active.
     */
    private void beginLurk(ServerPlayer player) {
        this.lurkTarget = player.m_20148_();
        if (this.m_5448_() == null && !isCharging() && this.stareTarget == null) {
            setRevealed(false);
        }
    }

    /**
     * Gives anglers within lurk range of a player who teleported in the End a chance to start lurking on them.
     */
    public static void onPlayerTeleported(ServerPlayer player) {
        // Runs only for a ServerLevel matching Level.f_46430_. The search box is a cube reaching
        // the configured range beyond the player's box on each axis, and each angler inside then
        // applies its own horizontal-range and state checks.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (serverLevel.m_46472_() != Level.f_46430_) {
            return;
        }
        double chance = getTeleportLurkChance();
        if (chance <= 0.0) {
            return;
        }
        double range = EvlaRioConfig.COMMON.voidAnglerLurkRange.get();
        if (range <= 0.0) {
            return;
        }
        AABB box = player.m_20191_().m_82377_(range, range, range);
        for (VoidAnglerEntity angler : serverLevel.m_45976_(VoidAnglerEntity.class, box)) {
            angler.tryBeginLurkFromTeleport(player, chance);
        }
    }

    /**
     * Uses the same gates as tickLurkSelection, but with the teleport chance and no interval wait.
     * The armor and crate modifiers of getLurkCheckChance do not apply to this chance. A success
     * stamps lastLurkRollTick, so the periodic roll waits a full interval after this lurk ends.
     */
    private void tryBeginLurkFromTeleport(ServerPlayer player, double chance) {
        if (this.m_5448_() != null || isCharging() || this.stalkTarget.isPresent() || this.stareTarget != null) {
            return;
        }
        if (this.lurkTarget != null) {
            return;
        }
        if (!isValidTarget(player)) {
            return;
        }
        if (player.m_20186_() > getMaxChaseY()) {
            return;
        }
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        if (dx * dx + dz * dz > getLurkRange() * getLurkRange()) {
            return;
        }
        if (this.f_19796_.m_188500_() < chance) {
            beginLurk(player);
            this.lastLurkRollTick = this.f_19797_;
        }
    }

    /**
     * Returns without turning when the direction is almost vertical (horizontal length below
     * 1e-5), where yaw cannot be derived. Yaw and pitch are each moved toward the desired angle by
     * at most their step, and the same yaw goes to m_146922_, m_5616_ and m_5618_.
     */
    private void smoothFaceDirection(Vec3 dir, float maxYawStep, float maxPitchStep) {
        double dx = dir.f_82479_;
        double dy = dir.f_82480_;
        double dz = dir.f_82481_;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 1.0e-5) {
            return;
        }
        float desiredYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Mth.m_14136_(dy, horiz) * (180.0 / Math.PI));
        
        float currentYaw = this.m_146908_();
        float currentPitch = this.m_146909_();
        
        // Debug only: gaps of more than 45 degrees of yaw or 30 degrees of pitch before the step
        // are logged.
        if (isDebugEnabled()) {
            float deltaYaw = Mth.m_14118_(currentYaw, desiredYaw);
            float deltaPitch = Mth.m_14118_(currentPitch, desiredPitch);
            if (Math.abs(deltaYaw) > 45.0F || Math.abs(deltaPitch) > 30.0F) {
                LOGGER.info("VoidAngler rot delta: phase={}, yawDelta={}, pitchDelta={}, desired=({}, {}), current=({}, {})",
                        currentStateLabel(),
                        String.format("%.1f", deltaYaw), String.format("%.1f", deltaPitch),
                        String.format("%.1f", desiredYaw), String.format("%.1f", desiredPitch),
                        String.format("%.1f", currentYaw), String.format("%.1f", currentPitch));
            }
        }
        
        float newYaw = Mth.m_14148_(currentYaw, desiredYaw, maxYawStep);
        float newPitch = Mth.m_14148_(currentPitch, desiredPitch, maxPitchStep);
        
        this.smoothedYaw = newYaw;
        this.smoothedPitch = newPitch;
        
        this.m_146922_(newYaw);
        this.m_5616_(newYaw);
        this.m_5618_(newYaw);
        this.m_146926_(newPitch);
    }

    /**
     * Each getter reads its config value on every call instead of caching it.
     */
    private double getLurkRange() {
        return EvlaRioConfig.COMMON.voidAnglerLurkRange.get();
    }

    private int getLurkCheckIntervalTicks() {
        return EvlaRioConfig.COMMON.voidAnglerLurkCheckIntervalTicks.get();
    }

    private double getLurkCheckChance() {
        return EvlaRioConfig.COMMON.voidAnglerLurkCheckChance.get();
    }

    /**
     * Each Abyssium armor piece, and each deep-defense level from TConstructDefenseHooks (queried
     * only when tconstruct is loaded), lowers the chance by the per-level reduction; a negative
     * reduction counts as 0. Example: a reduction of 0.05 with two pieces and one level gives
     * 0.15, so a base of 0.25 becomes 0.10. The result never drops below 0. A cursed crate swaps
     * in its own base chance before the same reduction.
     */
    private double getLurkCheckChance(ServerPlayer player) {
        double reductionPerLevel = EvlaRioConfig.COMMON.voidAnglerLurkChanceReductionPerDefenseLevel.get();
        int abyssiumPieces = AbyssiumBonus.countAbyssiumArmorPieces(player);
        int deepDefenseLevels = 0;
        if (ModList.get().isLoaded("tconstruct")) {
            deepDefenseLevels = TConstructDefenseHooks.getDeepDefenseLevel(player);
        }
        int defenseLevels = abyssiumPieces + deepDefenseLevels;
        double reduction = Math.max(0.0, reductionPerLevel) * defenseLevels;

        if (playerHasCursedWarpedCrate(player)) {
            return Math.max(0.0, EvlaRioConfig.COMMON.voidAnglerLurkCheckChanceWithCursedCrate.get() - reduction);
        }

        return Math.max(0.0, getLurkCheckChance() - reduction);
    }

    private static double getTeleportLurkChance() {
        return EvlaRioConfig.COMMON.voidAnglerTeleportLurkChance.get();
    }

    /**
     * Checks the main hand and the offhand first, then every stack in the two inventory lists
     * f_35974_ and f_35976_, stopping at the first match.
     */
    private static boolean playerHasCursedWarpedCrate(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        if (isCursedWarpedCrate(main)) return true;
        ItemStack offhand = player.m_21206_();
        if (isCursedWarpedCrate(offhand)) return true;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (isCursedWarpedCrate(stack)) return true;
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (isCursedWarpedCrate(stack)) return true;
        }
        return false;
    }

    /**
     * A crate counts only when it has a tag whose boolean WarpedCrateCursed is true; an untagged
     * crate never does.
     */
    private static boolean isCursedWarpedCrate(ItemStack stack) {
        if (!stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            return false;
        }
        if (!stack.m_41782_()) {
            return false;
        }
        return stack.m_41783_().m_128471_("WarpedCrateCursed");
    }

    private double getAggroRange() {
        return EvlaRioConfig.COMMON.voidAnglerAggroRange.get();
    }

    private double getStareRange() {
        return EvlaRioConfig.COMMON.voidAnglerStareRange.get();
    }

    private int getStareTicksRequired() {
        return EvlaRioConfig.COMMON.voidAnglerStareTicks.get();
    }

    private int getChargeTicksTotal() {
        return EvlaRioConfig.COMMON.voidAnglerChargeTicks.get();
    }

    private double getChargeSpeed() {
        return EvlaRioConfig.COMMON.voidAnglerChargeSpeed.get();
    }

    private double getChargeRange() {
        return EvlaRioConfig.COMMON.voidAnglerChargeRange.get();
    }

    private double getMaxChaseY() {
        return EvlaRioConfig.COMMON.voidAnglerMaxChaseY.get();
    }

    private int getHurtSoundCooldownTicks() {
        return EvlaRioConfig.COMMON.voidAnglerHurtSoundCooldownTicks.get();
    }

    private int getPhaseCooldownTicks() {
        return EvlaRioConfig.COMMON.voidAnglerPhaseCooldownTicks.get();
    }

    private int getLogicIntervalTicks() {
        return EvlaRioConfig.COMMON.voidAnglerLogicIntervalTicks.get();
    }

    private boolean isDebugEnabled() {
        return EvlaRioConfig.COMMON.voidAnglerDebugLogging.get();
    }

    private int getDebugIntervalTicks() {
        return EvlaRioConfig.COMMON.voidAnglerDebugLogIntervalTicks.get();
    }

    /**
     * A hidden angler that a player stares at from inside stare range freezes and reveals itself.
     * Each run the stare holds adds to stareTicks, until the configured count triggers
     * startCharge. Coming inside aggro range skips the wait and sets the target directly, and
     * looking away ends the stare.
     */
    private void tickStareAmbush() {
        if (this.m_5448_() != null || isCharging()) {
            endStarePhase();
            return;
        }
        double maxY = getMaxChaseY();
        if (this.m_20186_() > maxY) {
            endStarePhase();
            return;
        }

        if (this.stareTarget != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Player player = serverLevel.m_46003_(this.stareTarget);
            if (!(player instanceof ServerPlayer serverPlayer) || !isValidTarget(serverPlayer) || serverPlayer.m_20186_() > maxY) {
                endStarePhase();
                return;
            }

            if (this.m_20280_(serverPlayer) <= getAggroRange() * getAggroRange()) {
                endStarePhase();
                setRevealed(true);
                this.m_6710_(serverPlayer);
                return;
            }

            if (!isPlayerStaringAtMe(serverPlayer)) {
                endStarePhase();
                return;
            }

            // Each run the stare holds, the velocity is zeroed and m_26573_ is called on the
            // navigation, so other goals cannot drift the angler while the count runs.
            this.m_20256_(Vec3.f_82478_);
            this.m_21573_().m_26573_();
            this.stareTicks++;
            // Example: with a required count of 40 and a logic interval of 2, the player must hold
            // the gaze for 40 runs, about 80 ticks.
            if (this.stareTicks >= getStareTicksRequired()) {
                startCharge(serverPlayer);
                endStarePhase();
            }
            return;
        }

        // A revealed angler does not start a new stare until tickAutoHide or another path hides it
        // again.
        if (isRevealed()) {
            return;
        }

        // Stare range is measured horizontally by findNearestPlayer, while the aggro check below
        // uses full 3D squared distance.
        Optional<ServerPlayer> nearestOpt = findNearestPlayer(getStareRange());
        if (nearestOpt.isEmpty()) {
            return;
        }
        ServerPlayer player = nearestOpt.get();
        if (player.m_20186_() > maxY) {
            return;
        }

        if (this.m_20280_(player) <= getAggroRange() * getAggroRange()) {
            setRevealed(true);
            this.m_6710_(player);
            return;
        }

        if (isPlayerStaringAtMe(player)) {
            beginStarePhase(player);
        }
    }

    /**
     * While phaseTicks is running, the angler stays phased. When it reaches zero, tryExitPhase
     * tries to move into open space, and on failure the phase is extended by 20 runs. Outside a
     * phase, the squared distance to the target is sampled and samples without progress are
     * counted toward a new phase.
     */
    private void tickPhaseAbility() {
        if (this.phaseTicks > 0) {
            this.phaseTicks--;
            if (!isPhasing()) {
                setPhasing(true);
            }
            if (this.phaseTicks <= 0) {
                if (!tryExitPhase()) {
                    this.phaseTicks = 20;
                }
            }
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || isCharging()) {
            this.stuckTicks = 0;
            this.lastTargetDistSqr = -1.0;
            this.bestTargetDistSqr = -1.0;
            if (isPhasing()) {
                setPhasing(false);
            }
            return;
        }
        if (target.m_20186_() > getMaxChaseY()) {
            this.stuckTicks = 0;
            this.lastTargetDistSqr = -1.0;
            this.bestTargetDistSqr = -1.0;
            if (isPhasing()) {
                setPhasing(false);
            }
            return;
        }

        double distSqr = this.m_20280_(target);
        // Only update stuck detection every 4th tick
        if ((this.f_19797_ & 3) != 0) {
            // Ticks between samples still record the latest distance but never touch stuckTicks or
            // the best distance.
            this.lastTargetDistSqr = distSqr;
            return;
        }
        // The first sample after a reset only seeds both distances.
        if (this.lastTargetDistSqr < 0.0) {
            this.lastTargetDistSqr = distSqr;
            this.bestTargetDistSqr = distSqr;
            return;
        }

        // When within bite range, don't increment stuck ticks
        boolean inRange = distSqr <= BiteAttackGoal.REACH_SQR;
        
        if (this.bestTargetDistSqr < 0.0) {
            this.bestTargetDistSqr = distSqr;
        }
        // Progress means beating the best distance by more than 1 in squared units. With a best of
        // 100, a sample of 99.5 is no progress but 98.9 is, so a very slow approach still counts
        // as stuck.
        boolean gettingCloser = distSqr < (this.bestTargetDistSqr - 1.0);

        if (inRange || gettingCloser) {
            this.stuckTicks = 0;
            this.bestTargetDistSqr = distSqr;
        } else {
            // With a logic interval of 1, the 40 stuck samples needed below take 160 ticks without
            // progress.
            this.stuckTicks++;
        }
        this.lastTargetDistSqr = distSqr;

        // Phase through obstacles once stuck long enough and off cooldown
        if (this.stuckTicks >= 40 && this.f_19797_ - this.lastPhaseTick >= getPhaseCooldownTicks()) {
            beginPhase();
        }
    }

    /**
     * A phase lasts 60 logic runs. It stamps lastPhaseTick, which both the cooldown check in
     * tickPhaseAbility and the charge's short phase in tickCharge read.
     */
    private void beginPhase() {
        this.phaseTicks = 60;
        this.lastPhaseTick = this.f_19797_;
        this.stuckTicks = 0;
        setPhasing(true);
    }

    /**
     * Phasing ends only by moving into a spot found by findOpenSpot. When none is found, the
     * angler is nudged 0.2 away from its target (0.1 vertically) and stays phased.
     */
    private boolean tryExitPhase() {
        Vec3 safe = findOpenSpot();
        if (safe != null) {
            this.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
            setPhasing(false);
            return true;
        }
        LivingEntity target = this.m_5448_();
        if (target != null) {
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_());
            if (away.m_82556_() > 1.0e-4) {
                Vec3 push = away.m_82541_().m_82490_(0.20);
                this.m_20256_(this.m_20184_().m_82520_(push.f_82479_, push.f_82480_ * 0.5, push.f_82481_));
            }
        }
        return false;
    }

    /**
     * Makes up to 24 random tries in a ring 1.5 to 5.5 blocks out horizontally, with y within ±3
     * of the current height and clamped to 0..maxY. A candidate must pass the m_6857_ check on its
     * block position and m_45756_ for the bounding box moved there; null means every try failed.
     */
    @Nullable
    private Vec3 findOpenSpot() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        RandomSource random = this.m_217043_();
        double maxY = getMaxChaseY();
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = random.m_188500_() * 6.2831854820251465;
            double distance = 1.5 + random.m_188500_() * 4.0;
            double x = this.m_20185_() + Mth.m_14089_((float) angle) * distance;
            double z = this.m_20189_() + Mth.m_14031_((float) angle) * distance;
            double y = Mth.m_14008_(this.m_20186_() + (random.m_188500_() - 0.5) * 6.0, 0.0, maxY);
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (!serverLevel.m_6857_().m_61937_(pos)) {
                continue;
            }
            if (!serverLevel.m_45756_(this, this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_()))) {
                continue;
            }
            return new Vec3(x, y, z);
        }
        return null;
    }

    /**
     * Reveals and freezes the angler; stareTicks restarts from 0 every time a stare begins.
     */
    private void beginStarePhase(ServerPlayer player) {
        setRevealed(true);
        this.stareTarget = player.m_20148_();
        this.stareTicks = 0;
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();
    }

    /**
     * Hides the angler again only when it is not engaged, so after a stare turns into a target or
     * charge the reveal stays.
     */
    private void endStarePhase() {
        this.stareTarget = null;
        this.stareTicks = 0;
        if (this.m_5448_() == null && !isCharging()) {
            setRevealed(false);
        }
    }

    /**
     * Requires m_142582_, then compares the player's look vector with the direction from their
     * eyes to the angler's position, not its eyes. A dot product above 0.975 means within about
     * 12.8 degrees of dead centre.
     */
    private boolean isPlayerStaringAtMe(ServerPlayer player) {
        if (!player.m_142582_(this)) {
            return false;
        }
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 toMe = this.m_20182_().m_82546_(player.m_146892_()).m_82541_();
        double dot = look.m_82526_(toMe);
        return dot > 0.975;
    }

    /**
     * Once validity and height pass, the target is always set, which reveals the angler through
     * the m_6710_ override. A charge starts only if none is already running.
     */
    private void startCharge(ServerPlayer player) {
        if (!isValidTarget(player)) {
            return;
        }
        double maxY = getMaxChaseY();
        if (this.m_20186_() > maxY || player.m_20186_() > maxY) {
            return;
        }
        this.m_6710_(player);
        if (isCharging() || this.chargeTicks > 0) {
            return;
        }
        beginAggroCharge(player);
    }

    /**
     * Runs every tick. A missing target or one failing m_6084_ ends only the charge, a target
     * above maxY clears all aggro state, and otherwise one charge tick is spent.
     */
    private void tickCharge() {
        if (this.chargeTicks <= 0) {
            if (isCharging()) {
                setCharging(false);
            }
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.chargeTicks = 0;
            setCharging(false);
            return;
        }
        double maxY = getMaxChaseY();
        if (target.m_20186_() > maxY) {
            clearAggroState();
            if (isDebugEnabled()) {
                LOGGER.info("VoidAngler charge aborted - target above maxY");
            }
            return;
        }
        this.chargeTicks--;
        this.m_21573_().m_26573_();

        Vec3 targetEye = target.m_146892_();
        // Clamp target Y to maxY to prevent charging to surface
        Vec3 clampedTarget = new Vec3(targetEye.f_82479_, Math.min(targetEye.f_82480_, maxY), targetEye.f_82481_);
        Vec3 toTarget = clampedTarget.m_82546_(this.m_146892_());
        double dist = toTarget.m_82553_();
        // At zero distance, +x is used so the direction math has something to work with.
        if (dist < 0.01) {
            toTarget = new Vec3(1, 0, 0);
            dist = 1.0;
        }

        // Calculate yaw and pitch toward the target
        double horizDist = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
        float desiredYaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Mth.m_14136_(toTarget.f_82480_, horizDist) * (180.0 / Math.PI));
        // Upward pitch is limited to 45 degrees, because forwardDir's y component is -sin(pitch);
        // downward pitch is not limited.
        desiredPitch = Math.max(desiredPitch, -45.0F);

        // Rotate towards target
        float turnRate = 12.0F;
        float pitchRate = 8.0F;
        float newYaw = Mth.m_14148_(this.m_146908_(), desiredYaw, turnRate);
        float newPitch = Mth.m_14148_(this.m_146909_(), desiredPitch, pitchRate);

        this.m_146922_(newYaw);
        this.m_5616_(newYaw);
        this.m_5618_(newYaw);
        this.m_146926_(newPitch);
        this.smoothedYaw = newYaw;
        this.smoothedPitch = newPitch;

        // Calculate forward direction
        float yawRad = newYaw * (float)(Math.PI / 180.0);
        float pitchRad = newPitch * (float)(Math.PI / 180.0);
        // The heading comes from the stepped angles; yaw 0 with pitch 0 gives (0, 0, 1).
        float cosPitch = Mth.m_14089_(pitchRad);
        Vec3 forwardDir = new Vec3(
            -Mth.m_14031_(yawRad) * cosPitch,
            -Mth.m_14031_(pitchRad),
            Mth.m_14089_(yawRad) * cosPitch
        ).m_82541_();

        // Apply charge speed - faster when clearly far
        double factor = Mth.m_14008_(dist / 14.0, 0.55, 1.35);
        // The factor is dist / 14 clamped to 0.55..1.35: 0.55 at 7 blocks, 1.0 at 14 and 1.35 from
        // about 19 blocks on. The configured charge speed is multiplied by it.
        double speed = getChargeSpeed() * factor;
        // Hitting something mid-charge starts a 15-run phase, unless one is already active or a
        // full phase began within the last 20 ticks. tickPhaseAbility counts that phase down like
        // any other.
        if ((this.f_19862_ || this.f_19863_) && !isPhasing() && this.f_19797_ - this.lastPhaseTick > 20) {
            this.phaseTicks = 15;
            setPhasing(true);
        }

        // Clamp Y velocity to prevent flying past maxY
        double yComponent = forwardDir.f_82480_ * speed;
        // Example: with maxY 60 and the angler at 57, a yComponent of 0.5 becomes 0.15. Downward
        // motion is never reduced.
        if (this.m_20186_() > maxY - 5.0 && yComponent > 0) {
            yComponent *= 0.3; // Reduce upward velocity when getting close to max
        }

        // Velocity is replaced, not added to, on every charge tick, so earlier velocity is
        // discarded.
        this.m_20334_(
                forwardDir.f_82479_ * speed,
                yComponent,
                forwardDir.f_82481_ * speed
        );
        if (this.chargeTicks % 3 == 0) {  // Reduce swing frequency
            this.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Runs every third tick. Above maxY it drops any target and charge, adds a downward correction
     * of 0.15 per block of overshoot capped at 0.35, and keeps 95% of horizontal speed. One block
     * over gives -0.15; three blocks over gives 0.45, capped to -0.35.
     */
    private void clampVertical() {
        double maxY = getMaxChaseY();
        double currentY = this.m_20186_();
        
        // Hard block above maxY - no exceptions
        if (currentY > maxY) {
            // Force exit from combat if too high
            if (this.m_5448_() != null) {
                this.m_6710_(null);
                setCharging(false);
                chargeTicks = 0;
                setRevealed(false);
                stareTarget = null;
                stareTicks = 0;
            }
            // Apply strong downward force
            double overshoot = currentY - maxY;
            double correction = -Math.min(0.35, overshoot * 0.15);
            Vec3 delta = this.m_20184_();
            this.m_20334_(delta.f_82479_ * 0.95, delta.f_82480_ + correction, delta.f_82481_ * 0.95);
            
            // Set navigation target below max level
            if (currentWaypoint == Vec3.f_82478_ || currentWaypoint.f_82480_ > maxY - 5.0) {
                double targetY = Math.max(0.0, maxY - 15.0);
                currentWaypoint = new Vec3(this.m_20185_(), targetY, this.m_20189_());
                this.m_21566_().m_6849_(currentWaypoint.f_82479_, currentWaypoint.f_82480_, currentWaypoint.f_82481_, 0.8);
            }
            return;
        }
        
        // While charging, the push up from below 0 is skipped, leaving vertical motion to
        // tickCharge.
        if (isCharging()) {
            return;
        }
        
        // Light push back up when below y=0
        if (currentY < 0.0) {
            // Below y 0 the push is 0.2 per block, capped at 0.25: at y -0.5 it adds 0.1, and at y
            // -2 it adds 0.25.
            double correction = Math.min(0.25, -currentY * 0.20);
            Vec3 delta = this.m_20184_();
            this.m_20334_(delta.f_82479_, delta.f_82480_ + correction, delta.f_82481_);
        }
    }

    /**
     * Skipped while this angler is phasing, and phasing neighbours are ignored. Each neighbour
     * whose centre is within 4 blocks adds a 0.12 push away, with the vertical part scaled to
     * 0.036, so pushes stack with crowd size. Anglers at exactly the same spot get no push, since
     * there is no direction to use.
     */
    private void repelOtherAnglers() {
        if (isPhasing()) {
            return;
        }
        double radius = 4.0;
        AABB box = this.m_20191_().m_82400_(radius);
        for (VoidAnglerEntity other : this.m_9236_().m_45976_(VoidAnglerEntity.class, box)) {
            if (other == this || other.isPhasing()) {
                continue;
            }
            Vec3 away = this.m_20182_().m_82546_(other.m_20182_());
            double distSqr = away.m_82556_();
            if (distSqr < 1.0e-4 || distSqr > 16.0) {
                continue;
            }
            Vec3 push = away.m_82541_().m_82490_(0.12);
            this.m_20256_(this.m_20184_().m_82520_(push.f_82479_, push.f_82480_ * 0.3, push.f_82481_));
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Runs after super, only on the server and while m_6084_ still holds. Each accepted hit stamps
     * lastDamagedTick, which holds off tickAutoHide, and plays the hurt sound at most once per
     * cooldown, or on every hit when the cooldown is 0 or less. The pitch varies between 0.9 and
     * 1.1.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean result = super.m_6469_(source, amount);
        if (this.m_9236_().f_46443_ || !this.m_6084_()) {
            return result;
        }
        if (result) {
            this.lastDamagedTick = this.f_19797_;
        }
        int cooldownTicks = getHurtSoundCooldownTicks();
        if (result && (cooldownTicks <= 0 || this.f_19797_ - this.lastHurtSoundTick >= cooldownTicks)) {
            this.lastHurtSoundTick = this.f_19797_;
            this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.ANGLER_HURT.get(), SoundSource.HOSTILE, 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        }

        // Retaliation happens only from the fully hidden, untargeted state.
        if (this.m_5448_() != null || isRevealed() || isCharging()) {
            return result;
        }

        ServerPlayer attacker = getAttackingPlayer(source);
        if (attacker == null) {
            return result;
        }
        double maxY = getMaxChaseY();
        if (this.m_20186_() > maxY || attacker.m_20186_() > maxY) {
            return result;
        }
        // Facing the attacker first means the charge's per-tick turn limit starts from a heading
        // already on the attacker.
        snapLookAt(attacker);
        startCharge(attacker);
        return result;
    }

    /**
     * After the normal attack, if the player passes m_21254_ and the stack from m_21211_ is a
     * ShieldItem, that stack takes shieldDamage through m_41622_. The callback passes m_7655_'s
     * hand to m_21190_. A configured value of 0 or less turns this off.
     */
    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        if (target instanceof Player player && player.m_21254_()) {
            int shieldDamage = EvlaRioConfig.COMMON.voidAnglerShieldDamage.get();
            if (shieldDamage > 0) {
                ItemStack useItem = player.m_21211_();
                if (useItem.m_41720_() instanceof ShieldItem) {
                    useItem.m_41622_(shieldDamage, player, p -> p.m_21190_(player.m_7655_()));
                }
            }
        }
        return result;
    }

    /**
     * Hides a revealed angler once it is disengaged and hideTicks have passed since the later of
     * the last aggro and the last damage. Example: with hideTicks 200, aggro at 1000 and a hit at
     * 1100, it hides on the first logic run at or after tick 1300. A value of 0 or less never
     * hides it this way.
     */
    private void tickAutoHide() {
        if (!isRevealed() || isCharging() || this.m_5448_() != null || stareTarget != null) {
            return;
        }
        int hideTicks = EvlaRioConfig.COMMON.voidAnglerHideAfterDisengageTicks.get();
        if (hideTicks <= 0) {
            return;
        }
        int last = Math.max(this.lastAggroTick, this.lastDamagedTick);
        if (this.f_19797_ - last >= hideTicks) {
            setRevealed(false);
        }
    }

    /**
     * Finds the player behind a hit: the m_7639_ entity if it is a ServerPlayer, otherwise the
     * owner of a projectile from m_7640_. Invalid players yield null, so they never trigger
     * retaliation.
     */
    @Nullable
    private ServerPlayer getAttackingPlayer(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof ServerPlayer player) {
            return isValidTarget(player) ? player : null;
        }
        Entity direct = source.m_7640_();
        if (direct instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof ServerPlayer player) {
                return isValidTarget(player) ? player : null;
            }
        }
        return null;
    }

    /**
     * Applies the exact angles at once, with no step limit, and marks the smoothed angles as
     * initialised so tickSmoothRotation does not re-seed them.
     */
    private void snapLookAt(LivingEntity target) {
        if (target == null) {
            return;
        }
        Vec3 to = target.m_146892_().m_82546_(this.m_146892_());
        if (to.m_82556_() < 1.0e-6) {
            return;
        }
        float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        double horiz = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        float pitch = (float) -(Mth.m_14136_(to.f_82480_, horiz) * (180.0 / Math.PI));
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
        this.smoothedRotInit = true;
        this.smoothedYaw = yaw;
        this.smoothedPitch = pitch;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.ANGLER_DEATH.get();
    }

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        // Hidden anglers make no idle sound.
        return isRevealed() ? ModSounds.ANGLER_IDLE.get() : null;
    }

    @Override
    public int m_8100_() {
        return 160;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * On the server, every non-null target stamps lastAggroTick, reveals the angler and ends any
     * lurk, so callers get these effects from this one call. A null target changes none of them;
     * hiding is left to the other methods.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
        if (this.m_9236_().f_46443_ || target == null) {
            return;
        }
        this.lastAggroTick = this.f_19797_;
        setRevealed(true);
        this.lurkTarget = null;
    }

    /**
     * Only the stalk spot and its owner are written here. Fields such as lurkTarget, stareTarget
     * and chargeTicks start again from their defaults after a reload.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        stalkTarget.ifPresent(target -> {
            tag.m_128347_(NBT_STALK_TARGET_X, target.f_82479_);
            tag.m_128347_(NBT_STALK_TARGET_Y, target.f_82480_);
            tag.m_128347_(NBT_STALK_TARGET_Z, target.f_82481_);
        });
        stalkOwner.ifPresent(owner -> tag.m_128362_(NBT_STALK_OWNER, owner));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // All three coordinates must be present to restore the spot, and a partial set clears it.
        // The owner is restored separately, so an owner can be loaded without a spot.
        if (tag.m_128441_(NBT_STALK_TARGET_X) && tag.m_128441_(NBT_STALK_TARGET_Y) && tag.m_128441_(NBT_STALK_TARGET_Z)) {
            stalkTarget = Optional.of(new Vec3(
                    tag.m_128459_(NBT_STALK_TARGET_X),
                    tag.m_128459_(NBT_STALK_TARGET_Y),
                    tag.m_128459_(NBT_STALK_TARGET_Z)
            ));
        } else {
            stalkTarget = Optional.empty();
        }
        if (tag.m_128403_(NBT_STALK_OWNER)) {
            stalkOwner = Optional.of(tag.m_128342_(NBT_STALK_OWNER));
        } else {
            stalkOwner = Optional.empty();
        }
    }

    /**
     * Spawns at most one angler per call, at a set distance from the fishing spot, and makes it
     * stalk the spot for owner. The checks run in this order: not peaceful, owner valid and below
     * maxY, positive chance, a roll under chance, positive lurk range, then a positive spawn
     * distance. Returns true only when an angler was added.
     */
    public static boolean maybeSpawnFromFishing(ServerLevel level, Vec3 fishingPos, ServerPlayer owner, double chance) {
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            return false;
        }
        if (!isValidTarget(owner)) {
            return false;
        }
        if (owner.m_20186_() > EvlaRioConfig.COMMON.voidAnglerMaxChaseY.get()) {
            return false;
        }
        if (chance <= 0.0) {
            return false;
        }
        RandomSource random = level.m_213780_();
        if (random.m_188500_() >= chance) {
            return false;
        }
        double lurkRange = EvlaRioConfig.COMMON.voidAnglerLurkRange.get();
        if (lurkRange <= 0.0) {
            return false;
        }
        // Cap the spawn distance to the player's ticking range.
        double tickingDistance = getMaxTickingSpawnDistance(owner);
        // Example: a lurk range of 48 with 10 simulated chunks (128 blocks) gives 48. With 2
        // chunks the ticking distance is 0, and nothing spawns.
        double spawnDistance = Math.min(lurkRange, tickingDistance);
        if (spawnDistance <= 0.0) {
            return false;
        }
        // An already-hidden angler near the fishing spot blocks this spawn.
        for (VoidAnglerEntity existing : level.m_45976_(VoidAnglerEntity.class,
                new AABB(fishingPos, fishingPos).m_82400_(lurkRange))) {
            if (!existing.isRevealed() && !existing.isCharging() && existing.m_5448_() == null) {
                return false;
            }
        }
        // Each try picks a point on a sphere of radius spawnDistance with pitch within ±0.3π,
        // about ±54 degrees, then clamps y to 0..maxY while keeping x and z. A clamped point can
        // therefore lie nearer than spawnDistance. The block state there must pass m_60795_, and
        // after 24 failed tries nothing spawns.
        for (int attempt = 0; attempt < 24; attempt++) {
            double distance = spawnDistance;
            double yaw = random.m_188500_() * Math.PI * 2.0;
            double pitch = (random.m_188500_() - 0.5) * Math.PI * 0.6;
            double horiz = Math.cos(pitch);
            Vec3 dir = new Vec3(Math.cos(yaw) * horiz, Math.sin(pitch), Math.sin(yaw) * horiz);
            double x = fishingPos.f_82479_ + dir.f_82479_ * distance;
            double y = fishingPos.f_82480_ + dir.f_82480_ * distance;
            double z = fishingPos.f_82481_ + dir.f_82481_ * distance;
            double maxY = EvlaRioConfig.COMMON.voidAnglerMaxChaseY.get();
            y = Mth.m_14008_(y, 0.0, maxY);
            BlockPos spawnPos = BlockPos.m_274561_(x, y, z);
            if (!level.m_8055_(spawnPos).m_60795_()) {
                continue;
            }
            VoidAnglerEntity angler = new VoidAnglerEntity(ModEntities.VOID_ANGLER.get(), level);
            // Centred on the block's x and z, but keeps the exact clamped y; the yaw is random.
            angler.m_7678_(spawnPos.m_123341_() + 0.5, y, spawnPos.m_123343_() + 0.5, random.m_188501_() * 360.0F, 0.0F);
            // The stalk target is set before the entity joins the level, so its first server tick
            // already has a destination.
            angler.setStalkTarget(fishingPos, owner.m_20148_());
            angler.m_21530_();
            angler.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.MOB_SUMMONED, null, null);
            level.m_7967_(angler);
            return true;
        }
        return false;
    }

    /**
     * Returns an upper bound on how far from the player a spawned angler can be,
     * based on the server's simulation distance (view distance as a fallback).
     */
    private static double getMaxTickingSpawnDistance(ServerPlayer owner) {
        if (owner.f_8924_ == null) return 0.0;
        PlayerList playerList = owner.f_8924_.m_6846_();
        int simChunks;
        try {
            simChunks = playerList.m_184213_();
        } catch (Throwable t) {
            simChunks = playerList.m_11312_();
        }
        if (simChunks <= 0) return 0.0;
        // ~16 blocks per chunk, minus a 32-block buffer
        return Math.max(0.0, simChunks * 16.0 - 32.0);
    }

    /**
     * Distances here are horizontal only, so a player far above or below qualifies as long as they
     * are under maxY. The range bound is inclusive, and because of <= the later of two equally
     * near players wins. A client level returns empty.
     */
    private Optional<ServerPlayer> findNearestPlayer(double range) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }
        ServerPlayer nearest = null;
        double nearestDistSqr = range * range;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (!isValidTarget(player) || player.m_20186_() > getMaxChaseY()) {
                continue;
            }
            double dx = player.m_20185_() - this.m_20185_();
            double dz = player.m_20189_() - this.m_20189_();
            double distSqr = dx * dx + dz * dz;
            if (distSqr <= nearestDistSqr) {
                nearest = player;
                nearestDistSqr = distSqr;
            }
        }
        return Optional.ofNullable(nearest);
    }

    /**
     * A player must pass m_6084_ and fail both m_5833_ and m_7500_. The targeting, lurk, stare and
     * spawn checks here all use this test.
     */
    private static boolean isValidTarget(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !player.m_7500_();
    }

    /**
     * Swims toward the stored fishing spot through a chain of jittered waypoints. Within 14 blocks
     * it targets the owner if they are found and valid, then forgets the spot. If the owner cannot
     * be targeted, it stays there doing nothing more until a target is acquired some other way.
     */
    private final class StalkFishingSpotGoal extends Goal {
        StalkFishingSpotGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return VoidAnglerEntity.this.stalkTarget.isPresent() && VoidAnglerEntity.this.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            if (VoidAnglerEntity.this.stalkTarget.isEmpty()) {
                return;
            }
            Vec3 target = VoidAnglerEntity.this.stalkTarget.get();
            LivingEntity currentTarget = VoidAnglerEntity.this.m_5448_();
            if (currentTarget != null) {
                return;
            }
            double distToTarget = VoidAnglerEntity.this.m_20238_(target);
            if (distToTarget <= 14 * 14) {
                VoidAnglerEntity.this.stalkOwner
                        .flatMap(uuid -> Optional.ofNullable(VoidAnglerEntity.this.m_9236_().m_46003_(uuid)))
                        .ifPresent(owner -> {
                            if (owner instanceof ServerPlayer serverPlayer && VoidAnglerEntity.isValidTarget(serverPlayer)) {
                                VoidAnglerEntity.this.m_6710_(owner);
                            }
                        });
                if (VoidAnglerEntity.this.m_5448_() != null) {
                    VoidAnglerEntity.this.stalkTarget = Optional.empty();
                    VoidAnglerEntity.this.stalkOwner = Optional.empty();
                    VoidAnglerEntity.this.m_21573_().m_26573_();
                }
                return;
            }
            if (VoidAnglerEntity.this.repathCooldown > 0) {
                VoidAnglerEntity.this.repathCooldown--;
            }
            // A new waypoint is chosen when the cooldown of 80–159 goal ticks runs out, no
            // waypoint exists, the angler is within 6 blocks of the current one, or navigation
            // reports done.
            if (VoidAnglerEntity.this.repathCooldown == 0 || VoidAnglerEntity.this.currentWaypoint == Vec3.f_82478_
                    || VoidAnglerEntity.this.m_20238_(VoidAnglerEntity.this.currentWaypoint) < 6 * 6
                    || VoidAnglerEntity.this.m_21573_().m_26571_()) {
                VoidAnglerEntity.this.currentWaypoint = VoidAnglerEntity.this.smoothWaypoint(computeWaypoint(target), 0.35);
                VoidAnglerEntity.this.repathCooldown = 80 + VoidAnglerEntity.this.f_19796_.m_188503_(80);
                VoidAnglerEntity.this.m_21573_().m_26519_(VoidAnglerEntity.this.currentWaypoint.f_82479_, VoidAnglerEntity.this.currentWaypoint.f_82480_, VoidAnglerEntity.this.currentWaypoint.f_82481_, 0.9);
            }
        }

        /**
         * Goes 24–54 blocks along the direct line with up to ±7 sideways, then mixes toward the
         * final spot by 0.65–0.85, so routes approach in bends rather than a straight line. Y aims
         * at the spot's height with ±3 jitter but stays within 6 blocks of the current height: at
         * y 40 aiming for y 60, the waypoint y is at most 46.
         */
        private Vec3 computeWaypoint(Vec3 finalTarget) {
            RandomSource random = VoidAnglerEntity.this.m_217043_();
            Vec3 from = VoidAnglerEntity.this.m_20182_();
            Vec3 toward = finalTarget.m_82546_(from);
            if (toward.m_82556_() < 1.0e-4) {
                toward = new Vec3(1, 0, 0);
            }
            Vec3 dir = toward.m_82541_();
            Vec3 left = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_);
            double progress = 0.65 + random.m_188500_() * 0.20;
            double lateral = (random.m_188500_() - 0.5) * 14.0;
            double forward = 24.0 + random.m_188500_() * 30.0;
            Vec3 base = from.m_82549_(dir.m_82490_(forward)).m_82549_(left.m_82490_(lateral));
            Vec3 mixed = base.m_165921_(finalTarget, progress);
            double targetY = Mth.m_14008_(finalTarget.f_82480_, 0.0, VoidAnglerEntity.this.getMaxChaseY());
            double yJitter = (random.m_188500_() - 0.5) * 6.0;
            double y = Mth.m_14008_(targetY + yJitter, VoidAnglerEntity.this.m_20186_() - 6.0, VoidAnglerEntity.this.m_20186_() + 6.0);
            return new Vec3(mixed.f_82479_, y, mixed.f_82481_);
        }
    }

    /**
     * While hidden, it shadows lurkTarget from an ambush offset; once revealed, it heads straight
     * at the player. It turns the lurk into a real target when the player comes within aggro
     * range. Its start and continue checks clear lurkTarget when the player goes invalid, climbs
     * above maxY or leaves horizontal lurk range.
     */
    private final class LurkNearPlayerGoal extends Goal {
        private int repath = 0;
        private int approachSide = 0;

        LurkNearPlayerGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (VoidAnglerEntity.this.m_5448_() != null || VoidAnglerEntity.this.stalkTarget.isPresent() || VoidAnglerEntity.this.lurkTarget == null) {
                return false;
            }
            if (!(VoidAnglerEntity.this.m_9236_() instanceof ServerLevel serverLevel)) {
                return false;
            }
            Player playerRaw = serverLevel.m_46003_(VoidAnglerEntity.this.lurkTarget);
            if (!(playerRaw instanceof ServerPlayer player) || !VoidAnglerEntity.isValidTarget(player)) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            if (player.m_20186_() > VoidAnglerEntity.this.getMaxChaseY()) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            double dx = player.m_20185_() - VoidAnglerEntity.this.m_20185_();
            double dz = player.m_20189_() - VoidAnglerEntity.this.m_20189_();
            if (dx * dx + dz * dz > VoidAnglerEntity.this.getLurkRange() * VoidAnglerEntity.this.getLurkRange()) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            return true;
        }

        @Override
        public void m_8056_() {
            // One of four approach sides is chosen per lurk, and computeAmbushPosition may change
            // it later.
            this.approachSide = VoidAnglerEntity.this.f_19796_.m_188503_(4);
        }

        @Override
        public boolean m_8045_() {
            if (VoidAnglerEntity.this.m_5448_() != null || VoidAnglerEntity.this.stalkTarget.isPresent() || VoidAnglerEntity.this.lurkTarget == null) {
                return false;
            }
            if (!(VoidAnglerEntity.this.m_9236_() instanceof ServerLevel serverLevel)) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            Player playerRaw = serverLevel.m_46003_(VoidAnglerEntity.this.lurkTarget);
            if (!(playerRaw instanceof ServerPlayer player) || !VoidAnglerEntity.isValidTarget(player)) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            if (player.m_20186_() > VoidAnglerEntity.this.getMaxChaseY()) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            double dx = player.m_20185_() - VoidAnglerEntity.this.m_20185_();
            double dz = player.m_20189_() - VoidAnglerEntity.this.m_20189_();
            if (dx * dx + dz * dz > VoidAnglerEntity.this.getLurkRange() * VoidAnglerEntity.this.getLurkRange()) {
                VoidAnglerEntity.this.lurkTarget = null;
                return false;
            }
            return true;
        }

        @Override
        public void m_8037_() {
            if (!(VoidAnglerEntity.this.m_9236_() instanceof ServerLevel serverLevel) || VoidAnglerEntity.this.lurkTarget == null) {
                VoidAnglerEntity.this.m_21573_().m_26573_();
                VoidAnglerEntity.this.lurkTarget = null;
                return;
            }
            // Only recompute every 4th tick while the repath timer is running, but always tick down the timer
            if ((VoidAnglerEntity.this.f_19797_ & 3) != 0 && this.repath > 1) {
                this.repath--;
                return;
            }
            Player playerRaw = serverLevel.m_46003_(VoidAnglerEntity.this.lurkTarget);
            if (!(playerRaw instanceof ServerPlayer player) || !VoidAnglerEntity.isValidTarget(player)) {
                VoidAnglerEntity.this.m_21573_().m_26573_();
                VoidAnglerEntity.this.lurkTarget = null;
                return;
            }
            double maxY = VoidAnglerEntity.this.getMaxChaseY();
            // This aggro check uses full 3D distance. Setting the target also clears lurkTarget
            // through the m_6710_ override, which ends this goal.
            if (player.m_20186_() <= maxY
                    && VoidAnglerEntity.this.m_20280_(player) <= VoidAnglerEntity.this.getAggroRange() * VoidAnglerEntity.this.getAggroRange()) {
                VoidAnglerEntity.this.setRevealed(true);
                VoidAnglerEntity.this.m_6710_(player);
                VoidAnglerEntity.this.m_21573_().m_26573_();
                return;
            }
            if (this.repath > 0) {
                this.repath--;
            }
            
            // The waypoint is refreshed every 60–119 goal ticks, or sooner when navigation is done
            // or there is no waypoint.
            if (this.repath == 0 || VoidAnglerEntity.this.m_21573_().m_26571_() || VoidAnglerEntity.this.currentWaypoint == Vec3.f_82478_) {
                Vec3 playerPosRaw = player.m_20182_();
                Vec3 playerPos = new Vec3(playerPosRaw.f_82479_, Mth.m_14008_(playerPosRaw.f_82480_, 0.0, maxY), playerPosRaw.f_82481_);
                
                // If not revealed, maintain ambush position - don't chase directly
                Vec3 lurePos;
                if (VoidAnglerEntity.this.isRevealed()) {
                    // Once revealed, can be more direct
                    lurePos = playerPos;
                } else {
                    // Hidden - approach from an ambush position at a distance
                    lurePos = computeAmbushPosition(player, playerPos);
                }
                // Both the player position and the lure point are clamped to 0..maxY, so the route
                // never aims above the chase limit.
                lurePos = new Vec3(lurePos.f_82479_, Mth.m_14008_(lurePos.f_82480_, 0.0, maxY), lurePos.f_82481_);
                
                VoidAnglerEntity.this.currentWaypoint = VoidAnglerEntity.this.smoothWaypoint(computeWaypoint(lurePos), 0.35);
                this.repath = 60 + VoidAnglerEntity.this.f_19796_.m_188503_(60);
                VoidAnglerEntity.this.m_21573_().m_26519_(VoidAnglerEntity.this.currentWaypoint.f_82479_, VoidAnglerEntity.this.currentWaypoint.f_82480_, VoidAnglerEntity.this.currentWaypoint.f_82481_, 0.95);
            }
        }

        /**
         * Compute an ambush position offset from the player, based on the chosen approach side.
         */
        private Vec3 computeAmbushPosition(ServerPlayer player, Vec3 playerPos) {
            // Approach from the side selected, at a distance
            Vec3 playerForward = player.m_20154_();
            // Only the player's horizontal facing is used; looking straight up or down falls back
            // to +z.
            Vec3 forward2d = new Vec3(playerForward.f_82479_, 0, playerForward.f_82481_);
            if (forward2d.m_82556_() < 1e-6) {
                forward2d = new Vec3(0, 0, 1);
            } else {
                forward2d = forward2d.m_82541_();
            }
            // right2d is the facing turned a quarter in the horizontal plane: facing (0, 0, 1)
            // gives (1, 0, 0).
            Vec3 right2d = new Vec3(forward2d.f_82481_, 0, -forward2d.f_82479_);
            
            RandomSource rand = VoidAnglerEntity.this.m_217043_();
            
            // Base distance from player
            double distance = 12 + rand.m_188500_() * 16;
            
            // Random lateral offset
            double lateralJitter = (rand.m_188500_() - 0.5) * 8;
            
            // Random vertical offset
            double verticalOffset = (rand.m_188500_() - 0.5) * 6;
            
            // Distance is 12–28, lateral jitter ±4 and vertical offset ±3, though case 3 instead
            // sinks 8–14. Example, case 0: a player facing (0, 0, 1) with distance 20 and no
            // jitter gives an offset of (0, 0, -20), 20 blocks behind. Cases 1 and 2 sit to either
            // side and also 30% of the distance back.
            Vec3 offset;
            switch (approachSide) {
                case 0: // From behind
                    offset = forward2d.m_82490_(-distance).m_82549_(right2d.m_82490_(lateralJitter));
                    break;
                case 1: // From one side
                    offset = right2d.m_82490_(-distance).m_82549_(forward2d.m_82490_(lateralJitter * 0.5 - distance * 0.3));
                    break;
                case 2: // From the other side
                    offset = right2d.m_82490_(distance).m_82549_(forward2d.m_82490_(lateralJitter * 0.5 - distance * 0.3));
                    break;
                case 3: // Deep approach from beneath
                    offset = forward2d.m_82490_(-distance * 0.6).m_82549_(right2d.m_82490_(lateralJitter));
                    verticalOffset = -8 - rand.m_188500_() * 6;  // Deeper
                    break;
                default:
                    offset = forward2d.m_82490_(-distance);
                    break;
            }
            
            // Occasionally change approach side
            if (rand.m_188501_() < 0.02f) {
                approachSide = rand.m_188503_(4);
            }
            
            return playerPos.m_82549_(offset).m_82520_(0, verticalOffset, 0);
        }

        /**
         * Built like the stalk goal's waypoint but tighter: 20–50 blocks forward, ±6 sideways, a
         * 0.65–0.90 mix and ±2 of height jitter, still within 6 blocks of the current height.
         */
        private Vec3 computeWaypoint(Vec3 finalTarget) {
            RandomSource random = VoidAnglerEntity.this.m_217043_();
            Vec3 from = VoidAnglerEntity.this.m_20182_();
            Vec3 toward = finalTarget.m_82546_(from);
            if (toward.m_82556_() < 1.0e-4) {
                toward = new Vec3(1, 0, 0);
            }
            Vec3 dir = toward.m_82541_();
            Vec3 left = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_);
            double progress = 0.65 + random.m_188500_() * 0.25;
            double lateral = (random.m_188500_() - 0.5) * 12.0;
            double forward = 20.0 + random.m_188500_() * 30.0;
            Vec3 base = from.m_82549_(dir.m_82490_(forward)).m_82549_(left.m_82490_(lateral));
            Vec3 mixed = base.m_165921_(finalTarget, progress);
            double targetY = Mth.m_14008_(finalTarget.f_82480_, 0.0, VoidAnglerEntity.this.getMaxChaseY());
            double yJitter = (random.m_188500_() - 0.5) * 4.0;
            double y = Mth.m_14008_(targetY + yJitter, VoidAnglerEntity.this.m_20186_() - 6.0, VoidAnglerEntity.this.m_20186_() + 6.0);
            return new Vec3(mixed.f_82479_, y, mixed.f_82481_);
        }
    }

    /**
     * Roams only when there is no target, stalk spot, lurk or stare, taking long random hops. A
     * stuck detector forces a 100-tick straight run in the facing direction when the angler barely
     * moves.
     */
    private final class WanderVoidPlaneGoal extends Goal {
        private int cooldown = 0;
        private int stuckCheckTicks = 0;
        private double lastX, lastY, lastZ;
        private boolean committedMovement = false;
        private int committedTicks = 0;
        private static final int COMMITTED_DURATION = 100; // 5 seconds

        WanderVoidPlaneGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return VoidAnglerEntity.this.m_5448_() == null
                    && VoidAnglerEntity.this.stalkTarget.isEmpty()
                    && VoidAnglerEntity.this.lurkTarget == null
                    && VoidAnglerEntity.this.stareTarget == null;
        }

        @Override
        public void m_8056_() {
            // Resets stuck tracking to the current position, so samples from an earlier run are
            // not reused.
            this.cooldown = 0;
            this.stuckCheckTicks = 0;
            this.lastX = VoidAnglerEntity.this.m_20185_();
            this.lastY = VoidAnglerEntity.this.m_20186_();
            this.lastZ = VoidAnglerEntity.this.m_20189_();
            this.committedMovement = false;
            this.committedTicks = 0;
        }

        @Override
        public void m_8037_() {
            // If committed to movement, keep going until timer expires
            if (this.committedMovement) {
                this.committedTicks--;
                if (this.committedTicks <= 0) {
                    this.committedMovement = false;
                    // After a committed run, there is a pause of 40–79 goal ticks before the next
                    // random waypoint.
                    this.cooldown = 40 + VoidAnglerEntity.this.m_217043_().m_188503_(40);
                    // Reset position tracking
                    this.lastX = VoidAnglerEntity.this.m_20185_();
                    this.lastY = VoidAnglerEntity.this.m_20186_();
                    this.lastZ = VoidAnglerEntity.this.m_20189_();
                    this.stuckCheckTicks = 0;
                }
                return; // Don't do stuck checks while committed
            }
            
            // Only check stuck every 4th tick
            if ((VoidAnglerEntity.this.f_19797_ & 3) == 0) {
                this.stuckCheckTicks++;
                if (this.stuckCheckTicks >= 10) {
                    double dx = VoidAnglerEntity.this.m_20185_() - this.lastX;
                    double dy = VoidAnglerEntity.this.m_20186_() - this.lastY;
                    double dz = VoidAnglerEntity.this.m_20189_() - this.lastZ;
                    double movedSqr = dx * dx + dy * dy + dz * dz;
                    // If barely moved (less than 1.4 blocks in 40 ticks), commit to movement
                    if (movedSqr < 2.0) {
                        enterCommittedMovement();
                        return;
                    }
                    // The angler moved far enough, so the window restarts from the current
                    // position.
                    this.lastX = VoidAnglerEntity.this.m_20185_();
                    this.lastY = VoidAnglerEntity.this.m_20186_();
                    this.lastZ = VoidAnglerEntity.this.m_20189_();
                    this.stuckCheckTicks = 0;
                }
            }
            // The cooldown holds back new waypoints, but the stuck check above still runs during
            // it.
            if (this.cooldown > 0) {
                this.cooldown--;
                return;
            }
            // A route still more than 6 blocks away horizontally is kept; otherwise a new waypoint
            // is picked.
            if (VoidAnglerEntity.this.currentWaypoint != Vec3.f_82478_ && !VoidAnglerEntity.this.m_21573_().m_26571_()) {
                double dx = VoidAnglerEntity.this.currentWaypoint.f_82479_ - VoidAnglerEntity.this.m_20185_();
                double dz = VoidAnglerEntity.this.currentWaypoint.f_82481_ - VoidAnglerEntity.this.m_20189_();
                if (dx * dx + dz * dz > 6.0 * 6.0) {
                    return;
                }
            }
            pickNewWaypoint();
        }
        
        /**
         * Aims 80–140 blocks along the facing yaw turned a quarter, so yaw 0 heads toward +z like
         * the lure offset, with up to ±30 degrees of variation. Y stays within ±4, clamped to
         * 0..maxY. The point goes straight to m_21566_ at speed 0.6 rather than through
         * navigation.
         */
        private void enterCommittedMovement() {
            this.committedMovement = true;
            this.committedTicks = COMMITTED_DURATION;
            // Pick a far waypoint roughly in the direction the fish is facing
            float yaw = VoidAnglerEntity.this.m_146908_() * 0.017453292F;
            double dist = 80.0 + VoidAnglerEntity.this.m_217043_().m_188500_() * 60.0;
            double maxY = Math.max(0.0, VoidAnglerEntity.this.getMaxChaseY());
            // Slight random variation to avoid going in perfectly straight line
            double angleVariation = (VoidAnglerEntity.this.m_217043_().m_188500_() - 0.5) * Math.PI / 3.0;
            double angle = yaw + Math.PI / 2.0 + angleVariation;
            double x = VoidAnglerEntity.this.m_20185_() + Math.cos(angle) * dist;
            double z = VoidAnglerEntity.this.m_20189_() + Math.sin(angle) * dist;
            double y = maxY <= 0.0 ? 0.0 : Mth.m_14008_(
                    VoidAnglerEntity.this.m_20186_() + (VoidAnglerEntity.this.m_217043_().m_188500_() - 0.5) * 8.0,
                    0.0, maxY);
            VoidAnglerEntity.this.currentWaypoint = new Vec3(x, y, z);
            VoidAnglerEntity.this.m_21566_().m_6849_(VoidAnglerEntity.this.currentWaypoint.f_82479_, VoidAnglerEntity.this.currentWaypoint.f_82480_, VoidAnglerEntity.this.currentWaypoint.f_82481_, 0.6);
        }

        /**
         * Picks a random direction 50–130 blocks out with y within ±6 (clamped to 0..maxY), then
         * smooths it against the previous waypoint. If navigation's m_26519_ returns false, the
         * same point is fed to m_21566_ directly. The next pick waits 120–219 goal ticks.
         */
        private void pickNewWaypoint() {
            RandomSource random = VoidAnglerEntity.this.m_217043_();
            double angle = random.m_188500_() * Math.PI * 2.0;
            double dist = 50.0 + random.m_188500_() * 80.0;
            double maxY = Math.max(0.0, VoidAnglerEntity.this.getMaxChaseY());
            double x = VoidAnglerEntity.this.m_20185_() + Math.cos(angle) * dist;
            double z = VoidAnglerEntity.this.m_20189_() + Math.sin(angle) * dist;
            double y = maxY <= 0.0 ? 0.0 : Mth.m_14008_(VoidAnglerEntity.this.m_20186_() + (random.m_188500_() - 0.5) * 12.0, 0.0, maxY);
            VoidAnglerEntity.this.currentWaypoint = smoothWaypoint(new Vec3(x, y, z), 0.35);
            if (!VoidAnglerEntity.this.m_21573_().m_26519_(VoidAnglerEntity.this.currentWaypoint.f_82479_, VoidAnglerEntity.this.currentWaypoint.f_82480_, VoidAnglerEntity.this.currentWaypoint.f_82481_, 0.55)) {
                VoidAnglerEntity.this.m_21566_().m_6849_(VoidAnglerEntity.this.currentWaypoint.f_82479_, VoidAnglerEntity.this.currentWaypoint.f_82480_, VoidAnglerEntity.this.currentWaypoint.f_82481_, 0.55);
            }
            this.cooldown = 120 + random.m_188503_(100);
        }
    }

    /**
     * A one-shot target goal: m_8045_ is always false, so each success sets the target in m_8056_
     * and the goal ends. The cooldown counts down only when m_8036_ is polled. It is set to 20
     * after being above maxY, 10 after finding nobody or a player too high, and 40 after a
     * success.
     */
    private final class AggroNearbyPlayerGoal extends Goal {
        @Nullable
        private ServerPlayer candidate;
        private int cooldown = 0;

        AggroNearbyPlayerGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            if (VoidAnglerEntity.this.m_5448_() != null || VoidAnglerEntity.this.m_21224_()) {
                return false;
            }
            double maxY = VoidAnglerEntity.this.getMaxChaseY();
            if (VoidAnglerEntity.this.m_20186_() > maxY) {
                this.cooldown = 20;
                return false;
            }
            // Aggro range is measured horizontally here through findNearestPlayer, unlike the 3D
            // checks on the stare and lurk paths.
            this.candidate = VoidAnglerEntity.this.findNearestPlayer(VoidAnglerEntity.this.getAggroRange()).orElse(null);
            if (this.candidate == null) {
                this.cooldown = 10;
                return false;
            }
            if (this.candidate.m_20186_() > maxY) {
                this.cooldown = 10;
                this.candidate = null;
                return false;
            }
            return true;
        }

        @Override
        public void m_8056_() {
            if (this.candidate == null) {
                return;
            }
            VoidAnglerEntity.this.setRevealed(true);
            VoidAnglerEntity.this.m_6710_(this.candidate);
            // Taking a target this way abandons any fishing-spot stalk.
            VoidAnglerEntity.this.stalkTarget = Optional.empty();
            VoidAnglerEntity.this.stalkOwner = Optional.empty();
            this.cooldown = 40;
            this.candidate = null;
        }

        @Override
        public boolean m_8045_() {
            return false;
        }
    }

    /**
     * Chases any live target below maxY, steering at the target's smoothed height and detouring
     * around blocking geometry. It bites within 4.25 blocks, 18.0625 squared, with an 18-tick
     * cooldown. While a charge runs it skips its own movement but can still bite.
     */
    private final class BiteAttackGoal extends Goal {
        private int attackCooldown = 0;
        private int moveUpdateCooldown = 0;
        private double smoothedTargetY = 0.0;
        private boolean smoothedYInit = false;
        private static final double REACH = 4.25;
        /**
         * REACH_SQR is also read by tickPhaseAbility, which treats bite range as progress.
         */
        private static final double REACH_SQR = REACH * REACH;

        BiteAttackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = VoidAnglerEntity.this.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (target instanceof ServerPlayer player && !isValidTarget(player)) return false;
            double maxY = VoidAnglerEntity.this.getMaxChaseY();
            return !(VoidAnglerEntity.this.m_20186_() > maxY) && !(target.m_20186_() > maxY);
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = VoidAnglerEntity.this.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (target instanceof ServerPlayer player && !isValidTarget(player)) return false;
            double maxY = VoidAnglerEntity.this.getMaxChaseY();
            return !(VoidAnglerEntity.this.m_20186_() > maxY) && !(target.m_20186_() > maxY);
        }

        @Override
        public void m_8056_() {
            this.smoothedYInit = false;
            this.moveUpdateCooldown = 0;
        }

        /**
         * When the goal ends, a missing or invalid target gets a full clearAggroState. A target
         * lost only to the height limit gets a lighter reset of target, charge and reveal.
         */
        @Override
        public void m_8041_() {
            // Handle target loss at Y boundary
            LivingEntity target = VoidAnglerEntity.this.m_5448_();
            if (target == null || !target.m_6084_() || 
                (target instanceof ServerPlayer p && !isValidTarget(p))) {
                clearAggroState();
                return;
            }
            
            if (VoidAnglerEntity.this.m_20186_() > VoidAnglerEntity.this.getMaxChaseY() || 
                target.m_20186_() > VoidAnglerEntity.this.getMaxChaseY()) {
                // Reset to non-aggressive state
                VoidAnglerEntity.this.m_6710_(null);
                VoidAnglerEntity.this.setCharging(false);
                VoidAnglerEntity.this.chargeTicks = 0;
                VoidAnglerEntity.this.setRevealed(false);
            }
        }

        @Override
        public void m_8037_() {
            LivingEntity target = VoidAnglerEntity.this.m_5448_();
            if (target == null) {
                return;
            }
            
            // Periodically validate target
            if (VoidAnglerEntity.this.f_19797_ % 10 == 0) {
                // Failing validation or height here does a full clearAggroState, not the lighter
                // reset used in m_8041_.
                if (target instanceof ServerPlayer player && !isValidTarget(player)) {
                    clearAggroState();
                    return;
                }
                if (target.m_20186_() > VoidAnglerEntity.this.getMaxChaseY()) {
                    clearAggroState();
                    return;
                }
            }
            
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }
            // detourCooldown lives on the entity but is counted down only here, so it runs only
            // while this goal ticks.
            if (VoidAnglerEntity.this.detourCooldown > 0) {
                VoidAnglerEntity.this.detourCooldown--;
            }
            if (this.moveUpdateCooldown > 0) {
                this.moveUpdateCooldown--;
            }

            Vec3 targetPos = target.m_20182_();
            double distSqr = VoidAnglerEntity.this.m_20280_(target);

            // Skip movement updates while charging or on cooldown
            if (VoidAnglerEntity.this.chargeTicks <= 0 && this.moveUpdateCooldown == 0) {
                double maxY = VoidAnglerEntity.this.getMaxChaseY();
                // The aim is half a block above the target's feet, clamped to 0..maxY. The
                // smoothing below moves 15% of the gap per update: from 10 toward 20 gives 11.5,
                // so fast vertical hops by the target are followed gradually.
                double rawTargetY = Mth.m_14008_(targetPos.f_82480_ + 0.5, 0.0, maxY);
                
                if (!this.smoothedYInit) {
                    this.smoothedTargetY = rawTargetY;
                    this.smoothedYInit = true;
                } else {
                    // Simple exponential smoothing
                    this.smoothedTargetY = Mth.m_14139_(0.15, this.smoothedTargetY, rawTargetY);
                }
                
                // Handle detours
                if (VoidAnglerEntity.this.detourTicks > 0) {
                    // Each movement update spends one detour tick and then waits 3 goal ticks, so
                    // 40 detour ticks last about 120 goal ticks, all at speed 2.0 toward
                    // detourTarget.
                    VoidAnglerEntity.this.detourTicks--;
                    VoidAnglerEntity.this.m_21566_().m_6849_(VoidAnglerEntity.this.detourTarget.f_82479_, VoidAnglerEntity.this.detourTarget.f_82480_, VoidAnglerEntity.this.detourTarget.f_82481_, 2.0);
                    this.moveUpdateCooldown = 3;
                } else if (VoidAnglerEntity.this.detourCooldown == 0 && VoidAnglerEntity.this.f_19797_ % 8 == 0 && 
                        VoidAnglerEntity.this.shouldDetour(target)) {
                    VoidAnglerEntity.this.startDetour(targetPos);
                    VoidAnglerEntity.this.m_21566_().m_6849_(VoidAnglerEntity.this.detourTarget.f_82479_, VoidAnglerEntity.this.detourTarget.f_82480_, VoidAnglerEntity.this.detourTarget.f_82481_, 2.0);
                    this.moveUpdateCooldown = 3;
                } else {
                    // Speed calculation - faster the closer the target is
                    double speedMod = 1.5;  // Default
                    if (distSqr <= 8.0 * 8.0) {
                        speedMod = 2.5;  // Very close: high speed
                    } else if (distSqr <= 12.0 * 12.0) {
                        speedMod = 2.0;  // Medium range
                    } else {
                        speedMod = 1.5;  // Far
                    }
                    
                    VoidAnglerEntity.this.m_21566_().m_6849_(targetPos.f_82479_, this.smoothedTargetY, targetPos.f_82481_, speedMod);
                    // A direct chase updates every 2 goal ticks at the tiered speed.
                    this.moveUpdateCooldown = 2;
                }
            }

            // Simple vertical damping
            Vec3 currentDelta = VoidAnglerEntity.this.m_20184_();
            // Vertical speed above 0.18 in either direction is scaled by 0.85 per goal tick, so
            // 0.4 becomes 0.34.
            if (Math.abs(currentDelta.f_82480_) > 0.18) {
                VoidAnglerEntity.this.m_20334_(currentDelta.f_82479_, currentDelta.f_82480_ * 0.85, currentDelta.f_82481_);
            }

            // Bite when the target is within reach
            if (distSqr <= REACH_SQR && this.attackCooldown == 0) {
                // Trigger bite animation
                VoidAnglerEntity.this.triggerBite();
                VoidAnglerEntity.this.m_6674_(InteractionHand.MAIN_HAND);
                // Knockback and lunge apply only when m_7327_ reports success. The cooldown below
                // is set either way, so a failed bite also waits 18 ticks.
                if (VoidAnglerEntity.this.m_7327_(target)) {
                    // Slight knockback away from the fish
                    double dx = VoidAnglerEntity.this.m_20185_() - target.m_20185_();
                    double dz = VoidAnglerEntity.this.m_20189_() - target.m_20189_();
                    if (dx * dx + dz * dz > 1e-4) {
                        target.m_147240_(0.5, dx, dz);
                    }
                    // Slight lunge toward the target after biting
                    Vec3 toTarget = targetPos.m_82546_(VoidAnglerEntity.this.m_20182_());
                    if (toTarget.m_82556_() > 0.01) {
                        Vec3 lungeDir = toTarget.m_82541_();
                        VoidAnglerEntity.this.m_20256_(VoidAnglerEntity.this.m_20184_().m_82520_(
                            lungeDir.f_82479_ * 0.20,
                            lungeDir.f_82480_ * 0.05,
                            lungeDir.f_82481_ * 0.20
                        ));
                    }
                }
                this.attackCooldown = 18;
            }
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // The pearl count is uniform in min..max inclusive: min 1 and max 3 give 1 plus a value
        // from 0 to 2. Equal bounds give exactly min, and max below min gives none. The lure is a
        // separate roll and can drop alongside pearls.
        int min = EvlaRioConfig.COMMON.voidAnglerLuminescentPearlMin.get();
        int max = EvlaRioConfig.COMMON.voidAnglerLuminescentPearlMax.get();
        // Allow zero drops when configured to 0; max <= 0 means no drops.
        if (max > 0 && max >= min) {
            int count = min + (max > min ? this.f_19796_.m_188503_(max - min + 1) : 0);
            if (count > 0) {
                this.m_19983_(new ItemStack(ModItems.LUMINESCENCE.get(), count));
            }
        }
        double lureChance = EvlaRioConfig.COMMON.voidAnglerAbyssalLureChance.get();
        if (lureChance > 0.0 && this.f_19796_.m_188500_() < lureChance) {
            this.m_19983_(new ItemStack(ModItems.ABYSSAL_LURE.get(), 1));
        }
    }
}
