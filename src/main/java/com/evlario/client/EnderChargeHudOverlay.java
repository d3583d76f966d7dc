/*
 * Draws a purple charge bar just above the hotbar once the hotbar overlay has rendered. When the
 * tconstruct mod is loaded, it first asks TConstructChargeHelper for the held tool's charge.
 * Otherwise it falls back to a voidsteel weapon in either hand, read against the configured
 * maximum. If neither source gives a positive maximum, nothing is drawn.
 */
package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModTags;
import com.evlario.util.EvlaRioEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class EnderChargeHudOverlay {
    /**
     * Geometry is in GUI pixels. The border takes one pixel on each side, so the fill spans at
     * most 78 pixels.
     */
    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 6;
    private static final int HOTBAR_HEIGHT = 22;
    private static final int HOTBAR_GAP = 3;
    private static final int COLOR_BORDER = 0xFF1A0D2A;
    private static final int COLOR_BG = 0xFF0A0612;
    private static final int COLOR_FILL = 0xFF6A10A0;

    private EnderChargeHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Every other overlay is ignored, so the bar is drawn once per frame, right after the
        // hotbar and on top of it.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92062_) {
            return;
        }

        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        int current = 0;
        int max = 0;

        if (ModList.get().isLoaded("tconstruct")) {
            int[] chargeData = TConstructChargeHelper.getChargeFromHeldTool(player);
            if (chargeData != null) {
                current = chargeData[0];
                max = chargeData[1];
            }
        }

        // A tconstruct result wins, and this fallback runs only when it gave no positive maximum.
        // The configured maximum is floored at 1, so the division below can never divide by zero.
        if (max <= 0) {
            ItemStack weapon = findVoidsteelWeapon(player);
            if (!weapon.m_41619_()) {
                max = Math.max(1, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
                current = EvlaRioEvents.getVoidsteelEnderCharge(weapon);
            }
        }

        if (max <= 0) {
            return;
        }

        int innerWidth = BAR_WIDTH - 2;
        // Example: 5 of 16 charge gives 5/16*78 = 24.375, which rounds to 24. Overflowing or
        // negative charge is clamped into 0..78.
        int filled = Mth.m_14045_(Math.round((current / (float) max) * innerWidth), 0, innerWidth);

        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int x = (screenWidth - BAR_WIDTH) / 2;
        // Centres the bar horizontally and sits it 3 pixels above the hotbar. On a 320x240 GUI, x
        // = 120 and y = 240 - 22 - 3 - 6 = 209.
        int y = screenHeight - HOTBAR_HEIGHT - HOTBAR_GAP - BAR_HEIGHT;

        event.getGuiGraphics().m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, COLOR_BORDER);
        event.getGuiGraphics().m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, COLOR_BG);

        // With zero fill the third rectangle is skipped, which leaves only the bordered dark bar.
        if (filled > 0) {
            event.getGuiGraphics().m_280509_(x + 1, y + 1, x + 1 + filled, y + BAR_HEIGHT - 1, COLOR_FILL);
        }
    }

    /**
     * The main hand is checked before the off hand. If neither hand holds a tagged item, the
     * shared empty stack comes back, which the caller tests for emptiness.
     */
    private static ItemStack findVoidsteelWeapon(LocalPlayer player) {
        ItemStack main = player.m_21205_();
        if (main.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS)) {
            return main;
        }
        ItemStack offhand = player.m_21206_();
        if (offhand.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS)) {
            return offhand;
        }
        return ItemStack.f_41583_;
    }
}
