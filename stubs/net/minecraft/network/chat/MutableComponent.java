// Stand-in for Minecraft's MutableComponent (literal or translatable text with style and siblings), written for this mod.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args == null ? new Object[0] : args); }

    /** The translation key, or null for literal text. */
    public String translationKey() { return key; }

    /** The translation arguments (empty for literal text). */
    public Object[] arguments() { return args; }

    @Override public String contentString() {
        if (key == null) return text;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public MutableComponent m_6879_() {
        MutableComponent c = new MutableComponent(text, key, args.clone());
        // Keeps the style, unlike Minecraft's plainCopy, which gives only the contents with an
        // empty style.
        c.style = style;
        return c;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) { this.style = style; return this; }

    /** append */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(Component sibling) { return m_7220_(sibling); }

    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    /** withStyle(operator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }

    /** withStyle(style) */
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    public MutableComponent withStyle(ChatFormatting f) { return m_130940_(f); }

    /** withStyle(formats...) */
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); }

    @Override public String toString() {
        return (key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + (style.isEmpty() ? "" : ", style=" + style);
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.siblings.equals(siblings) && m.style.equals(style);
    }

    @Override public int hashCode() { return java.util.Objects.hash(text, key, Arrays.hashCode(args), siblings, style); }
}
