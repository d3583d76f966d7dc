// Stand-in for Minecraft's ResourceLocation (namespace:path id), written for this mod.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int i = id.indexOf(':');
        // Namespace and path are not checked for allowed characters, unlike Minecraft, which
        // throws ResourceLocationException; tryParse here rejects no non-null string.
        this.namespace = i >= 0 && i > 0 ? id.substring(0, i) : "minecraft";
        this.path = i >= 0 ? id.substring(i + 1) : id;
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace == null || namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
    }

    /** tryParse */
    public static ResourceLocation m_135820_(String id) {
        return id == null ? null : new ResourceLocation(id);
    }

    public static ResourceLocation tryParse(String id) { return m_135820_(id); }

    public String m_135815_() { return path; }
    public String m_135827_() { return namespace; }
    public String getPath() { return path; }
    public String getNamespace() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
