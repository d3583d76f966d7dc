// Stand-in for Minecraft's LootItemConditionType (the serializer of a condition type, registered by id), written for this mod.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.Serializer;

public class LootItemConditionType {
    private final Serializer<? extends LootItemCondition> serializer;

    public LootItemConditionType(Serializer<? extends LootItemCondition> serializer) { this.serializer = serializer; }

    /** getSerializer */
    public Serializer<? extends LootItemCondition> m_79773_() { return serializer; }
}
