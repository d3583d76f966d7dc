// Stand-in for Forge (config spec), written for this mod.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import org.apache.commons.lang3.tuple.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** A config spec: values by dotted path, each keeping its default, range and comment; get/set in memory, read from a file's config by correct. */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public ConfigValue<?> getValue(String path) {
        return values.get(path);
    }

    /**
     * Reads every value from a file's config; one missing or invalid there is written back as its default with its
     * comment, as Forge corrects a file. True when anything was written.
     */
    public boolean correct(CommentedConfig config) {
        boolean corrected = false;
        // Only the spec's own paths are visited, so keys the spec lacks stay in the config,
        // whereas Forge removes them; an out-of-range number is replaced by its default, whereas
        // Forge clamps it into range.
        for (ConfigValue<?> value : values.values()) {
            if (value.read(config.get(value.path))) continue;
            config.set(value.path, value.getDefault());
            if (value.comment != null) config.setComment(value.path, value.comment);
            corrected = true;
        }
        return corrected;
    }

    /** Puts every value back to its default. */
    public void resetToDefaults() {
        values.values().forEach(ConfigValue::reset);
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, String> sectionComments = new LinkedHashMap<>();
        private String pendingComment;

        public Builder() {
        }

        public Builder comment(String comment) {
            pendingComment = pendingComment == null ? comment : pendingComment + "\n" + comment;
            return this;
        }

        public Builder comment(String... comment) {
            return comment(String.join("\n", comment));
        }

        /**
         * The key is dropped here, whereas Forge keeps it as the translation key of the next value
         * defined.
         */
        public Builder translation(String key) {
            return this;
        }

        /**
         * Nothing is recorded here, whereas Forge marks the next value as needing a world restart.
         */
        public Builder worldRestart() {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (pendingComment != null) {
                sectionComments.put(String.join(".", currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder push(List<String> path) {
            return push(String.join(".", path));
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            String path = currentPath.isEmpty() ? name : String.join(".", currentPath) + "." + name;
            if (values.containsKey(path)) throw new IllegalArgumentException("Config value " + path + " defined twice");
            value.path = path;
            value.comment = pendingComment;
            pendingComment = null;
            values.put(path, value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, new ConfigValue<>(() -> defaultValue, o -> o != null && defaultValue.getClass().isInstance(o)));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(() -> defaultValue, validator));
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(defaultSupplier, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(() -> defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(() -> defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(path, new LongValue(() -> defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(() -> defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(path, new EnumValue<>(() -> defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<List<? extends T>>(() -> defaultValue,
                    o -> o instanceof List<?> l && !l.isEmpty() && l.stream().allMatch(elementValidator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<List<? extends T>>(() -> defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(String.join(".", path), new ConfigValue<List<? extends T>>(defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public Map<String, String> getSectionComments() {
            return sectionComments;
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unclosed config section " + String.join(".", currentPath));
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, this.build());
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        String path;
        String comment;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private T value;
        private boolean set;

        ConfigValue(Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public List<String> getPath() {
            return Arrays.asList(path.split("\\."));
        }

        public String getComment() {
            return comment;
        }

        @Override
        public T get() {
            // With nothing set or read yet this gives the default, whereas Forge throws an
            // IllegalStateException while the config is not loaded.
            return set ? value : getDefault();
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** Like loading a file: an invalid value is corrected to the default. */
        public void set(T newValue) {
            // Forge stores the given value in the loaded config without this check.
            if (!test(newValue)) {
                newValue = getDefault();
            }
            value = newValue;
            set = true;
        }

        public boolean test(Object candidate) {
            return validator.test(candidate);
        }

        /**
         * Does nothing here, whereas Forge saves the owning spec's config.
         */
        public void save() {
        }

        /**
         * Does nothing, since get keeps no cache here, whereas Forge drops the cached value so the
         * next get reads the config again.
         */
        public void clearCache() {
        }

        /** Takes a value read from a file (a number as this value's type); false, leaving the default, when missing or invalid. */
        @SuppressWarnings("unchecked")
        boolean read(Object raw) {
            Object def = getDefault();
            if (raw instanceof Number n && def instanceof Double) raw = n.doubleValue();
            if (raw instanceof Number n && def instanceof Long) raw = n.longValue();
            reset();
            if (!test(raw)) return false;
            set((T) raw);
            return true;
        }

        void reset() {
            value = null;
            set = false;
        }

        @Override
        public String toString() {
            return path + "=" + get();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Supplier<Boolean> defaultSupplier) {
            super(defaultSupplier, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(Supplier<Integer> defaultSupplier, int min, int max) {
            super(defaultSupplier, o -> o instanceof Integer i && i >= min && i <= max);
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Supplier<Long> defaultSupplier, long min, long max) {
            super(defaultSupplier, o -> o instanceof Long l && l >= min && l <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(Supplier<Double> defaultSupplier, double min, double max) {
            super(defaultSupplier, o -> o instanceof Double d && d >= min && d <= max);
            this.min = min;
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Supplier<T> defaultSupplier) {
            // Only an instance of the enum passes, so a constant's name read from a file as text
            // fails read and leaves the default, whereas Forge accepts the name.
            super(defaultSupplier, o -> o != null && defaultSupplier.get().getDeclaringClass().isInstance(o));
        }
    }
}
