// Stand-in for Forge (registries), written for this mod.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Posted on the mod bus once per registry key; listeners register their entries into that key's store. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> IForgeRegistry<T> getForgeRegistry() {
        // Any key yields a store here, whereas Forge returns null when the registry being filled
        // is not a Forge registry.
        return ForgeRegistry.forKey((ResourceKey) registryKey);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Registry<T> getVanillaRegistry() {
        return ForgeRegistry.forKey((ResourceKey) registryKey);
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) {
            ForgeRegistry.forKey(key).register(name, valueSupplier.get());
        }
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (registryKey.equals(key)) {
            ForgeRegistry<T> reg = ForgeRegistry.forKey(key);
            consumer.accept(reg::register);
        }
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);
    }
}
