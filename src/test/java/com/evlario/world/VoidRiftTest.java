/*
 * Tests the void rift feature end to end on a started game. A void charge is lit in the overworld,
 * converts nearby blocks after its fuse and leaves a rift linked to a cached End island. A rift
 * takes the player to the End and a return rift brings it back. The rift locator and abyssal
 * compass are read through their client model property. reset gives the one shared player a known
 * start, use calls a block's handler as that player, and island builds a landing floor in the End.
 */
package com.evlario.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.PrimedVoidCharge;
import com.evlario.content.RiftLocatorItem;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.data.VoidIslandCache;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.renderer.item.ItemProperties;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Void charge -> rift, enter / return, the rift locator and abyssal compass, around x -5000. */
class VoidRiftTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    private final ServerLevel end = game.level(Level.f_46430_);
    private final ServerPlayer player = game.player();

    /**
     * Used by every test to give the shared player a known start; the last call places it at the
     * centre of the given block in x and z, e.g. (-5098.5, 70, -5099.5) for the rift test's rift +
     * (1, 0, 0).
     */
    private void reset(ServerLevel level, BlockPos at) {
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_20260_(false);
        player.m_8999_(level, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
    }

    /**
     * Calls m_6227_ on the block at pos directly, with the player, the main hand and a hit on the
     * top face at the block centre, and returns its result so tests can compare it with CONSUME or
     * FAIL.
     */
    private InteractionResult use(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** A 17x17 End stone island whose top is at {@code spot.y - 1}. */
    private void island(BlockPos spot) {
        // dx and dz each run from -8 to 8, giving 17 x 17 = 289 blocks one below spot, so a player
        // placed at spot lands on the top face.
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) end.m_7731_(spot.m_7918_(dx, -1, dz), Blocks.f_50259_.m_49966_(), 3);
        }
    }

    @Test
    void anIgnitedVoidChargeConvertsItsShellAndOpensARiftToACachedEndIsland() {
        // The test expects a block two away, inside radius 3 but outside 1.5, to be converted;
        // chances of 1.0 take the randomness out of both conversion and the rift, and the old
        // values go back in finally.
        var c = EvlaRioConfig.COMMON;
        double[] old = {c.voidChargeConversionRadius.get(), c.voidChargeDestructionRadius.get(), c.voidChargeConversionChance.get(),
                c.voidChargeConversionMinResistance.get(), c.voidChargeRiftChance.get()};
        c.voidChargeConversionRadius.set(3.0);
        c.voidChargeDestructionRadius.set(1.5);
        c.voidChargeConversionChance.set(1.0);
        c.voidChargeConversionMinResistance.set(100.0);
        c.voidChargeRiftChance.set(1.0);
        try {
            // The island is built and added to the End's island cache before the charge goes off,
            // so the rift has exactly this spot to link to.
            BlockPos islandSpot = new BlockPos(-3000, 60, -3000);
            island(islandSpot);
            VoidIslandCache.get(end).add(islandSpot);

            BlockPos charge = new BlockPos(-5000, 70, -5000);
            // The charge gets a block under it, and a block of another kind sits two blocks along
            // +x as the one to be converted.
            overworld.m_7731_(charge.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            overworld.m_7731_(charge, ModBlocks.VOID_CHARGE.get().m_49966_(), 3);
            overworld.m_7731_(charge.m_7918_(2, 0, 0), Blocks.f_50493_.m_49966_(), 3);
            // The player starts four blocks away along +z, holding the item that lights the
            // charge.
            reset(overworld, charge.m_7918_(0, 0, 4));
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
            use(overworld, charge);

            assertTrue(overworld.m_8055_(charge).m_60795_());
            assertEquals(1, player.m_21205_().m_41773_());
            // After 79 ticks there is no rift yet, and the 80th tick makes one, which pins the
            // fuse at exactly 80 ticks after lighting.
            game.tick(79);
            assertFalse(overworld.m_8055_(charge).m_60713_(ModBlocks.VOID_RIFT.get()));
            game.tick(1);

            assertTrue(overworld.m_8055_(charge.m_7918_(2, 0, 0)).m_60713_(Blocks.f_50259_));
            assertTrue(overworld.m_8055_(charge).m_60713_(ModBlocks.VOID_RIFT.get()));
            // The rift's saved entry and its block entity must both name islandSpot, the only
            // island this test caches.
            VoidRiftEntry entry = VoidRiftSavedData.get(overworld).get(charge).orElseThrow();
            assertEquals(islandSpot, entry.endPos());
            assertEquals(islandSpot, ((VoidRiftBlockEntity) overworld.m_7702_(charge)).getEndPos());
        } finally {
            c.voidChargeConversionRadius.set(old[0]);
            c.voidChargeDestructionRadius.set(old[1]);
            c.voidChargeConversionChance.set(old[2]);
            c.voidChargeConversionMinResistance.set(old[3]);
            c.voidChargeRiftChance.set(old[4]);
        }
    }

    @Test
    void aRedstoneBlockBesideAVoidChargeLightsIt() {
        BlockPos charge = new BlockPos(-5200, 70, -5200);
        overworld.m_7731_(charge, ModBlocks.VOID_CHARGE.get().m_49966_(), 3);
        // A block placed beside the charge is expected to light it at once, leaving air at the
        // charge's position.
        overworld.m_7731_(charge.m_122029_(), Blocks.f_50330_.m_49966_(), 3);
        assertTrue(overworld.m_8055_(charge).m_60795_());
        // The primed charge is found within one block of that cell and removed, and the neighbour
        // is replaced by air, so neither carries over into later tests.
        PrimedVoidCharge primed = overworld.m_6443_(PrimedVoidCharge.class, new AABB(charge).m_82400_(1), e -> true).get(0);
        primed.m_146870_();
        overworld.m_7731_(charge.m_122029_(), Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void aPlayerEntersARiftOnceAndComesBackThroughTheReturnRift() {
        BlockPos rift = new BlockPos(-5100, 70, -5100);
        BlockPos spot = new BlockPos(-3100, 60, -3100);
        island(spot);
        // The rift is linked by hand, with the block entity's end spot and expiry plus a matching
        // saved entry, so this test does not depend on a void charge.
        long expire = overworld.m_46467_() + 5000;
        overworld.m_7731_(rift, ModBlocks.VOID_RIFT.get().m_49966_(), 3);
        ((VoidRiftBlockEntity) overworld.m_7702_(rift)).setEndPos(spot);
        ((VoidRiftBlockEntity) overworld.m_7702_(rift)).setExpireTick(expire);
        VoidRiftSavedData.get(overworld).register(new VoidRiftEntry(rift, spot, expire));
        reset(overworld, rift.m_7918_(1, 0, 0));

        // The first use is expected to return CONSUME, put the player in the End at the centre of
        // spot, (-3099.5, 60, -3099.5), set the link flag, place a return rift at spot and leave
        // at least one EnderMan within 10 blocks.
        assertEquals(InteractionResult.CONSUME, use(overworld, rift));
        assertSame(end, player.m_9236_());
        assertEquals(new Vec3(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5), player.m_20182_());
        assertTrue(player.getPersistentData().m_128471_("evlarioVoidRiftLinked"));
        assertTrue(end.m_8055_(spot).m_60713_(ModBlocks.VOID_RIFT_RETURN.get()));
        assertFalse(end.m_6443_(EnderMan.class, new AABB(spot).m_82400_(10), e -> true).isEmpty());

        // Using the return rift is expected to bring the player back, clear the link flag and
        // record the player's UUID on the rift it came from, which is what makes the next use
        // fail.
        assertEquals(InteractionResult.CONSUME, use(end, spot));
        assertSame(overworld, player.m_9236_());
        assertFalse(player.getPersistentData().m_128471_("evlarioVoidRiftLinked"));
        assertTrue(((VoidRiftBlockEntity) overworld.m_7702_(rift)).hasPlayerUsed(player.m_20148_()));

        // Once used, the same rift refuses this player.
        assertEquals(InteractionResult.FAIL, use(overworld, rift));
        assertSame(overworld, player.m_9236_());
    }

    @Test
    void theRiftLocatorLocksOntoARiftInRangeAndBothNeedlesPointAtTheirTargets() {
        // The rift lies 10 blocks along +x from the standing block; only a saved entry is
        // registered for it, and that is what the locator has to find.
        BlockPos rift = new BlockPos(-5190, 70, -5200);
        overworld.m_7731_(rift, ModBlocks.VOID_RIFT.get().m_49966_(), 3);
        VoidRiftSavedData.get(overworld).register(new VoidRiftEntry(rift, new BlockPos(-3200, 60, -3200), overworld.m_46467_() + 5000));
        BlockPos at = new BlockPos(-5200, 70, -5200);
        reset(overworld, at);
        ItemStack locator = new ItemStack(ModItems.RIFT_LOCATOR.get());
        player.m_150109_().m_6836_(0, locator);
        // One tick with the locator in inventory slot 0 is expected to write HasTarget and the
        // rift position into its tag.
        game.tick(1);
        assertTrue(locator.m_41783_().m_128471_("HasTarget"));
        assertEquals(rift, RiftLocatorItem.getLockedTarget(locator));

        // The client model property, read clockwise from straight ahead as the game's compass: the rift lies due +x,
        // on the left of a player at yaw 0, so the needle reads three quarters of a turn.
        ResourceLocation angle = new ResourceLocation("evlario", "angle");
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        ClientLevel clientOverworld = new ClientLevel(Level.f_46428_);
        assertEquals(0.75F, ItemProperties.value(ModItems.RIFT_LOCATOR.get(), angle, locator, clientOverworld, local, 0), 1e-4);

        // The abyssal compass searches the client's End for pools at Y 0 and points at the nearest.
        BlockPos pool = new BlockPos(-5192, 0, -5200);
        // The pool is 8 blocks along +x at Y 0, and the client player is moved to (-5200, 1,
        // -5200), so the nearest pool again lies due +x and the compass is expected to read the
        // same 0.75.
        end.m_7731_(pool, ModBlocks.ABYSSAL_POOL.get().m_49966_(), 3);
        local.m_7678_(at.m_123341_(), 1, at.m_123343_(), 0, 0);
        ItemStack compass = new ItemStack(ModItems.ABYSSAL_COMPASS.get());
        assertEquals(0.75F, ItemProperties.value(ModItems.ABYSSAL_COMPASS.get(), angle, compass, new ClientLevel(Level.f_46430_), local, 0), 1e-4);
        assertNotNull(end.m_7702_(pool));
    }
}
