// Stand-in for Minecraft's TextColor, written for this mod.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb */ public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }

    /** fromLegacyFormat (null for a non-color format) */
    public static TextColor m_131270_(ChatFormatting f) {
        return f.m_126664_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null;
    }

    /** getValue */ public int m_131265_() { return value; }

    /** parse: "#RRGGBB" or a color name */
    public static TextColor parse(String s) {
        // A malformed hex code throws NumberFormatException here, whereas Minecraft's parser
        // returns null for it.
        if (s.startsWith("#")) return m_131266_(Integer.parseInt(s.substring(1), 16));
        ChatFormatting f = ChatFormatting.m_126657_(s);
        return f == null ? null : m_131270_(f);
    }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }
}
