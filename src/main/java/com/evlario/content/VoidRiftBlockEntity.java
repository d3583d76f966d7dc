/*
 * Runs a rift block that first searches End chunks for an island destination over many ticks, then
 * acts as a timed portal to it. startSearching puts it in SEARCHING, and serverTick calls
 * tickSearch each tick until completeSearch registers a VoidRiftEntry or the timeout calls
 * collapseSearchingRift. In STABLE, serverTick needs a matching VoidRiftSavedData entry: it
 * expires the rift, spawns mobs, spreads void moss and sends proximity packets on game-time
 * intervals. VoidIslandCache is shared between rifts and holds searched chunks and spare islands.
 * All fields except the pending chunk queue are saved to NBT and sent to clients.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.VoidIslandCache;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.network.ModNetworking;
import com.evlario.network.RiftProximityPacket;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEntities;
import com.evlario.util.VoidRiftManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * One instance per rift block; only serverTick drives it, and it returns at once on a client
 * level.
 */
public class VoidRiftBlockEntity extends TheEndPortalBlockEntity {

    /**
     * Destination in the End; null while searching, and isStable needs it to be set.
     */
    private BlockPos endPos;
    /**
     * Absolute game time at which the rift collapses; 0 or less means unset, so serverTick fills
     * it from the registry and onLoad ignores it.
     */
    private long expireTick;
    /**
     * Every mob spawnRiftMobs creates; collapseRift removes those still alive and then empties the
     * list.
     */
    private final List<UUID> spawnedEntityUUIDs = new ArrayList<>();
    /**
     * Players recorded by markPlayerUsed; when the rift collapses, their ender pearls in the End
     * are deleted if they are online and in the End.
     */
    private final Set<UUID> usedByPlayers = new HashSet<>();

    // --- Searching state ---
    public enum RiftState { SEARCHING, STABLE }
    /**
     * The default is STABLE, so a rift that never calls startSearching needs a registry entry or
     * it collapses on its first tick.
     */
    private RiftState riftState = RiftState.STABLE;
    private int searchTicksElapsed = 0;
    /**
     * Inner edge of the ring of chunks to search; it grows by 200 every 40 ticks up to the
     * configured maximum.
     */
    private int currentSearchDistance = 200;
    /**
     * Not saved; an empty queue is rebuilt on the next search tick.
     */
    private Deque<ChunkPos> pendingSearchChunks = new ArrayDeque<>();
    /**
     * Packed chunk keys this rift has already scanned, kept alongside the shared cache's marks.
     */
    private Set<Long> localSearchedChunks = new HashSet<>();

    public VoidRiftBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    // --- State accessors ---

    public RiftState getRiftState() { return riftState; }

    /**
     * Start searching for a destination.
     */
    public void startSearching() {
        riftState = RiftState.SEARCHING;
        searchTicksElapsed = 0;
        currentSearchDistance = EvlaRioConfig.COMMON.voidRiftsInitialSearchDistance.get();
        pendingSearchChunks.clear();
        localSearchedChunks.clear();
        // Marks the entity and syncs it so the client sees SEARCHING at once.
        m_6596_();
        syncToClient();
    }

    /**
     * Advance the destination search by one tick, processing a limited number of chunks.
     */
    private void tickSearch(ServerLevel overworldLevel, BlockPos riftPos) {
        // Counted before the timeout check, so with a maximum of 600 the search runs on ticks 1 to
        // 599 and collapses on tick 600.
        searchTicksElapsed++;

        int maxTicks = EvlaRioConfig.COMMON.voidRiftsSearchTicksMax.get();
        int chunksPerTick = EvlaRioConfig.COMMON.voidRiftsChunksPerTick.get();
        int maxDistance = EvlaRioConfig.COMMON.voidRiftsEndMaxDistance.get();

        // Check if search has timed out
        if (searchTicksElapsed >= maxTicks) {
            collapseSearchingRift(overworldLevel, riftPos);
            return;
        }

        ServerLevel endLevel = overworldLevel.m_7654_().m_129880_(Level.f_46430_);
        if (endLevel == null) {
            collapseSearchingRift(overworldLevel, riftPos);
            return;
        }

        VoidIslandCache cache = VoidIslandCache.get(endLevel);
        // Rebuilt each tick so a new destination keeps the minimum distance from every registered
        // rift, including ones added since the last tick.
        List<BlockPos> usedDestinations = VoidRiftSavedData.get(overworldLevel).getAll().stream()
                .map(VoidRiftEntry::endPos)
                .toList();
        int destMinDistance = EvlaRioConfig.COMMON.voidRiftsDestinationMinDistance.get();

        // 1. Check cache first
        BlockPos cachedPos = cache.getAndRemove(usedDestinations, destMinDistance);
        if (cachedPos != null) {
            // Verify the cached position is still valid (block may have changed)
            if (isValidCachedDestination(endLevel, cachedPos)) {
                completeSearch(overworldLevel, riftPos, cachedPos);
                return;
            }
            // If invalid, cache entry was already removed, continue searching
        }

        // 2. Generate search queue if empty
        if (pendingSearchChunks.isEmpty()) {
            // Ring from currentSearchDistance to at most 500 beyond it, capped at the maximum;
            // with 200 and a maximum of 1000 it covers 200 to 700.
            pendingSearchChunks = VoidIslandCache.generateSearchQueue(
                    overworldLevel.m_213780_(), currentSearchDistance,
                    Math.min(currentSearchDistance + 500, maxDistance));
        }

        // 3. Process N chunks per tick
        for (int i = 0; i < chunksPerTick && !pendingSearchChunks.isEmpty(); i++) {
            ChunkPos chunk = pendingSearchChunks.poll();
            if (chunk == null) break;

            long chunkKey = ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_);
            if (localSearchedChunks.contains(chunkKey) || cache.isChunkSearched(chunk)) {
                i--; // Don't count skipped chunks against the budget
                continue;
            }

            // Marked in the shared cache before scanning, so other rifts skip this chunk even when
            // it holds no island.
            localSearchedChunks.add(chunkKey);
            cache.markChunkSearched(chunk);

            List<BlockPos> found = VoidIslandCache.searchChunkForIslands(endLevel, chunk);
            if (!found.isEmpty()) {
                // Find one far enough from already-used destinations
                BlockPos destination = null;
                // Takes the first candidate far enough from used destinations and removes it from
                // found, so only the rest is cached.
                for (int j = 0; j < found.size(); j++) {
                    BlockPos candidate = found.get(j);
                    if (VoidIslandCache.isFarFromPositions(candidate, usedDestinations, destMinDistance)) {
                        destination = found.remove(j);
                        break;
                    }
                }

                if (destination != null) {
                    // Cache the extra islands (filtered)
                    if (!found.isEmpty()) {
                        // Spare islands go into the shared cache for later searches, filtered
                        // against the same used destinations.
                        cache.addAllFiltered(found, usedDestinations, destMinDistance);
                    }
                    completeSearch(overworldLevel, riftPos, destination);
                    return;
                }
            }
        }

        // 4. Expand search radius every 2 seconds (40 ticks)
        if (searchTicksElapsed % 40 == 0) {
            currentSearchDistance = Math.min(currentSearchDistance + 200, maxDistance);
            pendingSearchChunks.clear(); // Rebuild queue with wider radius
            m_6596_();
        }
    }

    /**
     * Check if a cached destination position is still open (air or replaceable at and above it).
     */
    private boolean isValidCachedDestination(ServerLevel endLevel, BlockPos pos) {
        if (!endLevel.m_46749_(pos)) return true; // Assume valid if we can't check
        var state = endLevel.m_8055_(pos);
        var above = endLevel.m_8055_(pos.m_7494_());
        // The destination block and the block above it must both pass, so a target under a single
        // solid block is rejected.
        return (state.m_60795_() || state.m_60713_(ModBlocks.ABYSSAL_AIR.get()) || state.m_247087_())
                && (above.m_60795_() || above.m_60713_(ModBlocks.ABYSSAL_AIR.get()) || above.m_247087_());
    }

    /**
     * Complete the search: transition to STABLE, set endPos, register saved data.
     */
    private void completeSearch(ServerLevel overworldLevel, BlockPos riftPos, BlockPos destination) {
        this.endPos = destination;
        this.riftState = RiftState.STABLE;
        // Lifetime counts from the overworld game time at completion.
        this.expireTick = overworldLevel.m_46467_() + EvlaRioConfig.COMMON.voidRiftsLifetimeTicks.get();

        // Clear search state to free memory
        pendingSearchChunks.clear();
        localSearchedChunks.clear();

        // Fields are set and synced before the registry entry is written; serverTick looks this
        // entry up on the next tick, and a stable rift without it collapses.
        m_6596_();
        syncToClient();

        // Register in saved data
        VoidRiftSavedData.get(overworldLevel).register(
                new VoidRiftEntry(riftPos, destination, expireTick));

        // Completion sound
        overworldLevel.m_5594_(null, riftPos, SoundEvents.f_11852_,
                SoundSource.BLOCKS, 1.0f, 0.5f);
    }

    /**
     * Collapse a rift that was still searching when its timeout expired.
     */
    private void collapseSearchingRift(ServerLevel level, BlockPos pos) {
        // Fifty particle points within one block horizontally of the block centre and up to 1.5
        // above it.
        RandomSource random = level.m_213780_();
        for (int i = 0; i < 50; i++) {
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 2.0;
            double y = pos.m_123342_() + 0.5 + random.m_188500_() * 1.5;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 2.0;
            level.m_8767_(ParticleTypes.f_123762_, x, y, z, 1, 0, 0.1, 0, 0.02);
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.5);
        }
        level.m_5594_(null, pos, SoundEvents.f_11937_,
                SoundSource.BLOCKS, 1.0f, 0.5f);
        // No registry entry is removed here; entries are only created in completeSearch.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Whether this rift is stable (has a valid endPos and is teleportable). */
    public boolean isStable() { return riftState == RiftState.STABLE && endPos != null; }

    /** Whether this rift is currently searching for a destination. */
    public boolean isSearching() { return riftState == RiftState.SEARCHING; }

    /**
     * Reports the registered VOID_RIFT type for this entity.
     */
    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.VOID_RIFT.get();
    }

    // --- Public API ---

    public void setEndPos(BlockPos endPos) {
        // Changes only this entity; the registry entry keeps its own endPos, and serverTick copies
        // it back only when this field is null.
        this.endPos = endPos;
        m_6596_();
        syncToClient();
    }

    public BlockPos getEndPos() {
        return endPos;
    }

    /**
     * serverTick collapses when either this value or the registry expiry passes, so a later value
     * cannot extend the rift, but an earlier one shortens it.
     */
    public void setExpireTick(long expireTick) {
        this.expireTick = expireTick;
        m_6596_();
        syncToClient();
    }

    public long getExpireTick() {
        return expireTick;
    }

    public boolean hasPlayerUsed(UUID playerId) {
        return usedByPlayers.contains(playerId);
    }

    public void markPlayerUsed(UUID playerId) {
        // A duplicate id has no effect; the set is saved but not synced to the client.
        usedByPlayers.add(playerId);
        m_6596_();
    }

    // --- NBT persistence ---

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Absent EndX on load means null, so an unset destination round-trips.
        if (endPos != null) {
            tag.m_128405_("EndX", endPos.m_123341_());
            tag.m_128405_("EndY", endPos.m_123342_());
            tag.m_128405_("EndZ", endPos.m_123343_());
        }
        // Always written, as 0 when unset, which load reads back the same.
        tag.m_128356_("ExpireTick", expireTick);

        // Both UUID lists are written only when non-empty; load clears them first, so a missing
        // key means an empty list.
        if (!spawnedEntityUUIDs.isEmpty()) {
            ListTag uuidList = new ListTag();
            for (UUID uuid : spawnedEntityUUIDs) {
                uuidList.add(NbtUtils.m_129226_(uuid));
            }
            tag.m_128365_("SpawnedEntities", uuidList);
        }

        if (!usedByPlayers.isEmpty()) {
            ListTag usedList = new ListTag();
            for (UUID uuid : usedByPlayers) {
                usedList.add(NbtUtils.m_129226_(uuid));
            }
            tag.m_128365_("UsedByPlayers", usedList);
        }

        // Stored by enum name; load falls back to STABLE on an unknown name.
        tag.m_128359_("RiftState", riftState.name());
        tag.m_128405_("SearchTicksElapsed", searchTicksElapsed);
        tag.m_128405_("CurrentSearchDistance", currentSearchDistance);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Only EndX's presence is checked; EndY and EndZ are read without a check.
        if (tag.m_128441_("EndX")) {
            this.endPos = new BlockPos(
                    tag.m_128451_("EndX"),
                    tag.m_128451_("EndY"),
                    tag.m_128451_("EndZ")
            );
        } else {
            this.endPos = null;
        }
        // A missing key reads as 0, which counts as unset.
        this.expireTick = tag.m_128454_("ExpireTick");

        spawnedEntityUUIDs.clear();
        // 9 is the NBT list type and 11 the int-array element type that UUIDs are stored as.
        if (tag.m_128425_("SpawnedEntities", 9)) {
            ListTag uuidList = tag.m_128437_("SpawnedEntities", 11);
            for (Tag t : uuidList) {
                spawnedEntityUUIDs.add(NbtUtils.m_129233_(t));
            }
        }

        usedByPlayers.clear();
        if (tag.m_128425_("UsedByPlayers", 9)) {
            ListTag usedList = tag.m_128437_("UsedByPlayers", 11);
            for (Tag t : usedList) {
                usedByPlayers.add(NbtUtils.m_129233_(t));
            }
        }

        // With no RiftState key, the state already in memory is kept.
        if (tag.m_128441_("RiftState")) {
            try {
                riftState = RiftState.valueOf(tag.m_128461_("RiftState"));
            } catch (IllegalArgumentException e) {
                riftState = RiftState.STABLE;
            }
        }
        searchTicksElapsed = tag.m_128451_("SearchTicksElapsed");
        // A missing key reads as 0; any value under 200 is replaced by the configured initial
        // distance.
        currentSearchDistance = tag.m_128451_("CurrentSearchDistance");
        // The pending chunk queue is not saved and gets rebuilt after reload
        if (currentSearchDistance < 200) {
            currentSearchDistance = EvlaRioConfig.COMMON.voidRiftsInitialSearchDistance.get();
        }
    }

    // --- Sync and cleanup ---

    @Override
    public void onLoad() {
        super.onLoad();
        // Expiry is checked as soon as the entity loads on the server, before it ticks.
        if (this.f_58857_ instanceof ServerLevel serverLevel) {
            VoidRiftEntry entry = VoidRiftSavedData.get(serverLevel).get(this.f_58858_).orElse(null);
            long now = serverLevel.m_46467_();
            // With a registry entry, that entry's expiry decides and the entry is unregistered;
            // without one, the entity's own expiry counts only when set above 0. Both paths
            // require the block to still be the rift.
            if (entry != null) {
                if (entry.expireTick() <= now
                        && serverLevel.m_8055_(this.f_58858_).m_60713_(ModBlocks.VOID_RIFT.get())) {
                    collapseRift(serverLevel);
                    serverLevel.m_7731_(this.f_58858_, Blocks.f_50016_.m_49966_(), 3);
                    VoidRiftSavedData.get(serverLevel).unregister(this.f_58858_);
                }
            } else if (expireTick > 0 && expireTick <= now
                    && serverLevel.m_8055_(this.f_58858_).m_60713_(ModBlocks.VOID_RIFT.get())) {
                collapseRift(serverLevel);
                serverLevel.m_7731_(this.f_58858_, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Clients get the initial data from m_187482_, and handleUpdateTag reads it back through
        // the same load method as saved data.
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void handleUpdateTag(CompoundTag tag) {
        this.m_142466_(tag);
    }

    private void syncToClient() {
        // Does nothing until the entity has a level and only runs on the server side; the same
        // state is passed as old and new because only entity data changed.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    // --- Collapse & spawn mechanics ---

    private void collapseRift(ServerLevel level) {
        // 1. Delete player ender pearls before killing endermen
        ServerLevel endLevel = level.m_7654_().m_129880_(Level.f_46430_);
        // Pearl cleanup is skipped when there is no End level; players offline or outside the End
        // are skipped.
        if (endLevel != null) {
            for (UUID playerUUID : usedByPlayers) {
                ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerUUID);
                if (player != null && player.m_9236_().m_46472_() == Level.f_46430_) {
                    VoidRiftManager.deletePlayerEnderPearlsInEnd(endLevel, player);
                }
            }
        }

        // 2. Kill all spawned entities
        for (UUID uuid : spawnedEntityUUIDs) {
            // Looked up in the rift's own level; missing or dead entities are skipped, but the
            // list is cleared afterwards in every case.
            Entity entity = level.m_8791_(uuid);
            if (entity != null && entity.m_6084_()) {
                double x = entity.m_20185_();
                double y = entity.m_20186_();
                double z = entity.m_20189_();
                // 32 particles within about one block around each removed mob, with a sound at its
                // spot.
                for (int i = 0; i < 32; i++) {
                    level.m_8767_(ParticleTypes.f_123760_,
                            x + (level.m_213780_().m_188500_() - 0.5) * 2,
                            y + level.m_213780_().m_188500_() * 2,
                            z + (level.m_213780_().m_188500_() - 0.5) * 2,
                            1, 0, 0, 0, 0);
                }
                level.m_6263_(null, x, y, z, SoundEvents.f_11852_,
                        SoundSource.HOSTILE, 1.0f, 1.0f);
                entity.m_146870_();
            }
        }
        spawnedEntityUUIDs.clear();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, VoidRiftBlockEntity entity) {
        // Client levels and blocks that are no longer the rift do nothing.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!state.m_60713_(ModBlocks.VOID_RIFT.get())) return;

        // --- Searching state: run search algorithm ---
        if (entity.riftState == RiftState.SEARCHING) {
            entity.tickSearch(serverLevel, pos);
            return;
        }

        // --- Stable state: normal void rift behavior ---

        // 1. Check if a registry entry still exists (otherwise self-destruct)
        VoidRiftSavedData data = VoidRiftSavedData.get(serverLevel);
        VoidRiftEntry entry = data.get(pos).orElse(null);
        // A stable rift without a registry entry collapses and removes its own block.
        if (entry == null) {
            entity.collapseRift(serverLevel);
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return;
        }

        // Sync fields from registry
        if (entity.endPos == null) {
            entity.endPos = entry.endPos();
        }
        if (entity.expireTick <= 0) {
            entity.expireTick = entry.expireTick();
        }

        long gameTime = serverLevel.m_46467_();

        // 2. Check if rift has expired
        if (entry.expireTick() <= gameTime || entity.expireTick <= gameTime) {
            // Collapse runs first while usedByPlayers and spawned mobs are still known, then the
            // entry is removed, then the block.
            entity.collapseRift(serverLevel);
            data.unregister(pos);
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return;
        }

        // 3. Spawn logic: every N ticks, spawn entities near the rift
        int spawnInterval = EvlaRioConfig.COMMON.voidRiftsSpawnEntityIntervalTicks.get();
        // Uses absolute game time, so an interval of 200 spawns at ticks 200, 400 and so on; 0 or
        // less disables it.
        if (spawnInterval > 0 && gameTime % spawnInterval == 0) {
            entity.spawnRiftMobs(serverLevel, pos);
        }

        int mossInterval = EvlaRioConfig.COMMON.voidRiftsMossSpreadIntervalTicks.get();
        if (mossInterval > 0 && gameTime % mossInterval == 0) {
            spreadVoidMoss(serverLevel, pos);
        }

        // 4. Send proximity packets to nearby players every 2 seconds (40 ticks)
        if (gameTime % 40 == 0) {
            entity.sendProximityPackets(serverLevel, pos);
        }
    }

    private void sendProximityPackets(ServerLevel level, BlockPos pos) {
        int range = EvlaRioConfig.COMMON.riftProximityRange.get();
        // Squared comparison needs a square root only for players in range; the cast to double
        // stops range * range overflowing int.
        double rangeSq = (double) range * range;

        // Only players in the rift's level are checked.
        for (ServerPlayer player : level.m_6907_()) {
            double distSq = player.m_20183_().m_123331_(pos);
            if (distSq <= rangeSq) {
                double distance = Math.sqrt(distSq);
                ModNetworking.sendToPlayer(new RiftProximityPacket(pos, distance), player);
            }
        }
    }

    private void spawnRiftMobs(ServerLevel level, BlockPos pos) {
        // Each mob gets its own position search; a failed search skips that mob, and nothing
        // limits how many mobs build up over time.
        int count = EvlaRioConfig.COMMON.voidRiftsSpawnEntityCount.get();
        if (count <= 0) return;

        double eldermanChance = EvlaRioConfig.COMMON.voidRiftsEldermanChance.get();
        var random = level.m_213780_();

        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = findNearbySpawnPos(level, pos, random);
            if (spawnPos == null) continue;

            // With a chance of 0.25, about one mob in four is an elderman; 0 turns them off.
            boolean useElderman = eldermanChance > 0 && random.m_188500_() < eldermanChance;
            EntityType<?> type = useElderman ? ModEntities.ELDERMAN.get() : EntityType.f_20566_;

            Entity entity = type.m_20615_(level);
            if (entity != null) {
                // Centred on the block with a random yaw and pitch 0.
                entity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                        spawnPos.m_123343_() + 0.5, random.m_188501_() * 360.0f, 0.0f);
                if (entity instanceof Mob mob) {
                    // Mobs are finalized as SPAWNER spawns using the local difficulty at the spawn
                    // spot.
                    mob.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.SPAWNER, null, null);
                }
                level.m_7967_(entity);
                // Recorded so collapseRift can remove the mob later.
                spawnedEntityUUIDs.add(entity.m_20148_());
                m_6596_();
            }
        }
    }

    /**
     * Tries up to 20 random columns in a 13 by 13 area around the rift; returns null if all fail.
     */
    private static BlockPos findNearbySpawnPos(ServerLevel level, BlockPos center, net.minecraft.util.RandomSource random) {
        int radius = 6;
        int attempts = 20;
        for (int attempt = 0; attempt < attempts; attempt++) {
            int dx = random.m_188503_(radius * 2 + 1) - radius;
            int dz = random.m_188503_(radius * 2 + 1) - radius;
            // The heightmap picks the surface of each column, so the input y of 0 offset is
            // replaced.
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.m_7918_(dx, 0, dz));
            BlockPos groundPos = spawnPos.m_7495_();
            BlockState spawnState = level.m_8055_(spawnPos);
            BlockState aboveState = level.m_8055_(spawnPos.m_7494_());
            // Both blocks must be free of fluid and have empty collision shapes, and the block
            // below must have a sturdy top face.
            if (spawnState.m_60819_().m_76178_() && aboveState.m_60819_().m_76178_()
                    && spawnState.m_60812_(level, spawnPos).m_83281_()
                    && aboveState.m_60812_(level, spawnPos.m_7494_()).m_83281_()) {
                BlockState groundState = level.m_8055_(groundPos);
                if (groundState.m_60783_(level, groundPos, Direction.UP)) {
                    return spawnPos;
                }
            }
        }
        return null;
    }

    private static void spreadVoidMoss(ServerLevel level, BlockPos center) {
        int radius = EvlaRioConfig.COMMON.voidRiftsMossSpreadRadius.get();
        int attempts = EvlaRioConfig.COMMON.voidRiftsMossSpreadAttempts.get();
        double chance = EvlaRioConfig.COMMON.voidRiftsMossSpreadChance.get();
        // Any non-positive setting turns spreading off.
        if (radius <= 0 || attempts <= 0 || chance <= 0.0) {
            return;
        }

        RandomSource random = level.m_213780_();
        for (int i = 0; i < attempts; i++) {
            // Each attempt goes on with probability chance; 10 attempts at 0.3 give about three
            // placement tries.
            if (random.m_188500_() > chance) {
                continue;
            }

            int dx = Mth.m_216271_(random, -radius, radius);
            int dz = Mth.m_216271_(random, -radius, radius);
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            // The heightmap lookup supplies the surface y for this column.
            BlockPos mossPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            BlockPos groundPos = mossPos.m_7495_();
            BlockState groundState = level.m_8055_(groundPos);
            // Ground must be a non-air block with no fluid.
            if (groundState.m_60795_() || !groundState.m_60819_().m_76178_()) {
                continue;
            }

            BlockState mossState = level.m_8055_(mossPos);
            // The target must be air or pass m_247087_, and hold no fluid.
            if (!mossState.m_60795_() && !mossState.m_247087_()) {
                continue;
            }
            if (!level.m_6425_(mossPos).m_76178_()) {
                continue;
            }
            if (!VoidMossBlock.isValidVoidMossGround(groundState, level, groundPos)) {
                continue;
            }

            // Flag 2 sends the change to clients without notifying neighbours, unlike the flag 3
            // used elsewhere.
            level.m_7731_(mossPos, ModBlocks.VOID_MOSS.get().m_49966_(), 0x2);
        }
    }

    /**
     * Returns the same packet as getUpdatePacket, built from this entity.
     */
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
