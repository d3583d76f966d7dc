// Stand-in for Minecraft's RegistryAccess, written for this mod: built-in registries (the ForgeRegistry stores), and one shared plain registry per data-driven key (damage types, biomes..) created when first asked, filled by its owner.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    Map<ResourceKey<?>, Registry<?>> DATA_REGISTRIES = new ConcurrentHashMap<>();

    /** The one registry access of this single-player game. */
    RegistryAccess SHARED = new RegistryAccess() {};

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> builtIn = BuiltInRegistries.byKey(key);
        if (builtIn != null) return (Registry<E>) builtIn;
        return (Registry<E>) DATA_REGISTRIES.computeIfAbsent(key, k -> new MappedRegistry<>((ResourceKey<Registry<E>>) k));
    }

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return m_175515_(key); }
}
