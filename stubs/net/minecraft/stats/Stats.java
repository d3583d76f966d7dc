// Stand-in for Minecraft's Stats, written for this mod.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom");
    /** FISH_CAUGHT */
    public static final ResourceLocation f_12939_ = custom("fish_caught");
    /** OPEN_ENDERCHEST */
    public static final ResourceLocation f_12963_ = custom("open_enderchest");

    /**
     * Unlike Minecraft, no registry entry or formatter; only the stat is cached.
     */
    private static ResourceLocation custom(String name) {
        ResourceLocation id = new ResourceLocation(name);
        f_12988_.m_12902_(id);
        return id;
    }

    private Stats() {}
}
