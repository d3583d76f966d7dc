// Stand-in for Minecraft's MappedRegistry (a plain id <-> object store for data-driven registries), written for this mod.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private Function<ResourceLocation, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Optional fallback asked for ids not registered yet (e.g. reading data/<ns>/<folder>/<path>.json); its result is registered. */
    public MappedRegistry<T> setLoader(Function<ResourceLocation, T> loader) { this.loader = loader; return this; }

    /**
     * Minecraft's MappedRegistry refuses writes once it is frozen; this stub has no frozen state,
     * so register is accepted at any time.
     */
    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T register(ResourceKey<T> key, T value) { return register(key.m_135782_(), value); }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override public T m_7745_(ResourceLocation id) {
        T value = byId.get(id);
        if (value == null && id != null && loader != null) {
            value = loader.apply(id);
            if (value != null) register(id, value);
        }
        return value;
    }

    @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
