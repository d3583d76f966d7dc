// Stand-in for Minecraft's DoubleTag, written for this mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    /**
     * Unlike Minecraft, valueOf never returns a shared zero tag.
     */
    DoubleTag(double data) { this.data = data; }

    /** valueOf */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public Number m_8103_() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
}
