/*
 * Adds a level 1 Cinderhook enchanted book to the generated loot with a configured probability and
 * leaves every other stack untouched. The codec carries only the loot conditions inherited from
 * LootModifier, so the modifier has no fields of its own.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEnchantments;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.LootModifier;

public class CinderhookBarterLootModifier extends LootModifier {
    public static final Codec<CinderhookBarterLootModifier> CODEC = RecordCodecBuilder.create(inst ->
        codecStart(inst).apply(inst, CinderhookBarterLootModifier::new)
    );

    public CinderhookBarterLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        double chance = EvlaRioConfig.COMMON.cinderhookBarterChance.get();
        // A zero or negative chance turns the bonus off before any random value is drawn.
        if (chance <= 0.0) {
            return generatedLoot;
        }

        // Only draws below the chance add the book: with chance 0.25, a draw of 0.1 adds it and a
        // draw of 0.3 returns the loot as it was.
        if (context.m_230907_().m_188500_() >= chance) {
            return generatedLoot;
        }

        generatedLoot.add(EnchantedBookItem.m_41161_(
            new EnchantmentInstance(ModEnchantments.CINDERHOOK.get(), 1)
        ));
        return generatedLoot;
    }

    @Override
    public Codec<? extends LootModifier> codec() {
        return CODEC;
    }
}
