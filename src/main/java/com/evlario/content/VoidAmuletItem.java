/*
 * A wearable charm item that, when used from the main hand with an empty offhand, moves itself
 * into the offhand. It implements EnderChargeable with a fixed repair amount and refuses
 * enchanting. Its maximum durability comes from config on every call, and it draws its own
 * durability bar and tooltip line from that value.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class VoidAmuletItem extends Item implements EnderChargeable {
    private static final int ENDERCHARGE_REPAIR_AMOUNT = 16;

    public VoidAmuletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack offhand = player.m_21206_();
        // The move happens only from the main hand with an empty offhand. A copy goes to the
        // offhand and the main hand is cleared. Any other use returns the held stack unchanged.
        if (hand == InteractionHand.MAIN_HAND && offhand.m_41619_()) {
            player.m_21008_(InteractionHand.OFF_HAND, stack.m_41777_());
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            return InteractionResultHolder.m_19092_(ItemStack.f_41583_, level.m_5776_());
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                         TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.void_amulet.desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.void_amulet.offhand")
            .m_130940_(ChatFormatting.DARK_PURPLE));

        // The green line appears only while EnderChargeable reports the stack as endercharged.
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.endercharged")
                .m_130940_(ChatFormatting.GREEN));
        }

        int maxDamage = stack.m_41776_();
        if (maxDamage > 0) {
            // Remaining durability is clamped at 0 so an over-damaged stack never shows a negative
            // count.
            int remaining = Math.max(0, maxDamage - stack.m_41773_());
            tooltip.add(Component.m_237110_("tooltip.evlario.durability",
                remaining, maxDamage).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public int getEnderchargeRepairAmount() {
        return ENDERCHARGE_REPAIR_AMOUNT;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Cannot be enchanted.
        return false;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Read from config on every call, so a config change applies to existing stacks. The bar
        // methods below rely on this value too.
        return EvlaRioConfig.COMMON.voidAmuletDurability.get();
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar shows only once the stack has taken damage.
        return stack.m_41773_() > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int maxDamage = getMaxDamage(stack);
        if (maxDamage <= 0) return 13;
        // The width scales from 13 down to 0. With a maximum of 100 and damage 25, 13 - 3.25 =
        // 9.75 rounds to 10. A non-positive maximum gives full width instead of dividing by zero.
        return Math.round(13.0F - (stack.m_41773_() * 13.0F / maxDamage));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        int maxDamage = getMaxDamage(stack);
        if (maxDamage <= 0) return 0xFF00FF00;
        float remaining = Math.max(0.0F, 1.0F - ((float) stack.m_41773_() / (float) maxDamage));
        // The first argument runs from 1/3 at full durability down to 0 when broken; half
        // durability passes 1/6. A non-positive maximum returns the fixed color 0xFF00FF00.
        return Mth.m_14169_(remaining / 3.0F, 1.0F, 1.0F);
    }
}
