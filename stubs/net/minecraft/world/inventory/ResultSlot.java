// Stand-in for Minecraft's ResultSlot (a crafting grid's result), written for this mod.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    /**
     * onTake: the player has crafted the stack (ItemCraftedEvent), and each filled grid slot gives up one item and
     * takes back what the recipe leaves there (merged with a like stack, else given to the player).
     */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots));
        NonNullList<ItemStack> remaining = player.m_9236_() instanceof ServerLevel server
                ? server.m_7654_().m_129894_().getCraftingRecipeFor(craftSlots, server).map(r -> r.m_7457_(craftSlots)).orElse(null)
                : null;
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            craftSlots.m_7407_(i, 1);
            ItemStack left = remaining == null ? ItemStack.f_41583_ : remaining.get(i);
            ItemStack here = craftSlots.m_8020_(i);
            if (left.m_41619_()) continue;
            if (here.m_41619_()) {
                craftSlots.m_6836_(i, left);
            } else if (ItemStack.m_150942_(here, left)) {
                left.m_41769_(here.m_41613_());
                craftSlots.m_6836_(i, left);
            } else if (!player.m_150109_().m_36054_(left)) {
                player.m_36176_(left, false);
            }
        }
        super.m_142406_(player, stack);
    }
}
