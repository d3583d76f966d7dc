// Stand-in for Minecraft, written for this mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.HitResult;

/**
 * The client: player, level, open screen, options, window, font, renderers. One instance per JVM;
 * the launcher sets f_91074_ / f_91073_ / f_91072_ and calls setScreen.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen f_91080_;
    private final Window window = new Window(427, 240);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private boolean pause;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        if (instance == null) new Minecraft();
        return instance;
    }

    /** Closes the open screen (m_7861_) and opens the new one at the window's GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && old != screen) old.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public Screen screen() { return f_91080_; }

    /** Paused when set so, or when a pausing screen is open in single player. */
    public boolean m_91104_() { return pause || (f_91080_ != null && f_91080_.m_7043_()); }

    public void setPaused(boolean pause) { this.pause = pause; }

    /** Client tick: ticks the open screen. */
    public void m_91398_() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    public Window m_91268_() { return window; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public ModelManager m_91304_() { return modelManager; }

    public TextureAtlas atlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new);
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return atlas(atlas)::m_118316_;
    }
}
