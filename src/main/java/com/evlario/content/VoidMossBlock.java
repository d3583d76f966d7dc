/*
 * Void moss is a thin ground-cover block that spreads across solid ground, corrupts the block
 * beneath it and affects players standing in it. On each random tick it first tries to convert the
 * block below; only if that fails does it roll a spread chance, which is scaled by the number of
 * nearby moss blocks, reduced in the Overworld, and then used to place copies in adjacent cells.
 * Both spreading and placement share one ground rule, isValidVoidMossGround. Breaking it in The
 * End may summon Endermites, and every chance and count is read from the common config on each
 * call.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VoidMossBlock extends CarpetBlock {

    public VoidMossBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
        // Only server-side contact applies the effect, and only to players; the 20-tick duration
        // is renewed on every contact, so the effect wears off about a second after the player
        // leaves.
        if (!world.f_46443_ && entity instanceof Player player) {
            player.m_7292_(new MobEffectInstance(ModEffects.INVERTED_CONTROLS.get(), 20, 0, true, true, true));
        }
        super.m_7892_(state, world, pos, entity);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Turning spreading off also disables corruption of the block below, because corruption is
        // tried only after this check.
        if (!EvlaRioConfig.COMMON.voidMossSpreadEnabled.get()) {
            return;
        }

        // A successful corruption uses up the tick, so moss never both converts its base and
        // spreads in the same tick.
        if (tryCorruptBelow(level, pos, random)) {
            return;
        }

        double baseChance = EvlaRioConfig.COMMON.voidMossSpreadChance.get();
        if (baseChance <= 0.0) {
            return;
        }

        // The radius is forced to at least 1. Radius 1 scans the 8 surrounding cells at the same
        // height, and radius 2 scans 24; the moss's own cell is skipped.
        int radius = Math.max(1, EvlaRioConfig.COMMON.voidMossNeighborRadius.get());
        int nearby = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos checkPos = pos.m_7918_(dx, 0, dz);
                if (level.m_8055_(checkPos).m_60713_(ModBlocks.VOID_MOSS.get())) {
                    nearby++;
                }
            }
        }

        double boostPerBlock = Math.max(0.0, EvlaRioConfig.COMMON.voidMossNeighborBoost.get());
        // Each neighbour adds boostPerBlock times the base chance, capped at 1. For example, a
        // base of 0.1 with a boost of 0.25 and 4 neighbours gives 0.1 × (1 + 1.0) = 0.2.
        double chance = Math.min(1.0, baseChance * (1.0 + boostPerBlock * nearby));
        if (level.m_46472_() == Level.f_46428_) {
            // The slowdown is clamped to 0–1 and scales the chance down. A slowdown of 0.5 turns
            // 0.2 into 0.1, and a slowdown of 1 stops Overworld spreading completely.
            double slowdown = Mth.m_14008_(EvlaRioConfig.COMMON.voidMossOverworldSlowdown.get(), 0.0, 1.0);
            chance *= Math.max(0.0, 1.0 - slowdown);
        }

        if (chance <= 0.0) {
            return;
        }

        if (random.m_188500_() > chance) {
            return;
        }

        int attempts = Math.max(1, EvlaRioConfig.COMMON.voidMossSpreadAttempts.get());
        for (int i = 0; i < attempts; i++) {
            // Each offset is −1, 0 or 1, and the centre draw is skipped. Targets are therefore
            // only the eight adjacent cells at the same height, and fewer placements than attempts
            // can happen.
            int dx = random.m_188503_(3) - 1;
            int dz = random.m_188503_(3) - 1;
            if (dx == 0 && dz == 0) {
                continue;
            }
            BlockPos target = pos.m_7918_(dx, 0, dz);
            // The target cell must pass the empty check, the ground beneath it must pass the
            // shared ground rule, and the moss's default state must pass its own survival check,
            // which applies the same ground rule.
            if (level.m_46859_(target)
                    && isValidGround(level.m_8055_(target.m_7495_()), level, target.m_7495_())
                    && this.m_49966_().m_60710_(level, target)) {
                level.m_7731_(target, this.m_49966_(), 2);
            }
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader world, BlockPos pos) {
        BlockState below = world.m_8055_(pos.m_7495_());
        return isValidGround(below, world, pos.m_7495_());
    }

    /**
     * Called when VoidMoss is broken. Contains a chance to spawn Endermites in The End.
     * The chance is configurable in Common config.
     * In other dimensions, nothing spawns.
     */
    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // The parent break handling runs first, so drops and other break logic happen whether or
        // not Endermites appear.
        super.m_6240_(level, player, pos, state, blockEntity, tool);
        
        // Only spawn Endermites in The End dimension
        if (!level.f_46443_ && level.m_46472_() == Level.f_46430_) {
            double chance = EvlaRioConfig.COMMON.voidMossEndermiteChance.get();
            if (chance <= 0.0) {
                return;
            }
            if (level.m_213780_().m_188500_() > chance) {
                return;
            }
            int min = Math.max(0, EvlaRioConfig.COMMON.voidMossEndermiteMin.get());
            // Max is raised to at least min so the random range is never inverted; a min of 0 can
            // produce a count of zero, which ends the method with no spawn.
            int max = Math.max(min, EvlaRioConfig.COMMON.voidMossEndermiteMax.get());
            int count = Mth.m_216271_(level.m_213780_(), min, max);
            if (count <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                // Every Endermite is summoned at the broken block's position, with the breaking
                // player passed to the spawn call.
                EntityType.f_20567_.m_20592_(
                    (ServerLevel) level,
                    null,
                    player,
                    pos,
                    MobSpawnType.MOB_SUMMONED,
                    true,
                    false
                );
            }
        }
    }

    private boolean isValidGround(BlockState below, LevelReader level, BlockPos belowPos) {
        return isValidVoidMossGround(below, level, belowPos);
    }

    /**
     * The checks run in order. The top face must be sturdy, standard bases are then always
     * accepted, and other blocks are accepted only when the config allows them and they are not
     * excluded.
     */
    public static boolean isValidVoidMossGround(BlockState below, LevelReader level, BlockPos belowPos) {
        if (!below.m_60783_(level, belowPos, Direction.UP)) {
            return false;
        }
        if (isStandardVoidMossBase(below)) {
            return true;
        }
        if (!EvlaRioConfig.COMMON.voidMossAllowNonEndBlocks.get()) {
            return false;
        }
        return !isExcludedBase(below);
    }

    /**
     * These bases form the corruption chain plus coral grass, so moss can always sit on every
     * stage of its own conversion.
     */
    private static boolean isStandardVoidMossBase(BlockState below) {
        return below.m_60713_(Blocks.f_50259_)
            || below.m_60713_(ModBlocks.TAINTED_END_STONE.get())
            || below.m_60713_(ModBlocks.ABYSSIUM_ORE.get())
            || below.m_60713_(ModBlocks.VOID_STONE.get())
            || below.m_60713_(ModBlocks.VOID_STONE_BRICKS.get())
            || below.m_60713_(ModBlocks.CORAL_GRASS.get());
    }

    private static boolean isExcludedBase(BlockState below) {
        // A block holding any fluid is rejected first, before the listed block types are checked.
        if (!below.m_60819_().m_76178_()) {
            return true; // avoid underwater placement
        }
        return below.m_60713_(Blocks.f_50752_)
            || below.m_60713_(Blocks.f_50080_)
            || below.m_60713_(Blocks.f_50723_)
            || below.m_60713_(Blocks.f_50093_);
    }

    private boolean tryCorruptBelow(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos belowPos = pos.m_7495_();
        BlockState below = level.m_8055_(belowPos);
        if (below.m_60795_() || !below.m_60783_(level, belowPos, Direction.UP)) {
            return false;
        }

        // The interval thins corruption attempts. An interval of 20 passes about 1 in 20 ticks,
        // and the chance roll below is applied after that.
        int interval = Math.max(1, EvlaRioConfig.COMMON.voidMossCorruptIntervalTicks.get());
        if (random.m_188503_(interval) != 0) {
            return false;
        }

        if (below.m_60713_(ModBlocks.CORAL_GRASS.get())) {
            double chance = EvlaRioConfig.COMMON.voidMossCorruptChance.get();
            if (chance <= 0.0) {
                return false;
            }
            if (random.m_188500_() > chance) {
                return false;
            }
            // Coral grass handles its own conversion, and its result decides whether the spread
            // step is skipped.
            if (level.m_8055_(belowPos).m_60734_() instanceof CoralGrassBlock coralGrass) {
                return coralGrass.tryCorrupt(level, belowPos, random);
            }
            return false;
        }
        BlockState nextState = null;
        double chance = 0.0;

        // End stone becomes tainted end stone, and tainted end stone becomes void stone. Void
        // stone matches no branch, because it is a standard base, so it is the last stage. Other
        // allowed blocks become end stone at the separate base chance.
        if (below.m_60713_(Blocks.f_50259_)) {
            nextState = ModBlocks.TAINTED_END_STONE.get().m_49966_();
            chance = EvlaRioConfig.COMMON.voidMossCorruptChance.get();
        } else if (below.m_60713_(ModBlocks.TAINTED_END_STONE.get())) {
            nextState = ModBlocks.VOID_STONE.get().m_49966_();
            chance = EvlaRioConfig.COMMON.voidMossCorruptChance.get();
        } else if (canConvertToEndStone(below, level, belowPos)) {
            nextState = Blocks.f_50259_.m_49966_();
            chance = EvlaRioConfig.COMMON.voidMossCorruptBaseChance.get();
        } else {
            return false;
        }

        if (chance <= 0.0) {
            return false;
        }
        if (random.m_188500_() > chance) {
            return false;
        }

        // The base is replaced directly without any drop, and returning true tells the tick to
        // skip spreading.
        level.m_7731_(belowPos, nextState, 2);
        return true;
    }

    private boolean canConvertToEndStone(BlockState below, ServerLevel level, BlockPos belowPos) {
        if (!EvlaRioConfig.COMMON.voidMossAllowNonEndBlocks.get()) {
            return false;
        }
        // When the Overworld-only setting is on, non-End blocks can be converted to end stone only
        // in the Overworld.
        if (EvlaRioConfig.COMMON.voidMossCorruptBaseOverworldOnly.get()
            && level.m_46472_() != Level.f_46428_) {
            return false;
        }
        if (isStandardVoidMossBase(below)) {
            return false;
        }
        if (isExcludedBase(below)) {
            return false;
        }
        return true;
    }
}
