// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import slimeknights.tconstruct.library.materials.definition.MaterialVariant;
import slimeknights.tconstruct.library.materials.definition.MaterialVariantId;

/** The materials of a tool's parts, in part order. */
public class MaterialNBT {
    public static final MaterialNBT EMPTY = new MaterialNBT(List.of());
    private static final String TAG_MATERIAL = "material";

    private final List<MaterialVariant> list;

    public MaterialNBT(List<MaterialVariant> list) {
        this.list = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public List<MaterialVariant> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public int size() {
        return list.size();
    }

    public MaterialVariant get(int index) {
        return list.get(index);
    }

    /**
     * This stub writes each material as a compound with its variant id under a "material" key,
     * whereas Tinkers' Construct writes the list as plain string tags of the variant ids.
     */
    public ListTag serializeToNBT() {
        ListTag tags = new ListTag();
        for (MaterialVariant variant : list) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(TAG_MATERIAL, variant.getVariant().toString());
            tags.add(tag);
        }
        return tags;
    }

    public static MaterialNBT readFromNBT(ListTag tags) {
        List<MaterialVariant> variants = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            variants.add(MaterialVariant.of(MaterialVariantId.parse(tags.m_128728_(i).m_128461_(TAG_MATERIAL))));
        }
        return new MaterialNBT(variants);
    }

    @Override
    public String toString() {
        return "MaterialNBT" + list;
    }
}
