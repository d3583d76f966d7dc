/*
 * Appends at most one Resonance Rune to a generated loot list, using a configured chance and the
 * loot context's random source. The modifier's conditions, serialised through CODEC, decide which
 * loot it runs on.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Adds a chance to drop a Resonance Rune when looting Ancient City chests.
 */
public class AncientCityRuneLootModifier extends LootModifier {

    /**
     * The codec carries only the base conditions, since the chance is read from config each time
     * the modifier runs.
     */
    public static final Codec<AncientCityRuneLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .apply(inst, AncientCityRuneLootModifier::new));

    public AncientCityRuneLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        double chance = EvlaRioConfig.COMMON.ancientCityResonanceRuneChance.get();
        // A chance of 0 or below returns before any random draw is made.
        if (chance <= 0) {
            return generatedLoot;
        }

        // A draw below chance adds the rune: with a chance of 0.3, a draw of 0.25 adds it and a
        // draw of 0.3 does not.
        if (context.m_230907_().m_188500_() >= chance) {
            return generatedLoot;
        }

        generatedLoot.add(new ItemStack(ModItems.RUNE_RESONANCE.get()));
        return generatedLoot;
    }

    @Override
    public Codec<? extends LootModifier> codec() {
        return CODEC;
    }
}
