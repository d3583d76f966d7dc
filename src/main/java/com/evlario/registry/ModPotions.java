/*
 * Registers two potions of the void vision effect and adds two brewing recipes that chain them.
 * The potions go through the mod bus. registerBrewingRecipes writes straight into the brewing
 * registry, so it must run after the potions, the effect and the lure item are registered.
 */
package com.evlario.registry;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModPotions {
    private static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "evlario");

    /**
     * 3600 ticks is three minutes at twenty ticks per second, with amplifier 0 (level I). The
     * supplier calls get() on the effect, so the effect must be registered before this runs.
     */
    public static final RegistryObject<Potion> VOID_VISION = POTIONS.register("void_vision",
            () -> new Potion(new MobEffectInstance(ModEffects.VOID_VISION.get(), 3600, 0)));

    /**
     * The stronger potion trades duration for level: 1800 ticks is ninety seconds, with amplifier
     * 1 (level II).
     */
    public static final RegistryObject<Potion> STRONG_VOID_VISION = POTIONS.register("strong_void_vision",
            () -> new Potion(new MobEffectInstance(ModEffects.VOID_VISION.get(), 1800, 1)));

    private ModPotions() {
    }

    public static void register(IEventBus modEventBus) {
        POTIONS.register(modEventBus);
    }

    public static void registerBrewingRecipes() {
        // Each stack is the same base item carrying one potion in its tag. StrictNBTIngredient
        // then requires an exact tag match, so only a bottle holding exactly that potion counts as
        // input.
        ItemStack awkwardPotion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        ItemStack voidVisionPotion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), VOID_VISION.get());
        ItemStack strongVoidVisionPotion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), STRONG_VOID_VISION.get());

        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(awkwardPotion),
                Ingredient.m_43929_(ModItems.ABYSSAL_LURE.get()),
                voidVisionPotion
        );

        // In the second step of the chain, the void vision stack made by the first recipe is the
        // input, so the strong version can only be brewed from it.
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(voidVisionPotion),
                Ingredient.m_43929_(Items.f_42525_),
                strongVoidVisionPotion
        );
    }
}
