// Stand-in for Minecraft's EnumProperty, written for this mod.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    /** create(name, class): every constant */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    /** create(name, class, values...) */
    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> m_61598_(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, clazz, Arrays.asList(values));
    }

    @Override public Collection<T> getPossibleValues() { return values; }
    /**
     * Names come from the lower-cased constant name, unlike Minecraft, which uses each value's
     * serialized name.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
