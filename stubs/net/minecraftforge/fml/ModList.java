// Stand-in for Forge (FML), written for this mod.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The set of loaded mod ids. The launcher adds ids; -Dstandin.mods=a,b adds more at start. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
        loaded.add("minecraft");
        loaded.add("forge");
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) loaded.add(id.trim());
        }
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modid) {
        return loaded.contains(modid);
    }

    public void setLoaded(String modid, boolean isLoaded) {
        if (isLoaded) loaded.add(modid); else loaded.remove(modid);
    }

    public Set<String> getLoadedMods() {
        return Collections.unmodifiableSet(loaded);
    }

    public int size() {
        return loaded.size();
    }
}
