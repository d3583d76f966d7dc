// Stand-in for the JEI plugin API, written for this mod.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IIngredientManager getIngredientManager();

    IJeiHelpers getJeiHelpers();
}
