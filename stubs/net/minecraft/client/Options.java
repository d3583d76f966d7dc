// Stand-in for Minecraft, written for this mod.
package net.minecraft.client;

/** The client options the mod reads. */
public class Options {
    public boolean f_92062_;
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> m_231984_() { return renderDistance; }

    public float m_92141_(float defaultOpacity) {
        return backgroundForChatOnly ? defaultOpacity : (float) textBackgroundOpacity;
    }
}
