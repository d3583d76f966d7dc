/*
 * Provides a consumable item that rerolls the Elderman shop, and it only works in the
 * Level.f_46430_ dimension. On the server it reads the user's reputation, turns it into a paragon
 * rarity bonus, and passes that with the game time and level random to EldermanShopData.warpShop.
 * The number of new items that call returns is shown in an action-bar message. Outside that
 * dimension the use fails with a warning.
 */
package com.evlario.content;

import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.EldermanShopData;
import com.evlario.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ShopWarperItem extends Item {

    public ShopWarperItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.m_46472_().equals(Level.f_46430_)) {
            // The warning is sent only from the server copy of the call, which avoids a duplicate
            // message; both sides still return failure.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("item.evlario.shop_warper.wrong_dimension")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // This cast holds because this branch runs only when the level is not client-side.
            ServerLevel serverLevel = (ServerLevel) level;

            EldermanReputationData repData = EldermanReputationData.get(serverLevel);
            int repPoints = repData.getReputation(player.m_20148_());
            int paragonBonus = EldermanReputation.getParagonShopRarityBonus(repPoints);

            EldermanShopData shopData = EldermanShopData.get(serverLevel);
            // The reroll and its item count come entirely from EldermanShopData; this item only
            // supplies the time, the level random and the reputation bonus.
            int newItems = shopData.warpShop(serverLevel.m_46467_(), serverLevel.m_213780_(), paragonBonus);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.SHOP_WARPER.get(), SoundSource.PLAYERS, 0.7F, 1.0F);

            player.m_5661_(Component.m_237110_("item.evlario.shop_warper.success", newItems)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);

            // The stack is consumed only for players without the instant-build ability.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // Returns a sided success, which is a full success on the client and a consume result on
        // the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.shop_warper.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.shop_warper.desc2").m_130940_(ChatFormatting.DARK_PURPLE));
    }
}
