/*
 * Every few ticks this searches a box around the block for monsters that pass its filter and sends
 * up to a capped number of them toward the block's centre at a configured speed. Every setting is
 * read from the common config on each tick, and the only state kept between ticks is the cooldown
 * counter.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class AlluringLanternBlockEntity extends BlockEntity {

    /**
     * Counts down to the next search; starting at 0 means the very first tick searches.
     */
    private int cooldownTicks = 0;

    public AlluringLanternBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALLURING_LANTERN.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AlluringLanternBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        if (!EvlaRioConfig.COMMON.alluringLanternEnabled.get()) {
            return;
        }

        int tickInterval = EvlaRioConfig.COMMON.alluringLanternTickIntervalTicks.get();
        if (tickInterval <= 0) {
            return;
        }

        // With an interval of 20, the first tick takes 0 to -1, searches and resets to 20; the
        // next 19 ticks return at 19 down to 1, and the 20th reaches 0 and searches again.
        blockEntity.cooldownTicks--;
        if (blockEntity.cooldownTicks > 0) {
            return;
        }
        blockEntity.cooldownTicks = tickInterval;

        double radius = EvlaRioConfig.COMMON.alluringLanternRadius.get();
        if (radius <= 0) {
            return;
        }

        int maxLight = EvlaRioConfig.COMMON.alluringLanternMaxLight.get();
        double moveSpeed = EvlaRioConfig.COMMON.alluringLanternMoveSpeed.get();
        int maxMobsPerTick = EvlaRioConfig.COMMON.alluringLanternMaxMobsPerTick.get();
        if (maxMobsPerTick <= 0 || moveSpeed <= 0) {
            return;
        }

        AABB searchBox = new AABB(pos).m_82400_(radius);
        List<Mob> mobs = ((ServerLevel) level).m_6443_(Mob.class, searchBox, mob ->
                mob.m_6084_() && !mob.m_21525_() && mob.m_5448_() == null
                        && mob.m_6095_().m_20674_() == MobCategory.MONSTER);

        if (mobs.isEmpty()) {
            return;
        }

        double targetX = pos.m_123341_() + 0.5;
        double targetY = pos.m_123342_() + 0.5;
        double targetZ = pos.m_123343_() + 0.5;

        int moved = 0;
        for (Mob mob : mobs) {
            // Only mobs actually sent count toward the cap; mobs skipped for light or distance
            // don't, so with a cap of 3 the loop may inspect far more than 3 mobs.
            if (moved >= maxMobsPerTick) {
                break;
            }
            int light = level.m_46803_(mob.m_20183_());
            if (light > maxLight) {
                continue;
            }
            // This is a squared distance, so 2.25 stops mobs already within 1.5 blocks of the
            // centre from being sent again.
            if (mob.m_20275_(targetX, targetY, targetZ) < 2.25) {
                continue;
            }
            mob.m_21573_().m_26519_(targetX, targetY, targetZ, moveSpeed);
            moved++;
        }
    }
}
