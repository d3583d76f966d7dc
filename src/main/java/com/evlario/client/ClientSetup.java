/*
 * Sets up the client side of the mod through mod-bus events: entity and block entity renderers,
 * menu screens, block render layers, item model properties, model layers, player render layers,
 * particle providers and extra baked models. Most registration happens inside onClientSetup's
 * enqueued work, which first initialises the guide book; each other handler reacts only to its own
 * event. Item properties are per-item functions that the model system queries while rendering, and
 * their float results are compared against item model overrides to pick a model variant.
 */
package com.evlario.client;

import com.evlario.client.particle.EnderFlameParticle;
import com.evlario.client.particle.VoidSplashParticle;
import com.evlario.client.renderer.DormantHammerBlockRenderer;
import com.evlario.client.screen.AncientAltarScreen;
import com.evlario.client.screen.ForgeSmelterScreen;
import com.evlario.client.screen.VoidAnvilScreen;
import com.evlario.client.screen.VoidTeleporterScreen;
import com.evlario.content.AbyssalCompassItem;
import com.evlario.content.CrateMenu;
import com.evlario.content.RiftLocatorItem;
import com.evlario.content.menu.AncientAltarMenu;
import com.evlario.content.menu.ForgeSmelterMenu;
import com.evlario.content.menu.VoidAnvilMenu;
import com.evlario.content.menu.VoidTeleporterMenu;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModMenus;
import com.evlario.registry.ModParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side setup: renderers, screens, render layers, item properties, particles and extra models.
 */
@Mod.EventBusSubscriber(modid = "evlario", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda on the main client thread rather than the parallel
        // mod-loading worker, so every registration below happens on one thread in the order
        // written.
        event.enqueueWork(() -> {
            // Register the guide book on the client
            EvlaRioBook.init();

            // Entity renderers
            EntityRenderers.m_174036_(ModEntities.FISHING_HOOK.get(), FishingHookRenderer::new);
            // Each call maps an entity type to a renderer factory that takes the renderer context;
            // the mod's own hook entity reuses the vanilla FishingHookRenderer above.
            EntityRenderers.m_174036_(ModEntities.VOID_ANGLER.get(), VoidAnglerRenderer::new);
            EntityRenderers.m_174036_(ModEntities.VOID_JELLY.get(), VoidJellyRenderer::new);
            EntityRenderers.m_174036_(ModEntities.ELDERMAN.get(), EldermanRenderer::new);
            EntityRenderers.m_174036_(ModEntities.WARPED_FISH.get(), WarpedFishRenderer::new);
            EntityRenderers.m_174036_(ModEntities.VOID_TROPICAL_FISH.get(), VoidTropicalFishRenderer::new);
            EntityRenderers.m_174036_(ModEntities.PRIMED_VOID_CHARGE.get(), PrimedVoidChargeRenderer::new);
            EntityRenderers.m_174036_(ModEntities.VOID_ARROW.get(), VoidArrowRenderer::new);
            EntityRenderers.m_174036_(ModEntities.VOID_EYE.get(), VoidEyeRenderer::new);

            // Block entity renderers
            BlockEntityRenderers.m_173590_(ModBlockEntities.VOID_FISHING_PORTAL.get(), VoidRiftRenderer::new);
            // VoidRiftRenderer serves three block entity types, the fishing portal above plus the
            // rift and the return rift, so a change to it affects all three.
            BlockEntityRenderers.m_173590_(ModBlockEntities.VOID_RIFT.get(), VoidRiftRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.VOID_RIFT_RETURN.get(), VoidRiftRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.ABYSSAL_POOL.get(), AbyssalPoolRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.VOID_ANVIL.get(), VoidAnvilRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.VOID_TELEPORTER.get(), VoidTeleporterRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.ANCIENT_ALTAR.get(), AncientAltarRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.DORMANT_HAMMER.get(), DormantHammerBlockRenderer::new);

            // Screen registration
            MenuScreens.m_96206_(
                    ModMenus.FORGE_SMELTER.get(),
                    (ForgeSmelterMenu menu, Inventory inv, Component title) ->
                            new ForgeSmelterScreen(menu, inv, title));
            MenuScreens.m_96206_(
                    ModMenus.VOID_ANVIL.get(),
                    (VoidAnvilMenu menu, Inventory inv, Component title) ->
                            new VoidAnvilScreen(menu, inv, title));
            MenuScreens.m_96206_(
                    ModMenus.VOID_TELEPORTER.get(),
                    (VoidTeleporterMenu menu, Inventory inv, Component title) ->
                            new VoidTeleporterScreen(menu, inv, title));
            MenuScreens.m_96206_(
                    ModMenus.ANCIENT_ALTAR.get(),
                    (AncientAltarMenu menu, Inventory inv, Component title) ->
                            new AncientAltarScreen(menu, inv, title));
            // The crate menu has no screen class of its own and opens in the vanilla
            // ContainerScreen, the chest-style grid that CrateScreenEvents extends with its
            // loot-all button.
            MenuScreens.m_96206_(
                    ModMenus.CRATE.get(),
                    (CrateMenu menu, Inventory inv, Component title) ->
                            new ContainerScreen(menu, inv, title));

            // Block render types (cutout for plants, translucent for the teleporter portal)
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_MOSS.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_KELP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_KELP_PLANT.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_GRASS.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WARPED_KELP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WARPED_KELP_PLANT.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_CORAL.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_CORAL_FAN.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DEAD_VOID_CORAL.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DEAD_VOID_CORAL_FAN.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_LILY_PAD.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_LOTUS.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VOID_TELEPORTER_PORTAL.get(), RenderType.m_110466_());

            // Item model predicates for cast animation
            registerCastProperty(ModItems.REINFORCED_FISHING_ROD.get());
            // The three rods share the cast predicate built in registerCastProperty; a rod not
            // passed there has no cast property, so its model never switches.
            registerCastProperty(ModItems.ENDER_FISHING_ROD.get());
            registerCastProperty(ModItems.VOIDSTEEL_FISHING_ROD.get());

            ItemProperties.register(ModItems.WARPED_CRATE.get(), new ResourceLocation("evlario", "clean"),
                    (stack, level, entity, seed) -> {
                        // A stack with no tag at all reads 0.0, the same as a cursed one, while a
                        // tagged stack reads 1.0 unless its WarpedCrateCursed boolean is true; a
                        // tag missing that key counts as not cursed.
                        if (!stack.m_41782_()) return 0.0f;
                        return stack.m_41783_().m_128471_("WarpedCrateCursed") ? 0.0f : 1.0f;
                    });

            // Compass angle property
            ItemProperties.register(ModItems.ABYSSAL_COMPASS.get(), new ResourceLocation("evlario", "angle"),
                    (stack, level, entity, seed) -> {
                        return AbyssalCompassItem.getCompassAngle(stack, level, entity, seed);
                    });

            // Rift locator compass property
            ItemProperties.register(ModItems.RIFT_LOCATOR.get(), new ResourceLocation("evlario", "angle"),
                    (stack, level, entity, seed) -> {
                        return RiftLocatorItem.getCompassAngle(stack, level, entity, seed);
                    });

            // Call of the Void: charging/pull animation
            ItemProperties.register(ModItems.CALL_OF_THE_VOID.get(), new ResourceLocation("pulling"),
                    (stack, level, entity, seed) -> {
                        // A null entity, as when the stack is drawn without a living holder, reads
                        // as not pulling.
                        if (entity == null) return 0.0F;
                        // The use item is compared by reference, so only the exact stack being
                        // drawn counts, not an equal copy.
                        return entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F;
                    });
            ItemProperties.register(ModItems.CALL_OF_THE_VOID.get(), new ResourceLocation("pull"),
                    (stack, level, entity, seed) -> {
                        if (entity == null) return 0.0F;
                        // Checking the use item first keeps the value at 0 for any other Call of
                        // the Void stack while one is being drawn.
                        if (entity.m_21211_() != stack) return 0.0F;
                        // Elapsed use ticks are duration minus remaining ticks, scaled by 1.3/20:
                        // after 10 ticks this gives 10 * 1.3 / 20 = 0.65, and it passes 1.0 after
                        // about 15.4 ticks, sooner than the Void Bow below.
                        return (stack.m_41779_() - entity.m_21212_()) * 1.3F / 20.0F;
                    });

            // Void Bow: pull animation for model swap
            ItemProperties.register(ModItems.VOID_BOW.get(), new ResourceLocation("pulling"),
                    (stack, level, entity, seed) -> {
                        if (entity == null) return 0.0F;
                        return entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F;
                    });
            ItemProperties.register(ModItems.VOID_BOW.get(), new ResourceLocation("pull"),
                    (stack, level, entity, seed) -> {
                        if (entity == null) return 0.0F;
                        if (entity.m_21211_() != stack) return 0.0F;
                        // Elapsed ticks over 20, with no clamp: 10 ticks gives 0.5, a 20-tick draw
                        // gives 1.0, and the value keeps rising if the bow stays drawn.
                        return (stack.m_41779_() - entity.m_21212_()) / 20.0F;
                    });

            // Weapon 3D model "in_hand" predicate — 3D when held in either hand, 2D otherwise
            ItemProperties.register(ModItems.GRAVITY_HAMMER.get(), new ResourceLocation("evlario", "in_hand"),
                    (stack, level, entity, seed) ->
                            (entity != null && (entity.m_21205_() == stack || entity.m_21206_() == stack)) ? 1.0F : 0.0F);
            // Same test as for the Gravity Hammer: the stack must be the very object in the
            // holder's main or off hand, so a hammer rendered with no living holder or sitting
            // elsewhere in the inventory reads 0.
            ItemProperties.register(ModItems.HAMMER_OF_STARS.get(), new ResourceLocation("evlario", "in_hand"),
                    (stack, level, entity, seed) ->
                            (entity != null && (entity.m_21205_() == stack || entity.m_21206_() == stack)) ? 1.0F : 0.0F);
        });
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model layer id is bound to its model's createBodyLayer, so a renderer context can
        // later bake a model part for that id.
        event.registerLayerDefinition(ModModelLayers.VOID_ANGLER, VoidAnglerModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.VOID_JELLY, VoidJellyModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkins lists the player model variants, and each variant has its own renderer, so the
        // head layer is added to every one of them to appear on all players.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer =
                    event.getSkin(skin);
            if (renderer != null) {
                // The layer takes the player renderer as its parent so it can draw against that
                // renderer's player model.
                renderer.m_115326_(new EndermanFormHeadLayer((PlayerRenderer) renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Each particle type gets a provider built from the sprite set loaded for that type, so
        // its textures must be listed in the type's particle definition file.
        event.registerSpriteSet(ModParticles.VOID_SPLASH.get(),
                VoidSplashParticle.Provider::new);
        event.registerSpriteSet(ModParticles.ENDER_FLAME.get(),
                EnderFlameParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Models registered here are loaded and baked even though no block state or item model
        // refers to them, so code can fetch them by id from the model manager.
        event.register(new ResourceLocation("evlario", "block/dormant_hammer_3d"));
        event.register(new ResourceLocation("evlario", "block/gravity_hammer_3d"));
    }

    /**
     * Adds the vanilla-named cast property to a rod: it reads 1 only when a Player holds this
     * exact stack in either hand and that player's f_36083_ field is non-null; it reads 0 for
     * non-player holders, for no holder, or for a rod held elsewhere.
     */
    private static void registerCastProperty(Item item) {
        ItemProperties.register(item, new ResourceLocation("cast"),
                (stack, level, entity, seed) -> {
                    if (entity instanceof Player player) {
                        boolean held = player.m_21205_() == stack
                                || player.m_21206_() == stack;
                        return held && player.f_36083_ != null ? 1.0F : 0.0F;
                    }
                    return 0.0F;
                });
    }
}
