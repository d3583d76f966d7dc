/*
 * Finds and performs teleports that put an entity somewhere it fits and, when a viewer is given,
 * somewhere the viewer can see. The two radius-based overloads clamp their bounds and hand off to
 * the origin-based search. That search samples random points in a ring around the origin, tries
 * five heights per point and accepts the first that passes isVisibleSafeSpot. Searches and
 * teleports are refused while the entity carries the tconstruct "enderference" effect.
 */
package com.evlario.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shared helpers for safe, visibility-aware teleports.
 */
public final class TeleportUtil {
    private static final ResourceLocation ENDERFERENCE_EFFECT_ID = new ResourceLocation("tconstruct", "enderference");

    private TeleportUtil() {
    }

    public static Vec3 findVisibleSafeDestination(ServerLevel level, LivingEntity viewer, LivingEntity mover,
            double radius, int attempts) {
        if (mover != null && hasEnderference(mover)) {
            return null;
        }
        // The inner ring edge is 60% of the outer one, and both are at least 1: radius 10 gives 6
        // to 10, and radius 0.5 gives 1 to 1.
        double maxRadius = Math.max(1.0, radius);
        double minRadius = Math.max(1.0, maxRadius * 0.6);
        if (minRadius > maxRadius) {
            minRadius = maxRadius;
        }
        Vec3 origin = viewer == null ? mover.m_20182_() : viewer.m_20182_();
        return findVisibleSafeDestination(level, viewer, mover, origin, minRadius, maxRadius, attempts);
    }

    public static Vec3 findVisibleSafeDestination(ServerLevel level, LivingEntity viewer, LivingEntity mover,
            double minRadius, double maxRadius, int attempts) {
        if (mover != null && hasEnderference(mover)) {
            return null;
        }
        // Bounds are normalised so that 0 <= min <= max and max >= 1: min 3 and max 2 become 3 to
        // 3, while min 0 and max 0.4 become 0 to 1.
        double min = Math.max(0.0, minRadius);
        double max = Math.max(min, maxRadius);
        if (max < 1.0) {
            max = 1.0;
        }
        if (min > max) {
            min = max;
        }
        Vec3 origin = viewer == null ? mover.m_20182_() : viewer.m_20182_();
        RandomSource random = viewer == null ? level.m_213780_() : viewer.m_217043_();
        return findVisibleSafeDestination(level, viewer, mover, origin, min, max, attempts);
    }

    public static Vec3 findVisibleSafeDestination(ServerLevel level, LivingEntity viewer, LivingEntity mover,
            Vec3 origin, double minRadius, double maxRadius, int attempts) {
        if (mover != null && hasEnderference(mover)) {
            return null;
        }
        if (origin == null) {
            origin = mover == null ? Vec3.f_82478_ : mover.m_20182_();
        }
        double min = Math.max(0.0, minRadius);
        double max = Math.max(min, maxRadius);
        if (max < 1.0) {
            max = 1.0;
        }
        if (min > max) {
            min = max;
        }
        RandomSource random = viewer == null ? level.m_213780_() : viewer.m_217043_();
        // Zero or negative attempts still make one try; each try checks up to five heights, so at
        // most 5 * tries spot checks run.
        int tries = Math.max(1, attempts);
        for (int attempt = 0; attempt < tries; attempt++) {
            // The angle covers a full turn and the distance is uniform between min and max, so
            // candidates can fall anywhere in the ring around origin.
            double angle = random.m_188500_() * 6.2831854820251465;
            double dist = min + random.m_188500_() * (max - min);
            double x = origin.f_82479_ + Mth.m_14089_((float) angle) * dist;
            double z = origin.f_82481_ + Mth.m_14031_((float) angle) * dist;
            // Heights are taken around the mover's own Y, not the origin's, from two below to two
            // above.
            double baseY = mover.m_20186_();
            for (int yOffset = -2; yOffset <= 2; yOffset++) {
                double y = baseY + yOffset;
                if (isVisibleSafeSpot(level, viewer, mover, x, y, z)) {
                    return new Vec3(x, y, z);
                }
            }
        }
        return null;
    }

    public static void teleportEntity(ServerLevel level, LivingEntity entity, Vec3 destination) {
        if (entity == null || destination == null) {
            return;
        }
        if (hasEnderference(entity)) {
            return;
        }
        // Players go through the level-aware call and keep their current rotation; in the level
        // Level.f_46430_, VoidAnglerEntity is also told about the teleport.
        if (entity instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            serverPlayer.m_8999_(level, destination.f_82479_, destination.f_82480_, destination.f_82481_,
                    serverPlayer.m_146908_(), serverPlayer.m_146909_());
            if (level.m_46472_() == net.minecraft.world.level.Level.f_46430_) {
                com.evlario.content.VoidAnglerEntity.onPlayerTeleported(serverPlayer);
            }
        } else {
            entity.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }
        entity.m_183634_();
    }

    private static boolean isVisibleSafeSpot(ServerLevel level, LivingEntity viewer, LivingEntity mover,
            double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (!level.m_6857_().m_61937_(pos)) {
            return false;
        }
        // The mover's current box is shifted by the gap between its position and the candidate,
        // keeping its size, and the level check on the next step tests that shifted box.
        net.minecraft.world.phys.AABB box = mover.m_20191_().m_82386_(
                x - mover.m_20185_(),
                y - mover.m_20186_(),
                z - mover.m_20189_());
        if (!level.m_45756_(mover, box)) {
            return false;
        }
        if (viewer == null) {
            return true;
        }
        Vec3 eye = viewer.m_146892_();
        // Line of sight runs from the viewer's eye to the mover's mid-height at the candidate;
        // colliding blocks stop it, fluids do not, and only a MISS counts as visible.
        Vec3 target = new Vec3(x, y + mover.m_20206_() * 0.5, z);
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, target, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, viewer));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    private static boolean hasEnderference(LivingEntity entity) {
        net.minecraft.world.effect.MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ENDERFERENCE_EFFECT_ID);
        // If no effect is registered under the id, the lookup gives null and the entity counts as
        // unaffected.
        return effect != null && entity.m_21023_(effect);
    }
}
