/*
 * Registers one shared decorator instance for every item in the item registry that implements
 * IModifiable, walking the whole registry once.
 */
package com.evlario.client;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.registries.ForgeRegistries;

import slimeknights.tconstruct.library.tools.item.IModifiable;

public final class TConstructItemDecoratorHelper {

    private TConstructItemDecoratorHelper() {
    }

    public static void registerAll(RegisterItemDecorationsEvent event,
                                    EnderChargeItemDecorator decorator) {
        // Items without the interface get no decorator from this method.
        for (Item item : ForgeRegistries.ITEMS) {
            if (item instanceof IModifiable) {
                event.register(item, decorator);
            }
        }
    }
}
