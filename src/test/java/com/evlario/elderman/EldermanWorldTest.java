/*
 * Checks how reputation changes the way endermen and Eldermen treat the player, how the JSON data
 * configs are written and read back, a Void Angler's fishing spawn and its reaction to a hit, and
 * the spawn rules of the ambient End mobs. All tests share one launched game, one player and the
 * overworld reputation store. The spawn helper places an entity at a given x and y with z fixed at
 * 3. Tests that change a system property, a config file or the End's dragon fight put it back in a
 * finally block.
 */
package com.evlario.elderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.data.EldermanBarterConfig;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestRewardConfig;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopConfig;
import com.evlario.data.EnderchargeConfig;
import com.evlario.registry.ModEntities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launcher.Launcher;

/** Reputation vs endermen, JSON data configs, Void Angler basics, ambient End mob spawn rules. */
class EldermanWorldTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerPlayer player = game.player();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    private final ServerLevel end = game.level(Level.f_46430_);
    private final EldermanReputationData rep = EldermanReputationData.get(overworld);

    /**
     * Creates the entity, places it at (x, y, 3) and adds it to the given level; callers pick x
     * close to the player so the entity is near.
     */
    private <T extends net.minecraft.world.entity.Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, 3);
        level.m_7967_(entity);
        return entity;
    }

    private int points() {
        return rep.getReputation(player.m_20148_());
    }

    @Test
    void eldersChosenAreNeverTargetedAndHarmingEldermenOrEndermenCostsReputation() {
        player.m_8999_(overworld, 3400, 64, 0, 0, 0);
        // The level-4 threshold is the Elder's Chosen level in this test.
        int chosen = EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get();
        rep.setReputation(player.m_20148_(), chosen);
        EnderMan enderman = spawn(EntityType.f_20566_, overworld, 3404, 64);
        // The attempt to target the player is blocked at this reputation, so the enderman has no
        // target.
        enderman.m_6710_(player);
        assertNull(enderman.m_5448_(), "the change-target event is cancelled for Elder's Chosen");

        // At 0 reputation the same call does take effect; reputation is then raised again with the
        // target already set.
        rep.setReputation(player.m_20148_(), 0);
        enderman.m_6710_(player);
        assertSame(player, enderman.m_5448_());
        rep.setReputation(player.m_20148_(), chosen);
        // Two ticks are enough for the level-tick sweep to clear the existing target.
        game.tick(2);
        assertNull(enderman.m_5448_(), "the level-tick sweep clears endermen already on the player");

        EldermanEntity elderman = spawn(ModEntities.ELDERMAN.get(), overworld, 3400, 64);
        float health = elderman.m_21223_();
        // A hit from Elder's Chosen is rejected: health and reputation stay unchanged.
        assertFalse(elderman.m_6469_(overworld.m_269111_().m_269075_(player), 4));
        assertEquals(health, elderman.m_21223_());
        assertEquals(chosen, points());

        int start = EvlaRioConfig.COMMON.eldermanRepLevel2Threshold.get();
        // At the level-2 threshold the hit lands and costs eldermanRepLossPerAttack.
        rep.setReputation(player.m_20148_(), start);
        assertTrue(elderman.m_6469_(overworld.m_269111_().m_269075_(player), 4));
        int afterHit = start - EvlaRioConfig.COMMON.eldermanRepLossPerAttack.get();
        assertEquals(afterHit, points());

        // A second Elderman stays nearby while an enderman and a Void Angler are killed beside it.
        EldermanEntity witness = spawn(ModEntities.ELDERMAN.get(), overworld, 3400, 64);
        enderman.m_6034_(witness.m_20185_(), 64, 3);
        // 1000 damage kills the enderman beside the witness and costs
        // eldermanRepLossPerEndermanKill.
        enderman.m_6469_(overworld.m_269111_().m_269075_(player), 1000);
        int afterEnderman = afterHit - EvlaRioConfig.COMMON.eldermanRepLossPerEndermanKill.get();
        assertEquals(afterEnderman, points());
        // Killing a Void Angler beside the witness raises reputation by
        // eldermanRepPerVoidAnglerKill instead of lowering it.
        VoidAnglerEntity angler = spawn(ModEntities.VOID_ANGLER.get(), overworld, witness.m_20185_(), 64);
        angler.m_6469_(overworld.m_269111_().m_269075_(player), 1000);
        int afterAngler = afterEnderman + EvlaRioConfig.COMMON.eldermanRepPerVoidAnglerKill.get();
        assertEquals(afterAngler, points());
        // After 11 ticks the first Elderman is killed in one hit; the expected drop is one attack
        // loss plus one kill loss, both from this single hit.
        game.tick(11);
        elderman.m_6469_(overworld.m_269111_().m_269075_(player), 1000);
        assertEquals(afterAngler - EvlaRioConfig.COMMON.eldermanRepLossPerAttack.get()
                - EvlaRioConfig.COMMON.eldermanRepLossPerKill.get(), points());
        witness.m_146870_();
        elderman.m_146870_();
    }

    @Test
    void dataConfigsAreWrittenWithDefaultsAndReadBack(@TempDir Path dir) throws Exception {
        // The game directory is pointed at a temporary folder so each load writes its default file
        // there; the old property is restored afterwards.
        String old = System.getProperty("standin.gameDir");
        System.setProperty("standin.gameDir", dir.toString());
        try {
            EldermanQuestConfig.load();
            EldermanBarterConfig.load();
            EldermanQuestRewardConfig.load();
            EldermanShopConfig.load();
            EnderchargeConfig.load();
            Path folder = dir.resolve("config/evlario");
            // Each of the five loaders must have written a non-empty JSON file.
            for (String name : List.of("elderman_quests", "elderman_barter", "elderman_quest_rewards", "elderman_shop", "endercharge")) {
                assertTrue(Files.size(folder.resolve(name + ".json")) > 0, name);
            }
            assertNotNull(EldermanQuestConfig.getQuestById("fetch_warped_fish"));
            assertFalse(EldermanBarterConfig.getEntriesForLevel(0).isEmpty());
            assertFalse(EldermanQuestRewardConfig.getRewardEntries().isEmpty());
            assertFalse(EnderchargeConfig.getEntries().isEmpty());
            assertNotNull(EldermanShopConfig.getEntryById("abyssium_fragment"));

            // An edited file is read as written; a file without entries falls back to the defaults.
            Files.writeString(folder.resolve("elderman_shop.json"), "{\"entries\":[{\"id\":\"pearls\",\"item\":\"minecraft:ender_pearl\","
                    + "\"cost\":3,\"maxStock\":4,\"restockSeconds\":60}]}");
            EldermanShopConfig.load();
            assertEquals(1, EldermanShopConfig.getShopEntries().size());
            assertEquals(2, EldermanShopConfig.getEntryById("pearls").minRepLevel());
            // A file of "{}" has no entries, so loading falls back to the defaults.
            Files.writeString(folder.resolve("elderman_shop.json"), "{}");
            EldermanShopConfig.load();
            assertNotNull(EldermanShopConfig.getEntryById("abyssium_fragment"));
        } finally {
            if (old == null) System.clearProperty("standin.gameDir");
            else System.setProperty("standin.gameDir", old);
            // Reloads after the property is restored so the shop config comes from the usual
            // folder again.
            EldermanShopConfig.load();
        }
    }

    @Test
    void aVoidAnglerSpawnsFromFishingStalksTheSpotAndTurnsOnAnAttacker() {
        player.m_8999_(end, 3500, 40, 0, 0, 0);
        Vec3 spot = new Vec3(3500, 40, 4);
        // With 1.0 passed as the last argument the spawn happens, as asserted.
        assertTrue(VoidAnglerEntity.maybeSpawnFromFishing(end, spot, player, 1.0));
        // Exactly one angler must exist within 400 blocks of the fishing spot.
        List<VoidAnglerEntity> anglers = end.m_45976_(VoidAnglerEntity.class, new AABB(spot, spot).m_82400_(400));
        assertEquals(1, anglers.size());
        VoidAnglerEntity angler = anglers.get(0);
        assertTrue(angler.isStalking());
        assertEquals(EvlaRioConfig.COMMON.voidAnglerMaxHealth.get(), angler.m_21233_(), 1e-6);
        // A second call at the same spot is refused while the hidden angler is nearby.
        assertFalse(VoidAnglerEntity.maybeSpawnFromFishing(end, spot, player, 1.0), "a hidden angler near the spot blocks another");

        // After 5 ticks the angler is still alive and still stalking.
        game.tick(5);
        assertTrue(angler.m_6084_());
        assertTrue(angler.isStalking());
        // One point of damage from the player makes it target the player and reveal itself.
        assertTrue(angler.m_6469_(end.m_269111_().m_269075_(player), 1));
        assertSame(player, angler.m_5448_());
        assertTrue(angler.isRevealed());
        angler.m_146870_();
    }

    @Test
    void ambientEndMobsGetTheirSpawnRulesFromTheModBus() {
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntities.ELDERMAN.get()));
        var random = end.f_46441_;
        var jelly = ModEntities.VOID_JELLY.get();
        // Void jelly may spawn at y 0 in the End but not at y 30, and never in the overworld.
        assertTrue(SpawnPlacements.m_217074_(jelly, end, MobSpawnType.NATURAL, new BlockPos(0, 0, 0), random));
        assertFalse(SpawnPlacements.m_217074_(jelly, end, MobSpawnType.NATURAL, new BlockPos(0, 30, 0), random));
        assertFalse(SpawnPlacements.m_217074_(jelly, overworld, MobSpawnType.NATURAL, new BlockPos(0, 0, 0), random));
        var fish = ModEntities.WARPED_FISH.get();
        // Warped fish may spawn up to warpedFishMaxY inclusive: maxY passes, maxY + 1 fails, and
        // the overworld fails even at maxY.
        int maxY = EvlaRioConfig.COMMON.warpedFishMaxY.get();
        assertTrue(SpawnPlacements.m_217074_(fish, end, MobSpawnType.NATURAL, new BlockPos(0, maxY, 0), random));
        assertFalse(SpawnPlacements.m_217074_(fish, end, MobSpawnType.NATURAL, new BlockPos(0, maxY + 1, 0), random));
        assertFalse(SpawnPlacements.m_217074_(fish, overworld, MobSpawnType.NATURAL, new BlockPos(0, maxY, 0), random));

        // The Elderman comes only to an End whose dragon has been killed.
        var elderman = ModEntities.ELDERMAN.get();
        // The current dragon fight is kept so the finally block can put it back.
        EndDragonFight before = end.m_8586_();
        try {
            // With a fresh fight whose dragon is alive the spawn is refused; after setDragonKilled
            // the same check passes.
            end.setDragonFight(new EndDragonFight());
            assertFalse(SpawnPlacements.m_217074_(elderman, end, MobSpawnType.NATURAL, new BlockPos(0, 60, 0), random));
            end.m_8586_().setDragonKilled();
            assertTrue(SpawnPlacements.m_217074_(elderman, end, MobSpawnType.NATURAL, new BlockPos(0, 60, 0), random));
        } finally {
            end.setDragonFight(before);
        }
    }
}
