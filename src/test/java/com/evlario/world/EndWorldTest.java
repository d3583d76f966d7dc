/*
 * Tests End content in a running game. The abyssal orb and its pool lifecycle, the worldgen
 * features placed directly through their place method, and the per-world forge cap surviving a
 * save and reload are all covered. So are void moss spreading and affecting the player, and the
 * alluring lantern pulling mobs. Features get a hand-built FeaturePlaceContext, sometimes over a
 * proxy WorldGenLevel so the code sees generation-time access. Chances are forced to 1.0 to make
 * outcomes certain, and the old config values are restored in finally blocks.
 */
package com.evlario.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.AbyssalPoolBlockEntity;
import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModFeatures;
import com.evlario.registry.ModItems;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** The abyssal orb, the worldgen features, void moss and the alluring lantern, in the End around x 7000. */
class EndWorldTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel end = game.level(Level.f_46430_);
    private final ServerPlayer player = game.player();

    /**
     * The inventory and the orb cooldown are cleared so a test can use the orb at once; the player
     * is then teleported.
     */
    private void reset(ServerLevel level, double x, double y, double z) {
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_36335_().m_41527_(ModItems.ABYSSAL_ORB.get());
        player.m_8999_(level, x, y, z, 0, 0);
    }

    /**
     * The scan always reads the end level, whatever level center came from. It covers a square of
     * side 2r+1 at the single height y; r = 14 gives 29×29 = 841 positions.
     */
    private List<BlockPos> find(Block block, BlockPos center, int r, int y) {
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos p = new BlockPos(center.m_123341_() + dx, y, center.m_123343_() + dz);
                if (end.m_8055_(p).m_60713_(block)) out.add(p);
            }
        }
        return out;
    }

    @Test
    void theAbyssalOrbOpensAPoolWithChargesOnlyInsideTheBandAndThePoolDespawnsWhenLeftAlone() {
        BlockPos at = new BlockPos(7000, 100, 7000);
        reset(end, 7000.5, 100, 7000.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ABYSSAL_ORB.get(), 2));
        ModItems.ABYSSAL_ORB.get().m_7203_(end, player, InteractionHand.MAIN_HAND);
        // At y 100 the orb must refuse: the stack stays at 2 and no pool appears at y 0.
        assertEquals(2, player.m_21205_().m_41613_());   // above the abyssal band: refused
        assertTrue(find(ModBlocks.ABYSSAL_POOL.get(), at, 14, 0).isEmpty());

        // At y 10, inside the band, a use must consume one orb, start its cooldown and lay pool
        // blocks at y 0 within 14 of the spot, each with at least 3 charges.
        player.m_6021_(7000.5, 10, 7000.5);
        ModItems.ABYSSAL_ORB.get().m_7203_(end, player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(player.m_36335_().m_41519_(ModItems.ABYSSAL_ORB.get()));
        List<BlockPos> pool = find(ModBlocks.ABYSSAL_POOL.get(), at, 14, 0);
        assertFalse(pool.isEmpty());
        for (BlockPos p : pool) assertTrue(((AbyssalPoolBlockEntity) end.m_7702_(p)).getCharges() >= 3);

        // With nobody within reach for abyssalPoolDespawnSeconds, the pool turns back into void surface.
        player.m_8999_(game.level(Level.f_46428_), 7000.5, 100, 7000.5, 0, 0);
        game.tick(EvlaRioConfig.COMMON.abyssalPoolDespawnSeconds.get() * 20 + 1);
        assertTrue(end.m_8055_(pool.get(0)).m_60713_(ModBlocks.VOID_SURFACE.get()));
    }

    @Test
    void theFeaturesPlaceTheirBlocksOnAnEndChunk() {
        // The fixed seed 42 makes feature placement repeatable across runs.
        RandomSource random = RandomSource.m_216335_(42L);
        NoneFeatureConfiguration none = NoneFeatureConfiguration.f_67816_;
        var kelpChance = EvlaRioConfig.COMMON.voidKelpScatterChance;
        double oldKelp = kelpChance.get();
        kelpChance.set(1.0);
        try {
            BlockPos chunk = new BlockPos(7200, 0, 7200);
            assertTrue(ModFeatures.VOID_SURFACE.get().m_142674_(new FeaturePlaceContext<>(end, random, chunk, none)));
            // The 17×17 scan centred at +7 spans x and z 7199 to 7215. The filter keeps only chunk
            // 450 (7200 >> 4), which is 16×16 = 256 columns, and all of them must be void surface
            // at y 0.
            assertEquals(256, find(ModBlocks.VOID_SURFACE.get(), chunk.m_7918_(7, 0, 7), 8, 0).stream()
                    .filter(p -> p.m_123341_() >> 4 == 450 && p.m_123343_() >> 4 == 450).count());
            assertTrue(ModFeatures.VOID_KELP.get().m_142674_(new FeaturePlaceContext<>(end, random, chunk, none)));
            // With the kelp chance at 1.0, column (3, 3) must carry kelp one block up. Any of the
            // four kelp blocks passes.
            Block top = end.m_8055_(chunk.m_7918_(3, 1, 3)).m_60734_();
            assertTrue(top == ModBlocks.VOID_KELP.get() || top == ModBlocks.VOID_KELP_PLANT.get()
                    || top == ModBlocks.WARPED_KELP.get() || top == ModBlocks.WARPED_KELP_PLANT.get(), top.toString());
        } finally {
            kelpChance.set(oldKelp);
        }

        BlockPos islandCenter = new BlockPos(7300, 40, 7300);
        assertTrue(ModFeatures.VOID_ISLAND.get().m_142674_(new FeaturePlaceContext<>(end, random, islandCenter, none)));
        assertFalse(end.m_8055_(islandCenter).m_60795_());

        BlockPos forge = new BlockPos(7400, 50, 7400);
        assertTrue(ModFeatures.FORGOTTEN_FORGE.get().m_142674_(new FeaturePlaceContext<>(end, random, forge, none)));
        // The forge origin must hold a natural anvil. Exactly three natural smelters must lie in
        // the 7×7 layer one block above it.
        assertTrue(end.m_8055_(forge).m_61143_(VoidAnvilBlock.NATURAL));
        int smelters = 0;
        for (BlockPos p : BlockPos.m_121940_(forge.m_7918_(-3, 1, -3), forge.m_7918_(3, 1, 3))) {
            if (end.m_8055_(p).m_60713_(ModBlocks.FORGE_SMELTER.get())) {
                assertTrue(end.m_8055_(p).m_61143_(ForgeSmelterBlock.NATURAL));
                smelters++;
            }
        }
        assertEquals(3, smelters);
    }

    /** The level as chunk generation hands it to a feature: not the ServerLevel, but writing to it. */
    private static WorldGenLevel generating(ServerLevel level) {
        // Every call on the proxy is forwarded by reflection to the ServerLevel. The feature
        // therefore gets a WorldGenLevel that is not a ServerLevel instance, but its writes land
        // in the real level.
        return (WorldGenLevel) Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(), new Class<?>[] {WorldGenLevel.class},
                (proxy, method, args) -> method.invoke(level, args));
    }

    /** Generates a Forgotten Forge at {@code at}, on a 21-wide end stone islet with one Abyssium ore. */
    private static boolean generateForge(ServerLevel level, BlockPos at) {
        // The islet is a 21×21 end stone floor one block below at, with the ore two blocks below.
        // Seed 1 is used, and the feature's own success result is returned.
        for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-10, -1, -10), at.m_7918_(10, -1, 10))) {
            level.m_7731_(p, Blocks.f_50259_.m_49966_(), 3);
        }
        level.m_7731_(at.m_7918_(0, -2, 0), ModBlocks.ABYSSIUM_ORE.get().m_49966_(), 3);
        return ModFeatures.FORGOTTEN_FORGE.get().m_142674_(new FeaturePlaceContext<>(generating(level), RandomSource.m_216335_(1L), at, NoneFeatureConfiguration.f_67816_));
    }

    @Test
    void chunkGenerationKeepsEachWorldsForgeCapOverARestartAndSpacesIslandsPerDimension() {
        var c = EvlaRioConfig.COMMON;
        int oldMax = c.forgottenForgeMaxPerWorld.get();
        double oldForgeChance = c.forgottenForgeSpawnChance.get(), oldIslandChance = c.voidIslandsChance.get();
        // A cap of 1 and a chance of 1.0 leave the cap as the only reason the second forge can
        // fail.
        c.forgottenForgeMaxPerWorld.set(1);
        c.forgottenForgeSpawnChance.set(1.0);
        c.voidIslandsChance.set(1.0);
        try {
            ServerLevel world = new ServerLevel(game.server(), Level.f_46430_);
            BlockPos a = new BlockPos(7600, 60, 7600), b = new BlockPos(7700, 60, 7600);
            assertTrue(generateForge(world, a));
            assertFalse(generateForge(world, b));   // the world's one forge stands

            world.m_8895_().m_78151_();
            // A fresh DimensionDataStorage over the same files plays the world after a restart.
            // The override makes the restarted level read the forge count from it, so b must still
            // be refused.
            DimensionDataStorage saved = new DimensionDataStorage(world.m_8895_().getFiles());
            ServerLevel restarted = new ServerLevel(game.server(), Level.f_46430_) {
                @Override public DimensionDataStorage m_8895_() { return saved; }
            };
            assertFalse(generateForge(restarted, b));
            // A new ServerLevel has its own storage with no forge yet, so b succeeds there.
            assertTrue(generateForge(new ServerLevel(game.server(), Level.f_46430_), b));   // another world has none yet

            // An island generated in the End keeps no island out of the overworld.
            NoneFeatureConfiguration none = NoneFeatureConfiguration.f_67816_;
            // The two islands are 5 blocks apart in x at the same z. The overworld one must still
            // succeed, which means spacing is kept per dimension.
            assertTrue(ModFeatures.VOID_ISLAND.get().m_142674_(new FeaturePlaceContext<>(generating(end), RandomSource.m_216335_(2L), new BlockPos(7600, 0, 7700), none)));
            ServerLevel overworld = game.level(Level.f_46428_);
            assertTrue(ModFeatures.VOID_ISLAND.get().m_142674_(new FeaturePlaceContext<>(generating(overworld), RandomSource.m_216335_(3L), new BlockPos(7605, 0, 7700), none)));
        } finally {
            c.forgottenForgeMaxPerWorld.set(oldMax);
            c.forgottenForgeSpawnChance.set(oldForgeChance);
            c.voidIslandsChance.set(oldIslandChance);
        }
    }

    @Test
    void voidMossSpreadsOnEndStoneAndInvertsThePlayersControls() {
        var c = EvlaRioConfig.COMMON;
        double oldChance = c.voidMossSpreadChance.get();
        int oldInterval = c.voidMossCorruptIntervalTicks.get();
        c.voidMossSpreadChance.set(1.0);
        c.voidMossCorruptIntervalTicks.set(1000000);   // keep the corruption step out of this tick
        try {
            BlockPos moss = new BlockPos(7500, 50, 7500);
            for (BlockPos p : BlockPos.m_121940_(moss.m_7918_(-2, -1, -2), moss.m_7918_(2, -1, 2))) {
                end.m_7731_(p, Blocks.f_50259_.m_49966_(), 3);
            }
            end.m_7731_(moss, ModBlocks.VOID_MOSS.get().m_49966_(), 3);
            // One call on the moss state with seed 7 and a spread chance of 1.0 must put moss on
            // at least one neighbour within 1 block at y 50.
            end.m_8055_(moss).m_222972_(end, moss, RandomSource.m_216335_(7L));
            assertTrue(find(ModBlocks.VOID_MOSS.get(), moss, 1, 50).size() > 1);

            reset(end, 7500.5, 50, 7500.5);
            // The player's interaction with the moss block must give INVERTED_CONTROLS.
            end.m_8055_(moss).m_60682_(end, moss, player);
            assertNotNull(player.m_21124_(ModEffects.INVERTED_CONTROLS.get()));
        } finally {
            c.voidMossSpreadChance.set(oldChance);
            c.voidMossCorruptIntervalTicks.set(oldInterval);
        }
    }

    @Test
    void theAlluringLanternPullsAMonsterStandingInTheDarkButNotOneInTheLight() {
        ServerLevel overworld = game.level(Level.f_46428_);
        BlockPos lantern = new BlockPos(7600, 70, 7600);
        overworld.m_7731_(lantern, ModBlocks.ALLURING_LANTERN.get().m_49966_(), 3);
        // dark stands 8 blocks east with stone two blocks above its feet, and lit stands 8 blocks
        // west uncovered. After one tick only dark must be heading for x 7600.5, the lantern's
        // centre.
        Mob dark = EntityType.f_20567_.m_20615_(overworld);
        dark.m_6034_(7608.5, 70, 7600.5);
        overworld.m_7731_(new BlockPos(7608, 72, 7600), Blocks.f_50069_.m_49966_(), 3);
        Mob lit = EntityType.f_20567_.m_20615_(overworld);
        lit.m_6034_(7592.5, 70, 7600.5);
        overworld.m_7967_(dark);
        overworld.m_7967_(lit);
        try {
            game.tick(1);
            assertTrue(dark.m_21573_().m_26572_());
            assertEquals(7600.5, dark.m_21566_().m_25000_(), 1e-9);
            assertFalse(lit.m_21573_().m_26572_());
        } finally {
            // Both mobs are removed in finally so they do not remain in the shared overworld.
            dark.m_146870_();
            lit.m_146870_();
        }
    }
}
