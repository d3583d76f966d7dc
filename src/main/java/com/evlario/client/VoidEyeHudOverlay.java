package com.evlario.client;

import com.evlario.content.VoidEyeEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD overlay that renders the Void Eye invulnerability countdown and hunt timer.
 * 
 * During invulnerability: Shows a large countdown timer.
 * 
 * After invulnerability: Shows a small hunt timer with a progress bar.
 * The bar changes color as urgency increases.
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class VoidEyeHudOverlay {
    
    private VoidEyeHudOverlay() {}
    
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Only render on hotbar overlay to avoid double rendering
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }
        
        Minecraft minecraft = Minecraft.m_91087_();
        
        // Don't render if F1 (hide GUI) is active
        if (minecraft.f_91066_.f_92062_) {
            return;
        }
        
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || player.m_9236_() == null) {
            return;
        }
        
        // Find the player's Void Eye entity
        AABB searchBox = player.m_20191_().m_82400_(100.0);
        // Only eyes whose owner UUID matches this player count. A null owner is skipped before
        // equals is called.
        List<VoidEyeEntity> eyes = player.m_9236_().m_6443_(VoidEyeEntity.class, 
                searchBox, 
                e -> e.getOwnerUuid() != null && e.getOwnerUuid().equals(player.m_20148_()));
        
        if (eyes.isEmpty()) {
            return;
        }
        
        // Only the first matching eye is shown, even if several are within the search box.
        VoidEyeEntity eye = eyes.get(0);
        
        // Don't render while the eye is flying to the player
        if (eye.isFlyingToPlayer()) {
            return;
        }
        
        Font font = minecraft.f_91062_;
        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int centerX = screenWidth / 2;
        // The text sits 70 pixels above the bottom of the screen, whatever the GUI height.
        int baseY = screenHeight - 70; // Above the hotbar
        
        int invulnTicks = eye.getInvulnTicks();
        int huntTicks = eye.getHuntTicks();
        int maxHuntTicks = eye.getMaxHuntTicks();
        
        // The shield countdown takes priority. The hunt bar shows only once the invulnerability
        // ticks reach 0 or less.
        if (invulnTicks > 0) {
            // SHIELDED PHASE - Show large countdown
            renderInvulnerabilityCountdown(guiGraphics, font, centerX, baseY, invulnTicks);
        } else {
            // HUNT PHASE - Show small timer with progress bar
            renderHuntTimerBar(guiGraphics, font, centerX, baseY, huntTicks, maxHuntTicks);
        }
    }
    
    /**
     * Render the large invulnerability countdown during the shielded phase.
     */
    private static void renderInvulnerabilityCountdown(GuiGraphics guiGraphics, Font font, int centerX, int y, int invulnTicks) {
        // Dividing by 20 turns game ticks into seconds at 20 ticks per second.
        int seconds = Mth.m_14167_(invulnTicks / 20.0f);
        
        // Main message
        Component message = Component.m_237115_("gui.evlario.void_eye.shielded");
        int messageWidth = font.m_92852_(message);
        guiGraphics.m_280614_(font, message, centerX - messageWidth / 2, y - 20, 0xAA88FF, true);
        
        // Countdown number - large and pulsing
        String countdown = String.valueOf(seconds);
        int countdownWidth = font.m_92895_(countdown);
        
        // Pulsing effect based on remaining invulnerability ticks
        float pulse = (Mth.m_14031_(invulnTicks * 0.3f) + 1.0f) * 0.5f;
        // With pulse between 0 and 1, red runs from 170 to 255 and green from 100 to 150, while
        // blue stays at 255.
        int r = (int)(170 + pulse * 85);
        int g = (int)(100 + pulse * 50);
        int b = 255;
        int color = (r << 16) | (g << 8) | b;
        
        // Draw large number (scale up)
        guiGraphics.m_280168_().m_85836_();
        // The translation happens before the 2x scale, so the number's x offset is in scaled
        // units. Half its width is enough to centre it.
        guiGraphics.m_280168_().m_252880_(centerX, y, 0);
        guiGraphics.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        guiGraphics.m_280056_(font, countdown, -countdownWidth / 2, 0, color, true);
        guiGraphics.m_280168_().m_85849_();
    }
    
    /**
     * Render a compact hunt timer with progress bar during the hunt phase.
     */
    private static void renderHuntTimerBar(GuiGraphics guiGraphics, Font font, int centerX, int y, int huntTicks, int maxHuntTicks) {
        // Timer bar dimensions
        int barWidth = 120;
        int barHeight = 8;
        int barX = centerX - barWidth / 2;
        int barY = y;
        
        // Calculate fill percentage and fill amount
        float fillPercent = (float) huntTicks / maxHuntTicks;
        // For example, 100 of 600 ticks gives about 0.167, which is orange with a 20-pixel fill.
        int fillWidth = (int)(barWidth * fillPercent);
        
        // Color based on ticks remaining
        int barColor;
        // The limits are strict. A bar at exactly 0.6 is yellow, at 0.3 it is orange, and at 0.15
        // it is red.
        if (fillPercent > 0.6f) {
            barColor = 0x66FF66; // Green
        } else if (fillPercent > 0.3f) {
            barColor = 0xFFFF66; // Yellow
        } else if (fillPercent > 0.15f) {
            barColor = 0xFF9933; // Orange
        } else {
            // Red and pulsing when critical
            float pulse = (Mth.m_14031_(huntTicks * 0.5f) + 1.0f) * 0.5f;
            int r = (int)(200 + pulse * 55);
            // Only red pulses. Green and blue stay at 0x33, so pulse 0 gives 0xC83333.
            barColor = (r << 16) | 0x3333;
        }
        
        // Background
        guiGraphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF222222);
        // The darker rectangle is one pixel larger on each side, 122 by 10, and forms a border
        // around the 120 by 8 track.
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF444444);
        
        // Filled portion
        if (fillWidth > 0) {
            // The colours above carry no alpha, so full opacity is ORed in here.
            guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + barHeight, barColor | 0xFF000000);
        }
        
        // Time text below the bar
        int seconds = Mth.m_14167_(huntTicks / 20.0f);
        int minutes = seconds / 60;
        int secs = seconds % 60;
        // For example, 125 seconds shows as "2:05".
        String timeText = String.format("%d:%02d", minutes, secs);
        
        int timeWidth = font.m_92895_(timeText);
        guiGraphics.m_280056_(font, timeText, centerX - timeWidth / 2, barY + barHeight + 4, 0xFFFFFF, true);
        
        // Small label above the bar
        Component label = Component.m_237115_("gui.evlario.void_eye.hunt_the_eye");
        int labelWidth = font.m_92852_(label);
        guiGraphics.m_280614_(font, label, centerX - labelWidth / 2, barY - 12, 0xCC88FF, true);
    }
}
