/*
 * Loot pool entry that, each time it generates, looks up an item tag in the built-in item registry
 * and emits one stack of a randomly chosen member. The tag is fixed at construction. The nested
 * Serializer builds it from the JSON "name" field, and m_6751_ reports the type registered as
 * ModLootEntries.ITEM_TAG.
 */
package com.evlario.content;

import com.evlario.registry.ModLootEntries;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Loot pool entry that picks a random item from an item tag.
 */
public class ItemTagEntry extends LootPoolSingletonContainer {

    /**
     * Holds only the key; membership is resolved at generation time, so the pick follows whatever
     * the tag holds then.
     */
    private final TagKey<Item> tag;

    ItemTagEntry(TagKey<Item> tag, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.tag = tag;
    }

    @Override
    protected void m_6948_(Consumer<ItemStack> output, LootContext context) {
        Optional<HolderSet.Named<Item>> holderSet = BuiltInRegistries.f_257033_.m_203431_(tag);
        // A tag the registry doesn't know yields nothing instead of failing.
        if (holderSet.isEmpty()) return;
        List<Holder<Item>> items = holderSet.get().m_203614_().toList();
        // An empty tag also yields nothing.
        if (items.isEmpty()) return;
        // Uniform pick using the loot context's random source: with 4 members, an index from 0 to
        // 3.
        Holder<Item> holder = items.get(context.m_230907_().m_188503_(items.size()));
        // A single stack built from the chosen item alone.
        output.accept(new ItemStack(holder.m_203334_()));
    }

    @Override
    public LootPoolEntryType m_6751_() {
        return ModLootEntries.ITEM_TAG.get();
    }

    public static class Serializer extends LootPoolSingletonContainer.Serializer<ItemTagEntry> {
        @Override
        protected ItemTagEntry m_7267_(JsonObject object, JsonDeserializationContext context, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
            // "name" is required. The string is parsed as a ResourceLocation such as
            // "minecraft:logs" and keyed under the item registry.
            ResourceLocation name = new ResourceLocation(GsonHelper.m_13906_(object, "name"));
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, name);
            return new ItemTagEntry(tag, weight, quality, conditions, functions);
        }
    }
}
