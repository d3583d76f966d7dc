/*
 * Shows a container screen for the smelter menu that paints one fixed texture and adds no widgets
 * of its own; slots and items come from the base container screen.
 */
package com.evlario.client.screen;

import com.evlario.content.menu.ForgeSmelterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ForgeSmelterScreen extends AbstractContainerScreen<ForgeSmelterMenu> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("evlario", "textures/gui/forge_smelter.png");

    public ForgeSmelterScreen(ForgeSmelterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97727_ = 166;
        // Derived from the 166 above: 166 - 94 = 72, so it follows any change to that value.
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        graphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The order around super matters: what the first call draws sits beneath the container
        // contents, and what the last call draws sits on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
