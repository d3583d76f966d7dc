package com.evlario.worldgen;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidKelpBlock;
import com.evlario.content.WarpedKelpBlock;
import com.evlario.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Generates Void Kelp, Warped Kelp, Void Lily Pads and Void Lotuses on the void surface floor
 * across the whole chunk. Kelp grows from the void surface floor upward.
 */
public class VoidKelpFeature extends Feature<NoneFeatureConfiguration> {

    /** The void surface floor is always at this Y level. */
    private static final int SURFACE_Y = 0;

    /** If island material is found above the surface up to this Y, kelp/lily pads are suppressed at that column. */
    private static final int MAX_ISLAND_CHECK_Y = 30;

    /** Probability each kelp column gets a Warped Kelp variant instead of plain Void Kelp. */
    private static final double WARPED_KELP_CHANCE = 0.35;

    public VoidKelpFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!EvlaRioConfig.COMMON.voidKelpEnabled.get()) return false;

        WorldGenLevel level = context.m_159774_();
        if (level.m_6042_().f_63858_()) return false;

        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        // Shifting right by 4 and then left by 4 rounds down to the chunk corner, including for
        // negatives: x = -1 gives chunk -1 and start -16.
        int chunkX = origin.m_123341_() >> 4;
        int chunkZ = origin.m_123343_() >> 4;
        int startX = chunkX << 4;
        int startZ = chunkZ << 4;

        double scatterChance = EvlaRioConfig.COMMON.voidKelpScatterChance.get();
        int minHeight = EvlaRioConfig.COMMON.voidKelpMinHeight.get();
        int maxHeight = EvlaRioConfig.COMMON.voidKelpMaxHeight.get();

        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                BlockPos surfacePos = new BlockPos(startX + dx, SURFACE_Y, startZ + dz);
                BlockState surfaceState = level.m_8055_(surfacePos);
                // Only columns that already hold VOID_SURFACE at Y 0, such as those
                // VoidSurfaceFeature fills, get plants.
                if (!surfaceState.m_60713_(ModBlocks.VOID_SURFACE.get())) continue;
                if (hasIslandAbove(level, surfacePos)) continue;

                // Roll for kelp first; if the roll fails, give this spot
                // a chance at lily pads instead.
                if (random.m_188500_() <= scatterChance) {
                    int height = Mth.m_216271_(random, minHeight, maxHeight);
                    boolean useWarped = random.m_188500_() < WARPED_KELP_CHANCE;
                    if (placeKelpColumn(level, surfacePos.m_7494_(), height, random, useWarped)) placed++;
                } else if (EvlaRioConfig.COMMON.voidLilyPadEnabled.get()
                        && random.m_188500_() < EvlaRioConfig.COMMON.voidLilyPadSpawnChance.get()) {
                    if (placeLilyPad(level, surfacePos.m_7494_(), random)) placed++;
                }
            }
        }

        return placed > 0;
    }

    /**
     * Returns true if solid island material (END_STONE, VOID_STONE, ABYSSIUM_ORE) is found
     * above the surface position up to MAX_ISLAND_CHECK_Y.
     */
    private boolean hasIslandAbove(WorldGenLevel level, BlockPos surfacePos) {
        BlockPos.MutableBlockPos check = new BlockPos.MutableBlockPos(
            surfacePos.m_123341_(), surfacePos.m_123342_() + 1, surfacePos.m_123343_());
        // Reads Y 1 through 30 in one column, at most 30 reads, reusing one mutable position.
        for (int y = surfacePos.m_123342_() + 1; y <= MAX_ISLAND_CHECK_Y; y++) {
            check.m_142448_(y);
            BlockState state = level.m_8055_(check);
            if (state.m_60713_(Blocks.f_50259_)
                    || state.m_60713_(ModBlocks.VOID_STONE.get())
                    || state.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places a column of Void Kelp or Warped Kelp starting at {@code start}, growing upward.
     * Only places blocks that are currently air or abyssal air — stops on anything else.
     *
     * @return true if at least one block was placed
     */
    private boolean placeKelpColumn(WorldGenLevel level, BlockPos start, int height, RandomSource random, boolean useWarped) {
        BlockPos.MutableBlockPos pos = start.m_122032_();
        int placedBlocks = 0;
        Block plantBlock = useWarped ? ModBlocks.WARPED_KELP_PLANT.get() : ModBlocks.VOID_KELP_PLANT.get();
        Block topBlock = useWarped ? ModBlocks.WARPED_KELP.get() : ModBlocks.VOID_KELP.get();

        for (int i = 0; i < height; i++) {
            BlockState current = level.m_8055_(pos);
            // Stops at the first block that is neither air nor ABYSSAL_AIR, so a column can be
            // shorter than height. A blocked start places nothing and returns false.
            if (!current.m_60795_() && !current.m_60713_(ModBlocks.ABYSSAL_AIR.get())) break;

            // The final planned block, or the last block before a blocked spot, gets the top
            // block and an age.
            BlockState next = level.m_8055_(pos.m_7494_());
            if (i < height - 1 && (next.m_60795_() || next.m_60713_(ModBlocks.ABYSSAL_AIR.get()))) {
                level.m_7731_(pos, plantBlock.m_49966_(), 4);
            } else {
                int age = Mth.m_216271_(random, 0, 24);
                if (useWarped) {
                    level.m_7731_(pos, topBlock.m_49966_().m_61124_(WarpedKelpBlock.AGE, age), 4);
                } else {
                    level.m_7731_(pos, topBlock.m_49966_().m_61124_(VoidKelpBlock.AGE, age), 4);
                }
            }
            placedBlocks++;
            pos.m_122173_(Direction.UP);
        }

        return placedBlocks > 0;
    }

    /**
     * Places a single Void Lily Pad or Void Lotus in an air or abyssal air block just above the surface floor.
     * The block below must be VOID_SURFACE.
     *
     * @return true if a lily pad or lotus was placed
     */
    private boolean placeLilyPad(WorldGenLevel level, BlockPos pos, RandomSource random) {
        BlockState current = level.m_8055_(pos);
        if (!current.m_60795_() && !current.m_60713_(ModBlocks.ABYSSAL_AIR.get())) return false;

        BlockState below = level.m_8055_(pos.m_7495_());
        // Checked again here, so the rule holds for any pos passed in.
        if (!below.m_60713_(ModBlocks.VOID_SURFACE.get())) return false;

        // The lotus is a sub-roll, so its share of all spots is the lily pad chance times the
        // lotus chance.
        if (random.m_188500_() < EvlaRioConfig.COMMON.voidLotusSpawnChance.get()) {
            level.m_7731_(pos, ModBlocks.VOID_LOTUS.get().m_49966_(), 4);
        } else {
            level.m_7731_(pos, ModBlocks.VOID_LILY_PAD.get().m_49966_(), 4);
        }
        return true;
    }
}
