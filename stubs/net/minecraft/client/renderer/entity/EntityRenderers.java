// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

/** Entity type -> renderer provider, as registered by client setup. */
public class EntityRenderers {
    private static final Map<EntityType, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void m_174036_(EntityType type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType, EntityRendererProvider<?>> providers() { return PROVIDERS; }

    /** Builds one renderer per registered type. */
    public static Map<EntityType, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType, EntityRenderer<?>> out = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_174009_(context)));
        return out;
    }
}
