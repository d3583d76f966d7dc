/*
 * Defines a gravity-free floating ambient mob whose velocity is shaped by three cooperating parts.
 * A one-shot pulse goal adds random kicks after a random cooldown. A wander goal picks nearby
 * targets and hands them to the custom move control. A server-side clamp in tick pushes the mob
 * back toward the 2 to 25 band. The pulse phase advanced in tick drives the client animation
 * getters and also scales the move control's thrust, so propulsion swells and fades with the
 * animation. Death can drop an extra configurable item stack, and a static predicate restricts
 * spawning to dimensions without skylight.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Void Jelly — a bioluminescent jellyfish that lives in the void.
 * Floats without gravity, kept between y=2 and y=25.
 * May drop luminescence on death.
 */
public class VoidJellyEntity extends AmbientCreature {

    /**
     * Synced float holding the pulse phase; it is registered with a default of 0 in the
     * data-definition override and rewritten every tick.
     */
    private static final EntityDataAccessor<Float> DATA_PULSE =
            SynchedEntityData.m_135353_(VoidJellyEntity.class, EntityDataSerializers.f_135029_);

    // Height range where void jellies float
    private static final double MAX_Y = 25.0;
    /**
     * The same bounds clamp wander targets, which use MAX_Y - 1 as their ceiling so targets stay
     * below the top of the band.
     */
    private static final double MIN_Y = 2.0;

    /**
     * Radians in [0, 2π), advanced by 0.12 per tick, so one cycle takes about 52 ticks (2π / 0.12
     * ≈ 52.4).
     */
    private float pulsePhase;
    /**
     * Phase from the previous tick, kept so the client getters can interpolate between ticks.
     */
    private float lastPulsePhase;

    public VoidJellyEntity(EntityType<? extends VoidJellyEntity> type, Level level) {
        super(type, level);
        // Movement toward targets goes through JellyMoveControl, which scales its thrust by the
        // pulse.
        this.f_21342_ = new JellyMoveControl(this);
        // A random start phase in [0, 2π) means jellies created together do not pulse in step.
        this.pulsePhase = this.f_19796_.m_188501_() * (float) Math.PI * 2.0F;
    }

    /** Returns attribute supplier for this entity. */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 6.0) // 3 hearts
                .m_22268_(Attributes.f_22279_, 0.15);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PULSE, 0.0F);
    }

    @Override
    protected void m_8099_() {
        // Both custom goals claim the MOVE flag, so the pulse goal at priority 0 takes precedence
        // over an active wander goal when it fires; because it never continues, it gives the flag
        // back right after its single start.
        this.f_21345_.m_25352_(0, new JellyPulseGoal(this));
        this.f_21345_.m_25352_(1, new JellyWanderGoal(this));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Pulse animation
        this.lastPulsePhase = this.pulsePhase;
        this.pulsePhase += 0.12F;
        // Subtracts one full turn rather than resetting to zero, which keeps the overshoot so
        // cycles stay evenly timed.
        if (this.pulsePhase > (float) Math.PI * 2.0F) {
            this.pulsePhase -= (float) Math.PI * 2.0F;
        }
        this.f_19804_.m_135381_(DATA_PULSE, this.pulsePhase);

        // Keep jelly within its Y range
        if (!this.m_9236_().f_46443_) {
            // Velocity correction runs only on the server side of the level.
            enforceYBounds();
        }
    }

    private void enforceYBounds() {
        double y = this.m_20186_();
        Vec3 motion = this.m_20184_();

        // Example: at y = 27 the push is (27 - 25) * 0.1 + 0.02 = 0.22, so vertical velocity
        // becomes at most -0.22; Math.min keeps any faster descent already under way.
        if (y > MAX_Y) {
            // Strong downward push — jelly must not go above 25
            double pushDown = (y - MAX_Y) * 0.1 + 0.02;
            this.m_20334_(motion.f_82479_, Math.min(motion.f_82480_, -pushDown), motion.f_82481_);
        } else if (y > MAX_Y - 2 && motion.f_82480_ > 0.0) {
            // Dampen upward motion near max
            double factor = 1.0 - (y - (MAX_Y - 2)) / 2.0;
            // Between 23 and 25, rising velocity is scaled by (1 - (y - 23) / 2) * 0.5; at y = 24
            // that is 0.5 * 0.5 = 0.25, and it reaches 0 at y = 25, so a climb slows to a stop at
            // the ceiling.
            this.m_20334_(motion.f_82479_, motion.f_82480_ * factor * 0.5, motion.f_82481_);
        }

        // Only one of the upper or lower corrections can apply, because the band is wider than
        // both margins. Example: at y = 0 the push is 2 * 0.05 + 0.01 = 0.11, and Math.max keeps
        // any faster rise.
        if (y < MIN_Y) {
            // Push up if too deep
            double pushUp = (MIN_Y - y) * 0.05 + 0.01;
            this.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, pushUp), motion.f_82481_);
        }
    }

    /** Pulse progress for client animation. 0-1 range. */
    public float getPulseProgress(float partialTicks) {
        // When the phase wrapped this tick, last is larger than the current phase; shifting it
        // down by 2π keeps the interpolation moving forward. Example: last 6.2 and current ≈ 0.04
        // become ≈ -0.08 to 0.04.
        float last = this.lastPulsePhase;
        if (last > this.pulsePhase) {
            last -= (float) Math.PI * 2.0F;
        }
        float phase = Mth.m_14179_(partialTicks, last, this.pulsePhase);
        // Maps the sine of the interpolated phase from [-1, 1] onto [0, 1].
        return (Mth.m_14031_(phase) + 1.0F) * 0.5F;
    }

    /** Tentacle sway angle for client rendering. */
    public float getTentacleSway(float partialTicks) {
        float pulse = getPulseProgress(partialTicks);
        Vec3 motion = this.m_20184_();
        float speed = (float) motion.m_82553_();
        // Pulse contributes up to 0.3 and speed adds twice the velocity length; at full pulse and
        // 0.1 blocks per tick this gives 0.3 + 0.2 = 0.5.
        return pulse * 0.3F + speed * 2.0F;
    }

    @Override
    public boolean m_20068_() {
        return true; // no gravity
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false; // take no fall damage
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // no-op: no fall tracking
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12649_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12468_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12467_;
    }

    /**
     * Volume for this mob's sounds, below the usual 1.0.
     */
    protected float m_6121_() {
        return 0.4F;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // The chance is compared with a uniform double in [0, 1), so 0 never drops and 1 or more
        // always does; the count is read only after a successful roll, and a count of zero or less
        // skips the drop.
        double chance = EvlaRioConfig.COMMON.voidJellyLuminescentPearlChance.get();
        if (this.f_19796_.m_188500_() < chance) {
            int count = EvlaRioConfig.COMMON.voidJellyLuminescentPearlCount.get();
            if (count > 0) {
                this.m_19983_(new ItemStack(ModItems.LUMINESCENCE.get(), count));
            }
        }
    }

    public int getLightEmission() {
        return 8;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true; // despawns when far from players
    }

    @Override
    public int m_5792_() {
        return 4; // max spawn cluster size
    }

    /**
     * Spawn check: only in dimensions without skylight, at Y between -50 and 30 (exclusive).
     */
    public static boolean checkVoidJellySpawnRules(EntityType<VoidJellyEntity> type,
                                                     LevelAccessor level,
                                                     MobSpawnType spawnType,
                                                     BlockPos pos,
                                                     RandomSource random) {
        // Dimensions with skylight are excluded
        if (level.m_6042_().f_63856_()) {
            // Any dimension whose type reports skylight is rejected, whatever the position.
            return false;
        }

        // Spawn only in Y range -50 to 30
        if (pos.m_123342_() >= 30 || pos.m_123342_() <= -50) {
            // Both ends are exclusive: y = 30 and y = -50 fail, while y = 29 and y = -49 pass.
            // This range differs from the 2 to 25 float band, so a jelly spawned at y = -20 is
            // then pushed upward by enforceYBounds.
            return false;
        }

        return true;
    }

    /**
     * Custom move control: pulse-modulated propulsion toward the move target,
     * creating a pulsing motion reminiscent of a real jellyfish.
     */
    private static class JellyMoveControl extends MoveControl {

        private final VoidJellyEntity jelly;

        JellyMoveControl(VoidJellyEntity jelly) {
            super(jelly);
            this.jelly = jelly;
        }

        @Override
        public void m_8126_() {
            // Only MOVE_TO produces thrust; any other operation, including the WAIT set below,
            // falls through to the braking branch.
            if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
                Vec3 target = new Vec3(this.f_24975_, this.f_24976_, this.f_24977_);
                Vec3 current = this.jelly.m_20182_();
                Vec3 dir = target.m_82546_(current);
                double dist = dir.m_82553_();

                // Within half a block the target counts as reached: the operation becomes WAIT and
                // velocity is cut by 20 percent at once, and the else branch keeps braking on
                // later ticks.
                if (dist < 0.5) {
                    this.f_24981_ = MoveControl.Operation.WAIT;
                    this.jelly.m_20256_(this.jelly.m_20184_().m_82490_(0.8));
                    return;
                }

                // Pulse-based movement: slow, smooth propulsion
                // Speed modulated by pulse phase
                float pulse = (this.jelly.getPulseProgress(0.0f));
                // Partial ticks of 0 read the previous tick's phase. With the wander goal's speed
                // modifier of 1.0, thrust ranges from 0.02 at pulse 0 to 0.04 at pulse 1.
                double speed = this.f_24978_ * 0.04 * (0.5 + pulse * 0.5);

                Vec3 move = dir.m_82541_().m_82490_(speed);
                Vec3 current_motion = this.jelly.m_20184_();
                // Moves velocity 15 percent of the way toward the desired thrust each tick, so
                // changes of direction ease in rather than snap.
                this.jelly.m_20256_(current_motion.m_165921_(move, 0.15));

                // Orient toward movement direction
                if (dir.m_165925_() > 0.001) {
                    // Skipped when the horizontal offset is nearly zero, where the heading would
                    // be unstable. Otherwise atan2(dz, dx) in degrees minus 90 gives the facing
                    // yaw, and turning is capped at 3 degrees per tick, so a half turn takes 60
                    // ticks.
                    float targetYaw =
                            (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.29577951308232) - 90.0F;
                    this.jelly.m_146922_(
                            Mth.m_14148_(this.jelly.m_146908_(), targetYaw, 3.0F));
                }
            } else {
                // Slow drift to a halt
                Vec3 motion = this.jelly.m_20184_();
                // Without a target, velocity decays by 5 percent per tick; after 20 ticks about 36
                // percent remains (0.95^20 ≈ 0.358).
                this.jelly.m_20256_(motion.m_82490_(0.95));
            }
        }
    }

    /**
     * Pulse goal: void jellies give themselves a small random push with each pulse.
     */
    private static class JellyPulseGoal extends Goal {

        private final VoidJellyEntity jelly;
        /**
         * Counts down once per canUse poll and the goal fires at 0 or below; it starts at 0, so
         * the first poll fires, and start resets it to 20 to 59 polls.
         */
        private int pulseCooldown;

        JellyPulseGoal(VoidJellyEntity jelly) {
            this.jelly = jelly;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Post-decrement lowers the value even on the call that returns true; start overwrites
            // it right after.
            return this.pulseCooldown-- <= 0;
        }

        @Override
        public boolean m_8045_() {
            // One-shot: the goal applies a single impulse in start and ends on the next check.
            return false;
        }

        @Override
        public void m_8056_() {
            Vec3 motion = this.jelly.m_20184_();
            double y = this.jelly.m_20186_();

            float verticalPulse;
            // The 7 to 22 thresholds form a softer inner band inside the hard 2 to 25 limits. In
            // the middle band, 70 percent of pulses push down by 0.02 to 0.05 and 30 percent push
            // up by 0.02 to 0.04.
            if (y > 22.0) {
                // Force downward pulse
                verticalPulse = -(0.04F + this.jelly.f_19796_.m_188501_() * 0.04F);
            } else if (y < 7.0) {
                // Force upward pulse
                verticalPulse = 0.03F + this.jelly.f_19796_.m_188501_() * 0.03F;
            } else if (this.jelly.f_19796_.m_188501_() < 0.7f) {
                // Generally prefer downward
                verticalPulse = -(0.02F + this.jelly.f_19796_.m_188501_() * 0.03F);
            } else {
                // Occasionally upward
                verticalPulse = 0.02F + this.jelly.f_19796_.m_188501_() * 0.02F;
            }

            // Horizontal component too
            float horizontalPulse = 0.03F + this.jelly.f_19796_.m_188501_() * 0.03F;
            // A random heading; cos and sin split the 0.03 to 0.06 push across x and z, so its
            // horizontal length equals horizontalPulse.
            float angle = this.jelly.f_19796_.m_188501_() * (float) Math.PI * 2.0F;

            // The kick is added to the existing velocity rather than replacing it, so it stacks on
            // top of wander thrust.
            this.jelly.m_20334_(
                motion.f_82479_ + Mth.m_14089_(angle) * horizontalPulse,
                motion.f_82480_ + verticalPulse,
                motion.f_82481_ + Mth.m_14031_(angle) * horizontalPulse
            );

            // Cooldown between pulses
            this.pulseCooldown = 20 + this.jelly.f_19796_.m_188503_(40);
        }
    }

    /**
     * Wander goal: slow, graceful drifting through the void.
     */
    private static class JellyWanderGoal extends Goal {

        private final VoidJellyEntity jelly;
        private double targetX;
        private double targetY;
        private double targetZ;
        /**
         * Tick budget for one wander leg, 100 to 199, which ends the leg even if the target is
         * never reached.
         */
        private int wanderTime;

        JellyWanderGoal(VoidJellyEntity jelly) {
            this.jelly = jelly;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // About a 1-in-60 chance per poll, so wander legs start rarely; once it passes,
            // findWanderTarget always returns true.
            if (this.jelly.m_217043_().m_188503_(60) != 0) {
                return false;
            }
            return findWanderTarget();
        }

        @Override
        public boolean m_8045_() {
            // Compares squared distance, so 2.0 ends the leg within about 1.41 blocks, while the
            // move control only switches to WAIT inside 0.5 blocks.
            return this.wanderTime > 0
                    && this.jelly.m_20275_(this.targetX, this.targetY, this.targetZ) > 2.0;
        }

        @Override
        public void m_8056_() {
            this.wanderTime = 100 + this.jelly.f_19796_.m_188503_(100);
            this.jelly.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0); // speedModifier
        }

        @Override
        public void m_8037_() {
            this.wanderTime--;
            // Reissued every tick so the move control keeps this target with MOVE_TO and speed
            // modifier 1.0.
            this.jelly.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0); // speedModifier
        }

        private boolean findWanderTarget() {
            RandomSource random = this.jelly.m_217043_();
            // Horizontal offsets are uniform in [-8, 8) blocks on each axis.
            double x = this.jelly.m_20185_() + (random.m_188500_() - 0.5) * 16.0;
            double z = this.jelly.m_20189_() + (random.m_188500_() - 0.5) * 16.0;

            double yOffset;
            // 60 percent of targets lie 0 to 6 blocks lower and 40 percent lie 0 to 4 blocks
            // higher, which biases the drift downward.
            if (random.m_188501_() < 0.6f) {
                // Downward bias (jellies like to drift down)
                yOffset = -(random.m_188500_() * 6.0);
            } else {
                yOffset = random.m_188500_() * 4.0;
            }

            double y = this.jelly.m_20186_() + yOffset;

            // Clamp
            y = Mth.m_14008_(y, MIN_Y, MAX_Y - 1.0);

            // Y has already been clamped to [2, 24]; for example, a jelly at y = 23 that rolls +3
            // gets 26, which is stored as 24.
            this.targetX = x;
            this.targetY = y;
            this.targetZ = z;
            return true;
        }
    }
}
