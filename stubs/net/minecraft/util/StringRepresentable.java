// Stand-in for Minecraft's StringRepresentable, written for this mod.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();

    /** fromEnum */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /**
     * Name lookup only; unlike Minecraft's EnumCodec, it is no Codec and cannot encode or decode.
     */
    class EnumCodec<E extends Enum<E> & StringRepresentable> {
        private final Map<String, E> byName = new HashMap<>();

        public EnumCodec(E[] values) {
            for (E e : values) byName.put(e.m_7912_(), e);
        }

        /** byName(name, fallback) */
        public E m_262792_(String name, E fallback) {
            E e = name == null ? null : byName.get(name);
            return e != null ? e : fallback;
        }

        /** byName(name) */
        public E m_216455_(String name) { return name == null ? null : byName.get(name); }
    }
}
