// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Records each draw call (kind, text, position, colour) in order; nothing is rendered. */
public class GuiGraphics {
    public record Draw(String kind, String text, int x, int y, int color, Object subject) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();
    private final float[] color = {1f, 1f, 1f, 1f};

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    public GuiGraphics() { this(null); }

    public void record(String kind, String text, int x, int y, int color, Object subject) {
        draws.add(new Draw(kind, text, x, y, color, subject));
    }

    public void record(String kind, String text, int x, int y, int color) { record(kind, text, x, y, color, null); }

    public List<Draw> draws() { return draws; }

    /** Every piece of text drawn (strings, tooltips, widget messages), in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Draw d : draws) if (d.text() != null) out.add(d.text());
        return out;
    }

    public Minecraft minecraft() { return minecraft; }
    public PoseStack m_280168_() { return pose; }
    public int m_280182_() { return minecraft == null ? 0 : minecraft.m_91268_().m_85445_(); }
    public int m_280206_() { return minecraft == null ? 0 : minecraft.m_91268_().m_85446_(); }

    /**
     * Only stores the colour for color(); in Minecraft this sets the shader colour that tints
     * later draws, but nothing is tinted here.
     */
    public void m_280246_(float r, float g, float b, float a) {
        color[0] = r; color[1] = g; color[2] = b; color[3] = a;
    }

    public float[] color() { return color.clone(); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.text(text), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.text(text), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, Font.text(text), centerX, y, color);
    }

    /**
     * Records the rectangle instead of drawing it, as Minecraft does.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, Math.min(x1, x2), Math.min(y1, y2), color, new int[]{x1, y1, x2, y2});
    }

    public void m_280656_(int x1, int x2, int y, int color) {
        m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void m_280315_(int x, int y1, int y2, int color) {
        m_280509_(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        record("blit", null, x, y, 0, texture);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        record("blit", null, x, y, 0, texture);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("blit", null, x, y, 0, texture);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        record("item", null, x, y, 0, stack);
    }

    /**
     * Records only the stack's hover name as the tooltip; Minecraft's item tooltip also lists the
     * item's hover text lines.
     */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        record("tooltip", stack.m_41786_().getString(), mouseX, mouseY, 0, stack);
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        record("tooltip", Font.text(text), mouseX, mouseY, 0);
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (Component line : lines) record("tooltip", Font.text(line), mouseX, mouseY, 0);
    }

    /**
     * The tooltip image is ignored here, while Minecraft draws it inside the tooltip.
     */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
        m_280666_(font, lines, mouseX, mouseY);
    }
}
