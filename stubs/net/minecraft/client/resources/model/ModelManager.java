// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Models by location; registering a location "bakes" a model with no quads unless quads are added. */
public class ModelManager {
    private final Map<ResourceLocation, QuadModel> models = new HashMap<>();
    /**
     * Has no quads, while the game's missing model is a cube with the missing texture.
     */
    private final BakedModel missing = new QuadModel();

    public BakedModel getModel(ResourceLocation location) { return models.getOrDefault(location, (QuadModel) missing); }

    public BakedModel m_119409_() { return missing; }

    public QuadModel register(ResourceLocation location) { return models.computeIfAbsent(location, l -> new QuadModel()); }

    public static class QuadModel implements BakedModel {
        private final Map<Direction, List<BakedQuad>> quads = new HashMap<>();

        public void addQuad(Direction side, BakedQuad quad) { quads.computeIfAbsent(side, d -> new ArrayList<>()).add(quad); }

        @Override public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
            return quads.getOrDefault(side, List.of());
        }
    }
}
