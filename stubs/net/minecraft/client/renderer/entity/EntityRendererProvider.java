// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers are built with; bakeLayer gives the registered part tree, or an empty one (children made on demand). */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final Font font;
        private final List<ModelLayerLocation> baked = new ArrayList<>();
        private final Map<ModelLayerLocation, Supplier<?>> layers = new HashMap<>();
        private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, Font font) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.font = font;
        }

        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public ItemRenderer m_174025_() { return itemRenderer; }
        public Font m_174028_() { return font; }

        /** Layer definitions to bake from (e.g. what RegisterLayerDefinitions collected). */
        public Context withLayers(Map<ModelLayerLocation, ? extends Supplier<?>> definitions) {
            layers.putAll(definitions);
            return this;
        }

        public BlockRenderDispatcher m_234597_() { return blockRenderer; }

        /** bakeLayer: the registered definition's part tree, else an empty tree. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            baked.add(layer);
            Supplier<?> definition = layers.get(layer);
            return definition != null ? ((LayerDefinition) definition.get()).m_171564_() : new ModelPart();
        }

        public List<ModelLayerLocation> bakedLayers() { return baked; }
    }
}
