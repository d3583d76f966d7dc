// Stand-in for Minecraft's TagKey, written for this mod: members come from data/<ns>/tags/<folder>/<path>.json on the classpath (read lazily, "values" ids and "#other" references) plus ids added in code.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CODE_TAGS = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();
    private static final Set<TagKey<?>> BOUND = ConcurrentHashMap.newKeySet();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Minecraft interns tag keys so equal ones are one object; here each call makes a new one,
        // and only equals and hashCode make them match.
        return new TagKey<>(registry, location);
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return m_203882_(registry, location);
    }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }
    public ResourceLocation location() { return location; }

    /** isFor */
    public boolean m_207645_(ResourceKey<? extends Registry<?>> registry) { return this.registry.equals(registry); }

    /** Adds ids to this tag in code (as a data pack would). */
    @SafeVarargs
    public final TagKey<T> add(ResourceLocation... ids) {
        Set<ResourceLocation> set = CODE_TAGS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
        Collections.addAll(set, ids);
        RESOLVED.clear();
        return this;
    }

    public boolean contains(ResourceLocation id) { return id != null && values().contains(id); }

    /** Whether a tag file or code defines this tag at all (even with no members). */
    public boolean isBound() {
        values();
        return BOUND.contains(this);
    }

    /** All ids in this tag, nested tags expanded. */
    public Set<ResourceLocation> values() {
        Set<ResourceLocation> cached = RESOLVED.get(this);
        if (cached == null) {
            cached = Collections.unmodifiableSet(resolve(this, new HashSet<>()));
            RESOLVED.put(this, cached);
        }
        return cached;
    }

    /** Forget what was read from the files (e.g. after resources changed). */
    public static void invalidateAll() {
        RESOLVED.clear();
        BOUND.clear();
    }

    /** Folder under data/<ns>/tags/ for a registry: the legacy plural names, else the registry path. */
    public static String folder(ResourceKey<?> registry) {
        String path = registry.m_135782_().m_135815_();
        return switch (path) {
            case "block", "entity_type", "fluid", "game_event", "item" -> path + "s";
            default -> path;
        };
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out;
        String file = "data/" + tag.location.m_135827_() + "/tags/" + folder(tag.registry) + "/" + tag.location.m_135815_() + ".json";
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = TagKey.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(file);
            while (urls.hasMoreElements()) {
                BOUND.add(tag);
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // Object entries yield only their id: the "required" flag is ignored and
                        // no id is checked against a registry, whereas Minecraft's tag loader
                        // skips missing optional entries and fails on missing required ones.
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) out.addAll(resolve(new TagKey<>(tag.registry, new ResourceLocation(id.substring(1))), visiting));
                        else out.add(new ResourceLocation(id));
                    }
                }
            }
        } catch (Exception e) {
            // Minecraft logs a tag file it cannot read and goes on; this stub throws instead.
            throw new IllegalStateException("Could not read tag file " + file, e);
        }
        Set<ResourceLocation> code = CODE_TAGS.get(tag);
        if (code != null) {
            BOUND.add(tag);
            out.addAll(code);
        }
        visiting.remove(tag);
        return out;
    }

    @Override public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location);
    }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
