// Stand-in for Forge (registries), written for this mod.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Resolves to the entry registered under its id once the registry event has filled the store. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    /**
     * The modid argument is ignored in this stub.
     */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private T lookup() {
        // A found entry is kept, but a missing one is looked up again on every call, so an object
        // made before registration resolves later.
        if (value == null) {
            value = (T) ForgeRegistry.forKey((ResourceKey) registryKey).getValue(name);
        }
        return value;
    }

    @Override
    public T get() {
        T v = lookup();
        Objects.requireNonNull(v, () -> "Registry Object not present: " + name);
        return v;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() {
        return ResourceKey.create((ResourceKey) registryKey, name);
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = lookup();
        if (v != null) consumer.accept(v);
    }

    public Optional<T> getOptional() {
        return Optional.ofNullable(lookup());
    }

    public T orElse(T other) {
        T v = lookup();
        return v != null ? v : other;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
