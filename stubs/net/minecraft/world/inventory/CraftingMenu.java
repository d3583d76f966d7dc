// Stand-in for Minecraft's CraftingMenu (a crafting table's 3x3 grid and its result; the player's inventory slots are left out), written for this mod.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final ContainerLevelAccess access;

    /** Slot 0 is the result, slots 1 to 9 the grid. */
    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new ResultSlot(inventory.f_35978_, craftSlots, resultSlots, 0, 124, 35));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
    }

    /** slotsChanged: on the server the result becomes what the first matching crafting recipe assembles. */
    @Override
    public void m_6199_(Container container) {
        access.m_39292_((level, pos) -> {
            if (level instanceof ServerLevel server) {
                resultSlots.m_6836_(0, server.m_7654_().m_129894_().getCraftingRecipeFor(craftSlots, level)
                        .map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_));
            }
        });
    }

    /** No shift-moves: the menu has no inventory slots to move into. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
