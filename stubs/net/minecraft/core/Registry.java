// Stand-in for Minecraft's Registry (id <-> object lookups), written for this mod.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** key(): the key of this registry */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get(id), null when absent */
    T m_7745_(ResourceLocation id);

    /** getKey(value), null when absent */
    ResourceLocation m_7981_(T value);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    default boolean m_7804_(ResourceLocation id) { return m_6566_().contains(id); }

    /** getOptional */
    default Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }

    /** getResourceKey */
    default Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = m_7981_(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(m_123023_(), id));
    }

    /** getHolder(key) */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = m_7745_(key.m_135782_());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }

    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** getTag: the tag's members (from data/<ns>/tags JSON and tags set in code) that this registry holds; empty when no file or code defines the tag */
    default Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        if (!tag.isBound()) return Optional.empty();
        List<Holder<T>> holders = new ArrayList<>();
        for (ResourceLocation id : tag.values()) {
            T value = m_7745_(id);
            if (value != null) holders.add(new Holder.Reference<>(ResourceKey.m_135785_(m_123023_(), id), value));
        }
        return Optional.of(new HolderSet.Named<>(tag, holders));
    }
}
