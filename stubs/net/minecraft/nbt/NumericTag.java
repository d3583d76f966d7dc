// Stand-in for Minecraft's NumericTag, written for this mod.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsNumber */
    public abstract Number m_8103_();

    /** getAsLong */
    public long m_7046_() { return m_8103_().longValue(); }
    /** getAsInt */
    public int m_7047_() { return m_8103_().intValue(); }
    /** getAsShort */
    public short m_7053_() { return m_8103_().shortValue(); }
    /** getAsByte */
    public byte m_7063_() { return m_8103_().byteValue(); }
    /** getAsDouble */
    public double m_7061_() { return m_8103_().doubleValue(); }
    /** getAsFloat */
    public float m_7057_() { return m_8103_().floatValue(); }

    @Override public NumericTag m_6426_() { return this; }
    /**
     * Prints the bare number, where Minecraft adds a type suffix such as "5b", "1L" or "2.5f".
     */
    @Override public String toString() { return String.valueOf(m_8103_()); }
    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_());
    }
    @Override public int hashCode() { return m_8103_().hashCode(); }
}
