// Stand-in for Minecraft's FishingRodItem, written for this mod.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    /** Casting spawns the game's hook (not simulated here); reeling in damages the rod by what the hook reports. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    @Override
    public int m_6473_() {
        return 1;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return "fishing_rod_cast".equals(toolAction.name());
    }
}
