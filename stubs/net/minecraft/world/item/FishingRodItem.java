// Stand-in for Minecraft's FishingRodItem, written for this mod.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    /** Reeling in damages the rod by what the hook reports; casting spawns a hook with the rod's lure and luck levels. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike Minecraft, this stub plays no cast or reel sound, awards no use statistic and
        // emits no game event; only the hook spawn and rod damage happen.
        if (player.f_36083_ != null) {
            if (!level.f_46443_) {
                int damage = player.f_36083_.m_37156_(stack);
                stack.m_41622_(damage, player, p -> p.m_21190_(hand));
            }
        } else if (!level.f_46443_) {
            int lure = EnchantmentHelper.m_44916_(stack);
            int luck = EnchantmentHelper.m_44904_(stack);
            level.m_7967_(new FishingHook(player, level, luck, lure));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public int m_6473_() {
        return 1;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return net.minecraftforge.common.ToolActions.DEFAULT_FISHING_ROD_ACTIONS.contains(toolAction);
    }
}
