// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.resources.ResourceLocation;

public class ModifierId extends ResourceLocation {
    public ModifierId(String namespace, String path) {
        super(namespace, path);
    }

    public ModifierId(ResourceLocation location) {
        super(location.m_135827_(), location.m_135815_());
    }
}
