/*
 * Armor piece that adds an ability line to its tooltip and, when the stack's endercharged flag is
 * set, a second line saying so. Implementing EnderChargeable makes it eligible for endercharge
 * without a config entry and gives it a fallback repair amount.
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

public class EnderArmorItem extends ArmorItem implements EnderChargeable {

    // Repair amount when endercharged
    private static final int ENDERCHARGE_REPAIR_AMOUNT = 300;

    public EnderArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.evlario.ender_armor.ability")
                .m_130940_(ChatFormatting.DARK_PURPLE));

        // The endercharged line is added only when the stack's tag has the flag set, after the
        // ability line.
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.endercharged")
                    .m_130940_(ChatFormatting.GREEN));
        }
    }

    @Override
    public int getEnderchargeRepairAmount() {
        // EnderChargeable.getRepairAmount uses this 300 only when the config gives no positive
        // amount for the stack.
        return ENDERCHARGE_REPAIR_AMOUNT;
    }
}
