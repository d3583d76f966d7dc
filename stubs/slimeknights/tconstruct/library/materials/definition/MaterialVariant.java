// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.materials.definition;

/** One material slot of a tool: the material (and variant) it is made of. */
public final class MaterialVariant {
    private final MaterialVariantId variant;

    private MaterialVariant(MaterialVariantId variant) {
        this.variant = variant;
    }

    public static MaterialVariant of(MaterialVariantId variant) {
        return new MaterialVariant(variant);
    }

    public MaterialVariantId getVariant() {
        return variant;
    }

    public MaterialId getId() {
        return variant.getId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaterialVariant other && variant.equals(other.variant);
    }

    @Override
    public int hashCode() {
        return variant.hashCode();
    }

    @Override
    public String toString() {
        return variant.toString();
    }
}
