/*
 * Registers one loot condition type, wrapping the serializer from ModLoadedLootCondition, and
 * attaches it to the mod bus through register.
 */
package com.evlario.registry;

import com.evlario.util.ModLoadedLootCondition;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the "mod_loaded" loot condition type, which loot tables name by the id
 * "evlario:mod_loaded".
 */
public final class ModLootConditions {
    private static final DeferredRegister<LootItemConditionType> LOOT_CONDITIONS =
            DeferredRegister.create(Registries.f_256976_, "evlario");

    /**
     * When the registry fires, the supplier wraps the shared static serializer in a new condition
     * type.
     */
    public static final RegistryObject<LootItemConditionType> MOD_LOADED = LOOT_CONDITIONS.register(
            "mod_loaded",
            () -> new LootItemConditionType(ModLoadedLootCondition.SERIALIZER)
    );

    private ModLootConditions() {
    }

    /**
     * Call this once with the mod event bus during setup.
     */
    public static void register(IEventBus modEventBus) {
        LOOT_CONDITIONS.register(modEventBus);
    }
}
