// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/**
 * The text font with a fixed metric (every character is 6 units wide, lines 9 high); text drawn in
 * the world is recorded (drawn()), not rendered.
 */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;
    private final List<String> drawn = new ArrayList<>();

    /** The plain text of a component. */
    public static String text(Component component) {
        return component == null ? "" : component.getString();
    }

    /** The plain text of a sequence. */
    public static String text(FormattedCharSequence sequence) {
        return sequence == null ? "" : sequence.text();
    }

    /**
     * Width here is six units for every character, unlike Minecraft, where each glyph has its own
     * advance width.
     */
    public int m_92895_(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
    public int m_92852_(Component text) { return m_92895_(text(text)); }
    public int m_92724_(FormattedCharSequence text) { return m_92895_(text(text)); }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    /** Word-wraps the text to lines no wider than maxWidth. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perLine) {
                    if (line.length() > 0) { lines.add(seq(line.toString())); line.setLength(0); }
                    lines.add(seq(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(seq(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(seq(line.toString()));
        }
        return lines;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        // Only records the text; unlike Minecraft, nothing is written to the buffers, so colour,
        // shadow, pose, mode, background and light are ignored.
        drawn.add(text);
        return (int) x + m_92895_(text);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return m_271703_(text(text), x, y, color, shadow, pose, buffers, mode, background, light);
    }

    /** Text drawn into the world so far. */
    public List<String> drawn() { return drawn; }


    private static FormattedCharSequence seq(String text) {
        return FormattedCharSequence.forward(text, Style.f_131099_);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
