/*
 * Casts and reels the mod's rods in a running game and checks the hook, the loot, durability and
 * charge. ready is static and shared with FishingCatchTest; it resets the launcher's player and
 * puts the rod in the main hand. field and setField read and write FishingHook private fields by
 * name through reflection, tickUntilBite waits on one of them, and castAndReel chains cast, wait
 * and reel. fill builds or clears the 7 by 7 pools the lava and water tests fish in.
 */
package com.evlario.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.EvlaRioHook;
import com.evlario.content.rune.RuneHelper;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Casting and reeling the mod's rods: the ender rod, void fishing in the End, lava fishing with the reinforced rod. */
class FishingRodTest {
    /**
     * Game used for levels and ticking; ready reaches the player through its own Launcher.start()
     * call because it is static.
     */
    private final Launcher.Game game = Launcher.start();

    /** The game's player at the given place, looking down, with only the rod in hand. */
    static ServerPlayer ready(ServerLevel level, double x, double y, double z, ItemStack rod) {
        ServerPlayer player = Launcher.start().player();
        // Discards any earlier hook and clears the player's field so the next use casts instead of
        // reeling in an old hook.
        if (player.f_36083_ != null) player.f_36083_.m_146870_();
        player.f_36083_ = null;
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.clientMessages.clear();
        player.m_8999_(level, x, y, z, 0.0F, 70.0F);   // looking down
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // The rod goes into the hand after the inventory is cleared, so the clearing cannot remove
        // it.
        player.m_21008_(InteractionHand.MAIN_HAND, rod);
        return player;
    }

    private static InteractionResult use(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        return held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // Looked up on FishingHook rather than on o's class, so instances of subclasses are read
        // and written the same way.
        Field f = FishingHook.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void setField(Object o, String name, Object value) throws ReflectiveOperationException {
        Field f = FishingHook.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Ticks until the fish bites (nibble > 0); the wait is bounded by the hook's own timers. */
    private void tickUntilBite(FishingHook hook) throws ReflectiveOperationException {
        // Bounded at 1500 ticks; the assertion after it fails if the value is still zero.
        for (int i = 0; i < 1500 && (int) field(hook, "f_37089_") == 0; i++) game.tick(1);
        assertTrue((int) field(hook, "f_37089_") > 0, "no bite");
    }

    /** Fills (or clears, with air) a 7x7 pool whose top layer is at pool's height. */
    private static void fill(ServerLevel level, BlockPos pool, int depth, Block block) {
        // Spans from pool offset by (-3, 1 - depth, -3) to (3, 0, 3): depth 1 is the single layer
        // at pool's y, depth 3 covers y - 2 to y.
        for (BlockPos p : BlockPos.m_121940_(pool.m_7918_(-3, 1 - depth, -3), pool.m_7918_(3, 0, 3))) {
            level.m_7731_(p, block.m_49966_(), 3);
        }
    }

    /** Casts, waits for the bite and reels in; returns the hook, now gone. */
    private FishingHook castAndReel(ServerPlayer player) throws ReflectiveOperationException {
        use(player);
        FishingHook hook = player.f_36083_;
        tickUntilBite(hook);
        // The second use, with a bite pending, reels in and must remove the hook.
        use(player);
        assertTrue(hook.m_213877_());
        return hook;
    }

    @Test
    void enderRodCastsReelsAndBreaksThenRefusesToCast() throws ReflectiveOperationException {
        ServerLevel overworld = game.level(Level.f_46428_);
        ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        ServerPlayer player = ready(overworld, 4400.5, 80, 4400.5, rod);

        // The first use must succeed and leave a new hook both on the player and in the level.
        assertTrue(use(player).m_19077_());
        FishingHook hook = player.f_36083_;
        assertInstanceOf(EvlaRioHook.class, hook);
        assertTrue(overworld.getAllEntitiesList().contains(hook));
        game.tick(2);
        assertFalse(hook.m_213877_());

        // Damage one below the maximum, so the single point the reel costs breaks the rod.
        rod.m_41721_(rod.m_41776_() - 1);
        setField(hook, "f_37089_", 5);          // a bite: the reel costs one point
        use(player);
        assertTrue(hook.m_213877_());
        assertNull(player.f_36083_);
        // Damage reaches the maximum and the rod is flagged broken.
        assertEquals(rod.m_41776_(), rod.m_41773_());
        assertTrue(RuneHelper.isBroken(rod));

        // A broken rod refuses to cast: FAIL, no hook, and the broken-rod key as the first
        // message, since ready cleared the list.
        assertEquals(InteractionResult.FAIL, use(player));
        assertNull(player.f_36083_);
        assertEquals("message.evlario.rod_broken", player.clientMessages.get(0).getString());
    }

    @Test
    void voidCatchInTheEndPullsLootToThePlayerAndSpendsCharge() throws ReflectiveOperationException {
        ServerLevel end = game.level(Level.f_46430_);
        EvlaRioConfig.COMMON.enderFishingSurfaceY.set(50.0D);  // plane at 50.5, portal layer at y 49
        try {
            ItemStack rod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
            // A charge of 50 so the catch's cost can be checked as a difference.
            EnderFishingRodItem.setCharge(rod, 50);
            ServerPlayer player = ready(end, 4410.5, 53, 4410.5, rod);
            use(player);
            EvlaRioHook hook = (EvlaRioHook) player.f_36083_;
            // Waits at most 40 ticks for the reflected state to become BOBBING, then ticks once
            // more before checking.
            for (int i = 0; i < 40 && field(hook, "f_37095_") != FishingHook.FishHookState.BOBBING; i++) game.tick(1);
            game.tick(1);
            assertEquals(FishingHook.FishHookState.BOBBING, field(hook, "f_37095_"));
            // The block below the hook on y 49 and its diagonal neighbour must both be void
            // fishing portal blocks.
            BlockPos under = BlockPos.m_274561_(hook.m_20185_(), 49.5, hook.m_20189_());
            assertTrue(end.m_8055_(under).m_60713_(ModBlocks.VOID_FISHING_PORTAL.get()));
            assertTrue(end.m_8055_(under.m_7918_(1, 0, -1)).m_60713_(ModBlocks.VOID_FISHING_PORTAL.get()));

            tickUntilBite(hook);
            // Item entities within 4 of the portal block are counted before reeling so the catch
            // shows as an increase.
            AABB around = new AABB(under).m_82400_(4);
            int before = end.m_45976_(ItemEntity.class, around).size();
            use(player);
            assertTrue(hook.m_213877_());
            List<ItemEntity> drops = end.m_45976_(ItemEntity.class, around);
            assertTrue(drops.size() > before, "nothing was caught");
            ItemEntity drop = drops.get(drops.size() - 1);
            // The last drop in the list must be moving upward.
            assertTrue(drop.m_20184_().f_82480_ > 0, "the catch is thrown up toward the player");
            int perCatch = EvlaRioConfig.COMMON.enderFishingRodChargePerSuccessfulCatch.get();
            assertEquals(50 - perCatch, EnderFishingRodItem.getCharge(rod));
            // Durability cost of a void catch is at least the configured minimum.
            assertTrue(rod.m_41773_() >= EvlaRioConfig.COMMON.voidFishingDurabilityMin.get());
            assertTrue(end.m_8055_(under).m_60795_(), "the portal layer goes with the hook");
            drops.forEach(ItemEntity::m_146870_);
        } finally {
            // Resets the plane to 0.0 even when an assertion fails.
            EvlaRioConfig.COMMON.enderFishingSurfaceY.set(0.0D);
        }
    }

    @Test
    void reinforcedRodCastMakesAHookThatFishesOnLava() throws ReflectiveOperationException {
        ServerLevel overworld = game.level(Level.f_46428_);
        BlockPos pool = new BlockPos(4420, 70, 4420);
        // One layer of lava at y 70; the player stands at 72 looking down on it.
        fill(overworld, pool, 1, Blocks.f_49991_);
        ServerPlayer player = ready(overworld, 4420.5, 72, 4420.5, new ItemStack(ModItems.REINFORCED_FISHING_ROD.get()));
        use(player);
        FishingHook hook = player.f_36083_;
        assertInstanceOf(EvlaRioHook.class, hook);
        game.tick(10);
        assertFalse(hook.m_213877_());
        assertEquals(FishingHook.FishHookState.BOBBING, field(hook, "f_37095_"));
        // The hook must be fire-proof and float between y 70.5 and 72 after ten ticks.
        assertTrue(hook.m_5825_(), "a lava-fishing hook is fire-proof");
        assertTrue(hook.m_20186_() > 70.5 && hook.m_20186_() < 72, "floats at the lava surface: " + hook.m_20186_());
        hook.m_146870_();
        // Clears the lava layer and discards the hook so neither stays for later tests.
        fill(overworld, pool, 1, Blocks.f_50016_);
    }

    @Test
    void reinforcedRodFloatsOnWaterAndReelsInACatchFromTheGamesFishingTable() throws ReflectiveOperationException {
        ServerLevel overworld = game.level(Level.f_46428_);
        BlockPos pool = new BlockPos(4440, 70, 4440);
        // Two layers of water at y 69 and 70.
        fill(overworld, pool, 2, Blocks.f_49990_);
        ItemStack rod = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        FishingHook hook = castAndReel(ready(overworld, 4440.5, 72, 4440.5, rod));
        assertEquals(FishingHook.FishHookState.BOBBING, field(hook, "f_37095_"));
        // Bobbing height must lie between 70.5 and 71.
        assertTrue(hook.m_20186_() > 70.5 && hook.m_20186_() < 71, "floated at the water surface: " + hook.m_20186_());
        List<ItemEntity> drops = overworld.m_45976_(ItemEntity.class, new AABB(pool).m_82400_(4));
        assertFalse(drops.isEmpty(), "nothing was caught");
        for (ItemEntity drop : drops) {
            // Every drop must come from the minecraft namespace, meaning the game's own fishing
            // table.
            assertEquals("minecraft", ForgeRegistries.ITEMS.getKey(drop.m_32055_().m_41720_()).m_135827_());
            assertTrue(drop.m_20184_().f_82480_ > 0, "the catch is thrown up toward the player");
            drop.m_146870_();
        }
        // One point of damage for a single catch.
        assertEquals(1, rod.m_41773_());
        fill(overworld, pool, 2, Blocks.f_50016_);
    }

    @Test
    void lavaCatchInTheNetherDropsFireProofLoot() throws ReflectiveOperationException {
        ServerLevel nether = game.level(Level.f_46429_);
        BlockPos pool = new BlockPos(4430, 40, 4430);
        // Three layers of lava, y 38 to 40, in the Nether.
        fill(nether, pool, 3, Blocks.f_49991_);
        ItemStack rod = new ItemStack(ModItems.REINFORCED_FISHING_ROD.get());
        castAndReel(ready(nether, 4430.5, 42, 4430.5, rod));
        List<ItemEntity> drops = nether.m_45976_(ItemEntity.class, new AABB(pool).m_82400_(4));
        assertFalse(drops.isEmpty(), "nothing was caught");
        // Every drop must pass the check that the message calls protection.
        assertTrue(drops.stream().allMatch(ItemEntity::m_20147_), "lava catches are protected");
        assertEquals(1, rod.m_41773_());
        drops.forEach(ItemEntity::m_146870_);
        fill(nether, pool, 3, Blocks.f_50016_);
    }
}
