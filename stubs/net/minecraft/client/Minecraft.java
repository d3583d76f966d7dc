// Stand-in for Minecraft, written for this mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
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
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * The client: player, level, open screen, options, window, font, renderers. One instance per JVM;
 * the launcher sets f_91074_ / f_91073_ / f_91072_ and runs a tick and a frame (m_91383_) after each server tick.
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
    private final List<Event> frame = new ArrayList<>();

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

    /** runTick: one client tick, then one frame when the level is rendered. */
    public void m_91383_(boolean renderLevel) {
        m_91398_();
        if (renderLevel) render();
    }

    /**
     * Client tick: the server's inventory updates reach the client player, then ClientTickEvent START, the open
     * screen ticks, the player's movement input is read and posted as its aiStep does, and END.
     */
    public void m_91398_() {
        if (f_91074_ != null) syncInventory();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) {
            f_91074_.f_108618_.tick();
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** As the game syncs it: each inventory slot of the client player that differs from the server player's gets a copy. */
    private void syncInventory() {
        MinecraftServer server = MinecraftServer.current();
        Player source = server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (source == null) return;
        Inventory from = source.m_150109_(), to = f_91074_.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) {
            if (!ItemStack.m_41728_(from.m_8020_(i), to.m_8020_(i))) to.m_6836_(i, from.m_8020_(i).m_41777_());
        }
        to.f_35977_ = from.f_35977_;
    }

    /**
     * One frame, drawing nothing: from the player's eye, the fog colour (from black: no sky colour is computed) and
     * the terrain fog planes, each level render stage and the looked-at block's highlight; then, unless the GUI is
     * hidden, each HUD overlay's Pre and (not cancelled) Post with a recording GuiGraphics.
     */
    private void render() {
        frame.clear();
        if (f_91074_ == null || f_91073_ == null) return;
        Camera camera = new Camera();
        camera.m_90584_(new Vec3(f_91074_.m_20185_(), f_91074_.m_20188_(), f_91074_.m_20189_()));
        camera.m_90572_(f_91074_.m_146908_(), f_91074_.m_146909_());
        PoseStack pose = new PoseStack();
        float far = f_91066_.m_231984_().m_231551_() * 16F;
        post(new ViewportEvent.ComputeFogColor(camera, 1F, 0F, 0F, 0F));
        post(new ViewportEvent.RenderFog(camera, 1F, far - Mth.m_14036_(far / 10F, 4F, 64F), far));
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.inOrder()) post(new RenderLevelStageEvent(stage, pose, 1F, camera));
        if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) post(new RenderHighlightEvent.Block(hit, camera, pose, 1F));
        if (f_91066_.f_92062_ && f_91080_ == null) return;
        GuiGraphics graphics = new GuiGraphics(this);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!post(new RenderGuiOverlayEvent.Pre(window, graphics, 1F, overlay.type()))) {
                post(new RenderGuiOverlayEvent.Post(window, graphics, 1F, overlay.type()));
            }
        }
    }

    private boolean post(Event event) {
        frame.add(event);
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** The events the last frame posted, in order, as their listeners left them. */
    public List<Event> frame() { return frame; }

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
