// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

/** Holds the camera orientation and the built renderers by entity type. */
public class EntityRenderDispatcher {
    private Camera camera;
    private Quaternionf cameraOrientation = new Quaternionf();
    private Map<EntityType, EntityRenderer<?>> renderers = new HashMap<>();

    public void prepare(Camera camera) {
        this.camera = camera;
        this.cameraOrientation = new Quaternionf(camera.m_253121_());
    }

    public Camera camera() { return camera; }
    public Quaternionf m_253208_() { return cameraOrientation; }

    public void setRenderers(Map<EntityType, EntityRenderer<?>> renderers) { this.renderers = renderers; }
    public EntityRenderer<?> getRenderer(EntityType type) { return renderers.get(type); }
    public Map<EntityType, EntityRenderer<?>> renderers() { return renderers; }
}
