// Stand-in for Minecraft's ChatFormatting, written for this mod.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    BLACK('0', 0x000000), DARK_BLUE('1', 0x0000AA), DARK_GREEN('2', 0x00AA00), DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;
    private final boolean isFormat;
    private final Integer color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.isFormat = false;
        this.color = color;
    }

    ChatFormatting(char code) {
        this.code = code;
        this.isFormat = this.code != 'r';
        this.color = null;
    }

    /** getChar */ public char m_178510_() { return code; }
    /** isFormat */ public boolean m_126661_() { return isFormat; }
    /** isColor */ public boolean m_126664_() { return !isFormat && this != RESET; }
    /** getColor (null for formats) */ public Integer m_126665_() { return color; }
    /** getName */ public String m_126666_() { return name().toLowerCase(Locale.ROOT); }

    /** getByName */
    public static ChatFormatting m_126657_(String name) {
        if (name == null) return null;
        // Matches only the exact lower-cased name, underscores included; Minecraft strips all but
        // letters from both sides first, so "darkred" finds DARK_RED there but gives null here.
        for (ChatFormatting f : values()) if (f.m_126666_().equals(name.toLowerCase(Locale.ROOT))) return f;
        return null;
    }

    @Override public String toString() { return "\u00a7" + code; }
}
