/*
 * Integration tests that drive each weapon through its lifecycle in a running game. They charge,
 * place, awaken and upgrade items, fire arrows, send the gravity hammer's swing packet and use the
 * detonator, then check health, motion, stacks, blocks and cooldowns. Each test first moves the
 * shared player to its own distant coordinates through Fixture.at, so entities from one test stay
 * out of another's near() searches. Config values a test changes are restored in finally blocks,
 * so later tests see the previous settings.
 */
package com.evlario.weapons;

import static com.evlario.weapons.Fixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.CallOfTheVoidItem;
import com.evlario.content.DormantVoidsteelBowItem;
import com.evlario.content.DormantVoidsteelHammerItem;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.content.VoidArrowEntity;
import com.evlario.content.VoidEyeEntity;
import com.evlario.content.VoidQuiverItem;
import com.evlario.content.block.DormantHammerBlock;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanReputationData;
import com.evlario.network.ModNetworking;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WeaponsTest {
    @Test
    void hammerOfStarsFillsOnAShulkerKillIsPlacedInTheEndAwakensByDragonFireAndGivesTheGravityHammer() {
        ServerLevel end = at(END, 3100.5, 3100.5);
        ItemStack hammer = new ItemStack(ModItems.HAMMER_OF_STARS.get());
        // A charge of 19 leaves the hammer one kill short. The shulker kill below must bring it to
        // exactly 20.
        DormantVoidsteelHammerItem.setCharge(hammer, 19);
        player.m_21008_(InteractionHand.MAIN_HAND, hammer);
        Shulker shulker = spawn(end, EntityType.f_20521_.m_20615_(end), 3100.5, 100, 3102.5);
        shulker.m_6469_(end.m_269111_().m_269075_(player), 100F);
        // The item hook is called directly, with the shulker as target and the player as attacker,
        // so the charge rises through the hammer's own handling rather than through a swing.
        hammer.m_41720_().m_7579_(hammer, shulker, player);
        assertEquals(20, DormantVoidsteelHammerItem.getCharge(hammer));

        // The stone under pos gives the use-on context a surface. The hammer must end up one block
        // above floor, and the placed stack must be emptied.
        BlockPos floor = new BlockPos(3100, 99, 3104);
        end.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        hammer.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        BlockPos pos = floor.m_7494_();
        assertSame(ModBlocks.DORMANT_HAMMER_BLOCK.get(), end.m_8055_(pos).m_60734_());
        assertTrue(hammer.m_41619_());

        // The entity spawned just above the dormant block is what the test name calls dragon fire.
        // Five ticks must be enough to set AWAKENED.
        spawn(end, EntityType.f_20563_.m_20615_(end), 3100.5, 101.5, 3104.5);
        game.tick(5);
        BlockState state = end.m_8055_(pos);
        assertTrue(state.m_61143_(DormantHammerBlock.AWAKENED));
        // Using the awakened block must remove it and leave a gravity hammer in the player's
        // inventory.
        state.m_60734_().m_6227_(state, end, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertTrue(end.m_8055_(pos).m_60795_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.GRAVITY_HAMMER.get())));
    }

    @Test
    void gravityHammerHitAndAirSlamPacketPullMobsTowardThePlayerAndHurtThem() {
        ServerLevel level = at(OVERWORLD, 3200.5, 3200.5);
        ItemStack hammer = new ItemStack(ModItems.GRAVITY_HAMMER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, hammer);
        Endermite target = mite(level, 3200.5, 100, 3203.5), beside = mite(level, 3202.5, 100, 3205.5);
        game.tick(10);   // a full charge; the attack resets it before the hammer's hit hook
        player.m_5706_(target);
        // The target is 3 blocks ahead on +z, and beside is 2 blocks further in x and z. Negative
        // x and z velocity means beside moves back toward the player at 3200.5, 3200.5, even
        // though it was never hit.
        assertTrue(beside.m_20184_().f_82479_ < 0 && beside.m_20184_().f_82481_ < 0, "pulled toward the player");
        assertTrue(beside.m_21223_() < 100F);

        // ahead sits 6 blocks in front, farther than the first target. damage records the hammer's
        // current damage value, so the check below can require that the packet costs exactly one
        // more.
        Endermite ahead = mite(level, 3200.5, 100, 3206.5);
        int damage = hammer.m_41773_();
        ModNetworking.sendGravityHammerSwing(5.0F);
        // The packet's effects are checked only after one tick. By then ahead must be moving
        // toward -z and must have lost health.
        game.tick(1);
        assertTrue(ahead.m_20184_().f_82481_ < 0);
        assertTrue(ahead.m_21223_() < 100F);
        assertEquals(damage + 1, hammer.m_41773_());
    }

    @Test
    void voidAnglerKillChargesTheVoidBowAnArrowIntoACrystalCallsTheEyeAndTheEyeMakesCallOfTheVoid() {
        ServerLevel end = at(END, 3300.5, 3300.5);
        ItemStack bow = new ItemStack(ModItems.VOID_BOW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        // The angler is 4 blocks behind the player on -z. A single 1000-point hit from the player
        // kills it, and that kill alone must fully charge the held bow.
        VoidAnglerEntity angler = spawn(end, new VoidAnglerEntity(ModEntities.VOID_ANGLER.get(), end), 3300.5, 100, 3296.5);
        angler.m_6469_(end.m_269111_().m_269075_(player), 1000F);
        assertTrue(DormantVoidsteelBowItem.isFullyCharged(bow));

        // A legendary "bow" quest step of EVENT type, naming evlario:void_eye, is set for this
        // player before the arrow flies. The crystal hit relies on it to summon the eye.
        EldermanReputationData.get(end).setLegendaryQuest(player.m_20148_(), "bow", new EldermanQuest("bow_chain_5_hunt",
                EldermanQuest.QuestType.EVENT, new ResourceLocation("evlario", "void_eye"), 1, 0, 0, 0, 0L));
        EndCrystal crystal = spawn(end, EntityType.f_20564_.m_20615_(end), 3300.5, 100.5, 3304.5);
        int invuln = EvlaRioConfig.COMMON.voidEyeInvulnerabilitySeconds.get();
        // Zero seconds is in force only across the ticks in which the eye is summoned. The finally
        // block puts the old value back even if a tick throws.
        EvlaRioConfig.COMMON.voidEyeInvulnerabilitySeconds.set(0);
        try {
            Arrow arrow = new Arrow(end, player);
            // The arrow starts at the player. The crystal sits 4 blocks ahead on +z, and three
            // ticks must be enough for the arrow to reach and destroy it.
            arrow.m_37251_(player, 0F, 0F, 0F, 3F, 0F);
            end.m_7967_(arrow);
            game.tick(3);
        } finally {
            EvlaRioConfig.COMMON.voidEyeInvulnerabilitySeconds.set(invuln);
        }
        assertTrue(crystal.m_213877_());
        List<VoidEyeEntity> eyes = near(end, VoidEyeEntity.class);
        // Exactly one eye is required, so a crystal hit that summoned several would fail here.
        assertEquals(1, eyes.size());
        VoidEyeEntity eye = eyes.get(0);
        // One point of arrow damage from the player must be accepted. Twenty ticks later the eye
        // is gone, and the main hand holds Call of the Void where the void bow was.
        assertTrue(eye.m_6469_(end.m_269111_().m_269418_(new Arrow(end, player), player), 1F));
        game.tick(20);
        assertTrue(eye.m_213877_());
        assertSame(ModItems.CALL_OF_THE_VOID.get(), player.m_21205_().m_41720_());
    }

    @Test
    void callOfTheVoidEmpowersEveryIntervalthShotWhoseArrowBlastsTheMobsAroundItsHit() {
        ServerLevel level = at(OVERWORLD, 3400.5, 3400.5);
        ItemStack bow = new ItemStack(ModItems.CALL_OF_THE_VOID.get());
        int interval = EvlaRioConfig.COMMON.callOfTheVoidEmpoweredInterval.get();
        // The count starts at interval - 1, so the next shot is the interval-th one. For example,
        // with an interval of 5 the count goes from 4 to 5, and that shot must be an empowered
        // VoidArrowEntity.
        CallOfTheVoidItem.setShotCount(bow, interval - 1);
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 8));
        // hit, at 101.2, is 4 blocks ahead in the line of the shot. beside is 2 blocks off in x
        // and 1 in z, so only a blast around the impact can hurt it.
        Endermite hit = mite(level, 3400.5, 101.2, 3404.5), beside = mite(level, 3402.5, 101, 3405.5);
        // Releasing at 20 below the stack's use duration is a 20-tick draw. The same convention
        // gives 16 ticks further down.
        bow.m_41720_().m_5551_(bow, level, player, bow.m_41779_() - 20);
        List<VoidArrowEntity> arrows = near(level, VoidArrowEntity.class);
        assertEquals(1, arrows.size());
        assertTrue(arrows.get(0).isEmpowered());
        assertEquals(interval, CallOfTheVoidItem.getShotCount(bow));
        game.tick(3);
        assertTrue(hit.m_21223_() < 100F);
        assertTrue(beside.m_21223_() < 100F, "the blast reaches the mob beside the hit");

        bow.m_41720_().m_5551_(bow, level, player, bow.m_41779_() - 16);
        // Arrows for which m_213877_ is true are filtered out, which leaves the newly fired plain
        // arrow.
        AbstractArrow plain = near(level, AbstractArrow.class).stream().filter(a -> !a.m_213877_()).findFirst().orElseThrow();
        assertFalse(plain instanceof VoidArrowEntity);
        assertTrue(plain.m_36792_(), "full power after a 16-tick draw");
        // The plain, non-empowered arrow must still carry the CallOfTheVoidArrow flag in its
        // persistent data.
        assertTrue(plain.getPersistentData().m_128471_("CallOfTheVoidArrow"));
    }

    @Test
    void voidQuiverImbuesTheReadyShotWithVoidedAndANormalShotCutsTheCooldown() {
        ServerLevel level = at(OVERWORLD, 3500.5, 3500.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VOID_QUIVER.get()));
        // Using the quiver from the main hand must move it to the off hand and empty the main
        // hand. The readiness checks below use that off-hand stack.
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        ItemStack quiver = player.m_21206_();
        assertTrue(quiver.m_41720_() instanceof VoidQuiverItem);
        assertTrue(player.m_21205_().m_41619_());

        ItemStack bow = new ItemStack(Items.f_42411_);
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 8));
        Endermite target = mite(level, 3500.5, 101.2, 3504.5);
        // The first shot with a ready quiver uses up its readiness: isReady is false right after
        // release. Within 3 ticks the arrow must apply VOIDED to the target.
        bow.m_41720_().m_5551_(bow, level, player, bow.m_41779_() - 20);
        assertFalse(VoidQuiverItem.isReady(player, quiver));
        game.tick(3);
        assertNotNull(target.m_21124_(ModEffects.VOIDED.get()));

        // A Voided target takes (1 + voidQuiverVoidedDamageBonus) times the damage.
        float before = target.m_21223_();
        // f_19802_ is zeroed so that the 1-point hit registers right after the arrow's hit. With a
        // bonus of 0.5, health must fall by exactly 1.5.
        target.f_19802_ = 0;
        target.m_6469_(level.m_269111_().m_269075_(player), 1F);
        assertEquals(before - (float) (1 + EvlaRioConfig.COMMON.voidQuiverVoidedDamageBonus.get()), target.m_21223_(), 1e-4);

        int reduction = EvlaRioConfig.COMMON.voidQuiverCooldownReductionPerShot.get();
        // Setting the per-shot reduction equal to the whole cooldown means a single normal shot
        // must clear it. The old value comes back in finally.
        EvlaRioConfig.COMMON.voidQuiverCooldownReductionPerShot.set(EvlaRioConfig.COMMON.voidQuiverCooldownTicks.get());
        try {
            bow.m_41720_().m_5551_(bow, level, player, bow.m_41779_() - 20);
            AbstractArrow second = near(level, AbstractArrow.class).stream().filter(a -> !a.m_213877_()).findFirst().orElseThrow();
            // The quiver is on cooldown for this shot, so the arrow must not carry the imbued
            // flag.
            assertFalse(second.getPersistentData().m_128471_("evlarioVoidQuiverImbued"));
            assertTrue(VoidQuiverItem.isReady(player, quiver), "a reduction per shot equal to the cooldown clears it");
        } finally {
            EvlaRioConfig.COMMON.voidQuiverCooldownReductionPerShot.set(reduction);
        }
    }

    @Test
    void endCrystalDetonatorDestroysTheNearestCrystalInRangeAndOtherwiseOnlyCostsTheCooldown() {
        ServerLevel level = at(OVERWORLD, 3600.5, 3600.5);
        ItemStack det = new ItemStack(ModItems.END_CRYSTAL_DETONATOR.get(), 2);
        // The cooldown for the detonator item is cleared before the first use. The same call at
        // 263 makes the item usable again for the out-of-range case.
        player.m_36335_().m_41527_(det.m_41720_());
        player.m_21008_(InteractionHand.MAIN_HAND, det);
        // near is 5 blocks away on +x and far is 7 blocks away on +z. With both in range, the
        // first use must destroy only near.
        EndCrystal near = spawn(level, EntityType.f_20564_.m_20615_(level), 3605.5, 100, 3600.5);
        EndCrystal far = spawn(level, EntityType.f_20564_.m_20615_(level), 3600.5, 100, 3607.5);
        det.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(near.m_213877_());
        assertFalse(far.m_213877_());
        // The stack of 2 drops to 1 on a successful detonation, and the cooldown starts.
        assertEquals(1, det.m_41613_());
        assertTrue(player.m_36335_().m_41519_(det.m_41720_()));

        // On cooldown nothing happens; off cooldown with no crystal in range the item is kept.
        det.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(far.m_213877_());
        player.m_36335_().m_41527_(det.m_41720_());
        // far is moved 20 blocks from the player, out of range. The use then keeps the count at 1
        // but still starts the cooldown.
        far.m_6034_(3600.5, 100, 3620.5);
        det.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(far.m_213877_());
        assertEquals(1, det.m_41613_());
        assertTrue(player.m_36335_().m_41519_(det.m_41720_()));
        // far is removed at the end because the game keeps running into later tests.
        far.m_146870_();
    }
}
