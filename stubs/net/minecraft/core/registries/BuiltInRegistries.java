// Stand-in for Minecraft's BuiltInRegistries, written for this mod: views of the same stores as ForgeRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = ForgeRegistry.forKey(Registries.f_256913_);
    /** ENTITY_TYPE */
    public static final Registry<EntityType> f_256780_ = ForgeRegistry.forKey(Registries.f_256939_);

    private BuiltInRegistries() {}

    /** Whether a registry is filled from data packs (damage types, worldgen...) rather than built in. */
    public static boolean isDataDriven(ResourceKey<?> key) {
        String path = key.m_135782_().m_135815_();
        return path.startsWith("worldgen/") || path.equals("damage_type") || path.equals("dimension_type")
                || path.equals("chat_type") || path.equals("trim_pattern") || path.equals("trim_material");
    }

    /** The built-in registry (the one store) with this key, or null for a data-driven key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Registry<?> byKey(ResourceKey<?> key) {
        return isDataDriven(key) ? null : ForgeRegistry.forKey((ResourceKey) key);
    }
}
