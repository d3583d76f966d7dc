// Stand-in for the JEI plugin API, written for this mod.
package mezz.jei.api.recipe;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

/**
 * Pairs a recipe id with a recipe class; two types are equal only when both match.
 */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(nameSpace, path), recipeClass);
    }

    public ResourceLocation getUid() {
        return uid;
    }

    public Class<? extends T> getRecipeClass() {
        return recipeClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeType<?> other && uid.equals(other.uid) && recipeClass == other.recipeClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, recipeClass);
    }

    @Override
    public String toString() {
        return "RecipeType[" + uid + "]";
    }
}
