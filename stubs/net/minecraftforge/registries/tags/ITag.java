// Stand-in for Forge (registry tags), written for this mod.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

import java.util.stream.Stream;

public interface ITag<V> extends Iterable<V> {
    TagKey<V> getKey();

    boolean isEmpty();

    int size();

    Stream<V> stream();

    boolean contains(V value);
}
