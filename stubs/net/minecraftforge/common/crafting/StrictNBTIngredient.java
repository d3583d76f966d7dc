// Stand-in for Forge's StrictNBTIngredient (one stack, matched by item and tag), written for this mod.
package net.minecraftforge.common.crafting;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class StrictNBTIngredient extends Ingredient {
    private final ItemStack stack;

    protected StrictNBTIngredient(ItemStack stack) {
        super(List.of(stack), null);
        this.stack = stack;
    }

    public static StrictNBTIngredient of(ItemStack stack) {
        return new StrictNBTIngredient(stack.m_41777_());
    }

    @Override
    public boolean test(@Nullable ItemStack input) {
        return input != null && ItemStack.m_150942_(stack, input);
    }
}
