// Stand-in for Minecraft's ShortTag, written for this mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    /**
     * valueOf always makes a new tag; Minecraft caches small values.
     */
    ShortTag(short data) { this.data = data; }

    /** valueOf */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }

    @Override public byte m_7060_() { return TAG_SHORT; }
    @Override public Number m_8103_() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
}
