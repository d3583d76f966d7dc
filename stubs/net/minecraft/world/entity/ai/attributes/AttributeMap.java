// Stand-in for Minecraft's AttributeMap (host game), written for this mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

/**
 * Unlike the game's map, this one records no changed attributes for syncing to clients.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    @Nullable public AttributeInstance m_22146_(Attribute a) { return attributes.computeIfAbsent(a, supplier::m_22250_); }
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22246_(a); }
    public double m_22181_(Attribute a) { AttributeInstance i = m_22146_(a); return i != null ? i.m_22135_() : supplier.m_22245_(a); }
    public double m_22185_(Attribute a) { AttributeInstance i = m_22146_(a); return i != null ? i.m_22115_() : supplier.m_22251_(a); }
}
