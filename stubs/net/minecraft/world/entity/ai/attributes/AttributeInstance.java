// Stand-in for Minecraft's AttributeInstance (host game), written for this mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.baseValue = attribute.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { this.baseValue = v; }
    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); }
    public void m_22125_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22118_(AttributeModifier m) { m_22125_(m); permanent.add(m.m_22209_()); }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); }
    /**
     * Removes and reports any modifier with this id, while the game does so only for a permanent
     * one and leaves a transient one in place.
     */
    public boolean m_22127_(UUID id) { boolean had = modifiers.containsKey(id); m_22120_(id); return had; }
    public void m_22132_() { modifiers.clear(); permanent.clear(); }
    /**
     * Recomputed on every call, while the game caches the value until a change marks it dirty.
     */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) v += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue; modifiers.clear(); modifiers.putAll(other.modifiers); permanent.clear(); permanent.addAll(other.permanent);
    }
}
