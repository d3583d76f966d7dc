/*
 * Global loot modifier that changes only loot generated from the
 * evlario:crates/nether_fishing_crate table. It may add one Items.f_42419_ and one worn item from
 * a fixed list of 9. Each addition has its own config chance and happens only when that kind of
 * item is not already in the loot. Loot from other tables passes through unchanged.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.LootModifier;

public class NetheriteCrateLootModifier extends LootModifier {

    /**
     * The codec reads only the shared conditions; the modifier has no other fields.
     */
    public static final Codec<NetheriteCrateLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
        .apply(instance, NetheriteCrateLootModifier::new));

    private static final ResourceLocation TABLE_ID = new ResourceLocation("evlario", "crates/nether_fishing_crate");
    private static final Item[] NETHERITE_GEAR = new Item[] {
        Items.f_42393_,
        Items.f_42395_,
        Items.f_42396_,
        Items.f_42394_,
        Items.f_42397_,
        Items.f_42480_,
        Items.f_42481_,
        Items.f_42482_,
        Items.f_42483_
    };

    public NetheriteCrateLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Loot from any other table returns unchanged.
        if (!TABLE_ID.equals(context.getQueriedLootTableId())) return generatedLoot;

        // Chances are read from config on each call. A chance of 0 skips the roll entirely, and a
        // roll at or below the chance succeeds, so 1.0 always adds.
        double scrapChance = EvlaRioConfig.COMMON.netheriteScrapChance.get();
        double gearChance = EvlaRioConfig.COMMON.netheriteGearChance.get();
        RandomSource random = context.m_230907_();

        // This roll comes first, so the gear roll draws the next random value. An f_42419_ already
        // in the loot blocks another.
        if (scrapChance > 0.0 && !hasItem(generatedLoot, Items.f_42419_) && random.m_188500_() <= scrapChance) {
            generatedLoot.add(new ItemStack(Items.f_42419_));
        }

        // Any listed item already present blocks the gear roll.
        if (gearChance > 0.0 && !hasNetheriteGear(generatedLoot) && random.m_188500_() <= gearChance) {
            ItemStack gear = new ItemStack(pickNetheriteGear(random));
            applyRandomDamage(gear, random);
            generatedLoot.add(gear);
        }

        return generatedLoot;
    }

    @Override
    public Codec<? extends LootModifier> codec() {
        return CODEC;
    }

    private static Item pickNetheriteGear(RandomSource random) {
        // Uniform index over the 9 entries.
        return NETHERITE_GEAR[random.m_188503_(NETHERITE_GEAR.length)];
    }

    private static void applyRandomDamage(ItemStack stack, RandomSource random) {
        // Items without durability are left undamaged.
        if (!stack.m_41763_()) return;
        int maxDamage = stack.m_41776_();
        // Damage is 65–95% of max, rounded, so max 407 × 0.8 = 325.6 gives 326. It is then clamped
        // to 0..max.
        double fraction = Mth.m_216263_(random, 0.65, 0.95);
        int damage = (int) Math.round(fraction * maxDamage);
        stack.m_41721_(Mth.m_14045_(damage, 0, maxDamage));
    }

    private static boolean hasItem(ObjectArrayList<ItemStack> loot, Item item) {
        for (ItemStack stack : loot) {
            // Matches by item only, ignoring count and tag data.
            if (stack.m_150930_(item)) return true;
        }
        return false;
    }

    private static boolean hasNetheriteGear(ObjectArrayList<ItemStack> loot) {
        for (ItemStack stack : loot) {
            for (Item gear : NETHERITE_GEAR) {
                if (stack.m_150930_(gear)) return true;
            }
        }
        return false;
    }
}
