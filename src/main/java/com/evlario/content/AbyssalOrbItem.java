/*
 * Uses up an orb to create a disc of abyssal pool blocks at Y=0 near the player, with each block
 * given the same charge count. The use override first rejects the wrong dimension and any height
 * outside the configured band. When the f_46443_ flag is false and the level is a ServerLevel, it
 * calls trySpawnAbyssalPoolNear. That method tries random polar offsets and passes the first
 * acceptable centre to spawnAbyssalPool. Only a successful spawn consumes the item, records the
 * advancement, plays the sounds and starts the cooldown, so a failed use leaves the stack as it
 * was. Pool size and charges come from the common config, adjusted and clamped to fixed floors.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModSounds;
import com.evlario.util.EvlaRioAdvancements;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Abyssal Orb - a consumable item that instantly spawns an abyssal pool nearby.
 */
public class AbyssalOrbItem extends Item {

    /**
     * Cooldown length in ticks. It is applied only after a pool has actually been spawned, never
     * on a rejected or failed use.
     */
    private static final int COOLDOWN_TICKS = 20;
    /**
     * Horizontal distance bounds for candidate centres. They are measured from the player's exact
     * X/Z position, not from the block the player stands on.
     */
    private static final int MIN_SPAWN_DISTANCE = 3;
    private static final int MAX_SPAWN_DISTANCE = 12;
    /**
     * The number of random centres tried before giving up and telling the player no location was
     * found.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 24;

    public AbyssalOrbItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                      List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc2")
            .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * The dimension and height rejections run before the side check, so both sides refuse early.
     * Only the side where f_46443_ is false sends the action-bar message, so it is not shown
     * twice.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, net.minecraft.world.entity.player.Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only works in the End
        if (level.m_46472_() != Level.f_46430_) {
            if (!level.f_46443_) {
                player.m_5661_(
                    Component.m_237115_("item.evlario.abyssal_orb.wrong_dimension")
                        .m_130940_(ChatFormatting.RED),
                    true
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Check if player is in the configured abyssal air zone
        int minY = EvlaRioConfig.COMMON.abyssalAirMinY.get();
        int maxY = EvlaRioConfig.COMMON.abyssalAirMaxY.get();
        double playerY = player.m_20186_();

        // Both bounds are inclusive against the player's exact Y. For example, with minY 10 and
        // maxY 20, Y 20.0 passes and Y 20.01 is refused.
        if (playerY < minY || playerY > maxY) {
            if (!level.f_46443_) {
                player.m_5661_(
                    Component.m_237115_("item.evlario.abyssal_orb.wrong_area")
                        .m_130940_(ChatFormatting.RED),
                    true
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Server-side: spawn the pool nearby
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // This is the only call that places blocks. It returns false only after all
            // MAX_SPAWN_ATTEMPTS candidates were rejected.
            boolean success = trySpawnAbyssalPoolNear(serverLevel, player);

            if (success) {
                // Consume the item (unless in creative)
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                // Record advancement trigger
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                    com.evlario.util.EvlaRioAdvancements.recordAbyssalOrbUsed(serverPlayer);
                }

                // Play activation sound
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    com.evlario.registry.ModSounds.ABYSSAL_ORB.get(), SoundSource.PLAYERS, 0.5F, 1.0F);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11897_, SoundSource.PLAYERS, 0.7F, 0.5F);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12376_, SoundSource.PLAYERS, 0.5F, 0.8F);

                // Apply cooldown
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

                // In this branch f_46443_ is false, so the holder is built with false as its
                // second argument.
                return InteractionResultHolder.m_19092_(stack, level.f_46443_);
            } else {
                // On failure nothing is consumed and no cooldown is set, so the player can retry
                // at once from another position.
                player.m_5661_(
                    Component.m_237115_("item.evlario.abyssal_orb.no_valid_location")
                        .m_130940_(ChatFormatting.RED),
                    true
                );
                // Play failure sound
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.2F);
                return InteractionResultHolder.m_19100_(stack);
            }
        }

        // This is reached when f_46443_ is true or the level is not a ServerLevel. It returns the
        // same kind of holder as the success path but spawns and consumes nothing here.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Attempts to spawn an abyssal pool near the player.
     * Returns true if successful.
     */
    private boolean trySpawnAbyssalPoolNear(ServerLevel level, net.minecraft.world.entity.player.Player player) {
        RandomSource random = level.m_213780_();

        // Each attempt draws a fresh angle and distance. The loop stops at the first centre that
        // isValidOrbPoolLocation accepts, so later candidates are never examined.
        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            // Random angle and distance
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = net.minecraft.util.Mth.m_216263_(random, MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);

            // This is a polar-to-Cartesian offset. With angle 0 and distance 5, x becomes the
            // player's X plus 5 and z stays the player's Z.
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double z = player.m_20189_() + Math.sin(angle) * distance;

            // Y is forced to 0, so the Y check in isValidOrbPoolLocation always passes for these
            // candidates. Only the block type decides.
            BlockPos centerPos = BlockPos.m_274561_(x, 0, z);

            // Check if this location is valid (Y=0 only)
            if (!isValidOrbPoolLocation(level, centerPos)) {
                continue;
            }

            // Calculate pool parameters using config
            int minSize = Math.max(3, EvlaRioConfig.COMMON.abyssalPoolMinSize.get() - 1);
            int maxSize = Math.max(5, EvlaRioConfig.COMMON.abyssalPoolMaxSize.get() - 2);
            int size = net.minecraft.util.Mth.m_216271_(random, minSize, maxSize);
            // Integer halving means sizes 6 and 7 both give radius 3.
            int radius = size / 2;
            // For example, configured charges of 4 and 8 become max(3, 2) = 3 and max(6, 5) = 6.
            int minCharges = Math.max(3, EvlaRioConfig.COMMON.abyssalPoolMinCharges.get() - 2);
            int maxCharges = Math.max(6, EvlaRioConfig.COMMON.abyssalPoolMaxCharges.get() - 3);
            int charges = net.minecraft.util.Mth.m_216271_(random, minCharges, maxCharges);

            // Spawn the pool
            spawnAbyssalPool(level, centerPos, radius, charges);

            // Success message
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                serverPlayer.m_5661_(
                    Component.m_237115_("item.evlario.abyssal_orb.success")
                        .m_130940_(ChatFormatting.AQUA),
                    true
                );
            }

            // Success depends only on the centre passing the check. It does not depend on how many
            // disc blocks spawnAbyssalPool actually replaced.
            return true;
        }

        return false;
    }

    /**
     * Check if a location is valid for spawning an orb pool.
     */
    private boolean isValidOrbPoolLocation(ServerLevel level, BlockPos pos) {
        // Must be at Y=0
        if (pos.m_123342_() != 0) {
            return false;
        }

        BlockState state = level.m_8055_(pos);

        // Must replace void_surface, air, or existing abyssal air
        if (!state.m_60713_(ModBlocks.VOID_SURFACE.get()) &&
            !state.m_60795_() &&
            !state.m_60713_(ModBlocks.ABYSSAL_AIR.get())) {
            // Only void surface, blocks for which m_60795_ is true, or abyssal air are accepted at
            // the centre. Anything else rejects this attempt.
            return false;
        }

        // Don't overwrite existing pools
        if (state.m_60713_(ModBlocks.ABYSSAL_POOL.get())) {
            return false;
        }

        return true;
    }

    /**
     * Spawn an abyssal pool at the given center position.
     */
    private void spawnAbyssalPool(ServerLevel level, BlockPos center, int radius, int charges) {
        // Orb pools always spawn at Y=0
        int y = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Circular shape
                if (dx * dx + dz * dz <= radius * radius + radius) {
                    BlockPos pos = new BlockPos(center.m_123341_() + dx, y, center.m_123343_() + dz);
                    // Each disc block is checked on its own, so blocks of other types inside the
                    // circle are left in place and the pool can have gaps.
                    BlockState current = level.m_8055_(pos);

                    // Only replace void_surface/air/abyssal_air
                    if (current.m_60713_(ModBlocks.VOID_SURFACE.get()) ||
                        current.m_60795_() ||
                        current.m_60713_(ModBlocks.ABYSSAL_AIR.get())) {

                        // The block entity is looked up only after placement, because placing the
                        // pool state is what creates it. Every block in the disc gets the same
                        // charge count.
                        level.m_7731_(pos, ModBlocks.ABYSSAL_POOL.get().m_49966_(), 3);

                        // Set charges
                        var be = level.m_7702_(pos);
                        // This guard skips setting charges if no AbyssalPoolBlockEntity is present
                        // at the position.
                        if (be instanceof com.evlario.content.AbyssalPoolBlockEntity poolEntity) {
                            poolEntity.setCharges(charges);
                        }
                    }
                }
            }
        }
    }
}
