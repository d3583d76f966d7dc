/*
 * Runs four tests on a started game and its overworld and End levels. They check how the mod's
 * void weather, crate-chance cache and rift link react to End ticks, a player changing level, a
 * posted stopping event, a login and a death. Each test then reads back the server-side state and
 * the client-side caches that those events should have updated. Tests that change config or start
 * weather undo it in a finally block, so each leaves the weather cleared and the settings as it
 * found them.
 */
package com.evlario.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.client.CrateDropClientCache;
import com.evlario.client.VoidWeatherClientHandler;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.data.VoidWeatherManager;
import com.evlario.data.VoidWeatherManager.VoidWeather;
import com.evlario.registry.ModBlocks;
import com.evlario.util.CrateDropChanceCache;
import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Void weather advanced by the End's ticks, the joined login / death events, arrival in the End and server stop. */
class VoidEventsTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    private final ServerLevel end = game.level(Level.f_46430_);

    @Test
    void theEndsTicksRunTheVoidTideThroughItsDurationCooldownAndChance() {
        // A chance of 1.0 makes a new tide certain once the cooldown ends, and a 200-tick duration
        // and cooldown keep the test short; the old values are kept so the finally block can
        // restore them.
        var c = EvlaRioConfig.COMMON;
        double oldChance = c.voidTideChance.get(), oldFish = c.voidTideFishMultiplier.get();
        int oldDuration = c.voidTideDurationTicks.get(), oldCooldown = c.voidWeatherCooldownTicks.get();
        c.voidTideChance.set(1.0);
        c.voidTideFishMultiplier.set(2.5);
        c.voidTideDurationTicks.set(200);
        c.voidWeatherCooldownTicks.set(200);
        ServerPlayer player = game.player();
        // The assertions below read this player's client messages, so the player must be in the
        // End; the far coordinates keep it apart from what the other tests here build.
        player.m_8999_(end, 9000.5, 60, 9000.5, 0, 0);
        try {
            VoidWeatherManager weather = VoidWeatherManager.get(end);
            // Clearing first means startWeather begins from no weather, whatever an earlier test
            // left.
            weather.clearWeather(end);
            weather.startWeather(end, VoidWeather.VOID_TIDE);
            assertEquals(2.5, weather.getFishMultiplier());
            assertEquals(VoidWeather.VOID_TIDE, VoidWeatherClientHandler.getCurrentWeather());
            assertTrue(player.clientMessages.stream().anyMatch(m -> m.getString().contains("void_tide.start")));

            // Runs 200 + 20 = 220 ticks, so the tide's 200-tick run has ended with 20 ticks to
            // spare, after which the multiplier is expected back at 1.0 and the client handler at
            // NONE.
            game.tick(c.voidTideDurationTicks.get() + 20);
            assertEquals(VoidWeather.NONE, weather.getCurrentWeather());
            assertEquals(1.0, weather.getFishMultiplier());
            assertEquals(VoidWeather.NONE, VoidWeatherClientHandler.getCurrentWeather());

            // The second 220-tick span counts from the tide's end, so it passes the 200-tick
            // cooldown with the same margin.
            game.tick(c.voidWeatherCooldownTicks.get() + 20);   // cooldown over, chance 1: a new tide
            assertEquals(VoidWeather.VOID_TIDE, weather.getCurrentWeather());
            // Clears the new tide before the finally block lowers the chance again.
            weather.clearWeather(end);
        } finally {
            c.voidTideChance.set(oldChance);
            c.voidTideFishMultiplier.set(oldFish);
            c.voidTideDurationTicks.set(oldDuration);
            c.voidWeatherCooldownTicks.set(oldCooldown);
        }
    }

    @Test
    void aPlayerArrivingInTheEndDuringAVoidTideSeesIt() {
        ServerPlayer player = game.player();
        player.m_8999_(overworld, 9200.5, 64, 9200.5, 0, 0);
        // The tide starts while the player is still in the overworld, and the client handler is
        // reset afterwards, so only the arrival itself can bring VOID_TIDE to the client.
        VoidWeatherManager.get(end).startWeather(end, VoidWeather.VOID_TIDE);
        VoidWeatherClientHandler.reset();
        try {
            player.m_8999_(end, 9200.5, 64, 9200.5, 0, 0);
            assertEquals(VoidWeather.VOID_TIDE, VoidWeatherClientHandler.getCurrentWeather());
        } finally {
            VoidWeatherManager.get(end).clearWeather(end);
        }
    }

    @Test
    void crateChancesAreComputedAfreshOnceTheServerStops() {
        // The first call builds the map and the second must return the very same instance; after
        // the posted ServerStoppingEvent a newly built map is expected instead.
        Map<?, ?> computed = CrateDropChanceCache.getOrCompute(game.server());
        assertSame(computed, CrateDropChanceCache.getOrCompute(game.server()));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(game.server()));
        assertNotSame(computed, CrateDropChanceCache.getOrCompute(game.server()));
    }

    @Test
    void aLoggedInPlayerGetsWeatherAndCrateChancesAndDyingUnlinksItsRift() {
        // A fresh player whose name-based UUID comes from the bytes of "Guest", so every run uses
        // the same id; it joins the player list only inside the try block.
        ServerPlayer guest = new ServerPlayer(game.server(), overworld, new GameProfile(UUID.nameUUIDFromBytes("Guest".getBytes()), "Guest"));
        VoidWeatherManager.get(end).startWeather(end, VoidWeather.VOID_TIDE);
        // Resetting the client weather and emptying the client crate cache before the join means
        // the two assertions after it can only pass if joining sent that data.
        VoidWeatherClientHandler.reset();
        CrateDropClientCache.update(Map.of());
        try {
            game.server().m_6846_().addPlayer(guest.m_20148_(), guest);
            assertEquals(VoidWeather.VOID_TIDE, VoidWeatherClientHandler.getCurrentWeather());
            assertFalse(CrateDropClientCache.getData().isEmpty());

            BlockPos rift = new BlockPos(9100, 70, 9100);
            BlockPos spot = new BlockPos(9100, 60, 9100);
            // The rift expires 5000 ticks after the current game time, far beyond what this test
            // runs.
            long expire = overworld.m_46467_() + 5000;
            overworld.m_7731_(rift, ModBlocks.VOID_RIFT.get().m_49966_(), 3);
            ((VoidRiftBlockEntity) overworld.m_7702_(rift)).setEndPos(spot);
            VoidRiftSavedData.get(overworld).register(new VoidRiftEntry(rift, spot, expire));
            guest.m_6034_(9100.5, 70, 9101.5);
            BlockState state = overworld.m_8055_(rift);
            // Using the rift as the guest, standing at (9100.5, 70, 9101.5), is expected to put it
            // in the End and set the evlarioVoidRiftLinked flag that the death below must clear.
            state.m_60734_().m_6227_(state, overworld, rift, guest, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(rift), Direction.UP, rift, false));
            assertSame(end, guest.m_9236_());
            assertTrue(guest.getPersistentData().m_128471_("evlarioVoidRiftLinked"));

            // After the death, both the link flag and the stored evlarioVoidRiftReturnX are
            // expected gone, so the dead player keeps no tie to this rift.
            guest.m_6667_(end.m_269111_().m_269264_());
            assertFalse(guest.getPersistentData().m_128471_("evlarioVoidRiftLinked"));
            assertFalse(guest.getPersistentData().m_128441_("evlarioVoidRiftReturnX"));
        } finally {
            // The finally block runs even when an assertion fails, so the tide is cleared and the
            // guest cleaned up in every case.
            VoidWeatherManager.get(end).clearWeather(end);
            game.server().m_6846_().m_11286_(guest);
            guest.m_146870_();
        }
    }
}
