// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import slimeknights.tconstruct.library.tools.stat.FloatToolStat;

/** A tool's stat values by stat id; a stat never set reads as its default. */
public class StatsNBT {
    private final CompoundTag data;

    public StatsNBT(CompoundTag data) {
        this.data = data;
    }

    public boolean hasStat(FloatToolStat stat) {
        return data.m_128441_(stat.getName().toString());
    }

    public Float get(FloatToolStat stat) {
        String key = stat.getName().toString();
        return data.m_128441_(key) ? data.m_128457_(key) : stat.getDefaultValue();
    }

    public int getInt(FloatToolStat stat) {
        return (int) (float) get(stat);
    }

    public CompoundTag serializeToNBT() {
        return data;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<FloatToolStat, Float> values = new LinkedHashMap<>();

        /** Sets the value, clamped to the stat's range. */
        public Builder set(FloatToolStat stat, float value) {
            values.put(stat, stat.clamp(value));
            return this;
        }

        public StatsNBT build() {
            CompoundTag tag = new CompoundTag();
            values.forEach((stat, value) -> tag.m_128350_(stat.getName().toString(), value));
            return new StatsNBT(tag);
        }
    }
}
