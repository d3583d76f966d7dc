// Stand-in for the JEI plugin API, written for this mod.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    IJeiHelpers getJeiHelpers();

    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}
