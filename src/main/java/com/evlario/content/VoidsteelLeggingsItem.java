/*
 * Voidsteel leggings that add a green endercharged line after the standard armor tooltip when
 * EnderChargeable reports the stack as charged. They provide a fixed repair amount of 150 through
 * that interface.
 */
package com.evlario.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class VoidsteelLeggingsItem extends ArmorItem implements EnderChargeable {

    /**
     * Returned by getEnderchargeRepairAmount. It matches the other three Voidsteel armor pieces,
     * which also use 150.
     */
    private static final int ENDERCHARGE_REPAIR_AMOUNT = 150;

    public VoidsteelLeggingsItem(ArmorMaterial material, Properties properties) {
        super(material, Type.LEGGINGS, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The base tooltip is built first, so this line always follows it.
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.endercharged").m_130940_(ChatFormatting.GREEN));
        }
    }

    @Override
    public int getEnderchargeRepairAmount() {
        return ENDERCHARGE_REPAIR_AMOUNT;
    }
}
