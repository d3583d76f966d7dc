/*
 * Registers two loot pool entry types, each wrapping a fresh serializer from its entry class, and
 * attaches their deferred register to the mod bus.
 */
package com.evlario.registry;

import com.evlario.content.ItemTagEntry;
import com.evlario.content.SingleLootTableEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Loot pool entry types. A loot table entry picks one by its id, such as "evlario:item_tag".
 */
public final class ModLootEntries {
    private static final DeferredRegister<LootPoolEntryType> LOOT_ENTRY_TYPES =
            DeferredRegister.create(Registries.f_257032_, "evlario");

    /**
     * Each supplier builds a new serializer instance at registration time. The id string is the
     * path that loot tables write after the namespace.
     */
    public static final RegistryObject<LootPoolEntryType> SINGLE_LOOT_TABLE = LOOT_ENTRY_TYPES.register(
            "single_loot_table",
            () -> new LootPoolEntryType(new SingleLootTableEntry.Serializer())
    );

    public static final RegistryObject<LootPoolEntryType> ITEM_TAG = LOOT_ENTRY_TYPES.register(
            "item_tag",
            () -> new LootPoolEntryType(new ItemTagEntry.Serializer())
    );

    private ModLootEntries() {
    }

    /**
     * Without this call neither entry type is registered, and loot tables that use them cannot
     * resolve their type.
     */
    public static void register(IEventBus modEventBus) {
        LOOT_ENTRY_TYPES.register(modEventBus);
    }
}
