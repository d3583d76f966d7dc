/*
 * Draws two kinds of HUD text after the hotbar overlay. One is a countdown for the rift link that
 * setRiftLink stores in static fields. The other appears while the crosshair rests on a rift or
 * return rift block entity and shows that rift's remaining time and an action hint below the
 * screen centre. The countdown turns itself off on the first frame after its expiry tick has
 * passed, so setRiftLink must be called again to show it. A second handler cancels the block
 * outline for both rift blocks.
 */
package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.content.VoidRiftReturnBlockEntity;
import com.evlario.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Persistent HUD timer shown while the local player is linked to a Void Rift,
 * cleared once the timer runs out.
 *
 * Also shows the remaining time and an action hint when looking at a Void Rift.
 *
 * The overlay is rendered on top of the hotbar using standard Forge rendering.
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class VoidRiftHudOverlay {

    /**
     * This client-side state is shared by setRiftLink and the render handler. expireTick is
     * compared against the level's game time, so it must use the same tick units.
     */
    private static boolean active     = false;
    private static long    expireTick = 0L;

    private VoidRiftHudOverlay() {}

    /** Sets the linked-rift state shown by the HUD timer. */
    public static void setRiftLink(boolean isActive, long expire) {
        active     = isActive;
        expireTick = expire;
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // The handler fires after each GUI overlay, and this check limits drawing to once per
        // frame, right after the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        var mc     = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) return;
        LocalPlayer player = mc.f_91074_;
        if (player == null || player.m_9236_() == null) return;

        Font font  = mc.f_91062_;
        int  sw    = event.getWindow().m_85445_();
        int  sh    = event.getWindow().m_85446_();

        // ── Persistent Rift Countdown ───────────────────────────────────────
        if (active) {
            long ticksLeft = expireTick - player.m_9236_().m_46467_();
            // Expiry is only checked here while rendering, so active stays true until a frame is
            // drawn with the hotbar overlay.
            if (ticksLeft <= 0L) {
                active = false;
            } else {
                // At 20 ticks per second, 2450 ticks left gives 122 seconds, shown as 2:02, with
                // the seconds padded to two digits.
                long totalSeconds = Math.max(0L, ticksLeft / 20L);
                long minutes      = totalSeconds / 60L;
                long seconds      = totalSeconds % 60L;
                String timeStr    = String.format("%d:%02d", minutes, seconds);

                Component label = Component.m_237110_("gui.evlario.void_rift.timer", timeStr);
                int lw = font.m_92852_(label);
                int x  = (sw - lw) / 2;
                // The text is centred horizontally and sits 60 pixels above the bottom edge of the
                // scaled window.
                int y  = sh - 60;

                event.getGuiGraphics().m_280614_(font, label, x, y, 0xE09A2A, true);
            }
        }

        // ── Look-at Rift Timer ──────────────────────────────────────────────
        if (mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult bhr = (BlockHitResult) mc.f_91077_;
            BlockEntity be = player.m_9236_().m_7702_(bhr.m_82425_());
            // The config is read every frame, so a change takes effect on the next frame.
            boolean showTime = EvlaRioConfig.COMMON.voidRiftsShowTimeOnHover.get();
            
            if (be instanceof VoidRiftBlockEntity rift) {
                // The hover lines start 16 pixels below the screen centre. When the time line is
                // drawn, the action hint moves down 10 pixels; otherwise the hint takes the first
                // slot.
                int y = sh / 2 + 16;
                if (showTime) {
                    long ticksLeft = rift.getExpireTick() - player.m_9236_().m_46467_();
                    // An expired rift shows 0:00: -5 ticks divides to 0, and -40 ticks divides to
                    // -2, which max clamps to 0.
                    long seconds = Math.max(0L, ticksLeft / 20L);
                    String timeStr = String.format("%d:%02d", seconds / 60L, seconds % 60L);
                    Component label = Component.m_237110_("gui.evlario.void_rift.hover_time", timeStr);
                    int x = (sw - font.m_92852_(label)) / 2;
                    event.getGuiGraphics().m_280614_(font, label, x, y, 0xF2D36B, true);
                    y += 10;
                }
                Component action = Component.m_237115_("gui.evlario.void_rift.hover_enter");
                int x = (sw - font.m_92852_(action)) / 2;
                event.getGuiGraphics().m_280614_(font, action, x, y, 0xCFCFCF, true);
            } else if (be instanceof VoidRiftReturnBlockEntity returnRift) {
                int y = sh / 2 + 16;
                if (showTime) {
                    long ticksLeft = returnRift.getExpireTick() - player.m_9236_().m_46467_();
                    long seconds = Math.max(0L, ticksLeft / 20L);
                    String timeStr = String.format("%d:%02d", seconds / 60L, seconds % 60L);
                    Component label = Component.m_237110_("gui.evlario.void_rift.hover_time", timeStr);
                    int x = (sw - font.m_92852_(label)) / 2;
                    event.getGuiGraphics().m_280614_(font, label, x, y, 0xF2D36B, true);
                    y += 10;
                }
                Component action = Component.m_237115_("gui.evlario.void_rift.hover_return");
                int x = (sw - font.m_92852_(action)) / 2;
                event.getGuiGraphics().m_280614_(font, action, x, y, 0xCFCFCF, true);
            }
        }
    }

    /**
     * Prevents the standard vanilla black outline from appearing when looking at Void Rifts.
     */
    @SubscribeEvent
    public static void onRenderBlockHighlight(RenderHighlightEvent.Block event) {
        BlockHitResult target = event.getTarget();
        if (target == null) return;

        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        BlockState state = mc.f_91073_.m_8055_(target.m_82425_());
        // Cancelling the event for either rift block hides its outline, while every other block
        // keeps the default highlight.
        if (state.m_60713_(ModBlocks.VOID_RIFT.get()) || state.m_60713_(ModBlocks.VOID_RIFT_RETURN.get())) {
            event.setCanceled(true);
        }
    }
}
