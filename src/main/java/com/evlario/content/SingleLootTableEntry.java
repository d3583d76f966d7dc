/*
 * Defines a loot pool entry that points at another loot table, rolls that whole table, and yields
 * exactly one randomly picked stack from the result, or nothing if the roll is empty. Pools build
 * it with singleLootTable, and the nested Serializer reads and writes it from JSON under the
 * "name" key. Validation rejects a table that refers back to itself through this entry, and it
 * reports unknown table ids.
 */
package com.evlario.content;

import com.evlario.registry.ModLootEntries;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataId;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SingleLootTableEntry extends LootPoolSingletonContainer {

    /**
     * Id of the referenced loot table; it is resolved at roll time, not when the entry is built.
     */
    private final ResourceLocation lootTable;

    private SingleLootTableEntry(ResourceLocation lootTable, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.lootTable = lootTable;
    }

    public static LootPoolSingletonContainer.Builder<?> singleLootTable(ResourceLocation lootTable) {
        // Weight, quality, conditions and functions come from the standard singleton builder; this
        // entry only adds the table id.
        return m_79687_((weight, quality, conditions, functions) ->
                new SingleLootTableEntry(lootTable, weight, quality, conditions, functions));
    }

    @Override
    public LootPoolEntryType m_6751_() {
        return ModLootEntries.SINGLE_LOOT_TABLE.get();
    }

    @Override
    protected void m_6948_(Consumer<ItemStack> consumer, LootContext context) {
        // The table is looked up through the context's resolver on every roll, so reloaded data is
        // picked up.
        LootTable table = context.m_278643_().m_278676_(this.lootTable);
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        table.m_79148_(context, items::add);

        if (items.isEmpty()) {
            return;
        }

        // Roll the whole table but yield only one random stack
        ItemStack chosen = items.get(context.m_230907_().m_188503_(items.size()));
        consumer.accept(chosen);
    }

    @Override
    public void m_6165_(ValidationContext context) {
        LootDataId<LootTable> id = new LootDataId<>(LootDataType.f_278413_, lootTable);
        // A table already visited in this validation chain is reported as recursive, and the check
        // stops there to avoid looping forever.
        if (context.m_278820_(id)) {
            context.m_79357_("Table " + lootTable + " is recursively called");
            return;
        }
        super.m_6165_(context);
        // The referenced table is validated in a child context that records this id, which is what
        // makes the recursion check above see it on deeper levels.
        context.m_278720_().m_278739_(id).ifPresentOrElse(
                table -> table.m_79136_(context.m_278632_("->" + lootTable, id)),
                () -> context.m_79357_("Unknown loot table called " + lootTable)
        );
    }

    public static class Serializer extends LootPoolSingletonContainer.Serializer<SingleLootTableEntry> {
        @Override
        public void m_7219_(JsonObject json, SingleLootTableEntry entry, JsonSerializationContext context) {
            super.m_7219_(json, entry, context);
            // Writes the table id next to the common weight, quality, condition and function
            // fields that the parent serializer writes.
            json.addProperty("name", entry.lootTable.toString());
        }

        @Override
        protected SingleLootTableEntry m_7267_(JsonObject json, JsonDeserializationContext context,
                                               int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
            // The "name" string is required; GsonHelper throws when it is missing or not a string,
            // so a malformed entry fails to load.
            ResourceLocation name = new ResourceLocation(GsonHelper.m_13906_(json, "name"));
            return new SingleLootTableEntry(name, weight, quality, conditions, functions);
        }
    }
}
