// Stand-in for the JEI runtime side (what JEI does with a plugin), written for this mod.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Calls plugins as JEI does (categories, recipes, catalysts, then the runtime) and records
 * everything they register, add, hide or remove so it can be read back.
 */
public class JeiHost implements IJeiRuntime, IJeiHelpers, IGuiHelper, IRecipeManager, IIngredientManager,
        IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    public static final JeiHost INSTANCE = new JeiHost();

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> hidden = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<IIngredientType<?>, List<Object>> addedIngredients = new LinkedHashMap<>();
    private final Map<IIngredientType<?>, List<Object>> removedIngredients = new LinkedHashMap<>();
    private boolean runtimeAvailable;

    /** Runs every plugin through JEI's phases, then makes the runtime available to each. */
    public void start(List<? extends IModPlugin> toLoad) {
        plugins.addAll(toLoad);
        for (IModPlugin plugin : toLoad) plugin.registerCategories(this);
        for (IModPlugin plugin : toLoad) plugin.registerRecipes(this);
        for (IModPlugin plugin : toLoad) plugin.registerRecipeCatalysts(this);
        runtimeAvailable = true;
        for (IModPlugin plugin : toLoad) plugin.onRuntimeAvailable(this);
    }

    public void stop() {
        runtimeAvailable = false;
        for (IModPlugin plugin : plugins) plugin.onRuntimeUnavailable();
    }

    public boolean isRuntimeAvailable() {
        return runtimeAvailable;
    }

    public List<IModPlugin> getPlugins() {
        return plugins;
    }

    public List<IRecipeCategory<?>> getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        for (IRecipeCategory<?> category : categories) {
            if (category.getRecipeType().equals(type)) return (IRecipeCategory<T>) category;
        }
        return null;
    }

    /** Recipes added for the type, hidden ones left out. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        List<Object> hiddenList = hidden.getOrDefault(type, List.of());
        List<T> out = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(type, List.of())) {
            if (!hiddenList.contains(recipe)) out.add((T) recipe);
        }
        return out;
    }

    public List<Object> getHiddenRecipes(RecipeType<?> type) {
        return hidden.getOrDefault(type, List.of());
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return catalysts.getOrDefault(type, List.of());
    }

    public List<Object> getAddedIngredients(IIngredientType<?> type) {
        return addedIngredients.getOrDefault(type, List.of());
    }

    public List<Object> getRemovedIngredients(IIngredientType<?> type) {
        return removedIngredients.getOrDefault(type, List.of());
    }

    /** Has the type's category lay out one recipe, as JEI does when showing it. */
    public <T> RecipeLayout layout(RecipeType<T> type, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        // The focus group given here always reports empty, so the category lays the recipe out
        // with no focus, unlike JEI, which passes the focuses of the lookup being shown.
        getCategory(type).setRecipe(layout, recipe, () -> true);
        return layout;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(List.of(recipeCategories));
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> toAdd) {
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(toAdd);
        List<Object> hiddenList = hidden.get(recipeType);
        if (hiddenList != null) hiddenList.removeAll(toAdd);
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> toHide) {
        hidden.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(toHide);
    }

    @Override
    public <T> void unhideRecipes(RecipeType<T> recipeType, Collection<T> toShow) {
        List<Object> hiddenList = hidden.get(recipeType);
        if (hiddenList != null) hiddenList.removeAll(toShow);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        // Added and removed ingredients go into separate lists that never cancel each other out,
        // so removing here takes nothing back from what was added, unlike JEI, where removal drops
        // the ingredient from the shown list.
        addedIngredients.computeIfAbsent(ingredientType, k -> new ArrayList<>()).addAll(ingredients);
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        removedIngredients.computeIfAbsent(ingredientType, k -> new ArrayList<>()).addAll(ingredients);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(16, 16, stack);
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null);
    }

    /** A drawable of a given size, optionally showing an item; drawing only counts the calls. */
    public static class Drawable implements IDrawable {
        private final int width;
        private final int height;
        private final ItemStack stack;
        private int drawCount;

        public Drawable(int width, int height, ItemStack stack) {
            this.width = width;
            this.height = height;
            this.stack = stack;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        public ItemStack getItemStack() {
            return stack;
        }

        public int getDrawCount() {
            return drawCount;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            drawCount++;
        }
    }
}
