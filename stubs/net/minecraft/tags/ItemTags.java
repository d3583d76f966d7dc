// Stand-in for Minecraft's ItemTags, written for this mod (vanilla members set in code, as the vanilla data pack does).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** FISHES */
    public static final TagKey<Item> f_13156_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fishes"))
            .add(new ResourceLocation("cod"), new ResourceLocation("cooked_cod"), new ResourceLocation("salmon"),
                    new ResourceLocation("cooked_salmon"), new ResourceLocation("pufferfish"), new ResourceLocation("tropical_fish"));

    private ItemTags() {}
}
