package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A compass item that points toward the nearest abyssal pool when in the End.
 */
public class AbyssalCompassItem extends Item {

    // In-memory storage for locked compass target positions by player UUID
    private static final Map<UUID, CachedTarget> TARGET_CACHE = new ConcurrentHashMap<>();
    /**
     * A locked target is reused for at most this long before the area is searched again.
     */
    private static final long REFRESH_INTERVAL_MS = 3000; // 3 seconds

    private static class CachedTarget {
        final BlockPos pos;
        final long timestamp;

        CachedTarget(BlockPos pos, long timestamp) {
            this.pos = pos;
            this.timestamp = timestamp;
        }
    }

    public AbyssalCompassItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                      List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc2")
            .m_130940_(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Calculate the angle for the compass needle to point toward the nearest abyssal pool.
     * Uses caching to lock the target and only refresh periodically.
     * Returns an angle in the range [0, 1) where the needle should rotate.
     */
    public static float getCompassAngle(ItemStack stack, @Nullable ClientLevel level,
                                       @Nullable LivingEntity entity, int seed) {
        // Without a holder or a level, the needle spins instead of pointing.
        if (entity == null || level == null) {
            return getRandomSpinAngle(seed);
        }

        // Only point toward abyssal pools in the End dimension
        if (level.m_46472_() != Level.f_46430_) {
            return getRandomSpinAngle(seed);
        }

        // Find the locked target position
        BlockPos nearestPool = getLockedTarget(level, entity);
        // A null result means the last search found no pool in range, so the needle spins.
        if (nearestPool == null) {
            return getRandomSpinAngle(seed);
        }

        // Calculate angle to the nearest abyssal pool
        double dx = nearestPool.m_123341_() - entity.m_20185_();
        double dz = nearestPool.m_123343_() - entity.m_20189_();
        // atan2(dz, dx) gives the world-space bearing to the pool, measured from the +X axis.
        double angleToTarget = Math.atan2(dz, dx);

        // Get the entity's yaw (in radians)
        double playerAngle = Math.toRadians(entity.m_146908_());

        // Calculate the difference between where the player looks and where the pool is
        // Need to rotate the needle to point in the correct direction
        double relativeAngle = angleToTarget - playerAngle - Math.PI / 2; // Subtract Math.PI/2 to adjust for the 90° offset in calculations

        // Convert to the 0-1 range
        float angle = (float) (relativeAngle / (2 * Math.PI));
        // Example: a relative angle of -π/2 gives -0.25, and subtracting floor(-0.25) = -1 yields
        // 0.75.
        angle = angle - (float)Math.floor(angle); // Normalize to [0, 1)

        return angle;
    }

    /**
     * Get a spinning angle when not in the End or no pool found.
     */
    private static float getRandomSpinAngle(int seed) {
        // Create a slow spinning effect
        long time = System.currentTimeMillis();
        // One full turn every 10 seconds. The seed shifts the phase by 0.1 per unit, so seed 3
        // starts 0.3 of a turn ahead.
        return (float)((time / 1000.0 * 0.1 + seed * 0.1) % 1.0);
    }

    /**
     * Get the locked target position, refreshing if needed.
     */
    @Nullable
    private static BlockPos getLockedTarget(ClientLevel level, LivingEntity entity) {
        // The cache is static and keyed by entity UUID, so it is shared by every compass the same
        // entity holds.
        UUID playerId = entity.m_20148_();
        long now = System.currentTimeMillis();

        CachedTarget cached = TARGET_CACHE.get(playerId);

        // Check if we need to refresh the target
        boolean needsRefresh = false;

        if (cached == null) {
            needsRefresh = true;
        } else if ((now - cached.timestamp) > REFRESH_INTERVAL_MS) {
            needsRefresh = true;
        } else if (!isValidTarget(level, cached.pos)) {
            needsRefresh = true;
        }

        if (needsRefresh) {
            // Find new nearest pool
            BlockPos newTarget = findNearestAbyssalPool(level, entity.m_20183_());

            if (newTarget != null) {
                // The timestamp is the time of the search, so the 3 s window restarts only when a
                // pool is found.
                TARGET_CACHE.put(playerId, new CachedTarget(newTarget, now));
                return newTarget;
            } else {
                // No pool found - clear cache and return null
                TARGET_CACHE.remove(playerId);
                return null;
            }
        }

        // cached is non-null here, because a null entry always forces a refresh.
        return cached.pos;
    }

    /**
     * Check if a target position is still valid.
     */
    private static boolean isValidTarget(ClientLevel level, BlockPos pos) {
        // If position is not loaded, consider it valid (don't refresh based on chunk loading)
        if (!level.m_46749_(pos)) {
            return true;
        }

        // Target is valid if it still contains an abyssal pool
        return level.m_8055_(pos).m_60713_(ModBlocks.ABYSSAL_POOL.get());
    }

    /**
     * Find the nearest abyssal pool block to the player.
     */
    @Nullable
    private static BlockPos findNearestAbyssalPool(ClientLevel level, BlockPos center) {
        // With a radius of 32 and a step of 4, this checks 17 × 17 = 289 columns per search.
        int searchRadius = EvlaRioConfig.COMMON.abyssalCompassSearchRadius.get();
        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        // Search a square grid around the player, checking at intervals for performance
        int y = 0; // Only Y=0 is scanned
        // Only columns whose offsets from the player are multiples of 4 are sampled, and each
        // sample is a single block at Y=0.
        for (int dx = -searchRadius; dx <= searchRadius; dx += 4) {
            for (int dz = -searchRadius; dz <= searchRadius; dz += 4) {
                BlockPos checkPos = new BlockPos(
                    center.m_123341_() + dx,
                    y,
                    center.m_123343_() + dz
                );

                // Unloaded columns are skipped, so the search never loads chunks.
                if (level.m_46749_(checkPos)) {
                    BlockState state = level.m_8055_(checkPos);
                    if (state.m_60713_(ModBlocks.ABYSSAL_POOL.get())) {
                        // The distance is measured from the player's block position, including its
                        // Y difference to Y=0.
                        double distSq = center.m_123331_(checkPos);
                        if (distSq < nearestDistSq) {
                            nearestDistSq = distSq;
                            nearest = checkPos;
                        }
                    }
                }
            }
        }

        return nearest;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // Enchanted glint
    }
}
