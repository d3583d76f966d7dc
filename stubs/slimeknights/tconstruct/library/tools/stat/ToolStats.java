// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.stat;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Registry of tool stats by id; DURABILITY is the stat tool damage is measured against. */
public final class ToolStats {
    private static final Map<ResourceLocation, FloatToolStat> STATS = new LinkedHashMap<>();

    public static final FloatToolStat DURABILITY = register(new FloatToolStat(
        new ToolStatId("tconstruct", "durability"), 0x47CC47, 1, 1, Integer.MAX_VALUE));

    private ToolStats() {
    }

    public static <T extends FloatToolStat> T register(T stat) {
        if (STATS.containsKey(stat.getName())) {
            throw new IllegalArgumentException("Duplicate tool stat " + stat.getName());
        }
        STATS.put(stat.getName(), stat);
        return stat;
    }

    public static FloatToolStat getToolStat(ResourceLocation name) {
        return STATS.get(name);
    }

    public static Collection<FloatToolStat> getAllStats() {
        return Collections.unmodifiableCollection(STATS.values());
    }
}
