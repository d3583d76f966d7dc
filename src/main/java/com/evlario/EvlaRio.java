package com.evlario;

import com.evlario.compat.tconstruct.ModTConstructItems;
import com.evlario.config.EvlaRioConfig;
import com.evlario.data.EldermanBarterConfig;
import com.evlario.data.EldermanQuestConfig;
import com.evlario.data.EldermanQuestRewardConfig;
import com.evlario.data.EnderchargeConfig;
import com.evlario.network.ModNetworking;
import com.evlario.recipe.VoidAnvilCraftingCondition;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModCreativeTabs;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEnchantments;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModFeatures;
import com.evlario.registry.ModFluids;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModLootConditions;
import com.evlario.registry.ModLootEntries;
import com.evlario.registry.ModLootModifiers;
import com.evlario.registry.ModMenus;
import com.evlario.registry.ModModifiers;
import com.evlario.registry.ModParticles;
import com.evlario.registry.ModPotions;
import com.evlario.registry.ModRecipes;
import com.evlario.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * EvlaRio mod entry point.
 *
 * <p>Registers configs and all deferred registers on the mod event bus, and
 * queues brewing recipes and data configs for loading during common setup.</p>
 */
@Mod(EvlaRio.MODID)
public final class EvlaRio {

    /**
     * The client event subscribers spell out "evlario" literally instead of using this constant,
     * so changing MODID alone would not move them.
     */
    public static final String MODID = "evlario";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EvlaRio() {
        // Register config files before anything else runs
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, EvlaRioConfig.SPEC);
        // Both specs are needed: the fog handler reads COMMON values while the fog-plane renderer
        // reads CLIENT values.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, EvlaRioConfig.CLIENT_SPEC);

        // Every deferred register below attaches to this mod bus during construction, before the
        // registry events fire. Registering any of them later would miss those events.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // ── DeferredRegister instances ──
        ModBlocks.register(bus);
        ModBlockEntities.register(bus);
        ModFluids.register(bus);

        ModItems.register(bus);
        // Tinkers' Construct content is only registered when that mod is present
        if (ModList.get().isLoaded("tconstruct")) {
            ModTConstructItems.register(bus);
            ModModifiers.register(bus);
        }

        ModEnchantments.register(bus);

        ModEntities.register(bus);

        ModMenus.register(bus);
        ModCreativeTabs.register(bus);

        ModEffects.register(bus);

        ModSounds.register(bus);

        ModFeatures.register(bus);
        ModLootModifiers.register(bus);
        ModLootEntries.register(bus);
        ModRecipes.register(bus);
        ModLootConditions.register(bus);

        // Register potions & particles defer registers
        ModPotions.register(bus);
        ModParticles.register(bus);

        // Network packets
        ModNetworking.register();

        // Common setup lifecycle hooks
        bus.addListener(EvlaRio::onCommonSetup);
    }

    /**
     * Common setup — runs on both client and server.
     * Brewing recipes and data configs are loaded via enqueueWork().
     */
    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers each task to the main thread instead of running it on the parallel
        // setup worker. That is where brewing recipes and the data configs get loaded.
        event.enqueueWork(ModPotions::registerBrewingRecipes);
        event.enqueueWork(EldermanQuestConfig::load);
        event.enqueueWork(EldermanBarterConfig::load);
        event.enqueueWork(EldermanQuestRewardConfig::load);
        event.enqueueWork(EnderchargeConfig::load);
        // This serializer is registered immediately on the setup thread, not through enqueueWork
        // like the tasks above.
        CraftingHelper.register(
                VoidAnvilCraftingCondition.Serializer.INSTANCE);
    }
}
