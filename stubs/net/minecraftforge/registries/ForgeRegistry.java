// Stand-in for Forge (the one registry store: Forge and vanilla views of the same id <-> object maps), written for this mod.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class ForgeRegistry<V> extends MappedRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> registryKey;
    private final TagManager tagManager = new TagManager();

    @SuppressWarnings("unchecked")
    private ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        super(key);
        this.registryKey = (ResourceKey<Registry<V>>) key;
    }

    /** The store for this registry key (created on first use). */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> key) {
        // Any key gets a store on first use, so no registry has to be created beforehand; in Forge
        // a registry exists only once Forge or a mod has made it.
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
    }

    /** Every store created so far, in creation order. */
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(ALL.values());
    }

    @Override
    public V register(ResourceLocation id, V value) {
        if (containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registryKey.location());
        return super.register(id, value);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return registryKey;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return registryKey.location();
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return m_6566_().contains(key);
    }

    @Override
    public boolean containsValue(V value) {
        return m_7981_(value) != null;
    }

    @Override
    public boolean isEmpty() {
        return m_6566_().isEmpty();
    }

    public int size() {
        return m_6566_().size();
    }

    @Override
    public V getValue(ResourceLocation key) {
        return m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return m_7981_(value);
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        List<V> out = new ArrayList<>();
        iterator().forEachRemaining(out::add);
        return out;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        for (ResourceLocation id : m_6566_()) out.add(Map.entry(ResourceKey.create(registryKey, id), m_7745_(id)));
        return out;
    }

    @Override
    public ITagManager<V> tags() {
        return tagManager;
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + registryKey.location() + ", " + size() + " entries]";
    }

    private final class TagManager implements ITagManager<V> {
        @Override
        public ITag<V> getTag(TagKey<V> name) {
            // Tag contents are worked out again on every call from the ids the TagKey itself
            // holds, skipping ids with no entry; in Forge, tag contents come from loaded tag data.
            return new ITag<V>() {
                private List<V> values() {
                    List<V> out = new ArrayList<>();
                    for (ResourceLocation id : name.values()) {
                        V v = m_7745_(id);
                        if (v != null) out.add(v);
                    }
                    return out;
                }

                @Override
                public TagKey<V> getKey() {
                    return name;
                }

                @Override
                public boolean isEmpty() {
                    return values().isEmpty();
                }

                @Override
                public int size() {
                    return values().size();
                }

                @Override
                public Stream<V> stream() {
                    return values().stream();
                }

                @Override
                public boolean contains(V value) {
                    return values().contains(value);
                }

                @Override
                public Iterator<V> iterator() {
                    return values().iterator();
                }
            };
        }

        @Override
        public TagKey<V> createTagKey(ResourceLocation location) {
            return TagKey.create(registryKey, location);
        }
    }
}
