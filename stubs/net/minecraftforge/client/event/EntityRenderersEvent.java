// Stand-in for Forge (client events), written for this mod.
package net.minecraftforge.client.event;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<?>> layers = new LinkedHashMap<>();

        /**
         * Any supplier type is accepted and only kept in this map, whereas Forge takes a
         * Supplier<LayerDefinition> and adds it to the layer definitions that build entity models.
         */
        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<?> supplier) {
            layers.put(layerLocation, supplier);
        }

        public Map<ModelLayerLocation, Supplier<?>> getLayers() {
            return layers;
        }
    }

    /** The launcher hands in the player skin renderers (by skin name) it built. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, EntityRenderer> skins;

        public AddLayers(Map<String, EntityRenderer> skins) {
            this.skins = skins;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer> R getSkin(String skinName) {
            return (R) skins.get(skinName);
        }
    }
}
