// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.materials.definition;

/** A material, optionally narrowed to one variant ("ns:path#variant"). */
public interface MaterialVariantId {
    MaterialId getId();

    /** The variant name, empty for the plain material. */
    String getVariant();

    static MaterialVariantId create(MaterialId material, String variant) {
        return variant == null || variant.isEmpty() ? material : new Variant(material, variant);
    }

    /** Reads "ns:path" or "ns:path#variant". */
    static MaterialVariantId parse(String text) {
        int hash = text.indexOf('#');
        if (hash < 0) {
            return new MaterialId(text);
        }
        return create(new MaterialId(text.substring(0, hash)), text.substring(hash + 1));
    }

    record Variant(MaterialId getId, String getVariant) implements MaterialVariantId {
        @Override
        public String toString() {
            return getId + "#" + getVariant;
        }
    }
}
