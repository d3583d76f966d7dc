/*
 * Client and server checks in one running game. Movement input must flip under inverted controls,
 * and the altar screen must reveal its rune under an opened mind. Fog and the void ocean must
 * change under void vision, and expired rifts and stale saved rift entries must be cleared. Client
 * behaviour is tested by posting Forge events straight to the event bus with hand-built Input or
 * viewport events, then reading back the fields the handlers changed. Each test resets the local
 * player through local() and restores config values in finally blocks, because the client instance
 * is shared.
 */
package com.evlario.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.client.screen.AncientAltarScreen;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Inverted controls / opened mind / void vision on the client, rift expiry; overworld around x 12500. */
class EffectsAndRiftExpiryTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    private final ServerPlayer player = game.player();
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Every test relies on this reset. Emptying the feet slot means boots left on by an earlier
     * test cannot cancel the inversion. Tests also call it at the end to leave that state behind.
     */
    private LocalPlayer local() {
        LocalPlayer local = mc.f_91074_;
        local.m_21219_();
        local.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        return local;
    }

    @Test
    void invertedControlsFlipTheLocalPlayersInputUnlessVoidsteelBootsAreWorn() {
        LocalPlayer local = local();
        Input input = new Input();
        // The values 0.5 and 1.0 are nonzero and distinct, so a sign flip of each is visible. The
        // first post, with no effect active, must leave 1.0 unchanged.
        input.f_108566_ = 0.5F;
        input.f_108567_ = 1.0F;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        assertEquals(1.0F, input.f_108567_);

        local.m_7292_(new MobEffectInstance(ModEffects.INVERTED_CONTROLS.get(), 100));
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        // With the effect active, both axes negate: 0.5 becomes -0.5 and 1.0 becomes -1.0. The
        // same Input object is reused for the next post.
        assertEquals(-0.5F, input.f_108566_);
        assertEquals(-1.0F, input.f_108567_);

        local.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.VOIDSTEEL_BOOTS.get()));
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        // Input still holds -1.0 from the previous post. With the boots worn the handler must
        // leave it alone, whereas another flip would turn it back into 1.0.
        assertEquals(-1.0F, input.f_108567_, "the boots cancel the flip");
        local();
    }

    @Test
    void anOpenedMindShowsTheAltarsSelectedRuneOnItsScreen() {
        BlockPos pos = new BlockPos(12500, 64, 12500);
        player.m_150109_().m_6211_();
        // The player is placed 2.5 blocks from the altar so that using the block reaches it.
        player.m_8999_(overworld, 12500.5, 64, 12502.5, 0, 0);
        overworld.m_7731_(pos, ModBlocks.ANCIENT_ALTAR.get().m_49966_(), 3);
        game.tick(1);   // the altar preselects its rune
        // The rune key is read from the block entity after its first tick. The screen checks below
        // search the drawn text for this key.
        String runeKey = ((AncientAltarBlockEntity) overworld.m_7702_(pos)).getSelectedRune().getTranslationKey();
        BlockState state = overworld.m_8055_(pos);
        state.m_60734_().m_6227_(state, overworld, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // Using the block on the server must open an AncientAltarScreen on the client.
        AncientAltarScreen screen = assertInstanceOf(AncientAltarScreen.class, mc.f_91080_);
        LocalPlayer local = local();

        // The screen is rendered twice into recording GuiGraphics. Without the effect, no text may
        // contain the key. With the effect, some text must contain it and at least one draw must
        // be of kind "item".
        GuiGraphics closed = new GuiGraphics(mc);
        screen.m_88315_(closed, 0, 0, 0f);
        assertFalse(closed.texts().stream().anyMatch(t -> t.contains(runeKey)));

        local.m_7292_(new MobEffectInstance(ModEffects.OPENED_MIND.get(), 100));
        GuiGraphics open = new GuiGraphics(mc);
        screen.m_88315_(open, 0, 0, 0f);
        assertTrue(open.texts().stream().anyMatch(t -> t.contains(runeKey)), open.texts().toString());
        assertTrue(open.draws().stream().anyMatch(d -> d.kind().equals("item")), open.draws().toString());
        // Cleanup for the shared client, so later tests start from the same screen and player
        // state.
        mc.m_91152_(null);
        player.m_6915_();
        local();
    }

    @Test
    void voidVisionThinsTheAbyssalFogInTheEndWhereTheVoidOceanIsDrawn() {
        LocalPlayer local = local();
        Level before = local.m_9236_();
        Vec3 at = local.m_20182_();
        boolean fogPlane = EvlaRioConfig.CLIENT.abyssalFogPlaneEnabled.get();
        // The local player is moved into a fresh End client level at abyssalAirMinY. The original
        // level and position are restored in finally.
        local.m_284535_(new ClientLevel(Level.f_46430_));
        local.m_6034_(12500.5, EvlaRioConfig.COMMON.abyssalAirMinY.get(), 12500.5);
        try {
            // Each pair of events starts from identical inputs: a far plane of 192, and colour
            // components of 1. Any difference after posting therefore comes from the void vision
            // effect. Without the effect, the fog event must be cancelled.
            ViewportEvent.RenderFog plain = new ViewportEvent.RenderFog(null, 0, 0F, 192F);
            ViewportEvent.ComputeFogColor dark = new ViewportEvent.ComputeFogColor(null, 0F, 1F, 1F, 1F);
            MinecraftForge.EVENT_BUS.post(plain);
            MinecraftForge.EVENT_BUS.post(dark);
            assertTrue(plain.isCanceled());
            local.m_7292_(new MobEffectInstance(ModEffects.VOID_VISION.get(), 100));
            ViewportEvent.RenderFog seeing = new ViewportEvent.RenderFog(null, 0, 0F, 192F);
            ViewportEvent.ComputeFogColor lighter = new ViewportEvent.ComputeFogColor(null, 0F, 1F, 1F, 1F);
            MinecraftForge.EVENT_BUS.post(seeing);
            MinecraftForge.EVENT_BUS.post(lighter);
            assertTrue(seeing.getFarPlaneDistance() > plain.getFarPlaneDistance(), seeing.getFarPlaneDistance() + " vs " + plain.getFarPlaneDistance());
            assertTrue(lighter.getRed() > dark.getRed(), lighter.getRed() + " vs " + dark.getRed());

            // With the fog plane turned off, the render stage event must still leave vertices in
            // the tesselator's last batch.
            EvlaRioConfig.CLIENT.abyssalFogPlaneEnabled.set(false);
            Camera camera = new Camera();
            camera.m_90584_(local.m_20182_());
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), 0F, camera));
            assertFalse(Tesselator.m_85913_().lastBatch().isEmpty(), "the void ocean is drawn around the camera");
        } finally {
            EvlaRioConfig.CLIENT.abyssalFogPlaneEnabled.set(fogPlane);
            local.m_284535_(before);
            local.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            local();
        }
    }

    @Test
    void anExpiredRiftCollapsesWithItsMobsAndTheOverworldPrunesStaleEntries() {
        var c = EvlaRioConfig.COMMON;
        int oldInterval = c.voidRiftsSpawnEntityIntervalTicks.get();
        double oldElderman = c.voidRiftsEldermanChance.get();
        // A spawn interval of 1 makes the rift spawn on the very first tick. An elderman chance of
        // 0 rules out the elderman path, so the check only needs to look for EnderMan.
        c.voidRiftsSpawnEntityIntervalTicks.set(1);
        c.voidRiftsEldermanChance.set(0.0);
        try {
            BlockPos rift = new BlockPos(12600, 70, 12600);
            // A 15×15 stone floor one block below the rift gives spawned mobs ground. It is set
            // back to air at the end.
            BlockPos.m_121940_(rift.m_7918_(-7, -1, -7), rift.m_7918_(7, -1, 7)).forEach(p -> overworld.m_7731_(p, Blocks.f_50069_.m_49966_(), 3));
            // Expiry is 2 ticks ahead. On tick one the rift is still live and spawns. After tick
            // two its block must be air, its entry gone and its endermen removed.
            long expire = overworld.m_46467_() + 2;
            overworld.m_7731_(rift, ModBlocks.VOID_RIFT.get().m_49966_(), 3);
            VoidRiftBlockEntity be = (VoidRiftBlockEntity) overworld.m_7702_(rift);
            be.setEndPos(new BlockPos(-12600, 60, -12600));
            be.setExpireTick(expire);
            VoidRiftSavedData data = VoidRiftSavedData.get(overworld);
            // The saved entry carries the same end position and expiry as the block entity, so
            // both sources agree.
            data.register(new VoidRiftEntry(rift, be.getEndPos(), expire));
            AABB around = new AABB(rift).m_82400_(10);

            game.tick(1);
            assertFalse(overworld.m_45976_(EnderMan.class, around).isEmpty(), "the live rift spawns endermen");
            game.tick(1);
            assertTrue(overworld.m_8055_(rift).m_60795_());
            assertTrue(data.get(rift).isEmpty());
            assertTrue(overworld.m_45976_(EnderMan.class, around).isEmpty(), "its mobs go with it");

            // With no rift block ticking, the overworld's own tick drops the entry once it is stale.
            BlockPos stale = new BlockPos(12620, 70, 12600), live = new BlockPos(12640, 70, 12600);
            // stale expires one tick from now and live in 5000 ticks. After 21 ticks, stale must
            // be dropped while live remains. live is then unregistered so it does not linger in
            // the saved data.
            data.register(new VoidRiftEntry(stale, BlockPos.f_121853_, overworld.m_46467_() + 1));
            data.register(new VoidRiftEntry(live, BlockPos.f_121853_, overworld.m_46467_() + 5000));
            game.tick(21);
            assertTrue(data.get(stale).isEmpty());
            assertTrue(data.get(live).isPresent());
            data.unregister(live);
            BlockPos.m_121940_(rift.m_7918_(-7, -1, -7), rift.m_7918_(7, -1, 7)).forEach(p -> overworld.m_7731_(p, Blocks.f_50016_.m_49966_(), 3));
        } finally {
            c.voidRiftsSpawnEntityIntervalTicks.set(oldInterval);
            c.voidRiftsEldermanChance.set(oldElderman);
        }
    }
}
