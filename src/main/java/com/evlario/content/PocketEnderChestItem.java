/*
 * Hand-held item that, when used, opens the player's ender chest container in a chest menu and
 * wears down by one point per opening. A stack whose damage has reached its maximum refuses to
 * open and shows a red message instead. The menu, stat, sound and wear all happen on the server;
 * the client only returns the interaction result.
 */
package com.evlario.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Pocket Ender Chest item that opens the player's Ender Chest.
 * Durability decreases with use.
 */
public class PocketEnderChestItem extends Item {

    /**
     * Reuses the ender chest's translation key for the menu title.
     */
    private static final Component CONTAINER_TITLE = Component.m_237115_("container.enderchest");

    public PocketEnderChestItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Damage equal to or above max counts as broken. Since wear never removes the stack, this
        // check is what stops further use.
        if (stack.m_41773_() >= stack.m_41776_()) {
            if (!level.f_46443_) {
                // The message is sent only from the server, so the player sees it once.
                player.m_5661_(Component.m_237115_("item.evlario.pocket_ender_chest.broken").m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            PlayerEnderChestContainer enderChestInventory = serverPlayer.m_36327_();
            // The menu wraps the container from serverPlayer.m_36327_ in ChestMenu.m_39237_ with
            // the shared title.
            serverPlayer.m_5893_(new SimpleMenuProvider(
                (containerId, playerInventory, p) -> ChestMenu.m_39237_(containerId, playerInventory, enderChestInventory),
                CONTAINER_TITLE
            ));
            // Counts a stat on every successful opening.
            serverPlayer.m_36220_(Stats.f_12963_);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11889_, SoundSource.BLOCKS, 0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
            // Each opening costs 1 durability outside creative mode. A fully damaged stack is kept.
            if (!player.m_7500_()) {
                stack.m_220157_(1, level.f_46441_, serverPlayer);
            }
        }
        
        // The same stack comes back on both sides, with the side flag as the second argument.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.evlario.pocket_ender_chest.tooltip").m_130940_(ChatFormatting.GRAY));
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("item.evlario.endercharged").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Returns false for every stack.
        return false;
    }
}
