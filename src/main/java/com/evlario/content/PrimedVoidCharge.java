/*
 * Runs a thrown-charge entity that counts a synced fuse down once per tick while falling and
 * bouncing, then detonates on the server side only. On detonation it first turns some blocks in a
 * spherical shell into Blocks.f_50259_, then fires a standard explosion, and then, by a configured
 * chance, may open a rift. A rift is a VOID_RIFT block placed at the charge's block position. Its
 * destination is stored both in the rift's block entity and in VoidRiftSavedData, where later
 * charges and the rift locator read it. Destinations come first from VoidIslandCache and otherwise
 * from a random search around the world origin.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.VoidIslandCache;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PrimedVoidCharge extends Entity {

    /**
     * Synced fuse counter, so both sides see the same remaining ticks; getFuse and setFuse are its
     * only readers and writers here.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.m_135353_(PrimedVoidCharge.class, EntityDataSerializers.f_135028_);
    private static final int DEFAULT_FUSE_TIME = 80;

    @Nullable
    private LivingEntity owner;

    public PrimedVoidCharge(EntityType<? extends PrimedVoidCharge> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    /**
     * Spawns with a small random sideways push of 0.02 in a random direction and an upward speed
     * of 0.2, so the charge hops before it settles.
     */
    public PrimedVoidCharge(Level level, double x, double y, double z, @Nullable LivingEntity igniter) {
        this(ModEntities.PRIMED_VOID_CHARGE.get(), level);
        this.m_6034_(x, y, z);
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        this.m_20334_(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        // The fuse slot already exists at this point because m_8097_ registers it from the entity
        // constructor that this call chains to.
        this.setFuse(DEFAULT_FUSE_TIME);
        // Seeding the previous-position fields with the spawn point means the first tick sees no
        // movement from some earlier place.
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.owner = igniter;
    }

    @Override
    protected void m_8097_() {
        // Registers the fuse slot with the default of 80 ticks; setFuse and getFuse only work on a
        // slot defined here.
        this.f_19804_.m_135372_(DATA_FUSE_ID, DEFAULT_FUSE_TIME);
    }

    @Override
    protected MovementEmission m_142319_() {
        return MovementEmission.NONE;
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public void m_8119_() {
        // Applies 0.04 of downward acceleration per tick unless the no-gravity flag is set, then
        // moves and keeps 98% of the velocity as drag.
        if (!this.m_20068_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_20256_(this.m_20184_().m_82490_(0.98));

        if (this.m_20096_()) {
            // When on the ground, horizontal speed drops to 70% and vertical speed flips and
            // halves, e.g. -0.3 becomes 0.15, giving a damped bounce.
            this.m_20256_(this.m_20184_().m_82542_(0.7, -0.5, 0.7));
        }

        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);
        // The entity is discarded on both sides once the fuse reaches 0, but only the server runs
        // explode, so world changes happen once; client ticks only add particles.
        if (fuse <= 0) {
            this.m_146870_();
            if (!this.m_9236_().m_5776_()) {
                this.explode();
            }
        } else {
            this.m_20073_();
            if (this.m_9236_().m_5776_()) {
                this.m_9236_().m_7106_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 0, 0, 0);
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 0, 0, 0);
            }
        }
    }

    private void explode() {
        // explode is only reached on the server, but the pattern match also hands over the
        // ServerLevel that the later calls need.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        float explosionRadius = EvlaRioConfig.COMMON.voidChargeExplosionRadius.get().floatValue();
        float destructionRadius = EvlaRioConfig.COMMON.voidChargeDestructionRadius.get().floatValue();
        float conversionRadius = EvlaRioConfig.COMMON.voidChargeConversionRadius.get().floatValue();
        float minResistance = EvlaRioConfig.COMMON.voidChargeConversionMinResistance.get().floatValue();
        double conversionChance = EvlaRioConfig.COMMON.voidChargeConversionChance.get();
        double riftChance = EvlaRioConfig.COMMON.voidChargeRiftChance.get();

        BlockPos center = this.m_20183_();
        // Worked example: a conversion radius of 4.5 scans a 5-block cube radius and gives
        // conversionRadiusSq 20. A destruction radius of 2 gives 4, so (3,0,0) at 9 and (4,2,0) at
        // 20 are candidates, while (2,0,0) at 4 is skipped.
        int maxRadius = (int) Math.ceil(conversionRadius);
        int destructionRadiusSq = (int) (destructionRadius * destructionRadius);
        int conversionRadiusSq = (int) (conversionRadius * conversionRadius);

        for (int x = -maxRadius; x <= maxRadius; x++) {
            for (int y = -maxRadius; y <= maxRadius; y++) {
                for (int z = -maxRadius; z <= maxRadius; z++) {
                    int distSq = x * x + y * y + z * z;

                    // Only the shell between the destruction and conversion radii is converted
                    if (distSq <= destructionRadiusSq || distSq > conversionRadiusSq) continue;

                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = serverLevel.m_8055_(pos);

                    // Air is skipped, and so are blocks already of the target type or VOID_STONE,
                    // so repeated blasts do not reroll them.
                    if (state.m_60795_() || state.m_60713_(Blocks.f_50259_) || state.m_60713_(ModBlocks.VOID_STONE.get())) continue;

                    // A block converts only when its explosion resistance is below the configured
                    // minimum and a separate random roll falls under conversionChance; each block
                    // rolls independently.
                    float resistance = state.m_60734_().m_7325_();
                    if (resistance < minResistance && serverLevel.f_46441_.m_188500_() < conversionChance) {
                        serverLevel.m_7731_(pos, Blocks.f_50259_.m_49966_(), 3);
                    }
                }
            }
        }

        // The blast is centred one block above the charge, and it runs after the shell pass, so
        // the converted ring sits outside the zone the blast clears.
        serverLevel.m_254849_(this, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), explosionRadius, Level.ExplosionInteraction.TNT);

        // The rift roll happens after the blast, so a rift placed at the centre position is not
        // itself removed by this explosion.
        if (serverLevel.f_46441_.m_188500_() < riftChance) {
            tryCreateRift(serverLevel, center);
        }
    }

    private void tryCreateRift(ServerLevel level, BlockPos center) {
        // Rifts only open when the charge detonates in the Level.f_46428_ dimension, and only if
        // the other level and a destination are both available; otherwise nothing is placed.
        if (level.m_46472_() != Level.f_46428_) return;

        BlockPos riftPos = center;

        ServerLevel endLevel = level.m_7654_().m_129880_(Level.f_46430_);
        if (endLevel == null) return;

        BlockPos endPos = findVoidRiftDestination(endLevel, level);
        if (endPos == null) return;

        // Expiry is stored as an absolute game time, lifetime ticks after now, which is what the
        // locator later compares against.
        long expireTick = level.m_46467_() + EvlaRioConfig.COMMON.voidRiftsLifetimeTicks.get();

        level.m_7731_(riftPos, ModBlocks.VOID_RIFT.get().m_49966_(), 3);

        // If the placed block has no VoidRiftBlockEntity, the destination is still recorded in
        // saved data, but the block itself holds none.
        BlockEntity be = level.m_7702_(riftPos);
        if (be instanceof VoidRiftBlockEntity riftEntity) {
            riftEntity.setEndPos(endPos);
            riftEntity.setExpireTick(expireTick);
        }

        VoidRiftSavedData.get(level).register(new VoidRiftEntry(riftPos, endPos, expireTick));

        level.m_5594_(null, riftPos, SoundEvents.f_11852_, SoundSource.BLOCKS, 2.0F, 0.5F);
    }

    @Nullable
    private BlockPos findVoidRiftDestination(ServerLevel endLevel, ServerLevel overworldLevel) {
        VoidIslandCache cache = VoidIslandCache.get(endLevel);

        // Every registered rift's destination is passed to the cache, so it can refuse spots
        // closer than destMinDistance to ones already in use.
        List<BlockPos> usedDestinations = VoidRiftSavedData.get(overworldLevel).getAll().stream()
            .map(VoidRiftEntry::endPos)
            .toList();

        int destMinDistance = EvlaRioConfig.COMMON.voidRiftsDestinationMinDistance.get();
        // getAndRemove takes the position out of the cache before it is checked, so a cached spot
        // that fails validation is dropped and the search below runs instead.
        BlockPos cachedPos = cache.getAndRemove(usedDestinations, destMinDistance);
        if (cachedPos != null && isValidCachedDestination(endLevel, cachedPos)) {
            return cachedPos;
        }

        int minDistance = EvlaRioConfig.COMMON.voidRiftsEndMinDistance.get();
        int maxDistance = EvlaRioConfig.COMMON.voidRiftsEndMaxDistance.get();
        // The Y band is the overlap of two configured ranges; if the lower bound ends up above the
        // upper one, every attempt finds nothing and the method returns null.
        int minY = Math.max(EvlaRioConfig.COMMON.abyssalAirMinY.get(), EvlaRioConfig.COMMON.voidIslandsMinY.get());
        int maxY = Math.min(EvlaRioConfig.COMMON.abyssalAirMaxY.get(), EvlaRioConfig.COMMON.voidIslandsMaxY.get());

        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = endLevel.f_46441_.m_188500_() * Math.PI * 2.0;
            // Distance is uniform between the configured bounds around the world origin, e.g.
            // bounds 1000 and 3000 with a roll of 0.5 give 2000 blocks.
            double distance = minDistance + endLevel.f_46441_.m_188500_() * (maxDistance - minDistance);

            int x = (int) (Math.cos(angle) * distance);
            int z = (int) (Math.sin(angle) * distance);

            // Scans from the top down, so the highest qualifying ground in the column wins; the
            // returned spot is the air block above it, with a second air block over that.
            for (int y = maxY; y >= minY; y--) {
                BlockPos groundPos = new BlockPos(x, y, z);
                BlockState state = endLevel.m_8055_(groundPos);

                if (isValidRiftGround(state)) {
                    BlockPos above = groundPos.m_7494_();
                    BlockPos above2 = above.m_7494_();

                    if (endLevel.m_8055_(above).m_60795_() && endLevel.m_8055_(above2).m_60795_()) {
                        return above;
                    }
                }
            }
        }

        return null;
    }

    private boolean isValidCachedDestination(ServerLevel endLevel, BlockPos pos) {
        // Unloaded positions cannot be checked and are trusted
        if (!endLevel.m_46749_(pos)) return true;

        BlockState state = endLevel.m_8055_(pos);
        BlockState above = endLevel.m_8055_(pos.m_7494_());

        // The spot and the block above it must each be air or replaceable, which leaves two blocks
        // of space.
        return (state.m_60795_() || state.m_247087_()) && (above.m_60795_() || above.m_247087_());
    }

    private boolean isValidRiftGround(BlockState state) {
        return state.m_60713_(Blocks.f_50259_)
            || state.m_60713_(ModBlocks.TAINTED_END_STONE.get())
            || state.m_60713_(ModBlocks.VOID_STONE.get())
            || state.m_60713_(ModBlocks.VOID_STONE_BRICKS.get())
            || state.m_60713_(ModBlocks.ABYSSIUM_ORE.get());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Fuse is written as a short and read back with the matching short getter in m_7378_.
        tag.m_128376_("Fuse", (short) this.getFuse());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.setFuse(tag.m_128448_("Fuse"));
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // A fixed eye height of 0.15 for every pose.
        return 0.15F;
    }

    public void setFuse(int fuse) {
        this.f_19804_.m_135381_(DATA_FUSE_ID, fuse);
    }

    public int getFuse() {
        return this.f_19804_.m_135370_(DATA_FUSE_ID);
    }
}
