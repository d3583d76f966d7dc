/*
 * Lays a void surface floor across one chunk and then scatters void moss on island blocks in that
 * chunk. The floor pass fills every air or abyssal air block at Y 0 in the chunk with
 * VOID_SURFACE. The moss pass, switched by its own config flags, tries random heights in each
 * column and may turn end stone under new moss into tainted end stone or void stone. Placement
 * reports success when either pass set at least one block.
 */
package com.evlario.worldgen;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class VoidSurfaceFeature extends Feature<NoneFeatureConfiguration> {

    /** The void surface floor is always at this Y level. */
    private static final int SURFACE_Y = 0;

    public VoidSurfaceFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Returns before any config is read when the dimension type's f_63858_ flag is set, so
        // nothing is placed there.
        if (level.m_6042_().f_63858_()) return false;

        BlockPos origin = context.m_159777_();
        // Shifting right then left by 4 snaps the origin to its chunk's minimum corner, for
        // example x -5 gives chunk -1 and start x -16.
        int chunkX = origin.m_123341_() >> 4;
        int chunkZ = origin.m_123343_() >> 4;
        int startX = chunkX << 4;
        int startZ = chunkZ << 4;
        RandomSource random = context.m_225041_();
        int placed = 0;

        if (EvlaRioConfig.COMMON.voidSurfaceEnabled.get()
                && EvlaRioConfig.COMMON.voidSurfaceWorldgenEnabled.get()) {
            for (int dx = 0; dx < 16; dx++) {
                for (int dz = 0; dz < 16; dz++) {
                    BlockPos pos = new BlockPos(startX + dx, SURFACE_Y, startZ + dz);
                    BlockState current = level.m_8055_(pos);
                    // Only air or abyssal air is replaced, so blocks already at Y 0 are kept.
                    if (current.m_60795_() || current.m_60713_(ModBlocks.ABYSSAL_AIR.get())) {
                        level.m_7731_(pos, ModBlocks.VOID_SURFACE.get().m_49966_(), 4);
                        placed++;
                    }
                }
            }
        }

        if (EvlaRioConfig.COMMON.voidMossWorldgenEnabled.get()) {
            double mossChance = EvlaRioConfig.COMMON.voidMossWorldgenChance.get();
            int minY = EvlaRioConfig.COMMON.voidMossWorldgenMinY.get();
            int maxY = EvlaRioConfig.COMMON.voidMossWorldgenMaxY.get();
            // A chance of 0 or less skips all rolls for the moss pass.
            if (mossChance > 0.0) {
                for (int dx = 0; dx < 16; dx++) {
                    for (int dz = 0; dz < 16; dz++) {
                        // Three independent attempts per column, so one column can get up to three
                        // moss blocks.
                        for (int i = 0; i < 3; i++) {
                            if (random.m_188500_() > mossChance) continue;

                            // The bound is the inclusive height range, for example minY 40 and
                            // maxY 60 gives nextInt(21) and y 40 to 60; if maxY is below minY the
                            // bound is clamped to 1 and y is always minY.
                            int y = minY + random.m_188503_(Math.max(1, maxY - minY + 1));
                            BlockPos pos = new BlockPos(startX + dx, y, startZ + dz);
                            BlockState base = level.m_8055_(pos);
                            if (!isValidMossBase(base)) continue;

                            BlockPos above = pos.m_7494_();
                            BlockState aboveState = level.m_8055_(above);
                            if (!aboveState.m_60795_() && !aboveState.m_60713_(ModBlocks.ABYSSAL_AIR.get())) continue;

                            level.m_7731_(above, ModBlocks.VOID_MOSS.get().m_49966_(), 4);
                            // End stone under the moss may turn into tainted end stone or void stone
                            if (base.m_60713_(Blocks.f_50259_)) {
                                double taintedChance = EvlaRioConfig.COMMON.worldgenTaintedEndStoneChance.get();
                                double voidStoneChance = EvlaRioConfig.COMMON.worldgenVoidStoneChance.get();
                                // The rolls are nested, so with 0.2 tainted and 0.25 void stone
                                // chances the base becomes void stone 5% and tainted end stone 15%
                                // of the time.
                                if (level.m_213780_().m_188500_() < taintedChance) {
                                    if (level.m_213780_().m_188500_() < voidStoneChance) {
                                        level.m_7731_(pos, ModBlocks.VOID_STONE.get().m_49966_(), 4);
                                    } else {
                                        level.m_7731_(pos, ModBlocks.TAINTED_END_STONE.get().m_49966_(), 4);
                                    }
                                }
                            }
                            // Counts the moss block whether or not its base was converted.
                            placed++;
                        }
                    }
                }
            }
        }

        return placed > 0;
    }

    /**
     * End stone, tainted end stone, void stone, void stone bricks and Abyssium ore are the
     * accepted moss bases; VOID_SURFACE is not.
     */
    private boolean isValidMossBase(BlockState state) {
        return state.m_60713_(Blocks.f_50259_)
            || state.m_60713_(ModBlocks.TAINTED_END_STONE.get())
            || state.m_60713_(ModBlocks.VOID_STONE.get())
            || state.m_60713_(ModBlocks.VOID_STONE_BRICKS.get())
            || state.m_60713_(ModBlocks.ABYSSIUM_ORE.get());
    }
}
