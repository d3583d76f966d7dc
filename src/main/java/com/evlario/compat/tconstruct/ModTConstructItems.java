package com.evlario.compat.tconstruct;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Tinkers' Construct integration registry.
 *
 * <p>This class bootstraps the TCon-specific tool stats.</p>
 */
public final class ModTConstructItems {
    private ModTConstructItems() {
    }

    /**
     * Only forces stat registration; the bus is not used.
     */
    public static void register(IEventBus bus) {
        ModTConstructStats.init();
    }
}
