// Stand-in for Forge (registry tags), written for this mod.
package net.minecraftforge.registries.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);

    TagKey<V> createTagKey(ResourceLocation location);
}
