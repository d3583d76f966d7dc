// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Menu type -> screen constructor, as registered in client setup. */
public class MenuScreens {
    private static final Map<MenuType, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        m_96206_(MenuType.f_39959_, ContainerScreen::new);
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType type,
                                                                                  ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> ScreenConstructor<M, ?> getScreenFactory(MenuType type) {
        return (ScreenConstructor<M, ?>) SCREENS.get(type);
    }

    /** Builds the screen registered for the type over the given (opened) menu and shows it; null if none. */
    public static <M extends AbstractContainerMenu> Screen open(MenuType type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> constructor = getScreenFactory(type);
        if (constructor == null) return null;
        Screen screen = constructor.m_96214_(menu, inventory, title);
        Minecraft.m_91087_().m_91152_(screen);
        return screen;
    }

    /** The client's side of opening a menu: the type builds the menu, it becomes the local player's, and its screen opens. */
    public static <T extends AbstractContainerMenu> void m_96201_(MenuType<T> type, Minecraft minecraft, int windowId, Component title) {
        if (type == null || getScreenFactory(type) == null) return;
        T menu = type.m_39985_(windowId, minecraft.f_91074_.m_150109_());
        minecraft.f_91074_.f_36096_ = menu;
        open(type, menu, minecraft.f_91074_.m_150109_(), title);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
