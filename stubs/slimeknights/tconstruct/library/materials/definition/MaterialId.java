// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.materials.definition;

import net.minecraft.resources.ResourceLocation;

public class MaterialId extends ResourceLocation implements MaterialVariantId {
    public MaterialId(String namespace, String path) {
        super(namespace, path);
    }

    public MaterialId(ResourceLocation location) {
        super(location.m_135827_(), location.m_135815_());
    }

    public MaterialId(String id) {
        super(id);
    }

    @Override
    public MaterialId getId() {
        return this;
    }

    @Override
    public String getVariant() {
        return "";
    }
}
