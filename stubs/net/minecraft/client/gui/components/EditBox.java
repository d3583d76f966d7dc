// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: value, cursor, max length, focus, typing and a responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Component hint;
    private Consumer<String> responder;
    private int frame;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        String v = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.value = v;
        this.cursor = v.length();
        changed();
    }

    public String m_94155_() { return value; }

    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94186_(boolean editable) { this.editable = editable; }
    public int m_94207_() { return cursor; }
    public void m_94120_() { frame++; }

    public void m_94164_(String text) {
        // Keeps the section sign, which Minecraft's filter drops along with control characters;
        // there is no selection for the insert to replace, as there is in Minecraft.
        String filtered = text.chars().filter(c -> c >= ' ' && c != 127)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length();
        if (room <= 0 || filtered.isEmpty()) return;
        if (filtered.length() > room) filtered = filtered.substring(0, room);
        value = value.substring(0, cursor) + filtered + value.substring(cursor);
        cursor += filtered.length();
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override public boolean m_5534_(char codePoint, int modifiers) {
        if (!f_93624_ || !m_93696_() || !editable || codePoint < ' ' || codePoint == 127) return false;
        m_94164_(Character.toString(codePoint));
        return true;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        // Handles only single-character deletes and cursor moves; Minecraft also handles
        // selection, word deletes with Control, and copy, cut, paste and select-all.
        switch (keyCode) {
            case 259 -> {
                if (editable && cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> {
                if (editable && cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = f_93624_ && mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_
                && mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_;
        m_93692_(inside);
        return inside;
    }

    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && hint != null && !m_93696_() ? Font.text(hint) : value;
        graphics.record("edit_box", shown, m_252754_(), m_252907_(), 0);
    }
}
