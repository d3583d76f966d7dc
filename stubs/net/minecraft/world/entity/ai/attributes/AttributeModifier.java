// Stand-in for Minecraft's AttributeModifier (host game), written for this mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id; private final String name; private final double amount; private final Operation operation;
    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this.id = id; this.name = name; this.amount = amount; this.operation = operation; }
    public AttributeModifier(String name, double amount, Operation operation) { this(UUID.randomUUID(), name, amount, operation); }
    public UUID m_22209_() { return id; }
    public String m_22214_() { return name; }
    public double m_22218_() { return amount; }
    public Operation m_22217_() { return operation; }
    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{" + amount + ", " + operation + ", " + name + ", " + id + "}"; }

    public enum Operation {
        ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);
        private final int value;
        Operation(int v) { this.value = v; }
        public int m_22235_() { return value; }
        /**
         * An id outside 0 to 2 throws ArrayIndexOutOfBoundsException here, where the game throws
         * IllegalArgumentException.
         */
        public static Operation m_22236_(int v) { return values()[v]; }
    }
}
