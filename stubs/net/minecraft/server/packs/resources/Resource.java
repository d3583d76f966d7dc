// Stand-in for Minecraft's Resource (one readable file of a pack), written for this mod.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Resource {
    private final String sourcePackId;
    private final URL url;

    public Resource(String sourcePackId, URL url) {
        this.sourcePackId = sourcePackId;
        this.url = url;
    }

    /** open */
    public InputStream m_215507_() throws IOException { return url.openStream(); }

    /** sourcePackId */
    public String m_215506_() { return sourcePackId; }
}
