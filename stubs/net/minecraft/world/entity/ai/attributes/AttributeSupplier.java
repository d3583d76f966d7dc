// Stand-in for Minecraft's AttributeSupplier (host game), written for this mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/**
 * Instances are made without the game's change callback, so nothing is told when their values
 * change.
 */
public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;
    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances)); }
    private AttributeInstance get(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.m_22087_());
        return i;
    }
    public double m_22245_(Attribute a) { return get(a).m_22135_(); }
    public double m_22251_(Attribute a) { return get(a).m_22115_(); }
    public boolean m_22246_(Attribute a) { return instances.containsKey(a); }
    public Set<Attribute> attributes() { return instances.keySet(); }
    /** A fresh, independent instance for an entity, or null when this supplier has no such attribute. */
    public AttributeInstance m_22250_(Attribute a) {
        AttributeInstance src = instances.get(a);
        if (src == null) return null;
        AttributeInstance i = new AttributeInstance(a); i.m_22102_(src); return i;
    }
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        public Builder() {}
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }
        public Builder m_22266_(Attribute a) { builder.put(a, new AttributeInstance(a)); return this; }
        public Builder m_22268_(Attribute a, double v) { AttributeInstance i = new AttributeInstance(a); i.m_22100_(v); builder.put(a, i); return this; }
        public boolean hasAttribute(Attribute a) { return builder.containsKey(a); }
        /**
         * The game freezes built default instances so that changing one throws; here they stay
         * changeable.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
