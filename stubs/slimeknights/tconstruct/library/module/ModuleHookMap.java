// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.module;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The hooks one object (such as a modifier) answers, each mapped to the object that implements it. */
public class ModuleHookMap {
    public static final ModuleHookMap EMPTY = new ModuleHookMap(Map.of());

    private final Map<ModuleHook<?>, Object> modules;

    protected ModuleHookMap(Map<ModuleHook<?>, Object> modules) {
        this.modules = modules;
    }

    public boolean hasHook(ModuleHook<?> hook) {
        return modules.containsKey(hook);
    }

    /** The registered implementation, or the hook's default when none was registered. */
    public <T> T getOrDefault(ModuleHook<T> hook) {
        Object module = modules.get(hook);
        return module != null ? hook.getFilter().cast(module) : hook.getDefaultInstance();
    }

    public Map<ModuleHook<?>, Object> getHooks() {
        return Collections.unmodifiableMap(modules);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<ModuleHook<?>, Object> modules = new LinkedHashMap<>();

        @SafeVarargs
        public final <T> Builder addHook(T object, ModuleHook<? super T>... hooks) {
            for (ModuleHook<? super T> hook : hooks) {
                if (!hook.isValid(object)) {
                    throw new IllegalArgumentException(object + " does not implement " + hook);
                }
                modules.put(hook, object);
            }
            return this;
        }

        public ModuleHookMap build() {
            return modules.isEmpty() ? EMPTY : new ModuleHookMap(new LinkedHashMap<>(modules));
        }
    }
}
