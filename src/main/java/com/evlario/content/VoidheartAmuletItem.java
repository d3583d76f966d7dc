/*
 * Gives the amulet two behaviours: using it from the main hand while the offhand is empty moves it
 * to the offhand, and while it sits in the offhand it keeps the enderman-form effect on the
 * player. Effects are applied only on the server, and only every 10 ticks. The tooltip and the
 * static helpers read the same configured teleport cooldown reduction, which is counted in ticks,
 * so they always report the same value.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class VoidheartAmuletItem extends Item {

    public VoidheartAmuletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack offhandStack = player.m_21206_();

        // The move happens only from the main hand into an empty offhand. A use from the offhand,
        // or with the offhand occupied, passes with the stack unchanged.
        if (hand == InteractionHand.MAIN_HAND && offhandStack.m_41619_()) {
            // Swap hands: amulet goes to offhand
            player.m_21008_(InteractionHand.OFF_HAND, stack.m_41777_());
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // The result carries the empty stack, matching the main hand that was just cleared.
            return InteractionResultHolder.m_19092_(ItemStack.f_41583_, level.m_5776_());
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // The client copy of the level returns here so the effect is only granted once, on the
        // server.
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;

        // Only apply effect when in offhand
        ItemStack offhand = player.m_21206_();
        // This compares references, so a copy of the amulet in another inventory slot never
        // triggers the effect.
        if (offhand != stack) return;

        // Apply enderman form every 10 ticks (refresh before expiry)
        if (level.m_46467_() % 10 != 0) return;

        // Refreshing when under 100 ticks remain, checked every 10 ticks, keeps the effect
        // running. For example, at 95 left it is reset to 200, so it never runs out while the
        // amulet is held.
        MobEffectInstance current = player.m_21124_(ModEffects.ENDERMAN_FORM.get());
        if (current == null || current.m_19557_() < 100) {
            // The arguments are 200 ticks, amplifier 0, not ambient, no particles and the icon
            // shown.
            player.m_7292_(new MobEffectInstance(
                    ModEffects.ENDERMAN_FORM.get(), 200, 0, false, false, true));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.voidheart_amulet.desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.voidheart_amulet.offhand")
            .m_130940_(ChatFormatting.DARK_PURPLE));
        int reduction = EvlaRioConfig.COMMON.voidheartAmuletTeleportCooldownReduction.get();
        if (reduction > 0) {
            // Ticks become seconds at 20 per second. For example, 30 ticks shows as "1.5".
            double seconds = reduction / 20.0;
            tooltip.add(Component.m_237110_("item.evlario.voidheart_amulet.cooldown",
                    new Object[]{String.format("%.1f", seconds)})
                .m_130940_(ChatFormatting.AQUA));
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    /** Check if a player has the Voidheart Amulet in their offhand. */
    public static boolean isHeldInOffhand(Player player) {
        // Any amulet item in the offhand counts, not one particular stack.
        return player.m_21206_().m_41720_() instanceof VoidheartAmuletItem;
    }

    /** Get the teleport cooldown reduction in ticks (0 if not holding). */
    public static int getTeleportCooldownReduction(Player player) {
        // The configured tick value is returned as it is, while the tooltip hides values of 0 or
        // below.
        if (isHeldInOffhand(player)) {
            return EvlaRioConfig.COMMON.voidheartAmuletTeleportCooldownReduction.get();
        }
        return 0;
    }
}
