/*
 * Reads ender pearl charge from tconstruct tools and returns it as a two-element array of current
 * then max, or null when there is nothing to show. One method finds the tool through
 * EnderPearlChargeModifier.findChargeTool, and the other inspects a given stack. After that step,
 * both run identical checks. The callers shown reach this class only after confirming the
 * tconstruct mod is loaded.
 */
package com.evlario.client;

import com.evlario.content.EnderPearlChargeModifier;
import com.evlario.registry.ModModifiers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

public final class TConstructChargeHelper {

    private TConstructChargeHelper() {
    }

    public static int[] getChargeFromHeldTool(Player player) {
        ItemStack stack = EnderPearlChargeModifier.findChargeTool(player);
        // Null is returned for an empty stack, a non-modifiable item, a missing charge modifier
        // level, or a non-positive maximum. Callers treat null as "no bar".
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModifiable)) {
            return null;
        }

        ToolStack tool = ToolStack.from(stack);
        int level = tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID);
        if (level <= 0) {
            return null;
        }

        // The maximum is derived from the modifier level, so every array that comes back carries a
        // positive max.
        int max = EnderPearlChargeModifier.getMaxCharge(level);
        if (max <= 0) {
            return null;
        }

        int current = EnderPearlChargeModifier.getCharge(tool);
        return new int[] { current, max };
    }

    public static int[] getChargeFromStack(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModifiable)) {
            return null;
        }

        ToolStack tool = ToolStack.from(stack);
        int level = tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID);
        if (level <= 0) {
            return null;
        }

        int max = EnderPearlChargeModifier.getMaxCharge(level);
        if (max <= 0) {
            return null;
        }

        int current = EnderPearlChargeModifier.getCharge(tool);
        return new int[] { current, max };
    }
}
