// Stand-in for Minecraft's LongTag, written for this mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    /**
     * valueOf always makes a new tag; Minecraft caches small values.
     */
    LongTag(long data) { this.data = data; }

    /** valueOf */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public Number m_8103_() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
}
