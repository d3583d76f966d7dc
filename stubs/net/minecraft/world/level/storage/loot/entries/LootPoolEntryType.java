// Stand-in for Minecraft's LootPoolEntryType (the serializer of an entry type, registered by id), written for this mod.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.Serializer;

public class LootPoolEntryType {
    private final Serializer<? extends LootPoolEntryContainer> serializer;

    public LootPoolEntryType(Serializer<? extends LootPoolEntryContainer> serializer) { this.serializer = serializer; }

    /** getSerializer */
    public Serializer<? extends LootPoolEntryContainer> m_79773_() { return serializer; }
}
