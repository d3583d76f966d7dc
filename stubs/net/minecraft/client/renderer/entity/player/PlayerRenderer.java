// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(new ModelLayerLocation(
                new ResourceLocation("minecraft", slim ? "player_slim" : "player"), "main")), slim), 0.5F);
    }

    /**
     * Always the default wide skin, where the game gives the player's own skin.
     */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer entity) { return DEFAULT_SKIN; }
}
