// Stand-in for Minecraft's RecipeManager, written for this mod: the crafting recipes under data/<namespace>/recipes/ in the class path's directories, read when the server starts.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<CraftingRecipe> crafting = new ArrayList<>();

    /** Shapeless recipes are built here; any other type by the serializer registered under its name. */
    public RecipeManager() {
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                // Minecraft reads recipes from every data pack, including those inside jars, and
                // reloads them on /reload. Here only directories on the class path are read, once,
                // and jar entries are skipped.
                if (!"file".equals(url.getProtocol())) continue;
                try (Stream<Path> namespaces = Files.list(Paths.get(url.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve("recipes");
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String path = dir.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                                add(new ResourceLocation(namespace.getFileName().toString(), path.substring(0, path.length() - 5)), file);
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("recipes could not be read", e);
        }
    }

    private void add(ResourceLocation id, Path file) throws IOException {
        JsonObject json;
        try (Reader in = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
        Recipe<?> recipe = type.equals(new ResourceLocation("crafting_shapeless")) ? ShapelessRecipe.fromJson(id, json)
                : serializer == null ? null : serializer.m_6729_(id, json);
        // Only crafting recipes are kept, and no forge:conditions block is evaluated. Minecraft
        // with Forge keeps smelting, stonecutting and other types, and it drops recipes whose
        // conditions fail.
        if (recipe instanceof CraftingRecipe craftingRecipe) crafting.add(craftingRecipe);
    }

    /** getRecipeFor(CRAFTING, grid, level): the first crafting recipe that matches the grid. */
    public Optional<CraftingRecipe> getCraftingRecipeFor(CraftingContainer grid, Level level) {
        return crafting.stream().filter(r -> r.m_5818_(grid, level)).findFirst();
    }
}
