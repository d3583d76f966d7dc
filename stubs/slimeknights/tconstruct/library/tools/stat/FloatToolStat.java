// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.stat;

/** A float stat with a tooltip colour, a default and a range values are clamped to. */
public class FloatToolStat {
    private final ToolStatId name;
    private final int color;
    private final float defaultValue;
    private final float minValue;
    private final float maxValue;

    public FloatToolStat(ToolStatId name, int color, float defaultValue, float minValue, float maxValue) {
        this.name = name;
        this.color = color;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public ToolStatId getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public Float getDefaultValue() {
        return defaultValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public String toString() {
        return "FloatToolStat[" + name + "]";
    }
}
