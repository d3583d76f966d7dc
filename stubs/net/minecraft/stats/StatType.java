// Stand-in for Minecraft's StatType, written for this mod.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) { this.name = name; }

    public String getName() { return name; }

    /** get: the one stat of this type for the value */
    public Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    /** contains */
    public boolean m_12897_(T value) { return stats.containsKey(value); }
}
