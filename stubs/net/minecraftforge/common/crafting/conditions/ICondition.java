// Stand-in for Forge's ICondition (a recipe/data condition), written for this mod.
package net.minecraftforge.common.crafting.conditions;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface ICondition {
    ResourceLocation getID();

    boolean test(IContext context);

    interface IContext {
        IContext EMPTY = new IContext() {
            @Override
            public <T> Map<ResourceLocation, Collection<T>> getAllTags(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry) {
                return Collections.emptyMap();
            }
        };

        <T> Map<ResourceLocation, Collection<T>> getAllTags(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry);

        default <T> Collection<T> getTag(TagKey<T> key) {
            return getAllTags(key.registry()).getOrDefault(key.location(), Collections.emptySet());
        }
    }
}
