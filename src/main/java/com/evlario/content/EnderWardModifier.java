/*
 * Decides, for each direct hit on a wearer, whether a Tinkers armor modifier teleports the living
 * attacker away and trims the damage. Ward levels are summed over every ARMOR-type slot, but only
 * the first unbroken warded piece runs the roll, so one hit gets one roll however many pieces
 * carry the ward. The chance and the damage cut both scale with that summed level from config. A
 * destination comes from TeleportUtil, and damage is reduced only after a teleport has actually
 * happened.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModModifiers;
import com.evlario.util.TeleportUtil;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.armor.ModifyDamageModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.EquipmentContext;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

public class EnderWardModifier extends Modifier implements ModifyDamageModifierHook {

    /**
     * Looked up in the Forge effect registry on each check; attackers carrying this effect are
     * never teleported.
     */
    private static final ResourceLocation ENDERFERENCE_EFFECT_ID =
            new ResourceLocation("tconstruct", "enderference");

    @Override
    protected void registerHooks(ModuleHookMap.Builder builder) {
        builder.addHook(this, ModifierHooks.MODIFY_DAMAGE);
    }

    @Override
    public float modifyDamageTaken(IToolStackView tool,
                                   ModifierEntry modifier,
                                   EquipmentContext context,
                                   EquipmentSlot slotType,
                                   DamageSource source,
                                   float amount,
                                   boolean isDirectDamage) {
        // Each early return below hands back the incoming amount untouched, so any failed
        // condition leaves damage as it was.
        if (!isDirectDamage || amount <= 0.0F) {
            return amount;
        }

        LivingEntity wearer = context.getEntity();
        if (wearer == null || wearer.m_9236_().f_46443_) {
            return amount;
        }

        if (!(source.m_7639_() instanceof LivingEntity attacker)) {
            return amount;
        }

        // Proceeds only when both entity accessors of the damage source return the same object;
        // sources where they differ are left alone.
        if (source.m_7639_() != source.m_7640_()) {
            return amount;
        }

        if (hasEnderference(attacker)) {
            return amount;
        }

        if (!(wearer.m_9236_() instanceof ServerLevel serverLevel)) {
            return amount;
        }

        // Includes every ARMOR-type slot, for example a helmet with level 1 and boots with level 2
        // give 3.
        int totalLevel = getArmorModifierLevel(wearer);
        if (totalLevel <= 0) {
            return amount;
        }

        // Only the first armor piece carrying the ward acts for the whole set.
        if (slotType != getFirstWardedSlot(wearer)) {
            return amount;
        }

        double perLevel = EvlaRioConfig.COMMON.enderWardTeleportChancePerLevel.get();
        if (perLevel <= 0.0) {
            return amount;
        }

        // Capped at 1. For example, 0.1 per level with a total of 3 gives 0.3, and a draw of 0.25
        // passes while 0.3 or more keeps full damage.
        double chance = Math.min(1.0, perLevel * totalLevel);
        if (wearer.m_217043_().m_188500_() >= chance) {
            return amount;
        }

        // The radius is raised to at least 1 whatever the config holds; a null destination means
        // no teleport and no reduction.
        double radius = Math.max(1.0, EvlaRioConfig.COMMON.enderWardTeleportDistance.get());
        Vec3 destination = TeleportUtil.findVisibleSafeDestination(serverLevel, wearer, attacker, radius, 16);
        if (destination == null) {
            return amount;
        }

        TeleportUtil.teleportEntity(serverLevel, attacker, destination);

        // Flat cut per level, floored at zero: 6 damage with 0.5 per level at total 3 gives 4.5,
        // while 1 damage with 2 per level gives 0.
        float reductionPerLevel = EvlaRioConfig.COMMON.enderWardDamageReduction.get().floatValue();
        if (reductionPerLevel > 0.0F) {
            float totalReduction = reductionPerLevel * totalLevel;
            return Math.max(0.0F, amount - totalReduction);
        }

        return amount;
    }

    private static int getArmorModifierLevel(LivingEntity entity) {
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
                continue;
            }

            total += getModifierLevel(entity.m_6844_(slot));
        }

        return total;
    }

    /**
     * First slot whose type is ARMOR holding an unbroken piece with this modifier, or null when
     * none does. Broken pieces are left out, as Tinkers calls no hook on them.
     */
    private static EquipmentSlot getFirstWardedSlot(LivingEntity entity) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.m_6844_(slot);
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && getModifierLevel(stack) > 0
                    && !ToolStack.from(stack).isBroken()) {
                return slot;
            }
        }

        return null;
    }

    /**
     * Gives 0 for null, for stacks flagged by m_41619_ and for items that are not IModifiable, so
     * plain armor adds nothing.
     */
    private static int getModifierLevel(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !(stack.m_41720_() instanceof IModifiable)) {
            return 0;
        }

        ToolStack toolStack = ToolStack.from(stack);
        return toolStack.getModifiers()
                .getLevel(ModModifiers.ENDER_WARD_ID);
    }

    /**
     * If the effect is not registered, this returns false and never blocks the teleport.
     */
    private static boolean hasEnderference(LivingEntity entity) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ENDERFERENCE_EFFECT_ID);
        return effect != null && entity.m_21023_(effect);
    }
}
