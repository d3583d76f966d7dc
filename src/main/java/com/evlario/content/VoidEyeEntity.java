package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;
import com.evlario.util.EldermanReputationEvents;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A small mysterious eye that orbits its owner for a limited time before phasing away.
 *
 * Behavior: Orbits the player with pseudo-random movement.
 * If hit by an arrow from a player holding the Dormant Voidsteel Bow: flies to the shooter. Upon reaching
 * them, transforms the first Dormant Voidsteel Bow in the player's inventory into the Call of the Void.
 */
public class VoidEyeEntity extends Entity {

    // Synced data for client
    private static final EntityDataAccessor<Integer> DATA_INVULN_TICKS =
            SynchedEntityData.m_135353_(VoidEyeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_HUNT_TICKS =
            SynchedEntityData.m_135353_(VoidEyeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_FLYING_TO_PLAYER =
            SynchedEntityData.m_135353_(VoidEyeEntity.class, EntityDataSerializers.f_135035_);
    // Synced orbit angle for client rendering (radians)
    private static final EntityDataAccessor<Float> DATA_ORBIT_ANGLE =
            SynchedEntityData.m_135353_(VoidEyeEntity.class, EntityDataSerializers.f_135029_);
    // Synced orbit direction for client rendering (1 or -1)
    private static final EntityDataAccessor<Integer> DATA_ORBIT_DIRECTION =
            SynchedEntityData.m_135353_(VoidEyeEntity.class, EntityDataSerializers.f_135028_);

    // NBT keys
    private static final String TAG_OWNER_UUID = "OwnerUUID";
    private static final String TAG_INVULN_TICKS = "InvulnTicks";
    private static final String TAG_HUNT_TICKS = "HuntTicks";

    // Server-side state
    @Nullable
    private UUID ownerUuid;

    // Orbit state
    private double orbitAngle = 0.0;
    private double orbitPitch = 0.0;  // Vertical tilt of orbit (-0.5 to 0.5 radians)
    private double orbitSpeed = 0.02;  // Base orbit speed
    private double orbitRadius = 20.0;
    private double targetRadius = 20.0;
    private int behaviorChangeTicks = 0;

    // 3D random dart movement offsets
    private double offsetX = 0.0;
    private double offsetY = 0.0;
    private double offsetZ = 0.0;
    private double targetOffsetX = 0.0;
    private double targetOffsetY = 0.0;
    private double targetOffsetZ = 0.0;

    // Movement pattern state
    private enum MovementPattern {
        FREEFORM,       // Normal erratic orbit movement
        OVERHEAD_PASS   // Arc motion over the player
    }
    private MovementPattern currentPattern = MovementPattern.FREEFORM;
    private int patternTicks = 0;
    private Vec3 patternStartPos = Vec3.f_82478_;
    private Vec3 patternTargetPos = Vec3.f_82478_;

    // Orbit parameters
    private static final double MIN_ORBIT_RADIUS = 14.0;
    private static final double MAX_ORBIT_RADIUS = 26.0;
    private static final double MIN_ORBIT_SPEED = 0.022;
    private static final double MAX_ORBIT_SPEED = 0.042;
    private static final double FLEE_ORBIT_SPEED = 0.06;  // Faster orbit during invulnerability
    private static final double POSITION_LERP_SPEED = 0.10;  // Smooth interpolation
    private static final double MIN_HEIGHT_ABOVE_GROUND = 3.0;  // Must stay at least 3 blocks above ground
    private static final double MAX_OFFSET = 8.0;  // More erratic 3D movement

    /**
     * Each instance rolls its own orbit: start angle 0 to 2π, tilt ±0.3 rad, speed magnitude 0.022
     * to 0.042 with a random sign, and radius 14 to 26. The first parameter re-roll comes after 60
     * to 139 ticks.
     */
    public VoidEyeEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;

        // Initialize orbit state
        this.orbitAngle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        this.orbitPitch = (level.f_46441_.m_188500_() - 0.5) * 0.6;  // Start with slight random tilt
        // The sign of orbitSpeed sets the direction of travel around the owner, and later re-rolls
        // keep that sign.
        this.orbitSpeed = (level.f_46441_.m_188499_() ? 1 : -1) *
                (MIN_ORBIT_SPEED + level.f_46441_.m_188500_() * (MAX_ORBIT_SPEED - MIN_ORBIT_SPEED));
        this.orbitRadius = MIN_ORBIT_RADIUS + level.f_46441_.m_188500_() * (MAX_ORBIT_RADIUS - MIN_ORBIT_RADIUS);
        this.targetRadius = this.orbitRadius;
        this.behaviorChangeTicks = 60 + level.f_46441_.m_188503_(80);

        // Initialize with freeform pattern
        this.currentPattern = MovementPattern.FREEFORM;
        // Every eye starts in FREEFORM for 100 to 199 ticks, so an overhead pass can never be the
        // first motion.
        this.patternTicks = 100 + level.f_46441_.m_188503_(100);  // Start freeform for a while
    }

    /**
     * ownerUuid may be null. On the first orbit tick the nearest player within 100 blocks is then
     * adopted as owner.
     */
    public VoidEyeEntity(Level level, Vec3 spawnPos, @Nullable UUID ownerUuid) {
        this(ModEntities.VOID_EYE.get(), level);
        this.m_146884_(spawnPos);
        this.ownerUuid = ownerUuid;
    }

    /**
     * Initial timers come from config in seconds times 20, so 30 s becomes 600 ticks. Values saved
     * in NBT replace these when an existing eye is loaded.
     */
    @Override
    protected void m_8097_() {
        int invulnTicks = EvlaRioConfig.COMMON.voidEyeInvulnerabilitySeconds.get() * 20;
        int huntTicks = EvlaRioConfig.COMMON.voidEyeHuntDurationSeconds.get() * 20;
        this.f_19804_.m_135372_(DATA_INVULN_TICKS, invulnTicks);
        this.f_19804_.m_135372_(DATA_HUNT_TICKS, huntTicks);
        this.f_19804_.m_135372_(DATA_FLYING_TO_PLAYER, false);
        this.f_19804_.m_135372_(DATA_ORBIT_ANGLE, 0.0f);
        this.f_19804_.m_135372_(DATA_ORBIT_DIRECTION, 1);
    }

    /**
     * Runs each tick. Invulnerability comes first, then flying to the shooter, then the hunt
     * timer. The hunt timer is paused in the first two states, so the total lifetime is the
     * invulnerability time plus the hunt time.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Ambient particles (client side only)
        spawnAmbientParticles();

        // Ambient particles must be spawned before this return, because that method only acts on
        // the client.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Decrement invulnerability
        int invuln = getInvulnTicks();
        if (invuln > 0) {
            setInvulnTicks(invuln - 1);
            spawnInvulnerabilityParticles();
            // During invulnerability, still orbit but with sparkly particles
            tickOrbitMovement(true);
            return;
        }

        // Check if flying to player (shot by bow)
        if (isFlyingToPlayer()) {
            tickFlyToPlayer();
            return;
        }

        // Decrement hunt ticks
        int huntTicks = getHuntTicks();
        // The check comes before the decrement. With huntTicks = N the eye orbits for N more ticks
        // and is removed on the next one.
        if (huntTicks <= 0) {
            // Despawn
            despawnWithEffect();
            return;
        }
        setHuntTicks(huntTicks - 1);

        // Normal orbit movement
        tickOrbitMovement(false);
    }

    /**
     * Orbit movement with pseudo-random behavior.
     * @param isInvulnerable If true, moves faster around player during invulnerability
     */
    private void tickOrbitMovement(boolean isInvulnerable) {
        ServerPlayer owner = getOwnerPlayer();
        // Ownership is never cleared here. Once a nearby player is adopted, that player stays the
        // owner even if the original owner comes back.
        if (owner == null) {
            // Try to find nearest player if owner is missing (only on server)
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // The search radius is 100 blocks around the eye.
                Player nearest = serverLevel.m_45924_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 100.0, false);
                if (nearest instanceof ServerPlayer serverPlayer) {
                    this.ownerUuid = serverPlayer.m_20148_();
                    owner = serverPlayer;
                }
            }
            // With no player in range, the eye drifts about 0.1 blocks per tick along its orbit
            // heading, with a small vertical wobble.
            if (owner == null) {
                // No player nearby - just drift
                this.orbitAngle += this.orbitSpeed;
                this.f_19804_.m_135381_(DATA_ORBIT_DIRECTION, this.orbitSpeed >= 0 ? 1 : -1);
                this.m_20256_(new Vec3(Math.cos(this.orbitAngle) * 0.1, (this.f_19796_.m_188500_() - 0.5) * 0.03, Math.sin(this.orbitAngle) * 0.1));
                this.m_6478_(MoverType.SELF, this.m_20184_());
                return;
            }
        }

        // The orbit is centred 1.5 blocks above the owner's position.
        Vec3 playerPos = owner.m_20182_().m_82520_(0, 1.5, 0);  // Player center

        // Pattern timer - switch patterns periodically
        this.patternTicks--;
        // The pattern timer runs in both freeform and invulnerable orbit.
        if (this.patternTicks <= 0) {
            switchPattern(playerPos);
        }

        // Periodic random behavior changes
        this.behaviorChangeTicks--;
        if (this.behaviorChangeTicks <= 0) {
            // Randomize orbit parameters
            double newSpeed = MIN_ORBIT_SPEED + this.f_19796_.m_188500_() * (MAX_ORBIT_SPEED - MIN_ORBIT_SPEED);
            // Only the magnitude is re-rolled here. The direction flips only through the 20%
            // reversal below.
            this.orbitSpeed = (this.orbitSpeed >= 0 ? 1 : -1) * newSpeed;

            // Occasionally reverse direction
            if (this.f_19796_.m_188501_() < 0.20f) {
                this.orbitSpeed = -this.orbitSpeed;
            }
            // The radius is not set directly. calculateFreeformPosition eases orbitRadius toward
            // this target.
            this.targetRadius = MIN_ORBIT_RADIUS + this.f_19796_.m_188500_() * (MAX_ORBIT_RADIUS - MIN_ORBIT_RADIUS);

            // Randomize target offset for 3D erratic movement
            this.targetOffsetX = (this.f_19796_.m_188500_() - 0.5) * MAX_OFFSET * 2.0;
            // X and Z offsets span −8 to 8 blocks. This Y offset spans −2.4 to 5.6, so the eye
            // sits above the orbit plane more often than below it.
            this.targetOffsetY = (this.f_19796_.m_188500_() - 0.3) * MAX_OFFSET;  // Bias slightly upward
            this.targetOffsetZ = (this.f_19796_.m_188500_() - 0.5) * MAX_OFFSET * 2.0;

            this.behaviorChangeTicks = 60 + this.f_19796_.m_188503_(80);
        }

        // Calculate target position based on current pattern
        Vec3 targetPos;
        // The target from either pattern still goes through the ground clamps below.
        if (this.currentPattern == MovementPattern.OVERHEAD_PASS) {
            targetPos = calculateOverheadPassPosition(playerPos);
        } else {
            targetPos = calculateFreeformPosition(playerPos, isInvulnerable);
        }

        // Sync orbit angle to client for rendering
        this.f_19804_.m_135381_(DATA_ORBIT_ANGLE, (float) this.orbitAngle);
        this.f_19804_.m_135381_(DATA_ORBIT_DIRECTION, this.orbitSpeed >= 0 ? 1 : -1);

        // Ensure target is above ground
        double groundY = findGroundLevel(Mth.m_14107_(targetPos.f_82479_), Mth.m_14107_(targetPos.f_82481_));
        // The target is kept at least 3 blocks above the ground found in its own column.
        double minY = groundY + MIN_HEIGHT_ABOVE_GROUND;

        if (targetPos.f_82480_ < minY) {
            targetPos = new Vec3(targetPos.f_82479_, minY, targetPos.f_82481_);
        }

        // Also ensure current position respects minimum height
        double currentGroundY = findGroundLevel(Mth.m_14107_(this.m_20185_()), Mth.m_14107_(this.m_20189_()));
        // A second clamp uses the ground under the current position. The eased path can cross
        // higher terrain than the target column has.
        double currentMinY = currentGroundY + MIN_HEIGHT_ABOVE_GROUND;

        // Smooth interpolation to target position
        Vec3 currentPos = this.m_20182_();
        // Each tick closes 10% of the gap to the target (12% while invulnerable). After 20 ticks
        // about 12% of the original gap remains (0.9^20).
        double lerpSpeed = isInvulnerable ? 0.12 : POSITION_LERP_SPEED;
        double newX = Mth.m_14139_(lerpSpeed, currentPos.f_82479_, targetPos.f_82479_);
        double newY = Mth.m_14139_(lerpSpeed, currentPos.f_82480_, targetPos.f_82480_);
        double newZ = Mth.m_14139_(lerpSpeed, currentPos.f_82481_, targetPos.f_82481_);

        // Enforce minimum height - never go below current ground height + minimum
        if (newY < currentMinY) {
            newY = currentMinY;
        }

        // Add subtle random jitter for organic feel
        newX += (this.f_19796_.m_188500_() - 0.5) * 0.03;
        newY += (this.f_19796_.m_188500_() - 0.5) * 0.015;  // Smaller vertical jitter
        newZ += (this.f_19796_.m_188500_() - 0.5) * 0.03;

        // The position is set directly rather than moved, so the delta stored next is the actual
        // displacement this tick, including clamp and jitter.
        this.m_6034_(newX, newY, newZ);
        this.m_20256_(new Vec3(newX - currentPos.f_82479_, newY - currentPos.f_82480_, newZ - currentPos.f_82481_));
    }

    /**
     * Switches between movement patterns.
     */
    private void switchPattern(Vec3 playerPos) {
        // 20% chance to do an overhead pass, 80% chance for freeform
        if (this.f_19796_.m_188501_() < 0.20f && this.currentPattern != MovementPattern.OVERHEAD_PASS) {
            // Start overhead pass
            this.currentPattern = MovementPattern.OVERHEAD_PASS;
            // An overhead pass lasts 80 to 119 ticks. switchPattern only starts one from FREEFORM,
            // so a pass is always followed by freeform.
            this.patternTicks = 80 + this.f_19796_.m_188503_(40);  // Shorter overhead passes

            // Set up the pass trajectory
            this.patternStartPos = this.m_20182_();

            // Calculate an end point on the opposite side at similar height
            double oppositeAngle = this.orbitAngle + Math.PI;  // Opposite side
            // The pass ends on the opposite side of the orbit at the current radius, 10 to 18
            // blocks above the orbit centre.
            this.patternTargetPos = new Vec3(
                    playerPos.f_82479_ + Math.cos(oppositeAngle) * this.orbitRadius,
                    playerPos.f_82480_ + 10.0 + this.f_19796_.m_188500_() * 8.0,  // 10-18 blocks above player
                    playerPos.f_82481_ + Math.sin(oppositeAngle) * this.orbitRadius
            );
        } else {
            // Return to freeform
            this.currentPattern = MovementPattern.FREEFORM;
            this.patternTicks = 100 + this.f_19796_.m_188503_(100);
        }
    }

    /**
     * Calculates the target position for the normal freeform orbiting movement.
     */
    private Vec3 calculateFreeformPosition(Vec3 playerPos, boolean isFleeing) {
        // Fixed faster orbit speed in fast mode (during invulnerability)
        double currentSpeed = isFleeing ? FLEE_ORBIT_SPEED : Math.abs(this.orbitSpeed);
        // While fleeing, the speed is fixed at 0.06 rad per tick, about 105 ticks per full circle.
        // At a normal 0.03 a circle takes about 209 ticks. The direction always follows the sign
        // of orbitSpeed.
        this.orbitAngle += (this.orbitSpeed >= 0 ? 1 : -1) * currentSpeed;

        // Smooth radius change (slower for more gradual movement)
        this.orbitRadius = Mth.m_14139_(0.015, this.orbitRadius, this.targetRadius);

        // Smoothly interpolate offsets (slower lerp = more "dart-like" between positions)
        this.offsetX = Mth.m_14139_(0.02, this.offsetX, this.targetOffsetX);
        this.offsetY = Mth.m_14139_(0.02, this.offsetY, this.targetOffsetY);
        this.offsetZ = Mth.m_14139_(0.02, this.offsetZ, this.targetOffsetZ);

        // Gradually vary the pitch tilt for 3D spiral motion
        this.orbitPitch += (this.f_19796_.m_188500_() - 0.5) * 0.03;
        // The tilt random-walks by up to ±0.015 per tick and is clamped to ±0.5 rad.
        this.orbitPitch = Mth.m_14008_(this.orbitPitch, -0.5, 0.5);

        // Calculate orbit position with 3D spiral (pitch creates vertical oscillation)
        double verticalOffset = Math.sin(this.orbitPitch) * this.orbitRadius * 0.2;
        // At full tilt 0.5 and radius 26 the vertical offset is sin(0.5)·26·0.2 ≈ 2.5 blocks.
        return new Vec3(
                playerPos.f_82479_ + Math.cos(this.orbitAngle) * this.orbitRadius + this.offsetX,
                playerPos.f_82480_ + verticalOffset + this.offsetY,
                playerPos.f_82481_ + Math.sin(this.orbitAngle) * this.orbitRadius + this.offsetZ
        );
    }

    /**
     * Calculates the target position for the overhead pass arc motion.
     */
    private Vec3 calculateOverheadPassPosition(Vec3 playerPos) {
        // Progress through the pass (0 to 1)
        double totalTicks = 80.0 + 40.0;  // Max duration
        // patternTicks is already at its full value on the first frame. An 80-tick pass therefore
        // starts at t = 1 − 80/120 ≈ 0.33, and t reaches 1 when the timer reaches 0.
        double progress = 1.0 - ((double) this.patternTicks / totalTicks);
        progress = Mth.m_14008_(progress, 0.0, 1.0);

        // Use a bezier-like curve that arcs over the player
        Vec3 start = this.patternStartPos;
        Vec3 end = this.patternTargetPos;

        // Control point is directly above the player
        double arcHeight = Math.max(start.f_82480_, end.f_82480_) + 12.0;
        // The control point sits 12 blocks above the higher end point, directly over the orbit
        // centre.
        Vec3 control = new Vec3(playerPos.f_82479_, arcHeight, playerPos.f_82481_);

        // Quadratic bezier interpolation
        double t = progress;
        // At t = 0.5 the height is 0.25·start + 0.5·control + 0.25·end. orbitAngle is then
        // overwritten from the arc position, so freeform resumes from where the arc ends instead
        // of jumping back.
        double x = (1 - t) * (1 - t) * start.f_82479_ + 2 * (1 - t) * t * control.f_82479_ + t * t * end.f_82479_;
        double y = (1 - t) * (1 - t) * start.f_82480_ + 2 * (1 - t) * t * control.f_82480_ + t * t * end.f_82480_;
        double z = (1 - t) * (1 - t) * start.f_82481_ + 2 * (1 - t) * t * control.f_82481_ + t * t * end.f_82481_;

        // Update orbit angle to face movement direction (for rendering)
        this.orbitAngle = Math.atan2(z - playerPos.f_82481_, x - playerPos.f_82479_);

        return new Vec3(x, y, z);
    }

    /**
     * Gets the current orbit angle for client rendering.
     */
    public float getOrbitAngle() {
        return this.f_19804_.m_135370_(DATA_ORBIT_ANGLE);
    }

    /**
     * Gets the orbit direction for client rendering.
     */
    public int getOrbitDirection() {
        if (this.m_9236_().f_46443_) {
            return this.f_19804_.m_135370_(DATA_ORBIT_DIRECTION);
        }
        return this.orbitSpeed >= 0 ? 1 : -1;
    }

    /**
     * Find the Y level of the ground at the given X/Z position.
     * Searches from the current height; solid blocks above open air are not taken as ground.
     */
    private double findGroundLevel(int x, int z) {
        // The client has no ground scan. It assumes ground 10 blocks below the eye.
        if (this.m_9236_().f_46443_) {
            return this.m_20186_() - 10; // Client estimate
        }

        // The scan is capped 5 blocks above the eye's own height, not the target's. Blocks above that
        // cap are never considered.
        int startY = Mth.m_14107_(this.m_20186_()) + 5;
        int eyeY = startY - 5;
        if (!this.m_9236_().m_8055_(new BlockPos(x, eyeY, z)).m_60795_()) {
            // Eye level is inside terrain: climb to its surface, up to the cap
            for (int y = eyeY + 1; y <= startY; y++) {
                if (this.m_9236_().m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                    return y;
                }
            }
            return startY + 1;
        }
        for (int y = eyeY - 1; y > this.m_9236_().m_141937_(); y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (!this.m_9236_().m_8055_(checkPos).m_60795_()) {
                return y + 1; // Return the Y level above solid ground
            }
        }
        // If the whole column down to the world bottom passes the check, the world bottom is used.
        return this.m_9236_().m_141937_(); // Fallback to world bottom
    }

    /**
     * Fly directly toward the player who shot it at high speed.
     */
    private void tickFlyToPlayer() {
        // If the owner cannot be found, flight stops and the hunt timer resumes on the next tick.
        ServerPlayer owner = getOwnerPlayer();
        if (owner == null) {
            // Owner gone - stop flying
            setFlyingToPlayer(false);
            return;
        }

        Vec3 playerPos = owner.m_146892_();
        Vec3 toPlayer = playerPos.m_82546_(this.m_20182_());
        double distance = toPlayer.m_82553_();

        // Arrival means being within 1 block of the point returned by m_146892_.
        if (distance < 1.0) {
            // Reached player - transform bow if found
            transformBowAndDespawn(owner);
            return;
        }

        // Fly at high speed toward player
        Vec3 direction = toPlayer.m_82541_();
        // The speed is 1.2 blocks per tick at 20 or more blocks away and rises linearly to 2.0 at
        // 0. For example, 10 blocks gives 1.6.
        double speed = 1.2 + (1.0 - Math.min(distance / 20.0, 1.0)) * 0.8;  // Speed up as it gets closer
        this.m_20256_(direction.m_82490_(speed));
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Spawn trail particles
        if (this.f_19797_ % 2 == 0) {
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123789_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    3, 0.2, 0.2, 0.2, 0.05);
        }
    }

    /**
     * Transforms the first Dormant Voidsteel Bow in player's inventory
     * into the Call of the Void, then despawns.
     */
    private void transformBowAndDespawn(ServerPlayer player) {
        // Search player's inventory for first Dormant Voidsteel Bow
        ItemStack bowStack = null;
        // Inventory slots are scanned in index order, and only the first matching stack is
        // replaced.
        int bowSlot = -1;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof DormantVoidsteelBowItem) {
                bowStack = stack;
                bowSlot = i;
                break;
            }
        }

        // The eye is removed whether or not a bow was found.
        if (bowSlot >= 0 && bowStack != null) {
            // Create Call of the Void with same enchantments
            ItemStack callOfTheVoid = new ItemStack(ModItems.CALL_OF_THE_VOID.get());
            // Only the "Enchantments" list is carried over from the bow. No other data on the bow
            // stack is copied.
            if (bowStack.m_41793_()) {
                callOfTheVoid.m_41784_().m_128365_("Enchantments",
                        bowStack.m_41785_().m_6426_());
            }

            // Replace the bow in inventory
            player.m_150109_().m_6836_(bowSlot, callOfTheVoid);

            // Spawn big particle effect
            spawnTransformationParticles();

            // Play transformation sounds
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    ModSounds.CALL_OF_THE_VOID_CONVERT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11860_, SoundSource.PLAYERS, 0.7f, 1.5f);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_12513_, SoundSource.PLAYERS, 0.6f, 1.2f);
            // Update quest progress on transformation
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Quest progress is reported only when a bow was actually converted.
                EldermanReputationEvents.updateEventQuestProgress(
                        serverLevel, player, "evlario:obtain_call_of_the_void");
            }
        }

        // Despawn the eye
        this.m_146870_();
    }

    /**
     * Spawns particles for the transformation effect.
     */
    private void spawnTransformationParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Big burst of reverse portal particles
            serverLevel.m_8767_(ParticleTypes.f_123789_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    80, 1.5, 1.5, 1.5, 0.15);
            // Explosion of enchant particles
            serverLevel.m_8767_(ParticleTypes.f_123799_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    40, 1.0, 1.0, 1.0, 0.1);
            // End rod particles
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.2);
        }
    }


    /**
     * Spawns ambient particles around the eye.
     */
    private void spawnAmbientParticles() {
        if (!this.m_9236_().f_46443_) {
            return; // Particles are client-side only
        }

        // Subtle bobbing particles around the eye
        double angle = this.f_19797_ * 0.3;
        // The ring radius swings between 0.3 and 0.7. Angle and height follow the tick count, not
        // random values.
        double radius = 0.5 + Math.sin(this.f_19797_ * 0.1) * 0.2;
        double px = this.m_20185_() + Math.cos(angle) * radius;
        double py = this.m_20186_() + 0.3 + Math.sin(this.f_19797_ * 0.15) * 0.3;
        double pz = this.m_20189_() + Math.sin(angle) * radius;

        this.m_9236_().m_7106_(ParticleTypes.f_123760_, px, py, pz, 0, 0.02, 0);

        // Occasional reverse portal particles
        if (this.f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123789_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                    this.m_20186_() + 0.3 + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                    0, 0.05, 0);
        }
    }

    /**
     * Spawns particles during invulnerability period.
     */
    private void spawnInvulnerabilityParticles() {
        // Only the server sends these particles.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // More intense particles during invulnerability
        if (this.f_19797_ % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    5, 0.6, 0.6, 0.6, 0.02);
        }

        // Glowing enchant particles
        if (this.f_19797_ % 10 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123799_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    8, 0.4, 0.4, 0.4, 0.01);
        }
    }

    /**
     * Despawns the eye with a particle burst when hunt time runs out.
     */
    private void despawnWithEffect() {
        // Particles are sent only from the server. The sound and removal happen in every case.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Fading away particles
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    20, 0.3, 0.3, 0.3, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0.1);
        }

        // Sound effect
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11852_,
                SoundSource.HOSTILE, 0.8f, 0.5f);

        // Remove entity
        this.m_146870_();
    }

    /**
     * The only damage that counts is an arrow whose shooter holds a Dormant Voidsteel Bow. It
     * counts only after invulnerability ends and only while the eye is not already flying. All
     * other damage returns false.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Cannot be killed - only despawns after timer or gets hit by void bow
        if (this.m_9236_().f_46443_) {
            return false;
        }

        // Invulnerable during invulnerability period
        if (getInvulnTicks() > 0) {
            return false;
        }

        // Already flying - ignore further hits
        if (isFlyingToPlayer()) {
            return false;
        }

        // Only react to arrows shot by a player holding the Dormant Voidsteel Bow
        Entity directEntity = source.m_7640_();
        // The shooter's hands are checked at impact time, in either hand. The bow that fired the
        // arrow is not checked.
        if (directEntity instanceof AbstractArrow arrow) {
            Entity shooter = arrow.m_19749_();
            if (shooter instanceof ServerPlayer player) {
                // Check if player has the Dormant Voidsteel Bow in hand (main or off)
                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();
                boolean hasVoidBow = mainHand.m_41720_() instanceof DormantVoidsteelBowItem ||
                        offHand.m_41720_() instanceof DormantVoidsteelBowItem;

                // Returning true here starts the flight. Later hits are then rejected by the
                // flying check above.
                if (hasVoidBow) {
                    onHitByVoidBow(player);
                    return true;
                }
            }
        }

        return false; // Invulnerable to all other damage
    }

    /**
     * Called when hit by an arrow from the void bow - starts flying to player.
     */
    private void onHitByVoidBow(ServerPlayer player) {
        // Hit particles
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    50, 0.5, 0.5, 0.5, 0.2);
            serverLevel.m_8767_(ParticleTypes.f_123789_,
                    this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    30, 0.3, 0.3, 0.3, 0.15);
        }

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11897_,
                SoundSource.HOSTILE, 1.0f, 0.8f);

        // Start flying to player
        this.ownerUuid = player.m_20148_();  // Update owner to the shooter
        // The owner is set to the shooter before flight starts, because tickFlyToPlayer homes on
        // the owner. This replaces any earlier owner.
        setFlyingToPlayer(true);
    }

    @Nullable
    private ServerPlayer getOwnerPlayer() {
        // The result is always null on the client, and also when the owner is not found by
        // m_46003_ in this level.
        if (ownerUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Player player = serverLevel.m_46003_(ownerUuid);
        return player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    // Synced data accessors
    public int getInvulnTicks() {
        return this.f_19804_.m_135370_(DATA_INVULN_TICKS);
    }

    private void setInvulnTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_INVULN_TICKS, ticks);
    }

    public int getHuntTicks() {
        return this.f_19804_.m_135370_(DATA_HUNT_TICKS);
    }

    private void setHuntTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_HUNT_TICKS, ticks);
    }

    public boolean isFlyingToPlayer() {
        return this.f_19804_.m_135370_(DATA_FLYING_TO_PLAYER);
    }

    private void setFlyingToPlayer(boolean flying) {
        this.f_19804_.m_135381_(DATA_FLYING_TO_PLAYER, flying);
    }

    /**
     * This reads config on every call, so it can differ from the value the timer started with.
     */
    public int getMaxHuntTicks() {
        return EvlaRioConfig.COMMON.voidEyeHuntDurationSeconds.get() * 20;
    }

    public int getMaxInvulnTicks() {
        return EvlaRioConfig.COMMON.voidEyeInvulnerabilitySeconds.get() * 20;
    }

    @Nullable
    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    // NBT serialization
    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is optional. Missing keys leave the config-derived defaults from m_8097_.
        // Orbit, pattern and flying state are not stored; the constructor rolls them fresh.
        if (tag.m_128403_(TAG_OWNER_UUID)) {
            this.ownerUuid = tag.m_128342_(TAG_OWNER_UUID);
        }
        if (tag.m_128441_(TAG_INVULN_TICKS)) {
            setInvulnTicks(tag.m_128451_(TAG_INVULN_TICKS));
        }
        if (tag.m_128441_(TAG_HUNT_TICKS)) {
            setHuntTicks(tag.m_128451_(TAG_HUNT_TICKS));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUuid != null) {
            tag.m_128362_(TAG_OWNER_UUID, this.ownerUuid);
        }
        tag.m_128405_(TAG_INVULN_TICKS, getInvulnTicks());
        tag.m_128405_(TAG_HUNT_TICKS, getHuntTicks());
    }

    @Override
    public boolean m_6087_() {
        return true; // Can be attacked/hit
    }

    @Override
    public boolean m_20068_() {
        return true; // No gravity
    }

    /**
     * This mirrors the early returns in m_6469_: the eye is reported invulnerable while
     * invulnerability ticks remain or while it is flying.
     */
    @Override
    public boolean m_20147_() {
        return this.getInvulnTicks() > 0 || this.isFlyingToPlayer(); // Invulnerable during invulnerability period or while flying
    }
}
