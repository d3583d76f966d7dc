/*
 * Lowers the damage an armor wearer takes below a configured depth, scaling with the Deep Defense
 * levels summed across all four armor slots. modifyDamageTaken runs for each slot, but only the
 * first slot in ARMOR_ORDER that holds the modifier applies the cut, so the pieces do not
 * compound. The depth steps come from AbyssiumBonus and are multiplied by the value its
 * getEndMultiplier returns for the entity's level. Every tuning value is read from the common
 * config on each call.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModModifiers;
import com.evlario.util.AbyssiumBonus;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.armor.ModifyDamageModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.EquipmentContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public class DeepDefenseModifier extends Modifier implements ModifyDamageModifierHook {
    @Override
    protected void registerHooks(ModuleHookMap.Builder builder) {
        builder.addHook(this, ModifierHooks.MODIFY_DAMAGE);
    }

    @Override
    public float modifyDamageTaken(IToolStackView tool, ModifierEntry modifier, EquipmentContext context, EquipmentSlot slot, DamageSource source, float amount, boolean isDirectDamage) {
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
            return amount;
        }

        // Only the first armor piece carrying the modifier applies the combined reduction, so it is not stacked per piece
        EquipmentSlot primary = getPrimarySlot(context);
        // A call for any other slot, or one made when no piece has the modifier, returns the
        // amount unchanged.
        if (primary == null || primary != slot) {
            return amount;
        }

        int totalLevel = getTotalLevel(context);
        if (totalLevel <= 0) {
            return amount;
        }

        LivingEntity entity = context.getEntity();
        if (entity == null) {
            return amount;
        }

        double scale = getDepthScale(
            entity.m_9236_(),
            entity.m_20186_(),
            EvlaRioConfig.COMMON.deepDefenseStartY.get(),
            EvlaRioConfig.COMMON.deepDefenseMinY.get(),
            EvlaRioConfig.COMMON.deepDefenseStep.get(),
            EvlaRioConfig.COMMON.deepDefenseEndMultiplier.get()
        );
        if (scale <= 0.0) {
            return amount;
        }

        double perStep = EvlaRioConfig.COMMON.deepDefenseDamageReductionPerStep.get();
        // A total of four levels gives the full per-step value. With perStep 0.05, scale 2 and
        // total 4, the cut is 0.1, so 10 damage becomes 9, and a total of 2 would give 0.05.
        double reduction = perStep * scale * (totalLevel / 4.0);
        double maxReduction = EvlaRioConfig.COMMON.deepDefenseMaxReduction.get();
        // A maximum of zero or below leaves the reduction uncapped.
        if (maxReduction > 0.0) {
            reduction = Math.min(reduction, maxReduction);
        }
        // Catches a zero or negative per-step setting, so this path never raises the damage.
        if (reduction <= 0.0) {
            return amount;
        }

        return (float) (amount * (1.0 - reduction));
    }

    /**
     * The order decides which piece counts as primary: chest first, feet last.
     */
    private static final EquipmentSlot[] ARMOR_ORDER = new EquipmentSlot[]{
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.HEAD,
        EquipmentSlot.FEET
    };

    private static EquipmentSlot getPrimarySlot(EquipmentContext context) {
        for (EquipmentSlot slot : ARMOR_ORDER) {
            IToolStackView tool = context.getToolInSlot(slot);
            if (tool != null && tool.getModifierLevel(ModModifiers.DEEP_DEFENSE_ID) > 0) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Sums the levels over all four slots and skips empty ones.
     */
    private static int getTotalLevel(EquipmentContext context) {
        int total = 0;
        for (EquipmentSlot slot : ARMOR_ORDER) {
            IToolStackView tool = context.getToolInSlot(slot);
            if (tool != null) {
                total += tool.getModifierLevel(ModModifiers.DEEP_DEFENSE_ID);
            }
        }
        return total;
    }

    private static double getDepthScale(Level level, double y, int startY, int minY, int step, double endMultiplier) {
        int steps = AbyssiumBonus.getDepthSteps(y, startY, minY, step);
        // Zero or negative steps give scale 0, which modifyDamageTaken treats as no reduction.
        if (steps <= 0) {
            return 0.0;
        }
        return steps * AbyssiumBonus.getEndMultiplier(level, endMultiplier);
    }
}
