package com.evlario.compat.tconstruct;

import com.evlario.registry.ModModifiers;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Utilities to read Deep Defense levels from Tinkers tools worn as armor.
 *
 * <p>We inspect equipped armor item stacks and read modifier levels via {@link ToolStack}.</p>
 */
public final class TConstructDefenseHooks {
    private TConstructDefenseHooks() {
    }

    /**
     * Returns the Deep Defense level aggregated across all armor slots.
     */
    public static int getDeepDefenseLevel(LivingEntity entity) {
        // Sums the levels on head, chest, legs and feet; non-Tinkers stacks are skipped. Example:
        // a level 2 helmet plus level 1 boots gives 3.
        int total = 0;
        for (EquipmentSlot slot : TConstructDefenseHooks.ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!ToolStack.isInitialized(stack)) {
                continue;
            }
            ToolStack toolStack = ToolStack.from(stack);
            total += toolStack.getModifierLevel(ModModifiers.DEEP_DEFENSE_ID);
        }
        return total;
    }

    /**
     * Hands are excluded, so a held tool with the modifier adds nothing.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = new EquipmentSlot[] {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };
}
