// Stand-in for Minecraft's IntTag, written for this mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    /**
     * valueOf always makes a new tag; Minecraft caches small values.
     */
    IntTag(int data) { this.data = data; }

    /** valueOf */
    public static IntTag m_128679_(int data) { return new IntTag(data); }

    @Override public byte m_7060_() { return TAG_INT; }
    @Override public Number m_8103_() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
}
