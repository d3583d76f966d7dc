/*
 * Declares item tag keys as static constants grouped in a nested Items class, each created by
 * TagKey.m_203882_ from Registries.f_256913_ and a location in the "evlario" namespace. Nothing
 * here registers or fills the tags. Code elsewhere checks items against these keys, and data packs
 * decide what the tags contain. The string path of each key, not the field name, is what must
 * match the tag file.
 */
package com.evlario.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Holds tag keys only. Which items a tag contains comes from data-pack tag files under the
 * "evlario" namespace. A key with no matching file gives an empty tag, not an error.
 */
public final class ModTags
{
    /**
     * No instances; the outer class only groups the nested Items class.
     */
    private ModTags()
    {
    }

    /**
     * Item tags, each built from Registries.f_256913_ and a "evlario" location.
     */
    public static final class Items
    {
        /**
         * The path string, here nether_fishing_loot, must match the tag file name exactly. A typo
         * gives an empty tag rather than an error.
         */
        public static final TagKey<Item> NETHER_FISHING_LOOT = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "nether_fishing_loot"));

        public static final TagKey<Item> VOID_FISHING_LOOT = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "void_fishing_loot"));

        public static final TagKey<Item> MODPACK_FISHING_RODS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "modpack_fishing_rods"));

        /**
         * The lava, void and modpack rod tags are separate keys. An item can sit in several of
         * them, and a check on one does not consult the others.
         */
        public static final TagKey<Item> LAVA_FISHING_RODS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "lava_fishing_rods"));

        public static final TagKey<Item> VOID_FISHING_RODS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "void_fishing_rods"));

        /**
         * The basic and deep tier rod keys are separate tags. Whatever ordering the tiers have
         * comes from the code that reads them, not from these keys.
         */
        public static final TagKey<Item> BASIC_TIER_FISHING_RODS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "basic_tier_fishing_rods"));
        public static final TagKey<Item> DEEP_TIER_FISHING_RODS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "deep_tier_fishing_rods"));

        /**
         * The path crate_excluded is taken literally as the tag file name, like every other key
         * here.
         */
        public static final TagKey<Item> CRATE_EXCLUDED = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "crate_excluded"));
        public static final TagKey<Item> VOIDSTEEL_WEAPONS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "voidsteel_weapons"));
        public static final TagKey<Item> VOIDSTEEL_ARMOR = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "voidsteel_armor"));

        /**
         * The path warped_hook_capable, like every other path here, is lower case and uses
         * underscores as tag paths expect.
         */
        public static final TagKey<Item> WARPED_HOOK_CAPABLE = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "warped_hook_capable"));

        public static final TagKey<Item> VOID_FLOATS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "void_floats"));
        public static final TagKey<Item> VOID_FISH = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "void_fish"));
        public static final TagKey<Item> VOID_KELPS = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "void_kelps"));

        public static final TagKey<Item> ENDER_ARMOR = TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("evlario", "ender_armor"));

        /**
         * No instances; only the static keys are used.
         */
        private Items()
        {
        }
    }
}
