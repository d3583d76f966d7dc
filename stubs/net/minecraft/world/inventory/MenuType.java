// Stand-in for Minecraft's MenuType, written for this mod.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = register("generic_9x3",
            (id, inventory) -> new ChestMenu(MenuType.f_39959_, id, inventory, new SimpleContainer(27), 3));

    private final MenuType.MenuSupplier<T> constructor;

    public MenuType(MenuType.MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /**
     * Registers the type in Forge's MENU_TYPES registry under the minecraft namespace, whereas
     * vanilla puts it in the built-in menu registry.
     */
    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType.MenuSupplier<T> supplier) {
        MenuType<T> type = new MenuType<>(supplier);
        ((net.minecraftforge.registries.ForgeRegistry) ForgeRegistries.MENU_TYPES).register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    /** The factory this type was made with (Forge's network-aware factories implement MenuSupplier). */
    public MenuType.MenuSupplier<T> constructor() {
        return constructor;
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
