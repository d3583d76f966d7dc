package com.evlario.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Voidsteel axe. Its stats come from ModTiers.VOIDSTEEL; like the armour pieces it takes
 * endercharge, and the tooltip gains an endercharged line once the stack is charged.
 */
public class VoidsteelAxeItem extends AxeItem implements EnderChargeable {

    /**
     * The same 150 as the four voidsteel armour pieces.
     */
    private static final int ENDERCHARGE_REPAIR_AMOUNT = 150;

    public VoidsteelAxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.endercharged").m_130940_(ChatFormatting.GREEN));
        }
    }

    @Override
    public int getEnderchargeRepairAmount() {
        return ENDERCHARGE_REPAIR_AMOUNT;
    }
}
