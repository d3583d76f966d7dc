// Stand-in for Minecraft's LootPool (rolls, conditions, weighted entries), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final LootJson.NumberProvider rolls;
    private final LootJson.NumberProvider bonusRolls;

    public LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions,
                    LootJson.NumberProvider rolls, LootJson.NumberProvider bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public List<LootPoolEntryContainer> entries() { return entries; }

    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        Consumer<ItemStack> out = LootItemFunction.m_80724_(LootItemFunction.compose(functions), output, context);
        int n = rolls.getInt(context) + (int) Math.floor(bonusRolls.getFloat(context) * context.m_78945_());
        for (int i = 0; i < n; i++) addRandomItem(out, context);
    }

    /** One roll: the entries whose conditions pass, one picked by weight (luck adds quality). */
    private void addRandomItem(Consumer<ItemStack> output, LootContext context) {
        RandomSource random = context.m_230907_();
        List<LootPoolSingletonContainer> candidates = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) {
            for (LootPoolSingletonContainer s : e.expand(context)) {
                int w = s.getWeight(context.m_78945_());
                if (w > 0) { candidates.add(s); total += w; }
            }
        }
        if (candidates.isEmpty()) return;
        if (candidates.size() == 1) { candidates.get(0).createItemStackWithFunctions(output, context); return; }
        int pick = random.m_188503_(total);
        for (LootPoolSingletonContainer s : candidates) {
            pick -= s.getWeight(context.m_78945_());
            if (pick < 0) { s.createItemStackWithFunctions(output, context); return; }
        }
    }

    /**
     * Checks only the entries; Minecraft's pool also validates its conditions, functions and roll
     * providers.
     */
    public void validate(ValidationContext context) {
        for (int i = 0; i < entries.size(); i++) entries.get(i).m_6165_(context.m_79365_(".entries[" + i + "]"));
    }
}
