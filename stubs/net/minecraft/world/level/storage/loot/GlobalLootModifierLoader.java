// Stand-in for Forge's loot modifier manager: reads data/forge/loot_modifiers/global_loot_modifiers.json and each listed modifier, written for this mod.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Reads the index and each modifier file from classpath resources rather than data packs, and
 * keeps the list until reload() rather than refreshing on every data pack reload; where a modifier
 * file exists more than once, the last copy in class loader order wins, not the highest-priority
 * pack as in Forge.
 */
public final class GlobalLootModifierLoader {
    private static volatile List<IGlobalLootModifier> loaded;

    private GlobalLootModifierLoader() {}

    /** The modifiers the data files list, in their order (read once, after the serializers are registered). */
    public static List<IGlobalLootModifier> modifiers() {
        List<IGlobalLootModifier> l = loaded;
        if (l == null) {
            synchronized (GlobalLootModifierLoader.class) {
                if (loaded == null) loaded = load();
                l = loaded;
            }
        }
        return l;
    }

    /** Forget what was read (e.g. after resources changed). */
    public static synchronized void reload() { loaded = null; }

    private static List<IGlobalLootModifier> load() {
        IGlobalLootModifier.CONDITION_READER.compareAndSet(null, json -> LootJson.condition(json.getAsJsonObject()));
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (JsonObject index : readAll("data/forge/loot_modifiers/global_loot_modifiers.json")) {
            if (index.has("replace") && index.get("replace").getAsBoolean()) ids.clear();
            if (index.has("entries")) for (JsonElement e : index.getAsJsonArray("entries")) ids.add(new ResourceLocation(e.getAsString()));
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            String file = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            List<JsonObject> found = readAll(file);
            if (found.isEmpty()) throw new IllegalStateException("Missing loot modifier file " + file);
            JsonObject json = found.get(found.size() - 1);
            out.add(IGlobalLootModifier.DIRECT_CODEC.decodeJson(json)
                    .getOrThrow(false, msg -> { throw new IllegalStateException("Bad loot modifier " + file + ": " + msg); }));
        }
        return List.copyOf(out);
    }

    private static List<JsonObject> readAll(String file) {
        List<JsonObject> out = new ArrayList<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = GlobalLootModifierLoader.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(file);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    out.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        return out;
    }
}
