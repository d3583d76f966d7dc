// Stand-in for Minecraft's Holder (a value with its registry key), written for this mod.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> extends Supplier<T> {
    /** value */
    T m_203334_();

    @Override default T get() { return m_203334_(); }

    /** unwrapKey */
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    /** is(tag): membership read from tag files / code-set tags by this holder's id */
    default boolean m_203656_(TagKey<T> tag) {
        return m_203543_().map(k -> tag.contains(k.m_135782_())).orElse(false);
    }

    /** is(id) */
    default boolean m_203373_(ResourceLocation id) {
        return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false);
    }

    /** direct */
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
    }

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private ResourceKey<T> key;
        private T value;

        /** A holder whose key is known (data-driven values, biomes, damage types). */
        public Reference(ResourceKey<T> key, T value) {
            this.owner = null;
            this.key = key;
            this.value = value;
        }

        /** An intrusive holder: its key is looked up in the owner registry when first asked. */
        public Reference(Registry<T> owner, T value) {
            this.owner = owner;
            this.value = value;
        }

        public void bindValue(T value) { this.value = value; }

        /** key */
        public ResourceKey<T> m_205785_() {
            if (key == null && owner != null) {
                ResourceLocation id = owner.m_7981_(value);
                if (id == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner.m_123023_());
                key = ResourceKey.m_135785_(owner.m_123023_(), id);
            }
            return key;
        }

        public ResourceKey<T> key() { return m_205785_(); }

        @Override public T m_203334_() { return value; }

        @Override public Optional<ResourceKey<T>> m_203543_() {
            if (key == null && owner != null && owner.m_7981_(value) == null) return Optional.empty();
            return Optional.ofNullable(m_205785_());
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Reference<?> r)) return false;
            Optional<?> a = m_203543_(), b = r.m_203543_();
            return a.isPresent() ? a.equals(b) : value == r.value;
        }

        @Override public int hashCode() { return m_203543_().map(Object::hashCode).orElse(System.identityHashCode(value)); }

        @Override public String toString() { return "Reference{" + m_203543_().orElse(null) + "=" + value + "}"; }
    }
}
