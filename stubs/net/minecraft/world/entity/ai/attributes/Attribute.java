// Stand-in for Minecraft's Attribute (host game), written for this mod.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    private boolean syncable;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    public String m_22087_() { return descriptionId; }
    public double m_6740_(double value) { return value; }
    public Attribute m_22084_(boolean s) { this.syncable = s; return this; }
    public boolean m_22086_() { return syncable; }
}
