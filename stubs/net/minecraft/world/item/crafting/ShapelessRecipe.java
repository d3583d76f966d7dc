// Stand-in for Minecraft's ShapelessRecipe (a result from ingredients in any slots of the grid), written for this mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
        this.id = id;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    /** The recipe file: "ingredients" (each an item or a tag), "result" (item and count) and "category". */
    public static ShapelessRecipe fromJson(ResourceLocation id, JsonObject json) {
        // Minecraft's shapeless serializer skips empty ingredients and rejects a recipe with no
        // ingredients or more than nine. None of this is checked here.
        List<Ingredient> ingredients = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(e));
        JsonObject out = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(out.get("item").getAsString())),
                out.has("count") ? out.get("count").getAsInt() : 1);
        CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(json.has("category") ? json.get("category").getAsString() : null, CraftingBookCategory.MISC);
        return new ShapelessRecipe(id, category, result, ingredients);
    }

    /** matches: each filled slot takes one ingredient, and every ingredient is taken. */
    @Override
    public boolean m_5818_(Container grid, Level level) {
        // Each filled slot takes the first ingredient it fits, with no backtracking. A grid that
        // Minecraft accepts can therefore fail here when an earlier stack takes an ingredient that
        // a later stack needed.
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (!stack.m_41619_() && !left.remove(left.stream().filter(ing -> ing.test(stack)).findFirst().orElse(null))) return false;
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack m_5874_(Container grid, RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        throw new UnsupportedOperationException("this stand-in reads shapeless recipes in RecipeManager, without a serializer");
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return category;
    }
}
