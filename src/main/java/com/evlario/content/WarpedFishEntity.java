/*
 * An AmbientCreature whose custom move control, four goals and server-side bookkeeping on each
 * m_8119_ call keep it drifting within a configured Y band and teleporting away from trouble. The
 * goals only choose targets and hand them to FishMoveControl through m_21566_().m_6849_, and that
 * control turns each target into a blended velocity and a gradual yaw turn. Damage sets the shared
 * isPanicking flag: FishPanicGoal reacts to it, FishAvoidPlayerGoal yields to it, and the idle
 * teleport timer waits on it. Projectile hits instead call teleportRandomly directly. Every random
 * target Y and teleport Y is passed through Mth.m_14008_ with the configured warpedFishMinY and
 * warpedFishMaxY.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WarpedFishEntity extends AmbientCreature {

    /**
     * Tail phase in radians, kept below 2π by the wrap in m_8119_; prevTailAngle holds the value
     * from the previous call so getTailAngle can interpolate between the two.
     */
    private float tailAngle;
    private float prevTailAngle;
    /**
     * Counts down once per server-side m_8119_ call, but only while not panicking; reaching zero
     * triggers an idle teleport roll.
     */
    private int teleportCooldown;
    /**
     * Set by non-projectile damage and cleared when panicTicks counts down to zero; it gates
     * FishPanicGoal, FishAvoidPlayerGoal and the idle teleport timer.
     */
    private boolean isPanicking;
    private int panicTicks;

    public WarpedFishEntity(EntityType<? extends WarpedFishEntity> type, Level level) {
        super(type, level);
        // Replaces the inherited move control, so every m_6849_ target set by the goals below is
        // steered by FishMoveControl.
        this.f_21342_ = new FishMoveControl(this);
        this.teleportCooldown = 100 + this.f_19796_.m_188503_(200);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.3D);
    }

    @Override
    protected void m_8099_() {
        // The panic, avoid-player and swim goals all claim Flag.MOVE and are registered in that
        // order at 0, 1 and 2; the look-around goal comes last at 3.
        this.f_21345_.m_25352_(0, new FishPanicGoal(this));
        this.f_21345_.m_25352_(1, new FishAvoidPlayerGoal(this));
        this.f_21345_.m_25352_(2, new FishSwimGoal(this));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
    }

    public boolean isPanicking() {
        return this.isPanicking;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // The old angle is saved before advancing so interpolation has both endpoints. The +0.1F
        // keeps the tail moving even at zero motion.
        this.prevTailAngle = this.tailAngle;
        Vec3 motion = this.m_20184_();
        float speed = (float) motion.m_165924_();
        this.tailAngle += speed * 0.8F + 0.1F;
        // Subtracting 2π once is enough as long as a single step stays below 2π, which holds for
        // ordinary motion values.
        if (this.tailAngle > (float) (Math.PI * 2)) {
            this.tailAngle -= (float) (Math.PI * 2);
        }

        // Y enforcement, the panic countdown and idle teleports run only when f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            this.enforceYBounds();
            
            // A fresh hit resets panicTicks to 100, so panic ends 100 calls after the most recent
            // non-projectile hit.
            if (this.panicTicks > 0) {
                this.panicTicks--;
                if (this.panicTicks <= 0) {
                    this.isPanicking = false;
                }
            }
            
            if (!this.isPanicking && --this.teleportCooldown <= 0) {
                this.teleportCooldown = EvlaRioConfig.COMMON.warpedFishIdleTeleportIntervalTicks.get()
                        + this.f_19796_.m_188503_(EvlaRioConfig.COMMON.warpedFishIdleTeleportIntervalTicks.get());
                // Even when the cooldown expires, a teleport happens only if the random roll falls
                // below the configured chance. The cooldown has already been reset, so a failed
                // roll still waits a full interval.
                if (this.f_19796_.m_188500_() < EvlaRioConfig.COMMON.warpedFishIdleTeleportChance.get()) {
                    this.teleportRandomly();
                }
            }
        }
    }

    /**
     * When the tail wrapped this call, tailAngle is smaller than prevTailAngle, so 2π is added to
     * keep the interpolation moving forward. For example, prev 6.2 and tail 0.1 become 6.2 to
     * about 6.383 instead of sweeping back toward 0.1.
     */
    public float getTailAngle(float partialTick) {
        float tail = this.tailAngle;
        if (tail < this.prevTailAngle) {
            tail += (float) (Math.PI * 2);
        }
        return Mth.m_14179_(partialTick, this.prevTailAngle, tail);
    }

    /**
     * Adjusts only vertical motion, never position. Motion is read once, so when y exceeds maxY
     * the later minY branch would still see the original motion (this only matters if minY is
     * above maxY).
     */
    private void enforceYBounds() {
        double y = this.m_20186_();
        Vec3 motion = this.m_20184_();
        int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
        int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
        
        if (y > maxY) {
            // The push grows with the overshoot. With maxY 64 and y 70, pushDown is 6 × 0.1 + 0.02
            // = 0.62, so vertical motion becomes at most −0.62.
            double pushDown = (y - maxY) * 0.1 + 0.02;
            this.m_20334_(motion.f_82479_, Math.min(motion.f_82480_, -pushDown), motion.f_82481_);
        } else if (y > maxY - 2.0 && motion.f_82480_ > 0) {
            // Inside the 2-block band below maxY, upward motion is damped linearly. At y = maxY −
            // 1 the factor is 0.5, so upward speed is multiplied by 0.25; at y = maxY − 2 it is
            // only halved.
            double factor = 1.0 - ((y - (maxY - 2.0)) / 2.0);
            this.m_20334_(motion.f_82479_, motion.f_82480_ * factor * 0.5, motion.f_82481_);
        }
        
        if (y < minY) {
            // With minY 0 and y −4, pushUp is 4 × 0.05 + 0.01 = 0.21. Math.max keeps any faster
            // upward motion the fish already has.
            double pushUp = (minY - y) * 0.05 + 0.01;
            this.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, pushUp), motion.f_82481_);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A projectile-sourced hit never reaches the super call, so it deals no damage and does
        // not cause panic; the fish teleports instead, on the same side as the other server-only
        // logic.
        if (source.m_7640_() instanceof Projectile) {
            if (!this.m_9236_().f_46443_) {
                this.teleportRandomly();
            }
            return false;
        }
        if (!this.m_9236_().f_46443_) {
            // Any other damage starts or restarts a 100-call panic before the hit is passed on.
            this.isPanicking = true;
            this.panicTicks = 100;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Makes up to 16 attempts, each picking an offset of up to ±8 blocks in X and Z and ±4 in Y
     * around the current position (Y bounded by the config band). The first candidate whose block
     * state passes m_60795_() is used. Returns false without moving if f_46443_ is set, m_6084_ is
     * false, or all 16 attempts fail.
     */
    private boolean teleportRandomly() {
        if (this.m_9236_().f_46443_ || !this.m_6084_()) {
            return false;
        }

        int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
        int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();

        for (int i = 0; i < 16; i++) {
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 16.0;
            double y = Mth.m_14008_(
                this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 8.0,
                minY, maxY);
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 16.0;

            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (this.m_9236_().m_8055_(pos).m_60795_()) {
                // Departure particles and sound use the f_19854_/f_19855_/f_19856_ coordinates and
                // are emitted before m_6021_ moves the fish, so they mark the starting point
                // rather than the destination.
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int p = 0; p < 8; p++) {
                        serverLevel.m_8767_(ParticleTypes.f_123760_,
                                this.f_19854_ + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                                this.f_19855_ + this.f_19796_.m_188500_() * 0.5,
                                this.f_19856_ + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                                1, 0, 0, 0, 0.1);
                    }
                }
                
                this.m_9236_().m_6263_(null, this.f_19854_, this.f_19855_, this.f_19856_,
                        SoundEvents.f_11852_, this.m_5720_(), 0.5F, 1.0F);

                this.m_6021_(x, y, z);

                this.m_9236_().m_6263_(null, x, y, z,
                        SoundEvents.f_11852_, this.m_5720_(), 0.5F, 1.0F);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int p = 0; p < 8; p++) {
                        serverLevel.m_8767_(ParticleTypes.f_123760_,
                                x + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                                y + this.f_19796_.m_188500_() * 0.5,
                                z + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                                1, 0, 0, 0, 0.1);
                    }
                }
                
                // Stops at the first accepted candidate, so at most one teleport happens per call.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11758_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11761_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }

    @Override
    protected float m_6121_() {
        return 0.4F;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // One WARPED_FISH stack is dropped every time, after and in addition to whatever the
        // superclass drops.
        this.m_19983_(new ItemStack(ModItems.WARPED_FISH.get(), 1));
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    @Override
    public int m_5792_() {
        return EvlaRioConfig.COMMON.warpedFishGroupMax.get();
    }

    /**
     * Minecraft spawn rule: (EntityType<T>, LevelAccessor, MobSpawnType, BlockPos, RandomSource)
     */
    public static boolean checkWarpedFishSpawnRules(
            EntityType<WarpedFishEntity> type,
            LevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random) {
        // Fails immediately when the level's m_6042_().m_63967_() check is false; otherwise only
        // the block Y is tested.
        if (!level.m_6042_().m_63967_()) {
            return false;
        }
        int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
        int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
        // Both bounds are inclusive: with minY 10 and maxY 60, Y 60 is accepted and Y 61 is
        // rejected.
        return pos.m_123342_() >= minY && pos.m_123342_() <= maxY;
    }

    // ---------- Goals and movement ----------

    private static class FishSwimGoal extends Goal {
        private final WarpedFishEntity fish;
        private double targetX, targetY, targetZ;
        private int swimTime;

        FishSwimGoal(WarpedFishEntity fish) {
            this.fish = fish;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starting is rate-limited by a 1-in-40 style roll; once the roll passes, startup
            // always succeeds because findSwimTarget always returns true.
            if (this.fish.m_217043_().m_188503_(40) != 0) {
                return false;
            }
            return this.findSwimTarget();
        }

        @Override
        public boolean m_8045_() {
            // Ends when the time budget runs out or m_20275_ to the target drops to 2.0 or less,
            // whichever comes first.
            return this.swimTime > 0 && this.fish.m_20275_(this.targetX, this.targetY, this.targetZ) > 2.0;
        }

        @Override
        public void m_8056_() {
            // Gives the swim a budget of at least 80 calls of m_8037_ before it ends regardless of
            // distance.
            this.swimTime = 80 + this.fish.f_19796_.m_188503_(80);
            this.fish.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0);
        }

        @Override
        public void m_8037_() {
            this.swimTime--;
            this.fish.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, 1.0);
        }

        /**
         * Picks a point up to ±6 blocks in X and Z and ±3 in Y from the current position, with Y
         * bounded by the config band. Nothing checks for blocks in the way.
         */
        private boolean findSwimTarget() {
            RandomSource random = this.fish.m_217043_();
            int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
            int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
            
            double x = this.fish.m_20185_() + (random.m_188500_() - 0.5) * 12.0;
            double z = this.fish.m_20189_() + (random.m_188500_() - 0.5) * 12.0;
            double yOffset = (random.m_188500_() - 0.5) * 6.0;
            double y = Mth.m_14008_(this.fish.m_20186_() + yOffset, minY, maxY);
            this.targetX = x;
            this.targetY = y;
            this.targetZ = z;
            return true;
        }
    }

    private static class FishAvoidPlayerGoal extends Goal {
        private final WarpedFishEntity fish;
        /**
         * The fish reacts only to players found within this radius; the tick uses its square (36)
         * when comparing with m_20280_.
         */
        private static final double AVOID_DISTANCE = 6.0;
        private Player nearestPlayer;
        private double fleeX, fleeY, fleeZ;

        FishAvoidPlayerGoal(WarpedFishEntity fish) {
            this.fish = fish;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Panic takes over movement, so this goal neither starts nor continues while
            // panicking.
            if (this.fish.isPanicking()) return false;
            
            this.nearestPlayer = this.fish.m_9236_().m_45930_(this.fish, AVOID_DISTANCE);
            if (this.nearestPlayer == null) return false;
            
            return this.findFleePosition();
        }

        @Override
        public boolean m_8045_() {
            if (this.fish.isPanicking()) return false;
            if (this.nearestPlayer == null || !this.nearestPlayer.m_6084_()) return false;
            
            double distToPlayer = this.fish.m_20280_(this.nearestPlayer);
            // 54 is compared against the same m_20280_ measure that the tick compares with 36. So
            // the fish keeps fleeing somewhat beyond the 6-block trigger, but only picks new flee
            // points while the player is still inside it.
            return distToPlayer < 54.0;
        }

        @Override
        public void m_8056_() {
            this.fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 1.5);
        }

        @Override
        public void m_8037_() {
            // Re-plans the flee point on every call while the player is close, so the target
            // follows the player's movement.
            if (this.nearestPlayer != null && this.fish.m_20280_(this.nearestPlayer) < AVOID_DISTANCE * AVOID_DISTANCE) {
                this.findFleePosition();
            }
            this.fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 1.5);
        }

        @Override
        public void m_8041_() {
            // Dropping the reference lets the next start look the nearest player up again.
            this.nearestPlayer = null;
        }

        private boolean findFleePosition() {
            if (this.nearestPlayer == null) return false;
            
            int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
            int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
            
            // Calculate direction away from player
            Vec3 fishPos = this.fish.m_20182_();
            Vec3 playerPos = this.nearestPlayer.m_20182_();
            // If the fish and player share a position, this direction has no defined heading.
            Vec3 fleeDir = fishPos.m_82546_(playerPos).m_82541_();
            
            // Add some randomness to the flee direction
            double angle = this.fish.m_217043_().m_188500_() * Math.PI * 0.5 - Math.PI * 0.25;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // Standard 2D rotation of the X/Z part of fleeDir by angle. Any Y part of fleeDir is
            // dropped, so a player above or below shortens the horizontal run. For example,
            // fleeDir (0.6, 0.8, 0) at angle 0 gives newX 0.6, a 6-block run.
            double newX = fleeDir.f_82479_ * cos - fleeDir.f_82481_ * sin;
            double newZ = fleeDir.f_82479_ * sin + fleeDir.f_82481_ * cos;
            
            this.fleeX = this.fish.m_20185_() + newX * 10.0;
            this.fleeZ = this.fish.m_20189_() + newZ * 10.0;
            // Flee Y varies by up to ±2 blocks around the current height, bounded by the config
            // band.
            this.fleeY = Mth.m_14008_(
                this.fish.m_20186_() + (this.fish.m_217043_().m_188500_() - 0.5) * 4.0,
                minY, maxY);
            
            return true;
        }
    }

    private static class FishPanicGoal extends Goal {
        private final WarpedFishEntity fish;
        private double fleeX, fleeY, fleeZ;

        FishPanicGoal(WarpedFishEntity fish) {
            this.fish = fish;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starts as soon as the damage handler sets the flag; at priority 0 it outranks the
            // other two movement goals.
            return this.fish.isPanicking();
        }

        @Override
        public boolean m_8045_() {
            // Ends when panic expires or m_20275_ to the flee point drops to 1.0 or less. Reaching
            // a point during panic lets the goal restart with a fresh point on a later selection.
            return this.fish.isPanicking() && this.fish.m_20275_(this.fleeX, this.fleeY, this.fleeZ) > 1.0;
        }

        @Override
        public void m_8056_() {
            // A new flee point is chosen at start, so each panic begins with a fresh direction.
            this.findFleePosition();
            this.fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 2.0);
        }

        @Override
        public void m_8037_() {
            this.fish.m_21566_().m_6849_(this.fleeX, this.fleeY, this.fleeZ, 2.0);
            // About one call in twenty re-rolls the flee point, making the panicked path jittery
            // instead of a straight line.
            if (this.fish.m_217043_().m_188503_(20) == 0) {
                this.findFleePosition();
            }
        }

        private void findFleePosition() {
            RandomSource random = this.fish.m_217043_();
            int minY = EvlaRioConfig.COMMON.warpedFishMinY.get();
            int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
            
            // The flee point is random around the fish, up to ±8 blocks in X and Z and ±4 in Y,
            // and is not aimed away from the attacker.
            this.fleeX = this.fish.m_20185_() + (random.m_188500_() - 0.5) * 16.0;
            this.fleeZ = this.fish.m_20189_() + (random.m_188500_() - 0.5) * 16.0;
            this.fleeY = Mth.m_14008_(
                this.fish.m_20186_() + (random.m_188500_() - 0.5) * 8.0,
                minY, maxY);
        }
    }

    /**
     * Steers by adjusting the entity's motion directly, so movement needs no ground contact.
     */
    private static class FishMoveControl extends MoveControl {
        private final WarpedFishEntity fish;

        FishMoveControl(WarpedFishEntity fish) {
            super(fish);
            this.fish = fish;
        }

        @Override
        public void m_8126_() {
            if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
                Vec3 target = new Vec3(this.f_24975_, this.f_24976_, this.f_24977_);
                Vec3 current = this.fish.m_20182_();
                Vec3 dir = target.m_82546_(current);
                double dist = dir.m_82553_();
                
                // Within 0.5 blocks the control switches to WAIT and brakes motion by a factor of
                // 0.8; the next call then takes the decay branch below.
                if (dist < 0.5) {
                    this.f_24981_ = MoveControl.Operation.WAIT;
                    this.fish.m_20256_(this.fish.m_20184_().m_82490_(0.8));
                    return;
                }
                
                // The speed value f_24978_ is scaled by 0.05: 1.0 from swimming gives 0.05, 1.5
                // from avoiding gives 0.075, and 2.0 from panic gives 0.1 per call.
                double speed = this.f_24978_ * 0.05;
                Vec3 move = dir.m_82541_().m_82490_(speed);
                Vec3 currentMotion = this.fish.m_20184_();
                // Blending with weight 0.15 instead of replacing motion gives the fish momentum,
                // so turns and stops are gradual.
                this.fish.m_20256_(currentMotion.m_165921_(move, 0.15));
                
                // The yaw update is skipped when dir.m_165925_() is 0.001 or less, leaving the
                // current facing unchanged.
                if (dir.m_165925_() > 0.001) {
                    // 57.29577951308232 is 180/π, converting the radian result to degrees; the −90
                    // offset aligns that angle with the entity's yaw convention. Mth.m_14148_ is
                    // passed a 5.0 step, limiting how far the yaw moves per call.
                    float targetYaw = (float)(Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.29577951308232) - 90.0F;
                    this.fish.m_146922_(Mth.m_14148_(this.fish.m_146908_(), targetYaw, 5.0F));
                }
            } else {
                // Any operation other than MOVE_TO keeps 95% of the current motion each call, so
                // the fish coasts to a stop.
                Vec3 motion = this.fish.m_20184_();
                this.fish.m_20256_(motion.m_82490_(0.95));
            }
        }
    }
}
