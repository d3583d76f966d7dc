// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block entity type -> renderer provider, as registered by client setup. */
public class BlockEntityRenderers {
    private static final Map<BlockEntityType, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<BlockEntityType, BlockEntityRendererProvider<?>> providers() { return PROVIDERS; }

    /** Builds one renderer per registered type. */
    public static Map<BlockEntityType, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType, BlockEntityRenderer<?>> out = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_173570_(context)));
        return out;
    }
}
