/*
 * Static helpers for Abyssium gear: a clamped depth-step count, a multiplier that applies only in
 * one dimension, and item checks for tools and weapons.
 */
package com.evlario.util;

import com.evlario.registry.ModItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Depth and tool helpers for Abyssium equipment.
 */
public final class AbyssiumBonus
{
    private AbyssiumBonus()
    {
    }

    /**
     * Counts whole steps below startY, with depth clamped to [0, startY - minY]. Example: startY
     * 64, minY -64, step 16, entityY -10 gives depth 74 and 4 steps; entityY -100 clamps to 128
     * and gives 8 steps.
     */
    public static int getDepthSteps(final double entityY, final int startY, final int minY,
            final int stepBlocks)
    {
        if (stepBlocks <= 0)
        {
            return 0;
        }
        final int range = startY - minY;
        if (range <= 0)
        {
            return 0;
        }
        final double depth = Math.min(range, Math.max(0, startY - entityY));
        return (int)Math.floor(depth / stepBlocks);
    }

    /**
     * Returns 1.0 outside the level whose dimension is Level.f_46430_. Inside it, perStep is
     * returned but never less than 1.0, so 0.5 becomes 1.0.
     */
    public static double getEndMultiplier(final Level level, final double perStep)
    {
        if (level.m_46472_() != Level.f_46430_)
        {
            return 1.0;
        }
        return Math.max(1.0, perStep);
    }

    /**
     * An empty stack is rejected before any item comparison. The axe counts both here and in
     * isAbyssiumWeapon.
     */
    public static boolean isAbyssiumTool(final ItemStack stack)
    {
        if (stack.m_41619_())
        {
            return false;
        }
        return stack.m_150930_(ModItems.ABYSSIUM_PICKAXE.get())
                || stack.m_150930_(ModItems.ABYSSIUM_AXE.get())
                || stack.m_150930_(ModItems.ABYSSIUM_SHOVEL.get())
                || stack.m_150930_(ModItems.ABYSSIUM_HOE.get());
    }

    public static boolean isAbyssiumWeapon(final ItemStack stack)
    {
        if (stack.m_41619_())
        {
            return false;
        }
        return stack.m_150930_(ModItems.ABYSSIUM_SWORD.get())
                || stack.m_150930_(ModItems.ABYSSIUM_AXE.get());
    }

    public static int countAbyssiumArmorPieces(final LivingEntity entity)
    {
        return 0;
    }
}
