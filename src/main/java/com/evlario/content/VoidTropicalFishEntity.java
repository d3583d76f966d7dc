/*
 * An ambient mob that floats with no gravity inside a configured Y band. It carries a synced
 * big/small variant flag, picked at random at spawn and saved as BigVariant. A flee-from-player
 * goal and a wander goal feed only target points to a custom move control, which blends velocity
 * toward the target and turns yaw step by step. m_8119_ advances a speed-driven tail angle that
 * getTailAngle interpolates, and on the server it also calls enforceYBounds to push the fish back
 * into the band. The spawn rule accepts only heights inside that same band.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class VoidTropicalFishEntity extends AmbientCreature {

    /**
     * Synced boolean given the default false in m_8097_; isBigVariant and setBigVariant read and
     * write only this entry.
     */
    private static final EntityDataAccessor<Boolean> DATA_BIG_VARIANT =
            SynchedEntityData.m_135353_(VoidTropicalFishEntity.class, EntityDataSerializers.f_135035_);

    /** Tail sway animation angle. */
    private float tailAngle;
    /**
     * The angle from the previous tick, captured before each advance so getTailAngle can blend
     * across one tick.
     */
    private float prevTailAngle;

    public VoidTropicalFishEntity(EntityType<? extends VoidTropicalFishEntity> type, Level level) {
        super(type, level);
        // Custom move control for free 3D swimming
        this.f_21342_ = new TropicalFishMoveControl(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 2.0D)       // very low health — fish dies easily
                .m_22268_(Attributes.f_22279_, 0.3D);      // slow-ish pacing
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defines the variant entry before any read or write; isBigVariant and setBigVariant
        // depend on it existing.
        this.f_19804_.m_135372_(DATA_BIG_VARIANT, false);
    }

    @Override
    protected void m_8099_() {
        // The flee and swim goals both claim the MOVE flag, so they never run at once; the flee
        // goal at 0 takes over from wandering at 1 when a player is near.
        this.f_21345_.m_25352_(0, new TropicalFishAvoidPlayerGoal(this));
        this.f_21345_.m_25352_(1, new TropicalFishSwimGoal(this));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    // ---- Visual variant ----

    public boolean isBigVariant() {
        return this.f_19804_.m_135370_(DATA_BIG_VARIANT);
    }

    public void setBigVariant(boolean big) {
        this.f_19804_.m_135381_(DATA_BIG_VARIANT, big);
    }

    // ---- NBT ----

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        // Saved under BigVariant and read back by m_7378_ from the same key.
        tag.m_128379_("BigVariant", this.isBigVariant());
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        this.setBigVariant(tag.m_128471_("BigVariant"));
    }

    // ---- Spawning ----

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData groupData,
                                  @Nullable CompoundTag tag) {
        // Randomise big/small variant at spawn
        this.setBigVariant(this.f_19796_.m_188499_());
        // The variant is chosen first, then the parent's result is returned unchanged.
        return super.m_6518_(level, difficulty, spawnType, groupData, tag);
    }

    // ---- Tail sway animation ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.prevTailAngle = this.tailAngle;
        Vec3 motion = this.m_20184_();
        float speed = (float) motion.m_165924_();
        // Example: at rest the angle gains 0.1 per tick, so one full turn of about 6.28 takes
        // roughly 63 ticks; at speed 0.25 the step is 0.3 and a turn takes about 21.
        this.tailAngle += speed * 0.8f + 0.1f;
        // Wrapping keeps the stored angle small; getTailAngle makes up for the jump when blending.
        if (this.tailAngle > (float)(Math.PI * 2)) {
            this.tailAngle -= (float)(Math.PI * 2);
        }

        if (!this.m_9236_().f_46443_) {
            // Runs only where the level's f_46443_ is unset, so the velocity corrections are
            // applied on the server's copy.
            enforceYBounds();
        }
    }

    public float getTailAngle(float partialTick) {
        // Blends the last and current tick angles so the tail moves smoothly between ticks, also
        // across the wrap at 2π.
        float tail = this.tailAngle;
        // Example: prev 6.2 and current 0.1 after a wrap give tail 6.38, so halfway yields about
        // 6.29 instead of swinging back to 3.15.
        if (tail < this.prevTailAngle) {
            tail += (float) (Math.PI * 2);
        }
        // The result can run slightly past 2π; it is not wrapped again here.
        return Mth.m_14179_(partialTick, this.prevTailAngle, tail);
    }

    // ---- Y-bounds enforcement ----

    private void enforceYBounds() {
        double y = this.m_20186_();
        Vec3 motion = this.m_20184_();
        // The band is read from the common config on every call, so each tick uses the current
        // values.
        int minY = EvlaRioConfig.COMMON.voidTropicalFishMinY.get();
        int maxY = EvlaRioConfig.COMMON.voidTropicalFishMaxY.get();

        if (y > maxY) {
            // Strong downward force above the ceiling
            double pushDown = (y - maxY) * 0.1 + 0.02;
            // Example: maxY 100 and y 105 give pushDown 0.52, so vertical speed becomes at most
            // -0.52; a fish already sinking faster keeps its speed.
            this.m_20334_(motion.f_82479_, Math.min(motion.f_82480_, -pushDown), motion.f_82481_);
        } else if (y > maxY - 2 && motion.f_82480_ > 0.0) {
            // Damp upward motion near the ceiling
            double factor = 1.0 - (y - (maxY - 2)) / 2.0;
            // Example: maxY 100 and y 99 give factor 0.5, so rising speed is scaled by 0.25; just
            // above 98 it is close to halved, and at 100 it drops to zero.
            this.m_20334_(motion.f_82479_, motion.f_82480_ * factor * 0.5, motion.f_82481_);
        }
        if (y < minY) {
            // Push upward below the floor
            double pushUp = (minY - y) * 0.05 + 0.01;
            // Example: minY 50 and y 48 give pushUp 0.11; Math.max keeps any faster upward speed
            // the fish already has.
            this.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, pushUp), motion.f_82481_);
        }
    }

    // ---- No-gravity, fall immunity ----

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * Never takes fall damage.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // No-op: fish ignores walkable ground and floats freely.
    }

    // ---- Sounds ----

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12526_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12529_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12527_;
    }

    @Override
    protected float m_6121_() {
        return 0.4f;
    }

    // ---- Loot and despawn ----

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // No custom death loot
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    /**
     * Maximum spawn cluster size, taken from the common config.
     */
    @Override
    public int m_5792_() {
        // Read from the common config on each call.
        return EvlaRioConfig.COMMON.voidTropicalFishGroupMax.get();
    }

    public static boolean checkVoidTropicalFishSpawnRules(EntityType<VoidTropicalFishEntity> type,
                                                           LevelAccessor level,
                                                           MobSpawnType spawnType,
                                                           BlockPos pos,
                                                           RandomSource random) {
        // A level whose dimension type returns false from m_63967_() is refused before the height
        // check.
        if (!level.m_6042_().m_63967_()) return false;
        int minY = EvlaRioConfig.COMMON.voidTropicalFishMinY.get();
        int maxY = EvlaRioConfig.COMMON.voidTropicalFishMaxY.get();
        // Both ends are inclusive: with minY 50 and maxY 100, heights 50 and 100 pass, while 49
        // and 101 fail.
        return pos.m_123342_() >= minY && pos.m_123342_() <= maxY;
    }

    // =========================================================
    // INNER CLASS: TropicalFishMoveControl
    // =========================================================

    private static class TropicalFishMoveControl extends MoveControl {
        private final VoidTropicalFishEntity fish;

        TropicalFishMoveControl(VoidTropicalFishEntity fish) {
            super(fish);
            this.fish = fish;
        }

        @Override
        public void m_8126_() {
            // Outside MOVE_TO, including WAIT after arrival, velocity only decays by 0.95 per
            // call, so the fish coasts to a stop.
            if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
                Vec3 target = new Vec3(this.f_24975_, this.f_24976_, this.f_24977_);
                Vec3 current = fish.m_20182_();
                Vec3 dir = target.m_82546_(current);
                double dist = dir.m_82553_();

                // Within 0.5 of the target it switches to WAIT and brakes by 0.8 once; later calls
                // take the 0.95 branch until a goal issues a new target.
                if (dist < 0.5) {
                    this.f_24981_ = MoveControl.Operation.WAIT;
                    fish.m_20256_(fish.m_20184_().m_82490_(0.8));
                    return;
                }

                // Example: with f_24978_ at 1.5 the desired speed is 0.075; at 1.0 it is 0.05.
                double speed = this.f_24978_ * 0.05;
                Vec3 move = dir.m_82541_().m_82490_(speed);
                Vec3 currentMotion = fish.m_20184_();
                // Current motion is blended toward the desired vector with weight 0.15, so speed
                // and heading changes ease in over several ticks.
                fish.m_20256_(currentMotion.m_165921_(move, 0.15));

                // Rotate body to face direction of travel
                if (dir.m_165925_() > 0.001) {
                    // The angle from m_14136_(z, x) is turned into degrees and shifted by 90
                    // before it is used as the yaw target.
                    float targetYaw = (float)(Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180.0 / Math.PI)) - 90.0F;
                    // m_14148_ is given a 5.0 limit, so yaw steps toward the target rather than
                    // snapping to it.
                    fish.m_146922_(Mth.m_14148_(fish.m_146908_(), targetYaw, 5.0F));
                }
            } else {
                Vec3 motion = fish.m_20184_();
                fish.m_20256_(motion.m_82490_(0.95));
            }
        }
    }

    // =========================================================
    // INNER CLASS: TropicalFishSwimGoal
    // =========================================================

    private static class TropicalFishSwimGoal extends Goal {
        private final VoidTropicalFishEntity fish;
        private double targetX;
        private double targetY;
        private double targetZ;
        /**
         * Ticks left for the current swim, set in m_8056_ and counted down in m_8037_; m_8045_
         * ends the goal at zero.
         */
        private int swimTime;

        TropicalFishSwimGoal(VoidTropicalFishEntity fish) {
            this.fish = fish;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The goal can start only when m_188503_(40) returns 0, which spaces out new
            // destinations.
            if (fish.m_217043_().m_188503_(40) != 0) return false;
            // findSwimTarget always returns true, so passing the gate is enough to start.
            return findSwimTarget();
        }

        @Override
        public boolean m_8045_() {
            // The goal also ends once the m_20275_ value to the target is 2.0 or less.
            return this.swimTime > 0
                    && fish.m_20275_(this.targetX, this.targetY, this.targetZ) > 2.0;
        }

        @Override
        public void m_8056_() {
            this.swimTime = 80 + fish.f_19796_.m_188503_(80);
            fish.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0);
        }

        @Override
        public void m_8037_() {
            this.swimTime--;
            // The same target is sent on every tick, not only in m_8056_.
            fish.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0);
        }

        private boolean findSwimTarget() {
            RandomSource random = fish.m_217043_();
            int minY = EvlaRioConfig.COMMON.voidTropicalFishMinY.get();
            int maxY = EvlaRioConfig.COMMON.voidTropicalFishMaxY.get();

            // For draws between 0 and 1, x and z land up to 6 blocks either side of the fish, and
            // y up to 3 above or below before clamping.
            double x = fish.m_20185_() + (random.m_188500_() - 0.5) * 12.0;
            double z = fish.m_20189_() + (random.m_188500_() - 0.5) * 12.0;
            // Y stays near the current height, clamped to the configured band
            double yOffset = (random.m_188500_() - 0.5) * 6.0;
            // Example: a fish at y 99 with maxY 100 and a +2.5 offset gets a target y of 100.
            double y = Mth.m_14008_(fish.m_20186_() + yOffset, minY, maxY);

            this.targetX = x;
            this.targetY = y;
            this.targetZ = z;
            return true;
        }
    }

    // =========================================================
    // INNER CLASS: TropicalFishAvoidPlayerGoal
    // Fish flees from players within detection range.
    // =========================================================

    private static class TropicalFishAvoidPlayerGoal extends Goal {
        private final VoidTropicalFishEntity fish;
        private Player nearestPlayer;
        private double fleeX, fleeY, fleeZ;
        /**
         * Radius used both to find a player and, squared to 25, in the distance tests below.
         */
        private static final double AVOID_DISTANCE = 5.0;

        TropicalFishAvoidPlayerGoal(VoidTropicalFishEntity fish) {
            this.fish = fish;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Stores the player found around the fish within AVOID_DISTANCE; if there is none, the
            // goal does not start.
            this.nearestPlayer = fish.m_9236_().m_45930_(fish, AVOID_DISTANCE);
            if (this.nearestPlayer == null) return false;
            return findFleePosition();
        }

        @Override
        public boolean m_8045_() {
            if (this.nearestPlayer == null || !this.nearestPlayer.m_6084_()) return false;
            // Continue fleeing while the squared distance is below 1.5x AVOID_DISTANCE squared
            double distToPlayer = fish.m_20280_(this.nearestPlayer);
            // The threshold is 25 * 1.5 = 37.5, about 6.12 blocks, wider than the 5-block start
            // radius, so the fish keeps fleeing a little beyond it.
            return distToPlayer < (AVOID_DISTANCE * AVOID_DISTANCE * 1.5);
        }

        @Override
        public void m_8056_() {
            // Speed 1.5 here against 1.0 in the swim goal makes fleeing faster than wandering.
            fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 1.5);
        }

        @Override
        public void m_8037_() {
            // Refresh flee target while the player is still within AVOID_DISTANCE
            if (this.nearestPlayer != null && fish.m_20280_(this.nearestPlayer) < AVOID_DISTANCE * AVOID_DISTANCE) {
                // Inside 5 blocks the target is recomputed each tick to follow the player; between
                // 5 and about 6.12 blocks the last target is kept.
                findFleePosition();
            }
            fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 1.5);
        }

        @Override
        public void m_8041_() {
            // Releases the player reference once fleeing ends.
            this.nearestPlayer = null;
        }

        private boolean findFleePosition() {
            if (this.nearestPlayer == null) return false;
            int minY = EvlaRioConfig.COMMON.voidTropicalFishMinY.get();
            int maxY = EvlaRioConfig.COMMON.voidTropicalFishMaxY.get();

            // Direction away from player
            Vec3 fishPos = fish.m_20182_();
            Vec3 playerPos = this.nearestPlayer.m_20182_();
            Vec3 fleeDir = fishPos.m_82546_(playerPos).m_82541_();

            // Add some randomness to the flee direction (cone rather than straight line)
            double angle = fish.m_217043_().m_188500_() * Math.PI * 0.5 - Math.PI * 0.25;
            // angle spans -π/4 to π/4, about ±45 degrees for draws between 0 and 1, and these
            // lines rotate fleeDir in the x-z plane by it. For example, fleeDir (1, 0, 0) at 45
            // degrees becomes about (0.707, 0.707).
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double newX = fleeDir.f_82479_ * cos - fleeDir.f_82481_ * sin;
            double newZ = fleeDir.f_82479_ * sin + fleeDir.f_82481_ * cos;

            // fleeDir was normalized with its y part included, so a player above or below shortens
            // the horizontal part and the flee point lands nearer than 8 blocks.
            this.fleeX = fish.m_20185_() + newX * 8.0;
            this.fleeZ = fish.m_20189_() + newZ * 8.0;
            // y gets its own random offset of up to 2 either way and is clamped to the configured
            // band.
            this.fleeY = Mth.m_14008_(fish.m_20186_() + (fish.m_217043_().m_188500_() - 0.5) * 4.0, minY, maxY);
            return true;
        }
    }
}
