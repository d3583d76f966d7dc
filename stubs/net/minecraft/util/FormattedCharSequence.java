// Stand-in for Minecraft's FormattedCharSequence (a styled line of text, e.g. one wrapped line), written for this mod.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = forward("", Style.f_131099_);

    /** The plain text of this sequence. */
    String text();

    /** The style of this sequence. */
    Style style();

    /** forward */
    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            @Override public String text() { return text; }
            @Override public Style style() { return style; }
            @Override public String toString() { return text; }
        };
    }
}
