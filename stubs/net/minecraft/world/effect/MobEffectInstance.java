// Stand-in for Minecraft's MobEffectInstance (host game), written for this mod.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267633_() { return duration == INFINITE_DURATION; }
    public boolean m_267577_(int ticks) { return !m_267633_() && duration <= ticks; }
    public String m_19576_() { return effect.m_19481_(); }

    /** Merges a newer instance: a higher amplifier or a longer duration at the same amplifier wins. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // Keeps no hidden weaker effect to restore on expiry, unlike the game.
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && (other.m_267633_() || (!m_267633_() && other.duration > duration))) { duration = other.duration; changed = true; }
        // The game changes ambient only to clear it or when amplifier or duration changed.
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    /** One tick: applies the effect when its tick is due and counts the duration down; false once expired. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        // onExpire is ignored; the game runs it when a hidden effect resumes.
        if (m_267633_() || duration > 0) {
            if (effect.m_6584_(m_267633_() ? 1 : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267633_()) --duration;
        }
        return m_267633_() || duration > 0;
    }
    /**
     * Duration only; the game also weighs ambient, infinite duration and colour.
     */
    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }
    @Override public String toString() { return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
