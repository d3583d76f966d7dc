/*
 * Registers four custom recipe serializers under the evlario namespace and attaches their deferred
 * register to the mod bus. Each entry passes the serializer's constructor reference as the
 * supplier, so a new serializer object is made when the registry fires.
 */
package com.evlario.registry;

import com.evlario.recipe.EnderRodChargingRecipe;
import com.evlario.recipe.EnderchargeApplyRecipe;
import com.evlario.recipe.EnderchargedRepairRecipe;
import com.evlario.recipe.VoidAmuletRepairRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Serializers for the mod's custom recipes. A recipe file selects one through its "type" id, such
 * as "evlario:endercharge_apply".
 */
public final class ModRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "evlario");

    /**
     * The id string is the type a recipe file must name, so renaming it breaks any recipe file
     * that still uses the old id.
     */
    public static final RegistryObject<RecipeSerializer<EnderRodChargingRecipe>> ENDER_ROD_CHARGING =
            RECIPE_SERIALIZERS.register("ender_rod_charging", EnderRodChargingRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<VoidAmuletRepairRecipe>> VOID_AMULET_REPAIR =
            RECIPE_SERIALIZERS.register("void_amulet_repair", VoidAmuletRepairRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<EnderchargeApplyRecipe>> ENDERCHARGE_APPLY =
            RECIPE_SERIALIZERS.register("endercharge_apply", EnderchargeApplyRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<EnderchargedRepairRecipe>> ENDERCHARGED_REPAIR =
            RECIPE_SERIALIZERS.register("endercharged_repair", EnderchargedRepairRecipe.Serializer::new);

    private ModRecipes() {
    }

    /**
     * Without this call none of the four serializers is registered, and recipe files have none of
     * these types to select.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
