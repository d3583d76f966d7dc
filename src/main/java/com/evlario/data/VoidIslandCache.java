package com.evlario.data;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data that caches void island positions found in the End dimension.
 *
 * <p>Also tracks which chunks have been searched to avoid re-searching the same areas.
 */
public class VoidIslandCache extends SavedData {
    /**
     * Single key for get, so load and save both go through it; changing it leaves data under the
     * old key unread by get.
     */
    private static final String DATA_NAME = "evlario_void_island_cache";

    // List of cached void island positions
    private final List<BlockPos> cachedPositions = new ArrayList<>();

    // Chunks that have already been searched (to avoid duplicates)
    // Keys are packed with ChunkPos.m_45589_
    private final Set<Long> searchedChunks = new HashSet<>();

    // Current search radius (never below 200)
    private int currentSearchRadius = 200;

    // Last refresh tick (for background refresh throttling)
    private long lastRefreshTick = 0;

    /**
     * A new cache from the no-argument constructor starts empty, at radius 200, with
     * lastRefreshTick 0.
     */
    public static VoidIslandCache get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                VoidIslandCache::load,
                VoidIslandCache::new,
                DATA_NAME);
    }

    public static VoidIslandCache load(CompoundTag tag) {
        VoidIslandCache cache = new VoidIslandCache();

        // Load cached positions (list of long tags)
        ListTag positionsList = tag.m_128437_("cachedPositions", 4);
        // Each element is cast to LongTag, matching the type 4 (NBT long) passed when reading the
        // list.
        for (int i = 0; i < positionsList.size(); i++) {
            BlockPos pos = BlockPos.m_122022_(((LongTag) positionsList.get(i)).m_7046_());
            cache.cachedPositions.add(pos);
        }

        // Load searched chunks
        ListTag chunksList = tag.m_128437_("searchedChunks", 4);
        for (int i = 0; i < chunksList.size(); i++) {
            cache.searchedChunks.add(((LongTag) chunksList.get(i)).m_7046_());
        }

        // Load search radius
        cache.currentSearchRadius = tag.m_128451_("currentSearchRadius");
        // A stored radius below 200 is raised to 200, keeping the field's floor after a load.
        if (cache.currentSearchRadius < 200) {
            cache.currentSearchRadius = 200;
        }

        // Load last refresh tick
        cache.lastRefreshTick = tag.m_128454_("lastRefreshTick");

        return cache;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Save cached positions
        ListTag positionsList = new ListTag();
        for (BlockPos pos : cachedPositions) {
            positionsList.add(LongTag.m_128882_(pos.m_121878_()));
        }
        tag.m_128365_("cachedPositions", positionsList);

        // Save searched chunks
        ListTag chunksList = new ListTag();
        // Only the first 10000 keys are written. HashSet order is unspecified, so which chunks are
        // dropped is arbitrary, and those chunks can be searched again after a reload. Cached
        // positions are always written in full.
        int count = 0;
        int maxChunks = 10000; // Limit to prevent excessive save file size
        for (Long chunkKey : searchedChunks) {
            if (count++ >= maxChunks)
                break;
            chunksList.add(LongTag.m_128882_(chunkKey));
        }
        tag.m_128365_("searchedChunks", chunksList);

        // Save search radius
        tag.m_128405_("currentSearchRadius", currentSearchRadius);

        // Save last refresh tick
        tag.m_128356_("lastRefreshTick", lastRefreshTick);

        return tag;
    }

    /**
     * Gets a cached void island position and removes it from the cache.
     * 
     * @return The position, or null if cache is empty
     */
    public BlockPos getAndRemove() {
        // Returns null on an empty cache and calls m_77762_ only when something is removed.
        if (cachedPositions.isEmpty()) {
            return null;
        }
        // Taking the last element avoids shifting the list and hands out the most recently added
        // position first.
        BlockPos pos = cachedPositions.remove(cachedPositions.size() - 1);
        m_77762_();
        return pos;
    }

    /**
     * Gets a cached void island position that is not too close to any of the given positions.
     * Removes it from the cache if found.
     * 
     * @param usedDestinations Collection of positions to avoid
     * @param minDistance Minimum distance from the used destinations
     * @return A suitable position, or null if none found within cache
     */
    public BlockPos getAndRemove(Collection<BlockPos> usedDestinations, int minDistance) {
        // If every cached position is too close, nothing is removed and null is returned.
        if (cachedPositions.isEmpty()) {
            return null;
        }

        // Iterate in reverse to find a matching candidate
        for (int i = cachedPositions.size() - 1; i >= 0; i--) {
            BlockPos pos = cachedPositions.get(i);
            if (isFarFromPositions(pos, usedDestinations, minDistance)) {
                cachedPositions.remove(i);
                m_77762_();
                return pos;
            }
        }

        return null;
    }

    /**
     * Checks if a position is at least minDistance blocks from all positions in the collection.
     * Uses horizontal distance only.
     */
    public static boolean isFarFromPositions(BlockPos pos, Collection<BlockPos> others, int minDistance) {
        // A minDistance of zero or less, or no positions to compare with, accepts every position.
        if (minDistance <= 0 || others.isEmpty()) {
            return true;
        }
        // Squared distances avoid a square root, and long keeps large radii from overflowing:
        // 50000 squared is 2.5e9, above the int maximum.
        long minDistSq = (long) minDistance * minDistance;
        for (BlockPos other : others) {
            long dx = pos.m_123341_() - other.m_123341_();
            long dz = pos.m_123343_() - other.m_123343_();
            // Strict < means a distance of exactly minDistance passes. For minDistance 100,
            // offsets dx 60 and dz 80 give 3600 + 6400 = 10000, not below 10000, so the position
            // is accepted. Y is ignored.
            if (dx * dx + dz * dz < minDistSq) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a position to the cache.
     * Note: Does NOT filter or mark chunks as searched - use markChunkSearched() for that.
     */
    public void add(BlockPos pos) {
        // There is no distance or duplicate check, so the same position can be cached twice.
        cachedPositions.add(pos);
        m_77762_();
    }

    /**
     * Adds multiple positions to the cache.
     */
    public void addAll(List<BlockPos> positions) {
        if (!positions.isEmpty()) {
            cachedPositions.addAll(positions);
            m_77762_();
        }
    }

    /**
     * Adds positions only if they are at least minDistance from all previously cached/used locations.
     */
    public void addAllFiltered(List<BlockPos> positions, Collection<BlockPos> usedDestinations, int minDistance) {
        // With minDistance zero or less, this is a plain addAll with no filtering.
        if (positions.isEmpty() || minDistance <= 0) {
            addAll(positions);
            return;
        }
        List<BlockPos> allUsed = new ArrayList<>(cachedPositions);
        allUsed.addAll(usedDestinations);
        boolean changed = false;
        for (BlockPos pos : positions) {
            if (isFarFromPositions(pos, allUsed, minDistance)) {
                cachedPositions.add(pos);
                // Accepted positions join allUsed, so later candidates in the same batch must also
                // keep their distance from them.
                allUsed.add(pos);
                changed = true;
            }
        }
        // m_77762_ is called only if at least one position was kept.
        if (changed) {
            m_77762_();
        }
    }

    /**
     * Gets the current cache size.
     */
    public int size() {
        return cachedPositions.size();
    }

    /**
     * Gets a list of all cached positions (copy).
     * Does NOT remove them from the cache.
     */
    public List<BlockPos> peekAll() {
        // A copy, so changes to the returned list leave the cache unchanged.
        return new ArrayList<>(cachedPositions);
    }

    /**
     * Checks if a chunk has already been searched.
     */
    public boolean isChunkSearched(ChunkPos chunk) {
        // Uses the same packing as markChunkSearched and the saved keys. A different packing would
        // never match stored entries.
        return searchedChunks.contains(ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_));
    }

    /**
     * Marks a chunk as searched.
     */
    public void markChunkSearched(ChunkPos chunk) {
        searchedChunks.add(ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_));
        m_77762_();
    }

    /**
     * Gets the number of searched chunks.
     */
    public int getSearchedChunksCount() {
        return searchedChunks.size();
    }

    /**
     * Checks if the cache needs a background refresh.
     * 
     * @param currentTick Current game tick
     * @return true if cache is below minimum size and enough time has passed since last refresh
     */
    public boolean needsRefresh(long currentTick) {
        int minSize = EvlaRioConfig.COMMON.voidRiftsCacheMinSize.get();
        long refreshInterval = 200; // Refresh every 10 seconds at most
        // 200 ticks is 10 seconds at 20 ticks per second. With lastRefreshTick at 0, the first
        // refresh can run once the tick reaches 200. If currentTick is below lastRefreshTick, the
        // difference is negative and refreshes wait.
        return cachedPositions.size() < minSize && (currentTick - lastRefreshTick) >= refreshInterval;
    }
    
    /**
     * Performs background refresh: search ONE chunk for void islands and add to cache.
     * Call this periodically to gradually fill the cache without lag.
     * 
     * @param level The server level
     * @param random Random source for chunk selection
     */
    public void backgroundRefresh(ServerLevel level, RandomSource random) {
        // The tick is recorded before searching, so a skipped or empty attempt still waits a full
        // interval.
        lastRefreshTick = level.m_46467_();
        m_77762_();
        
        // Pick a random chunk within the End distance range
        ChunkPos chunk = findRandomChunk(random);
        // A chunk that was already searched uses up this turn. There is no retry with another
        // chunk.
        if (chunk == null || isChunkSearched(chunk)) {
            // Already searched, skip this time
            return;
        }
        
        // Search the chunk
        List<BlockPos> found = searchChunkForIslands(level, chunk);
        
        // Add found positions to cache
        if (!found.isEmpty()) {
            // This path adds found positions without any distance filtering.
            addAll(found);
        }
        
        // Mark chunk as searched
        markChunkSearched(chunk);
    }
    
    /**
     * Finds a random chunk within the configured End distance range.
     * Uses uniform random angle and distance.
     */
    private ChunkPos findRandomChunk(RandomSource random) {
        int minDist = EvlaRioConfig.COMMON.voidRiftsEndMinDistance.get();
        int maxDist = EvlaRioConfig.COMMON.voidRiftsEndMaxDistance.get();
        // An inverted or equal config range is widened. For example, min 1000 and max 800 become a
        // range of 1000 to 1500.
        if (maxDist <= minDist) maxDist = minDist + 500;
        
        // Random angle and distance
        double angle = random.m_188500_() * (2 * (float) Math.PI);
        // Picking the distance uniformly, rather than by area, makes chunks near minDist more
        // likely per block of area than chunks near maxDist.
        int dist = Mth.m_216287_(random, minDist, maxDist);
        int x = (int) (Math.cos(angle) * dist);
        int z = (int) (Math.sin(angle) * dist);
        
        // The cast truncates toward zero, then >> 4 floors to a chunk coordinate. x 1000 gives
        // chunk 62, and x -17 gives chunk -2.
        return new ChunkPos(x >> 4, z >> 4);
    }

    /**
     * Searches a single chunk for void island positions.
     * 
     * @param level The server level
     * @param chunkPos The chunk to search
     * @return List of found void island positions
     */
    public static List<BlockPos> searchChunkForIslands(ServerLevel level, ChunkPos chunkPos) {
        List<BlockPos> results = new ArrayList<>();
        
        ChunkAccess chunk = level.m_6522_(chunkPos.f_45578_, chunkPos.f_45579_, 
                ChunkStatus.f_62326_, true /* require */);
        if (chunk == null) return results;
        
        int minY = EvlaRioConfig.COMMON.voidIslandsMinY.get();
        int maxY = EvlaRioConfig.COMMON.voidIslandsMaxY.get();
        // Inverted Y bounds are swapped instead of rejected.
        if (maxY < minY) { int temp = minY; minY = maxY; maxY = temp; }
        
        int baseX = chunkPos.m_45604_();
        int baseZ = chunkPos.m_45605_();
        
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        
        // Sample grid in the chunk (every 4 blocks)
        for (int dx = 2; dx < 16; dx += 4) {
            for (int dz = 2; dz < 16; dz += 4) {
                int x = baseX + dx;
                int z = baseZ + dz;
                
                // The heightmap takes chunk-local dx and dz, while the block reads below use world
                // x and z.
                int surfaceY = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, dx, dz);
                int yStart = Math.min(surfaceY, maxY);
                
                // Columns whose surface lies below minY are skipped entirely.
                if (yStart < minY) continue;
                
                // Scan from top to bottom for solid ground
                for (int y = yStart; y >= minY; y--) {
                    mutable.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(mutable);
                    
                    if (isValidRiftGround(state)) {
                        // Check two blocks above for air space
                        BlockState above1 = chunk.m_8055_(mutable.m_7494_());
                        BlockState above2 = chunk.m_8055_(mutable.m_7494_().m_7494_());
                        
                        if (isValidRiftSpace(above1) && isValidRiftSpace(above2)) {
                            // Found void island position
                            results.add(mutable.m_7494_().m_7949_());
                            // Scanning downward, only the highest ground block with two open
                            // blocks over it is kept for each column.
                            break; // Only one position per column
                        }
                    }
                }
            }
        }
        
        return results;
    }
    
    /**
     * Checks if a state is valid ground for void rifts (includes EndStone variants).
     */
    private static boolean isValidRiftGround(BlockState state) {
        // Only these five blocks count as ground.
        return state.m_60713_(Blocks.f_50259_)
                || state.m_60713_(ModBlocks.TAINTED_END_STONE.get())
                || state.m_60713_(ModBlocks.VOID_STONE.get())
                || state.m_60713_(ModBlocks.VOID_STONE_BRICKS.get())
                || state.m_60713_(ModBlocks.ABYSSIUM_ORE.get());
    }
    
    /**
     * Checks if a state is valid space for void rifts (air, abyssal air or replaceable blocks).
     */
    private static boolean isValidRiftSpace(BlockState state) {
        if (state.m_60795_()) return true;
        if (state.m_60713_(ModBlocks.ABYSSAL_AIR.get())) return true;
        return state.m_247087_();
    }

    /**
     * Clears all searched chunk data and resets the search radius.
     */
    public void clearSearchedChunks() {
        // Cached positions are kept. Only the chunk history and the radius are reset.
        searchedChunks.clear();
        currentSearchRadius = 200;
        m_77762_();
    }
    
    /**
     * Generates a queue of chunks to search in expanding rings from the origin,
     * with a random angle offset per ring.
     * 
     * @param random Random source for each ring's angle offset
     * @param startDistance Starting distance in blocks
     * @param maxDistance Maximum distance in blocks  
     * @return Deque of ChunkPos to search
     */
    public static Deque<ChunkPos> generateSearchQueue(
            RandomSource random, int startDistance, int maxDistance) {
        Deque<ChunkPos> queue = new ArrayDeque<>();
        Set<Long> added = new HashSet<>();
        
        // Generate chunks in expanding rings, each ring starting at a random angle
        for (int dist = startDistance; dist <= maxDistance; dist += 64) {
            // Number of chunks to sample at this distance
            int chunksInRing = Math.max(8, (int)(dist * (2 * (float) Math.PI) / 64.0F));
            double ringAngleOffset = random.m_188500_() * (2 * (float) Math.PI);
            
            for (int i = 0; i < chunksInRing; i++) {
                double angle = ringAngleOffset + (i * (2 * (float) Math.PI) / chunksInRing);
                int x = (int)(Math.cos(angle) * dist);
                int z = (int)(Math.sin(angle) * dist);
                
                ChunkPos chunk = new ChunkPos(x >> 4, z >> 4);
                long key = ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_);
                
                // Nearby points often fall in the same chunk. Each chunk is queued once, in the
                // ring where it first appears, so inner rings come first. Chunks already marked in
                // a cache are not excluded here.
                if (!added.contains(key)) {
                    added.add(key);
                    queue.add(chunk);
                }
            }
            
        }
        
        return queue;
    }
    
}
