/*
 * Drives a running game through what happens after a catch: loot buoyancy in Nether lava, ender
 * gem charging, spending an Abyssal Pool charge, Swarming stacks and anvil repair of a broken rod.
 * The void-catch tests raise the End fishing plane to y 50 and change other config values only
 * through withConfig, which puts the old value back even when an assertion throws. voidCatch casts
 * the held rod, ticks until a bite, reels in and discards nearby item entities. Players are placed
 * with FishingRodTest.ready, and the tests undo the blocks, entities, effects and quests they set
 * up.
 */
package com.evlario.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.AbyssalPoolBlockEntity;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.EnderGemItem;
import com.evlario.content.EvlaRioHook;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanReputationData;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Lava float, gem charging by void catches, a catch over an Abyssal Pool, swarming stacks, anvil repair of the ender rod; around x 12000. */
class FishingCatchTest {
    /**
     * FishingRodTest.ready calls Launcher.start() again and places that player in levels taken
     * from this field, so these tests rely on both calls reaching the same game.
     */
    private final Launcher.Game game = Launcher.start();

    /**
     * Reads the hook's private int by name through reflection; voidCatch takes any value above
     * zero as a bite. A name missing from the running FishingHook class throws
     * NoSuchFieldException.
     */
    private static int nibble(FishingHook hook) throws ReflectiveOperationException {
        Field f = FishingHook.class.getDeclaredField("f_37089_");
        f.setAccessible(true);
        return (int) f.get(hook);
    }

    /** Casts the held rod over the End void (surface plane at y 50), waits for a natural bite and reels in. */
    private FishingHook voidCatch(ServerPlayer player) throws ReflectiveOperationException {
        ServerLevel end = game.level(Level.f_46430_);
        // The item's use method is called directly, with no click: this first call casts, and the
        // next line reads the new hook back from the player.
        player.m_21205_().m_41720_().m_7203_(end, player, InteractionHand.MAIN_HAND);
        FishingHook hook = player.f_36083_;
        assertTrue(hook instanceof EvlaRioHook);
        // Waits at most 1500 ticks, one per step, and stops at the first nonzero value; the
        // assertion after it fails the test instead of reeling in a hook that never got a bite.
        for (int i = 0; i < 1500 && nibble(hook) == 0; i++) game.tick(1);
        assertTrue(nibble(hook) > 0, "no bite");
        // A second use on the same item while a bite is pending reels in, after which the hook
        // must be removed.
        player.m_21205_().m_41720_().m_7203_(end, player, InteractionHand.MAIN_HAND);
        assertTrue(hook.m_213877_());
        // Discards item entities in the hook's block box grown by 8 so caught loot does not stay
        // in the End for later tests; the hook is still returned for its position.
        end.m_45976_(ItemEntity.class, new AABB(hook.m_20183_()).m_82400_(8)).forEach(ItemEntity::m_146870_);
        return hook;
    }

    /**
     * Sets value for the run of body and restores the previous one in finally. Nested calls unwind
     * innermost first: with surface Y 50 outside and charge chance 1.0 inside, the chance is
     * restored before the surface.
     */
    private static <T> void withConfig(ForgeConfigSpec.ConfigValue<T> value, T temporary, Runnable body) {
        T old = value.get();
        value.set(temporary);
        try {
            body.run();
        } finally {
            value.set(old);
        }
    }

    /**
     * Lets lambda bodies call reflective helpers such as voidCatch, whose checked exceptions a
     * plain Runnable cannot throw.
     */
    private interface Catch { void run() throws ReflectiveOperationException; }

    private static Runnable unchecked(Catch body) {
        return () -> {
            try {
                body.run();
            } catch (ReflectiveOperationException e) {
                // Wrapped as AssertionError, with the cause kept, so a reflection failure shows up
                // as a test failure.
                throw new AssertionError(e);
            }
        };
    }

    @Test
    void netherLootFloatsUpToTheLavaSurfaceButOtherLootSinks() {
        ServerLevel nether = game.level(Level.f_46429_);
        BlockPos pool = new BlockPos(12000, 40, 12000);
        // Fills a 5 by 3 by 5 box of lava, y 40 to 42, around pool; flag 3 sends a block update
        // and syncs clients.
        BlockPos.m_121940_(pool.m_7918_(-2, 0, -2), pool.m_7918_(2, 2, 2)).forEach(p -> nether.m_7731_(p, Blocks.f_49991_.m_49966_(), 3));
        // The obsidian fish starts inside the lava moving 0.2 sideways and 0.3 down; the ender
        // fish has the same downward speed and no sideways speed.
        ItemEntity fish = new ItemEntity(nether, 12000.5, 40.3, 12000.5, new ItemStack(ModItems.OBSIDIAN_FISH.get()), 0.2, -0.3, 0.0);
        ItemEntity other = new ItemEntity(nether, 12001.5, 40.3, 12001.5, new ItemStack(ModItems.FISH_OF_ENDER.get()), 0.0, -0.3, 0.0);
        nether.m_7967_(fish);
        nether.m_7967_(other);
        game.tick(1);                   // the base tick finds the item in lava
        assertTrue(fish.m_20077_());
        game.tick(1);
        BlockPos top = pool.m_7918_(0, 2, 0);
        // Expected height is the top lava block's base 42 plus that block's fluid height, less
        // 0.10; vertical speed must be zero and sideways speed 0.2 must have dropped to 0.18.
        double surface = 42 + nether.m_6425_(top).m_76155_(nether, top) - 0.10;
        assertEquals(surface, fish.m_20186_(), 1e-6);
        assertEquals(0.0, fish.m_20184_().f_82480_, 1e-9);
        assertEquals(0.18, fish.m_20184_().f_82479_, 1e-6);
        assertEquals(40.3, other.m_20186_(), 1e-9, "void loot is not held up by lava");
        fish.m_146870_();
        other.m_146870_();
        // Sets the same box back to air so the lava does not stay for later tests.
        BlockPos.m_121940_(pool.m_7918_(-2, 0, -2), pool.m_7918_(2, 2, 2)).forEach(p -> nether.m_7731_(p, Blocks.f_50016_.m_49966_(), 3));
    }

    @Test
    void aVoidCatchWithEnderRuneTwoFillsTheFirstEnderGemIntoAChargedGem() {
        // The plane at y 50 puts the catch over the End void, and a charge chance of 1.0 makes the
        // gem charge on the first catch.
        withConfig(EvlaRioConfig.COMMON.enderFishingSurfaceY, 50.0D, () ->
            withConfig(EvlaRioConfig.COMMON.conductionGemChargeChance, 1.0D, unchecked(() -> {
                ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
                assertTrue(RuneHelper.applyRune(rod, Rune.ENDER, 2));
                ServerPlayer player = FishingRodTest.ready(game.level(Level.f_46430_), 12010.5, 53, 12010.5, rod);
                int amount = EvlaRioConfig.COMMON.conductionGemChargeAmount.get();
                ItemStack gem = new ItemStack(ModItems.ENDER_GEM.get());
                // The gem starts exactly one charge amount below full, so a single catch fills it;
                // with a max of 100 and an amount of 10 it would start at 90.
                EnderGemItem.setCharge(gem, EnderGemItem.getMaxCharge() - amount);
                player.m_150109_().m_6836_(3, gem);
                // A second, empty gem in slot 5 checks that one catch charges only one gem.
                player.m_150109_().m_6836_(5, new ItemStack(ModItems.ENDER_GEM.get()));
                EldermanReputationData rep = EldermanReputationData.get(game.level(Level.f_46430_));
                // Starts the quest with this id for the player so the progress of the charge can
                // be read back.
                rep.setQuest(player.m_20148_(), EldermanQuestConfig.getQuestById("event_charge_ender_gems").createQuest(game.level(Level.f_46430_).f_46441_, 0));
                voidCatch(player);
                assertEquals(ModItems.CHARGED_ENDER_GEM.get(), player.m_150109_().m_8020_(3).m_41720_());
                assertEquals(0, EnderGemItem.getCharge(player.m_150109_().m_8020_(5)), "one gem per charge");
                assertEquals(1, rep.getQuest(player.m_20148_()).currentProgress(), "the charged gem counts for the quest");
                // Removes the quest so later tests begin without it.
                rep.setQuest(player.m_20148_(), null);
            })));
    }

    @Test
    void aVoidCatchOverAnAbyssalPoolSpendsItsChargeAndCountsForTheHammerChain() {
        withConfig(EvlaRioConfig.COMMON.enderFishingSurfaceY, 50.0D, unchecked(() -> {
            ServerLevel end = game.level(Level.f_46430_);
            ServerPlayer player = FishingRodTest.ready(end, 12040.5, 53, 12040.5, new ItemStack(ModItems.ENDER_FISHING_ROD.get()));
            // A 9 by 9 layer of Abyssal Pool at y 50, centred two blocks further along z than the
            // player, each block holding a single charge.
            BlockPos centre = new BlockPos(12040, 50, 12042);
            Iterable<BlockPos> pool = BlockPos.m_121940_(centre.m_7918_(-4, 0, -4), centre.m_7918_(4, 0, 4));
            pool.forEach(p -> {
                end.m_7731_(p, ModBlocks.ABYSSAL_POOL.get().m_49966_(), 3);
                ((AbyssalPoolBlockEntity) end.m_7702_(p)).setCharges(1);
            });
            EldermanReputationData rep = EldermanReputationData.get(end);
            // Starts the first legendary quest of the hammer chain, whose progress the catch is
            // expected to raise.
            rep.setLegendaryQuest(player.m_20148_(), "hammer", EldermanQuestConfig.getFirstLegendaryQuest("hammer").createQuest(end.f_46441_, 0));
            try {
                FishingHook hook = voidCatch(player);
                // The block at the hook's x and z on y 50 must have turned into void surface once
                // its only charge was used.
                assertTrue(end.m_8055_(BlockPos.m_274561_(hook.m_20185_(), 50.5, hook.m_20189_())).m_60713_(ModBlocks.VOID_SURFACE.get()),
                        "the pool's last charge is spent");
                assertEquals(1, rep.getLegendaryQuest(player.m_20148_(), "hammer").currentProgress());
            } finally {
                // Runs even when an assertion fails: ends the quest and sets the whole pool layer
                // to air.
                rep.setLegendaryQuest(player.m_20148_(), "hammer", null);
                pool.forEach(p -> end.m_7731_(p, Blocks.f_50016_.m_49966_(), 3));
            }
        }));
    }

    @Test
    void aVoidCatchOfFishWithSwarmingTwoAddsASwarmingStack() {
        var c = EvlaRioConfig.COMMON;
        // Three nested overrides: the plane at y 50, a warped fish chance of 1.0 so the catch is a
        // fish, and a cap of 2 Swarming stacks.
        withConfig(c.enderFishingSurfaceY, 50.0D, () ->
            withConfig(c.enderFishingRodWarpedFishBaseChance, 1.0D, () ->
                withConfig(c.swarmingChainFishingMaxStacks, 2, unchecked(() -> {
                    ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
                    assertTrue(RuneHelper.applyRune(rod, Rune.SWARMING, 2));
                    ServerPlayer player = FishingRodTest.ready(game.level(Level.f_46430_), 12020.5, 53, 12020.5, rod);
                    // One Swarming stack to begin with (amplifier 0) for 5000 ticks.
                    player.m_7292_(new MobEffectInstance(ModEffects.SWARMING.get(), 5000, 0));
                    voidCatch(player);
                    MobEffectInstance swarming = player.m_21124_(ModEffects.SWARMING.get());
                    assertNotNull(swarming);
                    // Amplifier 1 means two stacks: the catch added one and reached the cap of 2.
                    assertEquals(1, swarming.m_19564_(), "two stacks");
                    // The duration must be reset to the configured chain duration, not what
                    // remains of the 5000 ticks.
                    assertEquals(c.swarmingChainFishingDuration.get(), swarming.m_19557_());
                    player.m_21219_();
                }))));
    }

    @Test
    void takingARepairedEnderRodFromTheAnvilUnbreaksItOnly() {
        ServerPlayer player = FishingRodTest.ready(game.level(Level.f_46428_), 12030.5, 80, 12030.5, ItemStack.f_41583_);
        ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        // Damage is set to 10 below the maximum so the test can check that the repair event leaves
        // damage as it was.
        rod.m_41721_(rod.m_41776_() - 10);
        RuneHelper.setBroken(rod, true);
        // Posts the event straight to the bus with a copy as the left input, an extra item as the
        // right input and rod itself as the output, so the handler's change to the output shows up
        // on rod.
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, rod.m_41777_(), new ItemStack(Items.f_42418_), rod));
        assertFalse(RuneHelper.isBroken(rod));
        // Damage is still max minus 10: only the broken flag was cleared.
        assertEquals(rod.m_41776_() - 10, rod.m_41773_());

        ItemStack other = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        RuneHelper.setBroken(other, true);
        // The same event for a broken reinforced rod, with an empty right input; its broken flag
        // must remain.
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, other.m_41777_(), ItemStack.f_41583_, other));
        assertTrue(RuneHelper.isBroken(other), "only ender rods are mended by the anvil");
    }
}
