/*
 * Attaches charge-bar overlay decorators to items on the client when the mod event bus fires the
 * item-decoration registration event. One EnderChargeItemDecorator instance serves all five Void
 * Steel tools and any tools the TConstruct helper adds. The two ender fishing rods share a second
 * instance, and the Void Quiver gets its own.
 */
package com.evlario.client;

import com.evlario.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side item overlay decorators for charge bars on Void Steel tools,
 * fishing rods and the Void Quiver.
 */
@Mod.EventBusSubscriber(modid = "evlario",
        bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientItemDecorators {

    private ClientItemDecorators() {}

    @SubscribeEvent
    public static void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
        EnderChargeItemDecorator decorator = new EnderChargeItemDecorator();

        // Register for all Void Steel tools
        event.register(ModItems.VOIDSTEEL_SWORD.get(), decorator);
        event.register(ModItems.VOIDSTEEL_PICKAXE.get(), decorator);
        event.register(ModItems.VOIDSTEEL_AXE.get(), decorator);
        event.register(ModItems.VOIDSTEEL_SHOVEL.get(), decorator);
        event.register(ModItems.VOIDSTEEL_HOE.get(), decorator);

        // The helper is reached only when a mod with the id tconstruct is loaded, and it gets the
        // same decorator object used for the Void Steel tools.
        if (ModList.get().isLoaded("tconstruct")) {
            TConstructItemDecoratorHelper.registerAll(event, decorator);
        }

        // Fishing rod charge decorators
        EnderFishingRodChargeDecorator fishingRodDecorator = new EnderFishingRodChargeDecorator();
        event.register(ModItems.ENDER_FISHING_ROD.get(), fishingRodDecorator);
        event.register(ModItems.VOIDSTEEL_FISHING_ROD.get(), fishingRodDecorator);

        // Void Quiver charge decorator
        VoidQuiverChargeDecorator quiverDecorator = new VoidQuiverChargeDecorator();
        event.register(ModItems.VOID_QUIVER.get(), quiverDecorator);
    }
}
