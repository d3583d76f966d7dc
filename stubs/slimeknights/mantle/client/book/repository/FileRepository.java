// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client.book.repository;

import net.minecraft.resources.ResourceLocation;

/** Book content read from resource files under a location (e.g. "ns:book/name"). */
public class FileRepository extends BookRepository {
    public final ResourceLocation location;

    public FileRepository(ResourceLocation location) {
        super(location.m_135827_());
        this.location = location;
    }

    /** The classpath path of the book's index file, assets/<ns>/<path>/index.json. */
    public String getIndexPath() {
        return "assets/" + location.m_135827_() + "/" + location.m_135815_() + "/index.json";
    }
}
