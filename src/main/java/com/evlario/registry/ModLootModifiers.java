/*
 * Registers four global loot modifier codecs under the evlario namespace. Each supplier returns a
 * static CODEC already held by its modifier class, so the registry shares that codec object rather
 * than making a new one. register attaches the deferred register to the mod bus.
 */
package com.evlario.registry;

import com.evlario.content.AncientCityRuneLootModifier;
import com.evlario.content.CinderhookBarterLootModifier;
import com.evlario.content.FishingCrateLootModifier;
import com.evlario.content.NetheriteCrateLootModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Global loot modifiers are data-driven. Each modifier file names one of these codecs by id, such
 * as "evlario:netherite_crate", to be decoded, so renaming an id breaks any file that uses it.
 */
public final class ModLootModifiers {
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "evlario");

    /**
     * The CODEC field is read inside the supplier, so the modifier class is only initialized when
     * the registry fires, not when this class loads.
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> NETHERITE_CRATE = LOOT_MODIFIERS.register(
            "netherite_crate",
            () -> NetheriteCrateLootModifier.CODEC
    );

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> FISHING_CRATES = LOOT_MODIFIERS.register(
            "fishing_crates",
            () -> FishingCrateLootModifier.CODEC
    );

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> CINDERHOOK_BARTER = LOOT_MODIFIERS.register(
            "cinderhook_barter",
            () -> CinderhookBarterLootModifier.CODEC
    );

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ANCIENT_CITY_RUNE = LOOT_MODIFIERS.register(
            "ancient_city_rune",
            () -> AncientCityRuneLootModifier.CODEC
    );

    private ModLootModifiers() {
    }

    /**
     * This must run during mod construction. A modifier file naming an id that has no codec
     * registered here cannot be decoded.
     */
    public static void register(IEventBus modEventBus) {
        LOOT_MODIFIERS.register(modEventBus);
    }
}
