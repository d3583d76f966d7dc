/*
 * Drives a compass-like item that points toward a nearby void rift. Each server tick, while a
 * player carries the stack in the Level.f_46428_ dimension, the method drops a stored target whose
 * loaded position no longer holds a VOID_RIFT block. It then locks onto the nearest unexpired rift
 * registered in VoidRiftSavedData within the configured radius. The lock lives in the stack's tag
 * as a flag plus three coordinates, and the static getters read it. getCompassAngle turns the lock
 * into a 0..1 rotation fraction for rendering, and it slowly spins whenever there is no usable
 * target.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.registry.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class RiftLocatorItem extends Item {

    private static final String TAG_LOCKED_X = "LockedRiftX";
    private static final String TAG_LOCKED_Y = "LockedRiftY";
    private static final String TAG_LOCKED_Z = "LockedRiftZ";
    private static final String TAG_HAS_TARGET = "HasTarget";

    public RiftLocatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));

        if (hasLockedTarget(stack)) {
            BlockPos target = getLockedTarget(stack);
            tooltip.add(Component.m_237110_(this.m_5524_() + ".tracking", 
                    target.m_123341_(), target.m_123342_(), target.m_123343_())
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        } else {
            tooltip.add(Component.m_237115_(this.m_5524_() + ".no_target").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Lock upkeep is server-side only and only for player holders; the tag changes then reach
        // the client with the stack.
        if (level.f_46443_ || !(entity instanceof Player player)) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (level.m_46472_() != Level.f_46428_) return;

        if (hasLockedTarget(stack)) {
            BlockPos target = getLockedTarget(stack);
            if (!isValidRift(serverLevel, target)) {
                clearLockedTarget(stack);
            }
        }

        // Checked again after validation, so a lock cleared this tick is replaced by a fresh
        // search in the same call.
        if (!hasLockedTarget(stack)) {
            BlockPos nearest = findNearestRift(serverLevel, player.m_20183_());
            if (nearest != null) {
                setLockedTarget(stack, nearest);
            }
        }
    }

    public static float getCompassAngle(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
        if (entity == null || level == null) {
            return getRandomSpinAngle(seed);
        }

        if (level.m_46472_() != Level.f_46428_) {
            return getRandomSpinAngle(seed);
        }

        if (!hasLockedTarget(stack)) {
            return getRandomSpinAngle(seed);
        }

        BlockPos target = getLockedTarget(stack);
        if (target == null) {
            return getRandomSpinAngle(seed);
        }

        // Aims at the block centre, hence the 0.5 offsets.
        double dx = target.m_123341_() + 0.5 - entity.m_20185_();
        double dz = target.m_123343_() + 0.5 - entity.m_20189_();

        double angleToTarget = Math.atan2(dz, dx);
        // Another example: a target straight along +z with yaw 0 gives atan2 of π/2, a relative
        // angle of 0, and a fraction of 0.
        double playerAngle = Math.toRadians(entity.m_146908_());

        // Example: a target straight along +x with yaw 0 gives -π/2, which is -0.25 of a turn. The
        // floor step then maps -0.25 to 0.75.
        double relativeAngle = angleToTarget - playerAngle - Math.PI / 2.0;

        // Normalise to a 0..1 fraction of a full turn
        float angle = (float) (relativeAngle / (2.0 * Math.PI));
        angle = angle - (float) Math.floor(angle);

        return angle;
    }

    private static float getRandomSpinAngle(int seed) {
        long time = System.currentTimeMillis();
        // Turns 0.1 of a full turn per second, one turn every 10 seconds; the seed offsets stacks,
        // e.g. time 12345678 ms and seed 3 give 1234.8678 mod 1 = 0.8678.
        return (float) ((time / 1000.0 * 0.1 + seed * 0.1) % 1.0);
    }

    public static boolean hasLockedTarget(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_HAS_TARGET);
    }

    @Nullable
    public static BlockPos getLockedTarget(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(TAG_HAS_TARGET)) return null;
        return new BlockPos(
            tag.m_128451_(TAG_LOCKED_X),
            tag.m_128451_(TAG_LOCKED_Y),
            tag.m_128451_(TAG_LOCKED_Z)
        );
    }

    private void setLockedTarget(ItemStack stack, BlockPos pos) {
        // Uses the create-if-missing tag getter, while clearLockedTarget uses the plain getter and
        // does nothing when the stack has no tag.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(TAG_HAS_TARGET, true);
        tag.m_128405_(TAG_LOCKED_X, pos.m_123341_());
        tag.m_128405_(TAG_LOCKED_Y, pos.m_123342_());
        tag.m_128405_(TAG_LOCKED_Z, pos.m_123343_());
    }

    private void clearLockedTarget(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128379_(TAG_HAS_TARGET, false);
            tag.m_128473_(TAG_LOCKED_X);
            tag.m_128473_(TAG_LOCKED_Y);
            tag.m_128473_(TAG_LOCKED_Z);
        }
    }

    private boolean isValidRift(ServerLevel level, BlockPos pos) {
        // Keep the lock while the rift's chunk is unloaded
        if (!level.m_46749_(pos)) return true;
        // A loaded position counts only while it still holds a VOID_RIFT block.
        return level.m_8055_(pos).m_60713_(ModBlocks.VOID_RIFT.get());
    }

    @Nullable
    private BlockPos findNearestRift(ServerLevel level, BlockPos center) {
        int searchRadius = EvlaRioConfig.COMMON.riftLocatorSearchRadius.get();
        VoidRiftSavedData data = VoidRiftSavedData.get(level);
        long now = level.m_46467_();

        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        for (VoidRiftEntry entry : data.getAll()) {
            // Entries whose expire tick is at or before the current game time are ignored even if
            // still registered.
            if (entry.expireTick() <= now) continue;

            BlockPos riftPos = entry.overworldPos();
            double distSq = center.m_123331_(riftPos);

            // The radius is squared in double so large configured radii cannot overflow int; the
            // strict less-than keeps the first of equally distant rifts.
            if (distSq <= (double) searchRadius * searchRadius && distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearest = riftPos;
            }
        }

        return nearest;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // The stack renders with the enchantment glint exactly while a target is locked.
        return hasLockedTarget(stack);
    }
}
