// Stand-in for Minecraft's LootItemFunction (changes a rolled stack), written for this mod.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    /** decorate: the output with the function applied first */
    static Consumer<ItemStack> m_80724_(BiFunction<ItemStack, LootContext, ItemStack> function, Consumer<ItemStack> output, LootContext context) {
        return stack -> output.accept(function.apply(stack, context));
    }

    /** All functions in order. */
    static BiFunction<ItemStack, LootContext, ItemStack> compose(List<? extends BiFunction<ItemStack, LootContext, ItemStack>> functions) {
        return (stack, context) -> {
            for (BiFunction<ItemStack, LootContext, ItemStack> f : functions) stack = f.apply(stack, context);
            return stack;
        };
    }
}
