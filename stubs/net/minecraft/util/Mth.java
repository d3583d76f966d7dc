// Stand-in for Minecraft's Mth (math helpers), written for this mod.
package net.minecraft.util;

/**
 * sin, cos and atan2 below call java.lang.Math and return exact results, unlike Minecraft's Mth,
 * which reads sin and cos from a precomputed table and computes atan2 with its own table-based
 * approximation.
 */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {}

    /** sin */ public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */ public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** sqrt */ public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** floor(float) */ public static int m_14143_(float v) { return (int) Math.floor(v); }
    /** floor(double) */ public static int m_14107_(double v) { return (int) Math.floor(v); }
    /** lfloor */ public static long m_14134_(double v) { return (long) Math.floor(v); }
    /** ceil(float) */ public static int m_14167_(float v) { return (int) Math.ceil(v); }
    /** ceil(double) */ public static int m_14165_(double v) { return (int) Math.ceil(v); }
    /** abs */ public static float m_14154_(float v) { return Math.abs(v); }
    /** clamp(int) */ public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    /** clamp(float) */ public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp(double) */ public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    /** atan2 */ public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** lerp(float) */ public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    /** lerp(double) */ public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    /** square */ public static float m_14207_(float v) { return v * v; }

    /** wrapDegrees(float) */
    public static float m_14177_(float v) {
        float f = v % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double v) {
        double d = v % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** degreesDifference */
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }

    /** rotLerp */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }

    /** approach */
    public static float m_14121_(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? m_14036_(value + step, value, target) : m_14036_(value - step, target, value);
    }

    /** approachDegrees */
    public static float m_14148_(float current, float target, float step) {
        float diff = m_14118_(current, target);
        return m_14121_(current, current + diff, step);
    }

    /** hsvToRgb */
    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            case 5 -> { r = value; g = p; b = q; }
            default -> throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", " + saturation + ", " + value);
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8 | m_14045_((int) (b * 255.0F), 0, 255);
    }

    /** nextInt(random, min, max), both inclusive; min when min >= max */
    public static int m_216271_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }
    /** nextFloat(random, min, max) */
    public static float m_216267_(RandomSource random, float min, float max) { return min >= max ? min : random.m_188501_() * (max - min) + min; }
    /** nextDouble(random, min, max) */
    public static double m_216263_(RandomSource random, double min, double max) { return min >= max ? min : random.m_188500_() * (max - min) + min; }
    /** randomBetweenInclusive */
    public static int m_216287_(RandomSource random, int min, int max) { return random.m_188503_(max - min + 1) + min; }
}
