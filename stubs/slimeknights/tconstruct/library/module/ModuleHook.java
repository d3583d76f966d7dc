// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.module;

import net.minecraft.resources.ResourceLocation;

/** A named hook: the interface a module implements for it, and what runs when nobody does. */
public class ModuleHook<T> {
    private final ResourceLocation name;
    private final Class<T> filter;
    private final T defaultInstance;

    public ModuleHook(ResourceLocation name, Class<T> filter, T defaultInstance) {
        this.name = name;
        this.filter = filter;
        this.defaultInstance = defaultInstance;
    }

    public ResourceLocation getName() {
        return name;
    }

    public Class<T> getFilter() {
        return filter;
    }

    public T getDefaultInstance() {
        return defaultInstance;
    }

    public boolean isValid(Object module) {
        return filter.isInstance(module);
    }

    @Override
    public String toString() {
        return "ModuleHook[" + name + "]";
    }
}
