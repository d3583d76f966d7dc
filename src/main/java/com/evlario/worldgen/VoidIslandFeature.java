/*
 * Builds one floating island per call and decorates it, using values read from
 * EvlaRioConfig.COMMON. The entry method decides whether to build and picks a center. It fills a
 * randomized solid shape with Blocks.f_50259_ and threads ABYSSIUM_ORE veins through the core. It
 * then either turns exposed top blocks into coral grass and grows corrupted trees on them, or runs
 * moss, grass, coral and chorus passes and may add an ancient altar. Later passes read the blocks
 * earlier ones wrote, so their order decides what each can land on. Island centers from world
 * generation are kept in a static map per dimension for a spacing check, and clearPlacedCenters
 * empties it.
 */
package com.evlario.worldgen;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.CoralGrassBlock;
import com.evlario.content.WisdomFruitBlock;
import com.evlario.content.block.AncientAltarBlock;
import com.evlario.registry.ModBlocks;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class VoidIslandFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Island centers per dimension key, used only for the spacing check. Entries are added after
     * each generated island and removed when the server stops. The map is kept only in memory.
     */
    private static final Map<ResourceKey<Level>, List<BlockPos>> PLACED_CENTERS = new ConcurrentHashMap<>();

    public VoidIslandFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Builds one island at the context origin's X and Z and returns true only when at least one
     * shape block was written. A ServerLevel skips the chance roll, the random height and the
     * spacing check, uses the origin's own Y and records no center; any other level counts as
     * world generation. Each call on random advances the same source, so adding or reordering
     * calls changes every later roll.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!EvlaRioConfig.COMMON.voidIslandsEnabled.get()) {
            return false;
        }

        RandomSource random = context.m_225041_();
        WorldGenLevel level = context.m_159774_();
        boolean isWorldgen = !(level instanceof ServerLevel);
        BlockPos origin = context.m_159777_();
        // Horizontal distance from X 0, Z 0, ignoring Y: an origin at X 300, Z 400 gives 500,
        // which counts as inside a centerRadius of 500 because the test is inclusive.
        double distance = Math.sqrt((double) origin.m_123341_() * origin.m_123341_() + (double) origin.m_123343_() * origin.m_123343_());

        if (isWorldgen) {
            double chance = EvlaRioConfig.COMMON.voidIslandsChance.get();
            int centerRadius = EvlaRioConfig.COMMON.voidIslandsCenterRadius.get();
            // A centerRadius of 0 or less turns the central chance override off.
            if (centerRadius > 0 && distance <= centerRadius) {
                chance = EvlaRioConfig.COMMON.voidIslandsCenterChance.get();
            }
            // The island is skipped only when the draw is strictly above chance.
            if (random.m_188500_() > chance) {
                return false;
            }
        }

        int minY = EvlaRioConfig.COMMON.voidIslandsMinY.get();
        int maxY = EvlaRioConfig.COMMON.voidIslandsMaxY.get();
        // Swapping keeps a reversed config usable, so Mth.m_216271_ gets the smaller bound first.
        if (maxY < minY) {
            int swap = minY;
            minY = maxY;
            maxY = swap;
        }

        int y = isWorldgen ? Mth.m_216271_(random, minY, maxY) : origin.m_123342_();
        BlockPos center = new BlockPos(origin.m_123341_(), y, origin.m_123343_());

        if (isWorldgen) {
            int minSpacing = Math.max(0, EvlaRioConfig.COMMON.voidIslandsMinSpacing.get());
            // Only X and Z are compared with earlier centers of the same dimension; a minSpacing
            // of 0 or less turns the check off.
            if (minSpacing > 0 && isNearExistingIsland(level, center, minSpacing)) {
                return false;
            }
        }

        double baseRadius = EvlaRioConfig.COMMON.voidIslandsBaseRadius.get();
        double maxRadius = EvlaRioConfig.COMMON.voidIslandsMaxRadius.get();
        double radius = Mth.m_14008_(baseRadius, 1.0, maxRadius);
        // Worked example: radius 6 and a draw of 0.5 give a jitter of 1.375 and a horizontal
        // radius of round(8.25) = 8. A sizeRoll below 0.10 makes the jitter 3.575 and the radius
        // round(21.45) = 21, while a sizeRoll from 0.10 up to below 0.22 makes it 0.48125 and the
        // radius round(2.8875) = 3.
        double radiusJitter = 0.45 + random.m_188500_() * 1.85;

        float sizeRoll = random.m_188501_();
        if (sizeRoll < 0.10f) {
            radiusJitter *= 2.6;
        } else if (sizeRoll < 0.22f) {
            radiusJitter *= 0.35;
        }
        // The floor of 1 here and for verticalRadius keeps the shape loop's divisions by these
        // radii from dividing by zero.
        int horizontalRadius = Math.max(1, (int) Math.round(radius * radiusJitter));
        int verticalBase = Math.max(1, EvlaRioConfig.COMMON.voidIslandsVerticalRadius.get());
        double verticalJitter = 0.55 + random.m_188500_() * 1.65;
        int verticalRadius = Math.max(1, (int) Math.round(verticalBase * verticalJitter));
        int shapeVariant = random.m_188503_(5);

        double coralVariantChance = EvlaRioConfig.COMMON.voidIslandsCoralVariantChance.get();
        // With a chance of 0 or less no draw is taken, so every later roll for this island differs
        // from the case with a positive chance.
        boolean isCoralVariant = coralVariantChance > 0.0 && random.m_188500_() < coralVariantChance;

        // The same flags value goes to every block write in this method and in the helpers.
        int updateFlags = isWorldgen ? 4 : 3;
        int placed = 0;

        // The loops scan the shape's bounding box. nx, nz and ny scale each offset into -1 to 1,
        // so every formula is compared against the same limit of 1.0.
        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                    double nx = (double) dx / horizontalRadius;
                    double nz = (double) dz / horizontalRadius;
                    double ny = (double) dy / verticalRadius;
                    double shapeValue;
                    // The final else branch is an ellipsoid with half-widths horizontalRadius and
                    // verticalRadius. Weights in variants 1 and 3 shrink an axis: ny² × 1.9 passes
                    // 1.0 once ny exceeds about 0.73, so a verticalRadius of 4 fills only dy from
                    // -2 to 2. Variants 2 and 4 use exponents below 2 on some axes, which pulls
                    // the outline inward between the axes.
                    if (shapeVariant == 1) {
                        shapeValue = nx * nx + nz * nz + ny * ny * 1.9;
                    } else if (shapeVariant == 2) {
                        shapeValue = Math.pow(Math.abs(nx), 1.5) + Math.pow(Math.abs(nz), 1.3) + Math.pow(Math.abs(ny), 1.2);
                    } else if (shapeVariant == 3) {
                        shapeValue = nx * nx * 1.4 + nz * nz * 1.1 + ny * ny * 2.4;
                    } else if (shapeVariant == 4) {
                        shapeValue = Math.pow(Math.abs(nx), 1.8) + Math.pow(Math.abs(nz), 1.8) + Math.pow(Math.abs(ny), 1.0);
                    } else {
                        shapeValue = nx * nx + nz * nz + ny * ny;
                    }

                    if (shapeValue > 1.0) {
                        continue;
                    }
                    // On variants 2 and 4, positions in the outer band with a shape value above
                    // 0.7 are dropped when a draw from m_188501_ falls below 0.12. The draw is
                    // taken only for those positions, so it also shifts later rolls.
                    if ((shapeVariant == 2 || shapeVariant == 4) && shapeValue > 0.7 && random.m_188501_() < 0.12f) {
                        continue;
                    }

                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    level.m_7731_(pos, Blocks.f_50259_.m_49966_(), updateFlags);
                    // placed decides the altar pass, the center record and the return value.
                    placed++;
                }
            }
        }

        int baseVeins = Math.max(0, EvlaRioConfig.COMMON.abyssiumVeinsPerIsland.get());
        // (horizontalRadius - 4) / 2 truncates toward zero, so radius 10 adds 3 veins, radius 5
        // adds 0, and radius 1 gives -1, which the floor of 0 removes.
        int bonusVeins = Math.max(0, (horizontalRadius - 4) / 2);
        int veins = baseVeins + bonusVeins;
        int veinSize = Math.max(0, EvlaRioConfig.COMMON.abyssiumVeinSize.get());
        double innerFactor = 0.42;
        // Vein starts come from a core scaled by 0.42. Radius 10 gives round(4.2) = 4, so start
        // offsets are drawn with bounds -4 and 4 on X and Z and innerRadiusSq is 16.
        int innerRadius = Math.max(1, (int) Math.round(horizontalRadius * innerFactor));
        int innerVertical = Math.max(1, (int) Math.round(verticalRadius * innerFactor));
        double innerRadiusSq = (double) innerRadius * innerRadius;
        float veinChance = 0.35f;

        for (int i = 0; i < veins; i++) {
            // An attempt is skipped when its draw exceeds 0.35, so veins is only an upper limit on
            // the veins started.
            if (random.m_188501_() > veinChance) {
                continue;
            }
            BlockPos start = center.m_7918_(
                    Mth.m_216271_(random, -innerRadius, innerRadius),
                    Mth.m_216271_(random, -innerVertical, innerVertical),
                    Mth.m_216271_(random, -innerRadius, innerRadius));
            placeAbyssiumVein(level, random, center, start, veinSize, innerRadiusSq, innerVertical, updateFlags);
        }

        // The coral variant replaces all the other decoration passes and is also excluded from the
        // altar pass below.
        if (isCoralVariant) {
            // Coral variant: only coral grass (and corrupted trees)
            placeCoralGrassLayer(level, random, center, horizontalRadius, verticalRadius, updateFlags);
        } else {
            // Normal generation including decoration
            // First, place void moss on top surfaces
            double mossChance = EvlaRioConfig.COMMON.voidMossSurfaceChance.get();
            // This pass scans the whole bounding box, so matching blocks inside it but outside the
            // new shape are decorated too. Only a Blocks.f_50259_ base, not ore, may then be
            // swapped for VOID_STONE or TAINTED_END_STONE. Because dy runs upward, the moss just
            // written is read next as a base, but moss is not a matching base, so moss never
            // stacks.
            if (mossChance > 0.0) {
                for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                    for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                        for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                            BlockPos pos = center.m_7918_(dx, dy, dz);
                            BlockState base = level.m_8055_(pos);
                            if (base.m_60713_(Blocks.f_50259_) || base.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                                BlockPos above = pos.m_7494_();
                                if (level.m_46859_(above) && !(random.m_188500_() > mossChance)) {
                                    level.m_7731_(above, ModBlocks.VOID_MOSS.get().m_49966_(), updateFlags);
                                    // Chance to taint the end stone
                                    if (base.m_60713_(Blocks.f_50259_)) {
                                        double taintedChance = EvlaRioConfig.COMMON.worldgenTaintedEndStoneChance.get();
                                        double voidStoneChance = EvlaRioConfig.COMMON.worldgenVoidStoneChance.get();
                                        // voidStoneChance is rolled only after taintedChance
                                        // passes, so it splits tainted bases between the two
                                        // blocks instead of applying to every base.
                                        if (random.m_188500_() < taintedChance) {
                                            if (random.m_188500_() < voidStoneChance) {
                                                level.m_7731_(pos, ModBlocks.VOID_STONE.get().m_49966_(), updateFlags);
                                            } else {
                                                level.m_7731_(pos, ModBlocks.TAINTED_END_STONE.get().m_49966_(), updateFlags);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Then, place void grass on surfaces
            if (EvlaRioConfig.COMMON.voidGrassEnabled.get()) {
                // This pass runs after the moss pass over the same box and reads what it left;
                // VOID_STONE made by that pass counts as a base here.
                double grassChance = EvlaRioConfig.COMMON.voidGrassSpawnChance.get();
                if (grassChance > 0.0) {
                    for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                        for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                            for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                                BlockPos pos = center.m_7918_(dx, dy, dz);
                                BlockState base = level.m_8055_(pos);
                                // Can grow on end stone, void stone, or abyssium ore
                                if (base.m_60713_(Blocks.f_50259_) || base.m_60713_(ModBlocks.VOID_STONE.get()) || base.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                                    BlockPos above = pos.m_7494_();
                                    if (level.m_46859_(above) && !(random.m_188500_() > grassChance)) {
                                        level.m_7731_(above, ModBlocks.VOID_GRASS.get().m_49966_(), updateFlags);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Then, place void coral and coral fans on surfaces
            double coralChance = EvlaRioConfig.COMMON.voidCoralSpawnChance.get();
            if (coralChance > 0.0) {
                for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                    for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                        for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                            BlockPos pos = center.m_7918_(dx, dy, dz);
                            BlockState base = level.m_8055_(pos);
                            // Unlike the earlier passes, this one also accepts TAINTED_END_STONE
                            // as a base and lets ABYSSAL_AIR above count as open.
                            if (base.m_60713_(Blocks.f_50259_) || base.m_60713_(ModBlocks.VOID_STONE.get())
                                    || base.m_60713_(ModBlocks.TAINTED_END_STONE.get())
                                    || base.m_60713_(ModBlocks.ABYSSIUM_ORE.get())) {
                                BlockPos above = pos.m_7494_();
                                BlockState aboveState = level.m_8055_(above);
                                if ((aboveState.m_60795_() || aboveState.m_60713_(ModBlocks.ABYSSAL_AIR.get()))
                                        && !(random.m_188500_() > coralChance)) {
                                    // 60% chance for coral fan, 40% for void coral
                                    Block coralBlock = (random.m_188500_() < 0.6) ? ModBlocks.VOID_CORAL_FAN.get() : ModBlocks.VOID_CORAL.get();
                                    level.m_7731_(above, coralBlock.m_49966_(), updateFlags);
                                }
                            }
                        }
                    }
                }
            }

            // Place chorus plants on larger islands (limited count)
            double chorusChance = EvlaRioConfig.COMMON.voidIslandsChorusChance.get();
            int chorusMinRadius = EvlaRioConfig.COMMON.voidIslandsChorusMinRadius.get();
            // One draw decides whether the island gets chorus at all. The count then grows by one
            // for every 3 blocks of radius above chorusMinRadius and is capped by maxChorus.
            // Example: radius 12 and minimum 6 give 1 + 6 / 3 = 3, cut to 2 if the cap is 2; a cap
            // of 0 or less leaves no attempts.
            if (chorusChance > 0.0 && horizontalRadius >= chorusMinRadius && random.m_188500_() < chorusChance) {
                int maxChorus = EvlaRioConfig.COMMON.voidIslandsChorusMaxPerIsland.get();
                int chorusCount = 1 + (horizontalRadius - chorusMinRadius) / 3;
                chorusCount = Math.min(chorusCount, maxChorus);

                int chorusPlaced = 0;
                // Eight tries per wanted plant bound the loop when columns miss the island or have
                // no open spot.
                int chorusAttempts = chorusCount * 8;
                for (int attempt = 0; attempt < chorusAttempts && chorusPlaced < chorusCount; attempt++) {
                    double angle = random.m_188500_() * Math.PI * 2.0;
                    double dist = random.m_188500_() * random.m_188500_() * (horizontalRadius - 1);
                    int dx = (int) Math.round(Math.cos(angle) * dist);
                    int dz = (int) Math.round(Math.sin(angle) * dist);

                    // The column is scanned from the top and the scan stops at the first
                    // Blocks.f_50259_. If the position above it fails m_60795_, the attempt ends
                    // without a plant and lower blocks in that column are not tried. A column with
                    // no such block also uses up the attempt.
                    for (int dy = verticalRadius; dy >= -verticalRadius; dy--) {
                        BlockPos groundPos = center.m_7918_(dx, dy, dz);
                        BlockState groundState = level.m_8055_(groundPos);
                        if (!groundState.m_60713_(Blocks.f_50259_)) continue;

                        BlockPos flowerPos = groundPos.m_7494_();
                        if (level.m_8055_(flowerPos).m_60795_()) {
                            // chorusPlaced counts calls to ChorusFlowerBlock.m_220962_, not the
                            // blocks it writes.
                            ChorusFlowerBlock.m_220962_(level, flowerPos, random, 8);
                            chorusPlaced++;
                        }
                        break;
                    }
                }
            }
        }

        // Place ancient altar near the center of large islands (not on coral variant)
        if (placed > 0 && !isCoralVariant) {
            double altarChance = EvlaRioConfig.COMMON.ancientAltarSpawnChance.get();
            int altarMinRadius = EvlaRioConfig.COMMON.ancientAltarMinRadius.get();
            // The altar draw is taken only when the chance is positive and the radius reaches
            // altarMinRadius.
            if (altarChance > 0.0 && horizontalRadius >= altarMinRadius && random.m_188500_() < altarChance) {
                placeAncientAltar(level, random, center, horizontalRadius, verticalRadius, updateFlags);
            }
        }

        if (placed > 0 && isWorldgen) {
            // The center is recorded after all placement, so the spacing check sees only islands
            // finished by earlier calls.
            recordIslandCenter(level, center);
        }
        return placed > 0;
    }

    /**
     * Makes up to 15 tries at random columns within half the radius; radius 10 gives a maximum
     * distance of 5. Each try takes the topmost Blocks.f_50259_ or VOID_STONE in the column and
     * accepts the position above only if it passes m_60795_ and isAreaClear. A rejected column
     * moves on to the next try instead of searching lower, so decorated tops make tries fail.
     * After 15 misses nothing is placed.
     */
    private void placeAncientAltar(WorldGenLevel level, RandomSource random, BlockPos center, int horizontalRadius, int verticalRadius, int updateFlags) {
        // Find a good spot near the center on top of the island
        BlockPos altarBase = null;

        // Try to find a clear spot near center
        for (int attempt = 0; attempt < 15 && altarBase == null; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // Place altar closer to center (within 50% of radius)
            double maxDist = horizontalRadius * 0.5;
            double dist = random.m_188500_() * random.m_188500_() * maxDist;
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);

            for (int dy = verticalRadius; dy >= -verticalRadius; dy--) {
                BlockPos groundPos = center.m_7918_(dx, dy, dz);
                BlockState groundState = level.m_8055_(groundPos);
                if (groundState.m_60713_(Blocks.f_50259_) || groundState.m_60713_(ModBlocks.VOID_STONE.get())) {
                    BlockPos aboveGround = groundPos.m_7494_();
                    // Need air above and a 3x3x2 clear space
                    if (level.m_8055_(aboveGround).m_60795_() && isAreaClear(level, aboveGround, 1)) {
                        altarBase = aboveGround;
                    }
                    break;
                }
            }
        }

        if (altarBase == null) {
            return; // Couldn't find a good spot
        }

        // Place the ancient altar with natural = true
        BlockState altarState = ModBlocks.ANCIENT_ALTAR.get().m_49966_()
                .m_61124_(AncientAltarBlock.NATURAL, true);
        level.m_7731_(altarBase, altarState, updateFlags);
    }

    /**
     * Checks a (2 × radius + 1)² square on two layers starting at center, which is 18 positions
     * for radius 1 and includes center itself. Each must pass m_60795_ or be ABYSSAL_AIR, and the
     * first blocked one returns false.
     */
    private boolean isAreaClear(WorldGenLevel level, BlockPos center, int radius) {
        // Check that there's air above the altar
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos checkPos = center.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(checkPos).m_60795_() &&
                        !level.m_8055_(checkPos).m_60713_(ModBlocks.ABYSSAL_AIR.get())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Replaces exposed Blocks.f_50259_ itself with CORAL_GRASS set to GroundType.ENDSTONE, rather
     * than adding a block above it. It then plants trees when they are enabled. A disabled config
     * or a chance of 0 or less returns before the tree step, so the coral variant can end with
     * only the bare shape and its veins.
     */
    private void placeCoralGrassLayer(WorldGenLevel level, RandomSource random, BlockPos center, int horizontalRadius, int verticalRadius, int updateFlags) {
        if (!EvlaRioConfig.COMMON.coralGrassEnabled.get()) {
            return;
        }
        double grassChance = EvlaRioConfig.COMMON.coralGrassSpawnChance.get();
        if (grassChance <= 0.0) {
            return;
        }
        BlockState coralGrassState = ModBlocks.CORAL_GRASS.get().m_49966_()
                .m_61124_(CoralGrassBlock.GROUND_TYPE, CoralGrassBlock.GroundType.ENDSTONE);
        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                for (int dy = verticalRadius; dy >= -verticalRadius; dy--) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50259_)) {
                        BlockPos above = pos.m_7494_();
                        BlockState aboveState = level.m_8055_(above);
                        if ((aboveState.m_60795_() || aboveState.m_60713_(ModBlocks.ABYSSAL_AIR.get()))
                                && random.m_188500_() < grassChance) {
                            level.m_7731_(pos, coralGrassState, updateFlags);
                        }
                    }
                }
            }
        }

        // Place corrupted trees on top of coral grass
        if (EvlaRioConfig.COMMON.corruptedTreeEnabled.get()) {
            int minTreeRadius = EvlaRioConfig.COMMON.corruptedTreeMinRadius.get();
            if (horizontalRadius >= minTreeRadius) {
                // Calculate number of trees based on island size (1 + 1 per radius unit of extra radius)
                int radiusUnit = EvlaRioConfig.COMMON.corruptedTreesPerRadiusUnit.get();
                // Example: radius 14, minimum 6 and a radius unit of 4 give (14 - 6) / 4 + 1 = 3
                // trees at most; the floor keeps at least one attempt.
                int maxTrees = Math.max(1, (horizontalRadius - minTreeRadius) / radiusUnit + 1);

                // Try to place trees randomly with spacing checks
                int minSpacing = EvlaRioConfig.COMMON.corruptedTreeSpacing.get();
                placeCorruptedTrees(level, random, center, horizontalRadius, verticalRadius, updateFlags, maxTrees, minSpacing);
            }
        }
    }

    /**
     * Each accepted base joins placedTreeBases before the next search, so spacing is measured only
     * against trees already grown on this island. A null position just means one fewer tree.
     */
    private void placeCorruptedTrees(WorldGenLevel level, RandomSource random, BlockPos center, int horizontalRadius, int verticalRadius, int updateFlags, int maxTrees, int minSpacing) {
        List<BlockPos> placedTreeBases = new ArrayList<>();

        for (int treeIndex = 0; treeIndex < maxTrees; treeIndex++) {
            BlockPos treeBase = findTreePosition(level, random, center, horizontalRadius, verticalRadius, placedTreeBases, minSpacing);
            if (treeBase != null) {
                placedTreeBases.add(treeBase);
                placeCorruptedTree(level, random, treeBase, updateFlags);
            }
        }
    }

    /**
     * Makes up to 30 tries at columns within 0.7 of the radius and returns null when all of them
     * fail. A column closer than minSpacing on X and Z to any existing tree is rejected. Otherwise
     * its topmost CORAL_GRASS or Blocks.f_50259_ must have a position above that passes m_60795_,
     * and that position is returned. Plain Blocks.f_50259_ is accepted, so a tree can stand where
     * the grass roll failed.
     */
    private BlockPos findTreePosition(WorldGenLevel level, RandomSource random, BlockPos center, int horizontalRadius, int verticalRadius, List<BlockPos> existingTrees, int minSpacing) {
        // Try to find a valid spot with spacing check
        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            double maxDist = horizontalRadius * 0.7;
            double dist = random.m_188500_() * random.m_188500_() * maxDist;
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);

            // First check spacing from other trees
            boolean tooClose = false;
            for (BlockPos existing : existingTrees) {
                // The squared distance is compared with minSpacing squared using strict less-than.
                // Spacing 4 rejects offsets (3, 2), since 13 < 16, but allows (4, 0).
                double distSq = (existing.m_123341_() - (center.m_123341_() + dx)) * (existing.m_123341_() - (center.m_123341_() + dx))
                        + (existing.m_123343_() - (center.m_123343_() + dz)) * (existing.m_123343_() - (center.m_123343_() + dz));
                if (distSq < minSpacing * minSpacing) {
                    tooClose = true;
                    break;
                }
            }

            if (tooClose) continue;

            // Find ground
            for (int dy = verticalRadius; dy >= -verticalRadius; dy--) {
                BlockPos groundPos = center.m_7918_(dx, dy, dz);
                BlockState groundState = level.m_8055_(groundPos);

                if (groundState.m_60713_(ModBlocks.CORAL_GRASS.get()) || groundState.m_60713_(Blocks.f_50259_)) {
                    BlockPos aboveGround = groundPos.m_7494_();
                    if (level.m_8055_(aboveGround).m_60795_()) {
                        return aboveGround;
                    }
                    break;
                }
            }
        }

        return null;
    }

    private void placeCorruptedTree(WorldGenLevel level, RandomSource random, BlockPos treeBase, int updateFlags) {
        int trunkHeight = 3 + random.m_188503_(3); // 3-5 blocks tall
        int canopyRadius = 2;
        int canopyHeight = 2 + random.m_188503_(2); // 2-3 layers

        // Check if this tree should have Wisdom Fruit (configurable chance)
        double wisdomFruitChance = EvlaRioConfig.COMMON.wisdomFruitSpawnChance.get();
        boolean hasWisdomFruit = random.m_188500_() < wisdomFruitChance;
        // The index is trunkHeight - 1 minus m_188503_(2), floored at 0. The -1 used when there is
        // no fruit never matches any h in the trunk loop.
        int wisdomFruitLogIndex = hasWisdomFruit ? Math.max(0, trunkHeight - 1 - random.m_188503_(2)) : -1;

        // Place trunk (corrupted log) with Wisdom Fruit in upper sections
        BlockState logState = ModBlocks.CORRUPTED_LOG.get().m_49966_();
        // Logs go only into positions that pass m_60795_. A blocked height is skipped without
        // ending the trunk, and fruit is tried only when its own log was written.
        for (int h = 0; h < trunkHeight; h++) {
            BlockPos logPos = treeBase.m_6630_(h);
            if (level.m_8055_(logPos).m_60795_()) {
                level.m_7731_(logPos, logState, updateFlags);

                // If this is the designated Wisdom Fruit location, try to place fruit on this log
                if (h == wisdomFruitLogIndex) {
                    placeWisdomFruit(level, random, logPos, updateFlags);
                }
            }
        }

        // Place canopy (corrupted leaves)
        BlockState leavesState = ModBlocks.CORRUPTED_LEAVES.get().m_49966_();
        // The first canopy layer sits level with the top log. canopyHeight 2 gives two layers of
        // radius 1 (3 by 3), and 3 gives layers of radius 1, 2 and 1.
        BlockPos canopyCenter = treeBase.m_6630_(trunkHeight - 1);

        for (int ly = 0; ly < canopyHeight; ly++) {
            int layerRadius = canopyRadius;
            if (ly == 0 || ly == canopyHeight - 1) {
                layerRadius = Math.max(1, canopyRadius - 1);
            }

            for (int lx = -layerRadius; lx <= layerRadius; lx++) {
                for (int lz = -layerRadius; lz <= layerRadius; lz++) {
                    // Skip corners for rounder shape
                    if (Math.abs(lx) == layerRadius && Math.abs(lz) == layerRadius && random.m_188501_() < 0.7f) {
                        continue;
                    }

                    BlockPos leafPos = canopyCenter.m_7918_(lx, ly, lz);
                    BlockState existingState = level.m_8055_(leafPos);
                    if (existingState.m_60795_()) {
                        level.m_7731_(leafPos, leavesState, updateFlags);
                    }
                }
            }
        }

        // Top leaves (single block above center)
        BlockPos topOfTrunk = treeBase.m_6630_(trunkHeight);
        if (level.m_8055_(topOfTrunk).m_60795_()) {
            level.m_7731_(topOfTrunk, leavesState, updateFlags);
        }
    }

    /**
     * Picks one of four horizontal sides of the log with a single draw and writes the fruit there
     * only if that position passes m_60795_. A blocked side is not retried, so a successful fruit
     * roll can still produce no fruit.
     */
    private void placeWisdomFruit(WorldGenLevel level, RandomSource random, BlockPos logPos, int updateFlags) {
        // Pick a random horizontal direction for the fruit to hang
        Direction[] horizontalDirs = {
                Direction.NORTH,
                Direction.SOUTH,
                Direction.EAST,
                Direction.WEST
        };
        Direction placementDir = horizontalDirs[random.m_188503_(horizontalDirs.length)];

        // The fruit goes on the chosen side of the log
        BlockPos fruitPos = logPos.m_121945_(placementDir);

        // Place the fruit if the position is air
        if (level.m_8055_(fruitPos).m_60795_()) {
            // FACING points back toward the log it hangs from
            Direction facing = placementDir.m_122424_();
            BlockState fruitState = ModBlocks.WISDOM_FRUIT.get().m_49966_()
                    .m_61124_(WisdomFruitBlock.FACING, facing);
            level.m_7731_(fruitPos, fruitState, updateFlags);
        }
    }

    /**
     * Random walk of size steps from start, moving by m_188503_(3) - 1 on each axis every step. A
     * position becomes ore only if it is within innerVertical of the center's Y, within
     * innerRadiusSq horizontally and currently Blocks.f_50259_. Steps outside that core or on
     * other blocks still count toward size, so a walk that wanders out may place nothing.
     */
    private void placeAbyssiumVein(WorldGenLevel level, RandomSource random, BlockPos center, BlockPos start,
                                   int size, double innerRadiusSq, int innerVertical, int updateFlags) {
        if (size <= 0) {
            return;
        }
        BlockPos pos = start;
        for (int i = 0; i < size; i++) {
            int dy = Math.abs(pos.m_123342_() - center.m_123342_());
            double dx = pos.m_123341_() - center.m_123341_();
            double dz = pos.m_123343_() - center.m_123343_();
            double distSq = dx * dx + dz * dz;
            if (dy <= innerVertical && distSq <= innerRadiusSq && level.m_8055_(pos).m_60713_(Blocks.f_50259_)) {
                double dist = Math.sqrt(distSq);
                // With innerRadiusSq 16 and a horizontal distance of 2, norm is 0.5 and m_14139_
                // is called with 0.25, 1.0 and 0.12 to give the density.
                double norm = innerRadiusSq <= 0.0 ? 0.0 : Mth.m_14008_(dist / Math.sqrt(innerRadiusSq), 0.0, 1.0);
                float density = (float) Mth.m_14139_((float) (norm * norm), 1.0, 0.12);

                // A draw above density skips the write but still moves the walk, so each step
                // moves the position exactly once.
                if (random.m_188501_() > density) {
                    pos = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
                    continue;
                }

                level.m_7731_(pos, ModBlocks.ABYSSIUM_ORE.get().m_49966_(), updateFlags);
            }
            pos = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
        }
    }

    /**
     * Compares X and Z only, in long arithmetic so squares of large coordinates cannot overflow
     * int: 50,000 squared is 2.5 billion, which is past int's maximum. The test is inclusive, so a
     * center exactly minSpacing away counts as too near.
     */
    private boolean isNearExistingIsland(WorldGenLevel level, BlockPos center, int minSpacing) {
        ResourceKey<Level> dimension = getDimensionKey(level);
        List<BlockPos> centers = PLACED_CENTERS.get(dimension);
        if (centers == null || centers.isEmpty()) {
            return false;
        }

        long minSpacingSq = (long) minSpacing * minSpacing;
        for (BlockPos other : centers) {
            long dx = (long) other.m_123341_() - center.m_123341_();
            long dz = (long) other.m_123343_() - center.m_123343_();
            if (dx * dx + dz * dz <= minSpacingSq) {
                return true;
            }
        }
        return false;
    }

    /**
     * computeIfAbsent on the ConcurrentHashMap creates each dimension's list at most once even
     * with concurrent callers. CopyOnWriteArrayList lets isNearExistingIsland iterate while
     * another thread adds.
     */
    private void recordIslandCenter(WorldGenLevel level, BlockPos center) {
        ResourceKey<Level> dimension = getDimensionKey(level);
        PLACED_CENTERS.computeIfAbsent(dimension, key -> new CopyOnWriteArrayList<>()).add(center);
    }

    /**
     * A ServerLevel gives its own key, and a level being generated gives the key of the
     * ServerLevel it generates for.
     */
    private ResourceKey<Level> getDimensionKey(WorldGenLevel level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.m_46472_();
        }
        return level.m_6018_().m_46472_();
    }

    /**
     * Forgets every recorded center, so a world opened next in the same game starts with none.
     */
    public static void clearPlacedCenters() {
        PLACED_CENTERS.clear();
    }
}
