/*
 * Defines two tool tiers for Forge using ForgeTier, with the stat values written inline and a
 * lazily read repair ingredient taken from ModItems.
 */
package com.evlario.registry;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.Tags;

public final class ModTiers
{
    /**
     * ForgeTier arguments in order: harvest level, durability, mining speed, attack damage bonus,
     * enchantability, required-tool block tag, repair supplier. The lambda delays
     * ModItems.ABYSSIUM_CRYSTAL.get() until repair is checked, after items are registered.
     */
    public static final Tier ABYSSIUM = new ForgeTier(
            4,
            750,
            8F,
            3.5F,
            12,
            Tags.Blocks.NEEDS_NETHERITE_TOOL,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.ABYSSIUM_CRYSTAL.get()}));

    public static final Tier VOIDSTEEL = new ForgeTier(
            5,
            2800,
            12F,
            6F,
            18,
            Tags.Blocks.NEEDS_NETHERITE_TOOL,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.VOIDSTEEL_INGOT.get()}));

    private ModTiers()
    {
    }
}
