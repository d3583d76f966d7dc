/*
 * Registers five container menu types, each built through IForgeMenuType so that its factory also
 * receives the extra data buffer sent when a menu opens. Four of them pass their menu constructor
 * straight through. The crate menu ignores the buffer and builds its menu around a new empty
 * container.
 */
package com.evlario.registry;

import com.evlario.content.CrateMenu;
import com.evlario.content.menu.AncientAltarMenu;
import com.evlario.content.menu.ForgeSmelterMenu;
import com.evlario.content.menu.VoidAnvilMenu;
import com.evlario.content.menu.VoidTeleporterMenu;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "evlario");

    public static final RegistryObject<MenuType<ForgeSmelterMenu>> FORGE_SMELTER = MENUS.register(
            "forge_smelter",
            () -> IForgeMenuType.create(ForgeSmelterMenu::new)
    );
    public static final RegistryObject<MenuType<VoidAnvilMenu>> VOID_ANVIL = MENUS.register(
            "void_anvil",
            () -> IForgeMenuType.create(VoidAnvilMenu::new)
    );
    public static final RegistryObject<MenuType<VoidTeleporterMenu>> VOID_TELEPORTER = MENUS.register(
            "void_teleporter",
            () -> IForgeMenuType.create(VoidTeleporterMenu::new)
    );
    public static final RegistryObject<MenuType<AncientAltarMenu>> ANCIENT_ALTAR = MENUS.register(
            "ancient_altar",
            () -> IForgeMenuType.create(AncientAltarMenu::new)
    );
    /**
     * This factory makes its own 27-slot SimpleContainer instead of reading contents from the
     * buffer. Its slot count must match the container CrateMenu gets wherever the menu is opened,
     * or the two menus disagree on slots.
     */
    public static final RegistryObject<MenuType<CrateMenu>> CRATE = MENUS.register(
            "crate",
            () -> IForgeMenuType.create((id, inv, data) -> new CrateMenu(id, inv, new SimpleContainer(27)))
    );

    private ModMenus() {
    }

    /**
     * Without this call, get() on any of these menu types fails.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
