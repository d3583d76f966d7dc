// Stand-in for Minecraft's ResourceManager, written for this mod: files under <root>/<namespace>/<path> on the classpath ("data" for the server, "assets" for the client).
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** A manager reading <root>/<namespace>/<path> from the classpath. */
    static ResourceManager classpath(String root) {
        return id -> {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = ResourceManager.class.getClassLoader();
            URL url = cl.getResource(root + "/" + id.m_135827_() + "/" + id.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(root, url));
        };
    }
}
