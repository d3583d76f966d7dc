/*
 * Listens on the Forge event bus for screen initialisation and, when a container screen wraps a
 * CrateMenu, adds a Loot All button near its top-right corner. Pressing the button shift-clicks
 * each occupied crate slot through the client game mode, the same route a manual quick move takes
 * to the server.
 */
package com.evlario.client;

import com.evlario.content.CrateMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds client-side UI hooks for the crate screen.
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class CrateScreenEvents {

    private static final int BUTTON_WIDTH = 54;
    private static final int BUTTON_HEIGHT = 14;
    private static final int BUTTON_MARGIN = 6;

    private CrateScreenEvents() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        if (!(screen.m_6262_() instanceof CrateMenu menu)) {
            return;
        }

        // The button is right-aligned with a 6-pixel margin: for guiLeft 100 and xSize 176, x =
        // 100 + 176 - 54 - 6 = 216, so it ends at 270, 6 pixels short of the edge at 276.
        int x = screen.getGuiLeft() + screen.getXSize() - BUTTON_WIDTH - BUTTON_MARGIN;
        int y = screen.getGuiTop() + BUTTON_MARGIN;

        Button lootAll = Button.m_253074_(Component.m_237115_("container.evlario.crate.loot_all"),
                        button -> lootAll(menu))
                .m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_();

        event.addListener(lootAll);
    }

    private static void lootAll(CrateMenu menu) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91072_ == null) {
            return;
        }

        // Rows times 9 counts only the crate's own slots, which come before the player inventory
        // slots; with 3 rows, slots 0 to 26 are visited.
        int containerSlots = menu.m_39265_() * 9;
        for (int slot = 0; slot < containerSlots; slot++) {
            if (!menu.m_38853_(slot).m_6657_()) {
                continue;
            }
            minecraft.f_91072_.m_171799_(menu.f_38840_, slot, 0,
                    ClickType.QUICK_MOVE, minecraft.f_91074_);
        }
    }
}
