// Stand-in for Minecraft's chat Style (immutable: color and text formats), written for this mod.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);
    public static final Style EMPTY = f_131099_;

    /**
     * Only the color and the five format flags are kept. Minecraft's Style also carries click and
     * hover events, insertion text and font, which this stub drops, including when reading JSON.
     */
    private final TextColor color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** getColor */ public TextColor m_131135_() { return color; }
    /** isBold */ public boolean m_131154_() { return bold == Boolean.TRUE; }
    /** isItalic */ public boolean m_131161_() { return italic == Boolean.TRUE; }
    /** isUnderlined */ public boolean m_131171_() { return underlined == Boolean.TRUE; }
    /** isStrikethrough */ public boolean m_131168_() { return strikethrough == Boolean.TRUE; }
    /** isObfuscated */ public boolean m_131176_() { return obfuscated == Boolean.TRUE; }
    /** isEmpty */ public boolean isEmpty() { return this.equals(f_131099_); }

    /** withColor(TextColor) */
    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
    /** withColor(rgb) */
    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }
    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }
    /** withBold */
    public Style m_131136_(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated); }
    /** withItalic */
    public Style m_131155_(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated); }
    /** withUnderlined */
    public Style m_131162_(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        TextColor c = color;
        Boolean b = bold, i = italic, u = underlined, s = strikethrough, o = obfuscated;
        switch (f) {
            case OBFUSCATED -> o = true;
            case BOLD -> b = true;
            case STRIKETHROUGH -> s = true;
            case UNDERLINE -> u = true;
            case ITALIC -> i = true;
            case RESET -> { return f_131099_; }
            default -> c = TextColor.m_131270_(f);
        }
        return new Style(c, b, i, u, s, o);
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return s;
    }

    /** applyTo: this style's set values over the given parent's */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated);
    }

    static Style fromJson(JsonObject obj) {
        TextColor c = obj.has("color") ? TextColor.parse(obj.get("color").getAsString()) : null;
        return new Style(c, bool(obj, "bold"), bool(obj, "italic"), bool(obj, "underlined"), bool(obj, "strikethrough"), bool(obj, "obfuscated"));
    }

    private static Boolean bool(JsonObject obj, String key) { return obj.has(key) ? obj.get(key).getAsBoolean() : null; }

    void toJson(JsonObject obj) {
        if (color != null) obj.addProperty("color", color.toString());
        if (bold != null) obj.addProperty("bold", bold);
        if (italic != null) obj.addProperty("italic", italic);
        if (underlined != null) obj.addProperty("underlined", underlined);
        if (strikethrough != null) obj.addProperty("strikethrough", strikethrough);
        if (obfuscated != null) obj.addProperty("obfuscated", obfuscated);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic)
                && Objects.equals(s.underlined, underlined) && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
