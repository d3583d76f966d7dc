// Stand-in for Minecraft's MenuProvider, written for this mod.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

/** Implementations override either the intermediate or the readable name of each method. */
public interface MenuProvider extends MenuConstructor {
    default Component m_5446_() {
        return getDisplayName();
    }

    default Component getDisplayName() {
        return m_5446_();
    }

    @Override
    default AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return createMenu(containerId, playerInventory, player);
    }

    default AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return m_7208_(containerId, playerInventory, player);
    }
}
