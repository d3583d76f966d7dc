// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers are built with; bakeLayer gives an empty part tree (children made on demand). */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final Font font;
        private final List<ModelLayerLocation> baked = new ArrayList<>();

        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, Font font) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.font = font;
        }

        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public ItemRenderer m_174025_() { return itemRenderer; }
        public Font m_174028_() { return font; }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            baked.add(layer);
            return new ModelPart();
        }

        public List<ModelLayerLocation> bakedLayers() { return baked; }
    }
}
