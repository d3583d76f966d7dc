package com.evlario.compat.tconstruct;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModModifiers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.materials.definition.MaterialVariant;
import slimeknights.tconstruct.library.tools.nbt.MaterialNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Helpers for integrating with the Tinkers' fishing rod tool.
 *
 * <p>Provides hooks for:</p>
 * <ul>
 *     <li>abyssal hook modifier checks</li>
 *     <li>rod stat multipliers/bonuses (bite time, luck, lure, crate luck)</li>
 *     <li>Manyullyn stacking bite speed bonuses</li>
 * </ul>
 */
public final class TConstructFishingHooks {
    /**
     * Rods are recognized by tool definition id, not by item.
     */
    private static final ResourceLocation TCONSTRUCT_FISHING_ROD_ID = new ResourceLocation("tconstruct", "fishing_rod");
    /**
     * Persistent-data key for the current stack count. When it is absent, the count is zero.
     */
    private static final ResourceLocation MANYULLYN_STACKS_KEY = new ResourceLocation("evlario", "manyullyn_bite_stacks");
    private static final MaterialId MANYULLYN_ID = new MaterialId(new ResourceLocation("tconstruct", "manyullyn"));

    private TConstructFishingHooks() {
    }

    /**
     * Adjusts bite time multiplier based on rod stats and Manyullyn stacking.
     *
     * @param stack the fishing rod stack
     * @param baseMultiplier base multiplier
     * @return adjusted multiplier
     */
    public static double getBiteTimeMultiplier(ItemStack stack, double baseMultiplier) {
        if (!isTConstructFishingRod(stack)) {
            return baseMultiplier;
        }
        if (!ToolStack.isInitialized(stack)) {
            return baseMultiplier;
        }

        ToolStack toolStack = ToolStack.from(stack);
        // Example: base 1.0, stat 0.8, per-stack 0.9 and 3 stacks give 1.0 × 0.8 × 0.9³ ≈ 0.583.
        double multiplier = baseMultiplier;
        Float statMultiplier = toolStack.getStats().get(ModTConstructStats.BITE_TIME_MULTIPLIER);
        if (statMultiplier != null) {
            multiplier *= statMultiplier;
        }

        int stacks = getManyullynStacks(toolStack);
        if (stacks > 0) {
            double perStack = EvlaRioConfig.COMMON.tconFishingManyullynBiteMultiplierPerStack.get();
            multiplier *= Math.pow(perStack, stacks);
        }

        return multiplier;
    }

    /**
     * Returns treasure luck bonus.
     */
    public static int getTreasureLuckBonus(ItemStack stack) {
        if (!isTConstructFishingRod(stack)) {
            return 0;
        }
        if (!ToolStack.isInitialized(stack)) {
            return 0;
        }
        ToolStack toolStack = ToolStack.from(stack);
        Float bonus = toolStack.getStats().get(ModTConstructStats.TREASURE_LUCK);
        // Fractional stats round half up, e.g. 2.5 becomes 3.
        return bonus == null ? 0 : Math.round(bonus);
    }

    /**
     * Returns lure speed bonus.
     */
    public static int getLureSpeedBonus(ItemStack stack) {
        if (!isTConstructFishingRod(stack)) {
            return 0;
        }
        if (!ToolStack.isInitialized(stack)) {
            return 0;
        }
        ToolStack toolStack = ToolStack.from(stack);
        Float bonus = toolStack.getStats().get(ModTConstructStats.LURE_SPEED);
        return bonus == null ? 0 : Math.round(bonus);
    }

    /**
     * Returns crate luck multiplier, at least 0.1.
     */
    public static double getCrateLuckMultiplier(ItemStack stack) {
        if (!isTConstructFishingRod(stack)) {
            return 1.0;
        }
        if (!ToolStack.isInitialized(stack)) {
            return 1.0;
        }
        ToolStack toolStack = ToolStack.from(stack);
        Float stat = toolStack.getStats().get(ModTConstructStats.CRATE_LUCK);
        if (stat == null) {
            return 1.0;
        }
        // The floor keeps the multiplier at 0.1 or above even when the stat is lower.
        return Math.max(0.1, stat);
    }

    /**
     * Call after each fishing attempt. Handles Manyullyn stacking bite speed bonus.
     *
     * @param stack the rod stack
     * @param caughtSomething whether anything was caught
     */
    public static void onFishingResult(ItemStack stack, boolean caughtSomething) {
        if (!isTConstructFishingRod(stack)) {
            return;
        }
        if (!ToolStack.isInitialized(stack)) {
            return;
        }

        ToolStack toolStack = ToolStack.from(stack);
        if (!hasManyullyn(toolStack)) {
            // A rod that no longer contains Manyullyn loses its stored stacks, so they cannot
            // return later.
            toolStack.getPersistentData().remove(MANYULLYN_STACKS_KEY);
            return;
        }

        int maxStacks = EvlaRioConfig.COMMON.tconFishingManyullynBiteMaxStacks.get();
        int current = toolStack.getPersistentData().getInt(MANYULLYN_STACKS_KEY);
        // A catch adds one stack up to the configured maximum, and a miss resets to zero. Example
        // with max 5: 4 becomes 5, 5 stays 5, and any miss gives 0.
        int next = caughtSomething ? Math.min(maxStacks, current + 1) : 0;
        next = Mth.m_14045_(next, 0, maxStacks);

        // Zero is stored as a missing key, so rods without stacks carry no extra data.
        if (next == 0) {
            toolStack.getPersistentData().remove(MANYULLYN_STACKS_KEY);
        } else {
            toolStack.getPersistentData().putInt(MANYULLYN_STACKS_KEY, next);
        }
    }

    /**
     * Clamped on read, so a lowered config maximum applies at once without rewriting the tool.
     */
    private static int getManyullynStacks(ToolStack toolStack) {
        int maxStacks = EvlaRioConfig.COMMON.tconFishingManyullynBiteMaxStacks.get();
        int stacks = toolStack.getPersistentData().getInt(MANYULLYN_STACKS_KEY);
        return Mth.m_14045_(stacks, 0, maxStacks);
    }

    /**
     * True when any material part is Manyullyn.
     */
    private static boolean hasManyullyn(ToolStack toolStack) {
        MaterialNBT materials = toolStack.getMaterials();
        if (materials == null || materials.isEmpty()) {
            return false;
        }
        for (MaterialVariant variant : materials.getList()) {
            if (variant != null && MANYULLYN_ID.equals(variant.getVariant().getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the provided item stack represents a Tinkers fishing rod.
     */
    public static boolean isTConstructFishingRod(ItemStack stack) {
        // Non-Tinkers stacks always return false here.
        if (!ToolStack.isInitialized(stack)) {
            return false;
        }
        ToolStack toolStack = ToolStack.from(stack);
        ResourceLocation definitionId = toolStack.getDefinition().getId();
        return TCONSTRUCT_FISHING_ROD_ID.equals(definitionId);
    }

    /**
     * @return true when the Tinkers fishing rod has Abyssal Hook.
     */
    public static boolean hasAbyssalHook(ItemStack stack) {
        if (!isTConstructFishingRod(stack)) {
            return false;
        }
        ToolStack toolStack = ToolStack.from(stack);
        // Any level of Abyssal Hook counts.
        return toolStack.getModifierLevel(ModModifiers.ABYSSAL_HOOK_ID) > 0;
    }

    /**
     * Void fishing requires the Abyssal Hook.
     */
    public static boolean canVoidFish(ItemStack stack) {
        return hasAbyssalHook(stack);
    }

    /**
     * Currently the same check as {@link #hasAbyssalHook(ItemStack)}.
     */
    public static boolean hasWarpedHookCapability(ItemStack stack) {
        return hasAbyssalHook(stack);
    }
}
