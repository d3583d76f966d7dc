// Stand-in for Forge's BrewingRecipeRegistry (brewing stand recipes by input, ingredient and output), written for this mod.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class BrewingRecipeRegistry {
    private static final List<Recipe> RECIPES = new ArrayList<>();

    /** A brewing recipe: a bottle matching input with ingredient on top gives a copy of output. */
    public record Recipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        public boolean isInput(ItemStack stack) { return input.test(stack); }
        public boolean isIngredient(ItemStack stack) { return ingredient.test(stack); }
        public ItemStack getOutput(ItemStack in, ItemStack ingredientStack) {
            return isInput(in) && isIngredient(ingredientStack) ? output.m_41777_() : ItemStack.f_41583_;
        }
    }

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return RECIPES.add(new Recipe(input, ingredient, output));
    }

    public static List<Recipe> getRecipes() {
        return Collections.unmodifiableList(RECIPES);
    }

    /** The first recipe's output for this bottle and ingredient, or an empty stack. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || input.m_41613_() != 1 || ingredient.m_41619_()) return ItemStack.f_41583_;
        for (Recipe recipe : RECIPES) {
            ItemStack out = recipe.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }

    public static boolean hasOutput(ItemStack input, ItemStack ingredient) {
        return !getOutput(input, ingredient).m_41619_();
    }

    public static boolean isValidIngredient(ItemStack stack) {
        for (Recipe recipe : RECIPES) if (recipe.isIngredient(stack)) return true;
        return false;
    }
}
