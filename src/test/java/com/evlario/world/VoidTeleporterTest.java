/*
 * Checks the void teleporter on a started game. build places a 5 by 5 ring of frames around a
 * controller, and the tests check that the ring forms and unforms together with its saved
 * registration and that sneaking with an item sets an icon. They also check that an owner can name
 * and publish one teleporter so another lists it, take gems as charge and send a player across.
 * Requests go as packets through ModNetworking.sendToServer, and their effects are read back from
 * saved data, the block entity and the client-side menu.
 */
package com.evlario.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.block.VoidTeleporterControllerBlock;
import com.evlario.content.block.VoidTeleporterFrameBlock;
import com.evlario.content.block.VoidTeleporterPortalBlock;
import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.content.menu.VoidTeleporterMenu;
import com.evlario.data.TeleporterEntry;
import com.evlario.data.VoidTeleporterSavedData;
import com.evlario.network.ActivateTeleportPacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.RequestTeleporterDestinationsPacket;
import com.evlario.network.SetTeleporterNamePacket;
import com.evlario.network.SetTeleporterPublicPacket;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** The teleporter multiblock, and its name, publishing, list and teleport, on the overworld around x 5000. */
class VoidTeleporterTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel level = game.level(Level.f_46428_);
    private final ServerPlayer player = game.player();

    /** The 15 frames of an X-axis ring whose controller sits at {@code c}, then the controller. */
    private void build(BlockPos c) {
        // h runs along x and v up from the controller's row; a cell gets a frame when it lies on
        // the border (h = ±2 or v = 0 or 4) except (0, 0), so the 16 border cells less the
        // controller's give 15.
        for (int h = -2; h <= 2; h++) {
            for (int v = 0; v <= 4; v++) {
                if ((h == -2 || h == 2 || v == 0 || v == 4) && !(h == 0 && v == 0)) {
                    level.m_7731_(c.m_7918_(h, v, 0), ModBlocks.VOID_TELEPORTER_FRAME.get().m_49966_(), 3);
                }
            }
        }
        // The tests expect the ring to be formed as soon as this call returns.
        level.m_7731_(c, ModBlocks.VOID_TELEPORTER_CONTROLLER.get().m_49966_(), 3);
    }

    private void standAt(BlockPos pos) {
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_20260_(false);
        // Places the player one block above pos at its centre, e.g. (5000.5, 65, 5002.5) for c +
        // (0, 0, 2), two blocks from the controller along z.
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 0, 0);
    }

    private void use(BlockPos pos) {
        // Goes through player.f_8941_ with the player's main-hand stack rather than calling the
        // block, which the sneaking icon step relies on.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    @Test
    void aFullRingFormsAndBreakingAFrameUnformsAndUnregisters() {
        BlockPos c = new BlockPos(5000, 64, 5000);
        build(c);
        // Every top frame, h -2 to 2 at v 4, is expected to be formed and on the X axis, and so is
        // the side frame at (-2, 2).
        for (int h = -2; h <= 2; h++) {
            BlockState top = level.m_8055_(c.m_7918_(h, 4, 0));
            assertTrue(top.m_61143_(VoidTeleporterFrameBlock.FORMED), "top frame " + h);
            assertEquals(Direction.Axis.X, top.m_61143_(VoidTeleporterFrameBlock.AXIS));
        }
        assertTrue(level.m_8055_(c.m_7918_(-2, 2, 0)).m_61143_(VoidTeleporterFrameBlock.FORMED));
        assertTrue(level.m_8055_(c).m_61143_(VoidTeleporterControllerBlock.FORMED));

        standAt(c.m_7918_(0, 0, 2));
        use(c);   // the first opener registers the teleporter
        assertTrue(VoidTeleporterSavedData.get(level).exists(c));

        // Sneaking with an item in hand sets the controller's icon.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42584_));
        player.m_20260_(true);
        use(c);
        player.m_20260_(false);
        assertSame(Items.f_42584_, ((VoidTeleporterBlockEntity) level.m_7702_(c)).getIcon().m_41720_());

        // Breaking the right-side frame at (2, 3, 0) is expected to unform the whole ring, down to
        // the far top corner at (-2, 4, 0), and remove the registration.
        level.m_7471_(c.m_7918_(2, 3, 0), false);
        assertFalse(level.m_8055_(c).m_61143_(VoidTeleporterControllerBlock.FORMED));
        assertFalse(level.m_8055_(c.m_7918_(-2, 4, 0)).m_61143_(VoidTeleporterFrameBlock.FORMED));
        assertFalse(VoidTeleporterSavedData.get(level).exists(c));
    }

    @Test
    void theOwnerNamesAndPublishesBThenAListsItAndTeleportsThePlayerThere() {
        var base = EvlaRioConfig.COMMON.voidTeleporterBaseCost;
        var perBlock = EvlaRioConfig.COMMON.voidTeleporterPerBlockCost;
        var gemCharge = EvlaRioConfig.COMMON.voidTeleporterGemCharge;
        int oldBase = base.get();
        double oldPerBlock = perBlock.get();
        int oldGemCharge = gemCharge.get();
        // Base cost 5, per-block cost 1.0 and 5 charge per gem give round numbers for the checks
        // below; the old values go back in finally.
        base.set(5);
        perBlock.set(1.0);
        gemCharge.set(5);
        try {
            BlockPos a = new BlockPos(5020, 64, 5000);
            // b sits 20 blocks along +z from a, so the trip is expected to cost 5 + 20 x 1.0 = 25.
            BlockPos b = new BlockPos(5020, 64, 5020);
            build(a);
            build(b);

            standAt(b.m_7918_(0, 0, 2));
            // Opening b first registers it with this player as owner, before the name and public
            // packets are sent.
            use(b);
            ModNetworking.sendToServer(new SetTeleporterNamePacket(b, "Beta"));
            ModNetworking.sendToServer(new SetTeleporterPublicPacket(b, true));
            TeleporterEntry entryB = VoidTeleporterSavedData.get(level).get(b).orElseThrow();
            assertEquals("Beta", entryB.name());
            assertTrue(entryB.isPublic());
            assertEquals(player.m_20148_(), entryB.ownerUUID());

            standAt(a.m_7918_(0, 0, 2));
            use(a);
            // Opening a is expected to leave a VoidTeleporterMenu open on the client player, and
            // the request packet fills its destinations; only the public b, named Beta, appears,
            // not a itself.
            VoidTeleporterMenu clientMenu = assertInstanceOf(VoidTeleporterMenu.class, Minecraft.m_91087_().f_91074_.f_36096_);
            ModNetworking.sendToServer(new RequestTeleporterDestinationsPacket());
            List<TeleporterEntry> listed = clientMenu.getDestinations();
            assertEquals(List.of("Beta"), listed.stream().map(TeleporterEntry::name).toList());

            // A stack of 16 charged gems (5 charge each) shift-clicked into the gem slot becomes charge on the next tick.
            player.m_150109_().m_6836_(0, new ItemStack(ModItems.CHARGED_ENDER_GEM.get(), 16));
            VoidTeleporterMenu serverMenu = (VoidTeleporterMenu) player.f_36096_;
            serverMenu.m_7648_(player, 28);
            game.tick(1);
            VoidTeleporterBlockEntity teleA = (VoidTeleporterBlockEntity) level.m_7702_(a);
            // After the tick, 16 x 5 = 80 charge is expected and slot 0 of the block entity's
            // inventory empty, so all 16 gems were taken.
            assertEquals(80, teleA.getCharge());
            assertTrue(teleA.getInventory().getStackInSlot(0).m_41619_());

            // Activating a towards b is expected to set it active and fill the ring with portal
            // blocks, checked at (1, 3, 0).
            ModNetworking.sendToServer(new ActivateTeleportPacket(a, b));
            assertTrue(teleA.isActive());
            assertInstanceOf(VoidTeleporterPortalBlock.class, level.m_8055_(a.m_7918_(1, 3, 0)).m_60734_());

            // With the player inside the ring above a, one tick is expected to put it at b's
            // centre at y 64 + 2.5 = 66.5, take 25 charge leaving 55, and put the player on
            // cooldown.
            player.m_8999_(level, a.m_123341_() + 0.5, a.m_123342_() + 1, a.m_123343_() + 0.5, 0, 0);
            game.tick(1);
            assertEquals(new Vec3(b.m_123341_() + 0.5, b.m_123342_() + 2.5, b.m_123343_() + 0.5), player.m_20182_());
            assertEquals(80 - (5 + 20), teleA.getCharge());
            assertTrue(VoidTeleporterBlockEntity.isOnCooldown(player));
        } finally {
            base.set(oldBase);
            perBlock.set(oldPerBlock);
            gemCharge.set(oldGemCharge);
        }
    }
}
