package com.evlario.worldgen;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.data.ForgottenForgeData;
import com.evlario.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Generates "The Forgotten Forge" structures in the Deep End.
 *
 * Forgotten Forge appears on floating islands near Abyssium ore deposits.
 * Structure: Void Stone foundation with crafting nodes positioned for crafting:
 * - North node: Ender Pearl theme
 * - East node: Abyssium Crystal theme
 * - West node: Echo Shard theme
 *
 * Rules:
 * - Configurable maximum number of forges per world
 * - Configurable minimum distance from 0,0
 * - Must be near Abyssium ore
 * - Must be on a wide enough floating island
 */
public class ForgottenForgeFeature extends Feature<NoneFeatureConfiguration> {

    public ForgottenForgeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Entry point. When the level is not a ServerLevel, every gate below runs in order, and the
     * config and distance checks come before the costly block scans. On a ServerLevel the
     * structure is built at origin with no checks and true is returned.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        RandomSource random = context.m_225041_();

        // World generation runs on a level that isn't a ServerLevel
        boolean isWorldgen = !(level instanceof ServerLevel);

        // Only do checks for actual world generation, skip them for direct placement
        if (isWorldgen) {
            if (!EvlaRioConfig.COMMON.forgottenForgeEnabled.get()) return false;

            // How many have been generated in this world, and where, kept with the world
            ForgottenForgeData forges = ForgottenForgeData.get(level.m_6018_());

            // Limit per-world
            int maxForges = EvlaRioConfig.COMMON.forgottenForgeMaxPerWorld.get();
            // A maximum of 0 or less disables the cap. With a maximum of 3 and three forges
            // already counted, every later attempt is rejected.
            if (maxForges > 0 && forges.getGeneratedCount() >= maxForges) return false;

            // Check minimum distance from 0,0
            int minDistance = EvlaRioConfig.COMMON.forgottenForgeMinDistance.get();
            // Horizontal distance only; Y is ignored. Casting to double before multiplying stops
            // large coordinates from overflowing int when squared. For example, x = 300 and z =
            // 400 give 500.
            double distFromOrigin = Math.sqrt((double) origin.m_123341_() * origin.m_123341_() + (double) origin.m_123343_() * origin.m_123343_());
            if (distFromOrigin < minDistance) return false;

            // Spawn chance roll
            double spawnChance = EvlaRioConfig.COMMON.forgottenForgeSpawnChance.get();
            // Rejects only when the roll exceeds spawnChance, so a roll equal to it still passes.
            if (random.m_188500_() > spawnChance) return false;

            // Check minimum spacing from other forges
            int minSpacing = EvlaRioConfig.COMMON.forgottenForgeMinSpacing.get();
            // A spacing of 0 or less turns this check off. Only positions recorded by earlier
            // successful placements in the world's list are compared.
            if (minSpacing > 0 && isTooCloseToExistingForge(forges, origin, minSpacing)) return false;

            // Must find Abyssium nearby
            if (!hasAbyssiumNearby(level, origin)) return false;

            // Find the island block at/near this position
            BlockPos islandPos = findIslandBlock(level, origin);
            // Null means the scan box held no island material at all.
            if (islandPos == null) return false;

            // Check island is wide enough
            int minWidth = EvlaRioConfig.COMMON.forgottenForgeMinIslandWidth.get();
            // minWidth applies to the X and Z axes separately.
            if (!isIslandWideEnough(level, islandPos, minWidth)) return false;

            // Find a good spot on the island for the forge
            BlockPos placePos = findPlacePosition(level, islandPos);

            // All checks passed - generate the forge
            synchronized (forges) {
                // Cap and spacing are checked again under the lock, since another worker thread
                // may have placed a forge since the checks above.
                if (maxForges > 0 && forges.getGeneratedCount() >= maxForges) return false;
                if (minSpacing > 0 && isTooCloseToExistingForge(forges, origin, minSpacing)) return false;

                generateStructure(level, placePos, random, 4);

                // Track this forge. It is counted only after the structure is written, so a rejected
                // attempt never uses up the cap.
                forges.addForge(placePos);
            }

            return true;
        } else {
            // Placed on a live ServerLevel, just generate directly
            generateStructure(level, origin, random, 3);
            return true;
        }
    }

    /**
     * Check if a position is too close to any existing forge.
     */
    private boolean isTooCloseToExistingForge(ForgottenForgeData forges, BlockPos pos, int minSpacing) {
        // The squared distance is compared, so no sqrt is needed, and long keeps the product from
        // overflowing. For example, spacing 200 gives 40000, so a forge at dx 150, dz 150 (sum
        // 45000) is far enough.
        long minSpacingSq = (long) minSpacing * minSpacing;
        synchronized (forges) {
            for (BlockPos existing : forges.getPlacedForges()) {
                // Widened to long before squaring.
                long dx = existing.m_123341_() - pos.m_123341_();
                long dz = existing.m_123343_() - pos.m_123343_();
                if (dx * dx + dz * dz < minSpacingSq) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there is any Abyssium ore within 16 blocks horizontally and 20 blocks vertically.
     */
    private boolean hasAbyssiumNearby(WorldGenLevel level, BlockPos origin) {
        // Scans at most 33 x 33 x 41 = 44,649 positions and returns on the first ore found.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = -20; y <= 20; y++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    if (level.m_8055_(pos).m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Find the first end stone, void stone or Abyssium ore block near the origin.
     */
    private BlockPos findIslandBlock(WorldGenLevel level, BlockPos origin) {
        // Y is the outer loop, so the lowest layer holding island material wins, not the block
        // nearest origin.
        for (int y = -20; y <= 20; y++) {
            for (int x = -16; x <= 16; x++) {
                for (int z = -16; z <= 16; z++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50259_) || // END_STONE
                        state.m_60713_(ModBlocks.VOID_STONE.get()) ||
                        state.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check if the island is wide enough (at least minWidth x minWidth blocks).
     */
    private boolean isIslandWideEnough(WorldGenLevel level, BlockPos islandBlock, int minWidth) {
        // Sample horizontal slices near the island block
        int bestWidthX = 0;
        int bestWidthZ = 0;

        // Each of the 21 layers within 10 blocks of islandBlock is measured on its own. The widest
        // X and the widest Z may come from different layers.
        for (int y = -10; y <= 10; y++) {
            int checkY = islandBlock.m_123342_() + y;

            // Find extents at this Y level
            int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
            int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;

            for (int x = -20; x <= 20; x++) {
                for (int z = -20; z <= 20; z++) {
                    BlockPos check = new BlockPos(islandBlock.m_123341_() + x, checkY, islandBlock.m_123343_() + z);
                    BlockState state = level.m_8055_(check);
                    if (state.m_60713_(Blocks.f_50259_) ||
                        state.m_60713_(ModBlocks.VOID_STONE.get()) ||
                        state.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minZ = Math.min(minZ, z);
                        maxZ = Math.max(maxZ, z);
                    }
                }
            }

            // Layers with no island material are skipped, so the MAX/MIN sentinels never reach the
            // width.
            if (minX != Integer.MAX_VALUE) {
                // This is the bounding width, not a solid run: blocks at x = -20 and x = 20 with a
                // gap between still give 41. Since the scan spans 41 blocks, a minWidth above 41
                // can never pass.
                int widthX = maxX - minX + 1;
                int widthZ = maxZ - minZ + 1;
                bestWidthX = Math.max(bestWidthX, widthX);
                bestWidthZ = Math.max(bestWidthZ, widthZ);
            }
        }

        return bestWidthX >= minWidth && bestWidthZ >= minWidth;
    }

    /**
     * Find the position for the forge: the horizontal center of the island, just above its top.
     */
    private BlockPos findPlacePosition(WorldGenLevel level, BlockPos islandBlock) {
        // Find the actual extent of the island
        int minX = islandBlock.m_123341_(), maxX = islandBlock.m_123341_();
        int minZ = islandBlock.m_123343_(), maxZ = islandBlock.m_123343_();
        // Seeding the bounds from islandBlock keeps them valid even if the scan finds nothing
        // else.
        int maxY = islandBlock.m_123342_();

        // Scans a box of 41 x 31 x 41 around islandBlock.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                for (int y = -15; y <= 15; y++) {
                    BlockPos check = islandBlock.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(check);
                    if (state.m_60713_(Blocks.f_50259_) ||
                        state.m_60713_(ModBlocks.VOID_STONE.get()) ||
                        state.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                        minX = Math.min(minX, check.m_123341_());
                        maxX = Math.max(maxX, check.m_123341_());
                        minZ = Math.min(minZ, check.m_123343_());
                        maxZ = Math.max(maxZ, check.m_123343_());
                        maxY = Math.max(maxY, check.m_123342_());
                    }
                }
            }
        }

        // Integer division rounds toward zero. For example, minX = -7 and maxX = 2 give -2.
        int centerX = (minX + maxX) / 2;
        int centerZ = (minZ + maxZ) / 2;

        int placeX = centerX;
        int placeZ = centerZ;
        // One above the highest island block anywhere in the box, which may lie off the center
        // column. The floor at offset -1 then lands on that top layer.
        int placeY = maxY + 1;

        return new BlockPos(placeX, placeY, placeZ);
    }

    /**
     * Generate the Forgotten Forge structure.
     */
    private void generateStructure(WorldGenLevel level, BlockPos origin, RandomSource random, int flags) {
        // Blocks are written in a fixed order: floor, pillars, interior clear, anvil, smelters,
        // floor decoration, walls. The flags are passed unchanged to every write.
        BlockState voidBricks = ModBlocks.VOID_STONE_BRICKS.get().m_49966_();
        BlockState crackedBricks = ModBlocks.CRACKED_VOID_STONE_BRICKS.get().m_49966_();
        BlockState chiseled = ModBlocks.CHISELED_VOID_STONE.get().m_49966_();
        BlockState pillar = ModBlocks.VOID_STONE_PILLAR.get().m_49966_();

        // Generate a 11x11 block platform on the island surface
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                BlockPos floorPos = origin.m_7918_(x, -1, z);
                // About 30% of the floor starts cracked.
                level.m_7731_(floorPos, random.m_188501_() < 0.3f ? crackedBricks : voidBricks, flags);
            }
        }

        // Place corner pillars
        BlockPos[] pillarPositions = {
            origin.m_7918_(-4, 0, -4),
            origin.m_7918_(4, 0, -4),
            origin.m_7918_(-4, 0, 4),
            origin.m_7918_(4, 0, 4)
        };
        for (BlockPos pillarBase : pillarPositions) {
            // Five pillar blocks at y 0 to 4 plus a chiseled cap at y 5 make each corner six
            // blocks tall.
            for (int y = 0; y < 5; y++) {
                level.m_7731_(pillarBase.m_6630_(y), pillar, flags);
            }
            level.m_7731_(pillarBase.m_6630_(5), chiseled, flags);
        }

        // Clear interior - 7x7 air space
        for (int x = -3; x <= 3; x++) {
            // The clear spans only -3 to 3, so the pillars at plus or minus 4 survive it. The
            // anvil and smelters must be placed after the clear, or it would erase them.
            for (int z = -3; z <= 3; z++) {
                for (int y = 0; y <= 4; y++) {
                    BlockPos clearPos = origin.m_7918_(x, y, z);
                    level.m_7731_(clearPos, Blocks.f_50016_.m_49966_(), flags);
                }
            }
        }

        // === Central Void Anvil ===
        level.m_7731_(origin,
            ModBlocks.VOID_ANVIL.get().m_49966_()
                .m_61124_(VoidAnvilBlock.FACING, Direction.EAST)
                .m_61124_(VoidAnvilBlock.NATURAL, true),
            flags
        );

        // === 3 Forge Smelters in a triangle formation around the anvil ===

        // North forge - Ender Pearl theme
        BlockPos smelterNorth = origin.m_7918_(0, 1, -2);
        // The pedestal at y 0 replaces air left by the clear, so the smelter at y 1 stands on it.
        level.m_7731_(smelterNorth.m_7495_(), voidBricks, flags); // Pedestal
        // Every smelter faces the anvil: north faces SOUTH, east faces WEST, west faces EAST.
        level.m_7731_(smelterNorth,
            ModBlocks.FORGE_SMELTER.get().m_49966_()
                .m_61124_(ForgeSmelterBlock.INGREDIENT_TYPE, ForgeSmelterBlock.IngredientType.ENDER_PEARL)
                .m_61124_(ForgeSmelterBlock.FACING, Direction.SOUTH)
                .m_61124_(ForgeSmelterBlock.NATURAL, true),
            flags
        );

        // East forge - Abyssium Crystal theme
        BlockPos smelterEast = origin.m_7918_(2, 1, 0);
        level.m_7731_(smelterEast.m_7495_(), voidBricks, flags); // Pedestal
        level.m_7731_(smelterEast,
            ModBlocks.FORGE_SMELTER.get().m_49966_()
                .m_61124_(ForgeSmelterBlock.INGREDIENT_TYPE, ForgeSmelterBlock.IngredientType.ABYSSIUM_CRYSTAL)
                .m_61124_(ForgeSmelterBlock.FACING, Direction.WEST)
                .m_61124_(ForgeSmelterBlock.NATURAL, true),
            flags
        );

        // West forge - Echo Shard theme
        BlockPos smelterWest = origin.m_7918_(-2, 1, 0);
        level.m_7731_(smelterWest.m_7495_(), voidBricks, flags); // Pedestal
        level.m_7731_(smelterWest,
            ModBlocks.FORGE_SMELTER.get().m_49966_()
                .m_61124_(ForgeSmelterBlock.INGREDIENT_TYPE, ForgeSmelterBlock.IngredientType.ECHO_SHARD)
                .m_61124_(ForgeSmelterBlock.FACING, Direction.EAST)
                .m_61124_(ForgeSmelterBlock.NATURAL, true),
            flags
        );

        // Scatter some cracked void stone bricks as floor decoration
        for (int i = 0; i < 15; i++) {
            int x = random.m_188503_(11) - 5;
            int z = random.m_188503_(11) - 5;
            BlockPos decorPos = origin.m_7918_(x, -1, z);
            // Only plain bricks are swapped. With 15 draws over 121 cells, repeats and
            // already-cracked cells change nothing, so fewer than 15 may change.
            if (level.m_8055_(decorPos).m_60713_(ModBlocks.VOID_STONE_BRICKS.get())) {
                level.m_7731_(decorPos, crackedBricks, flags);
            }
        }

        // Small boundary walls for aesthetic purposes at the perimeter of the platform
        for (int x = -5; x <= 5; x += 10) {
            // x takes only -5 and 5 (step 10) and z takes -3, -1, 1, 3. That gives eight wall
            // spots, each kept at 30% and given a second block at 50%. They lie outside the
            // cleared area, so nothing later overwrites them.
            for (int z = -3; z <= 3; z += 2) {
                if (random.m_188501_() < 0.3f) {
                    BlockPos wallPos = origin.m_7918_(x, 0, z);
                    level.m_7731_(wallPos, random.m_188501_() < 0.5f ? voidBricks : crackedBricks, flags);

                    if (random.m_188501_() < 0.5f) {
                        level.m_7731_(wallPos.m_7494_(), voidBricks, flags);
                    }
                }
            }
        }
    }

    /**
     * Places the forge directly at the given position
     * without going through any of the world-gen checks.
     */
    public static boolean placeAt(ServerLevel level, BlockPos pos) {
        // generateStructure reads no instance state, so a fresh instance works. The world's counter
        // and placed forges are left unchanged, so later spacing checks ignore this forge.
        ForgottenForgeFeature feature = new ForgottenForgeFeature(NoneFeatureConfiguration.f_67815_);
        feature.generateStructure(level, pos, level.f_46441_, 3);
        return true;
    }

    /**
     * Reset the generation counter and the tracked forge positions.
     */
    public static void resetGeneration(ServerLevel level) {
        // Both are kept with the level's world, so one reset affects every instance.
        ForgottenForgeData forges = ForgottenForgeData.get(level);
        synchronized (forges) {
            forges.reset();
        }
    }

    /**
     * Get the number of forges already generated.
     */
    public static int getGeneratedCount(ServerLevel level) {
        return ForgottenForgeData.get(level).getGeneratedCount();
    }
}
