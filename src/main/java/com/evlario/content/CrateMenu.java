package com.evlario.content;

import com.evlario.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Chest menu with three rows: 27 crate slots first, then the player inventory slots.
 */
public class CrateMenu extends ChestMenu {
    private static final int CRATE_ROWS = 3;

    public CrateMenu(int id, Inventory playerInventory, Container container) {
        super(ModMenus.CRATE.get(), id, playerInventory, container, CRATE_ROWS);
    }

    // Shift-click only moves items out of the crate, never into it
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // Crate slots are indices 0 to containerSlots - 1, which is 0 to 26 with three rows.
        int containerSlots = this.m_39265_() * 9;

        if (index < containerSlots) {
            // Moves the stack into the player slots that follow the crate. Whatever does not fit
            // stays in the crate slot.
            if (!this.m_38903_(stack, containerSlots, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Shift-clicking a player slot does nothing, so items never enter the crate this way.
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // When no items moved, for example because the player inventory is full, empty is returned
        // to report that nothing was transferred.
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stack);
        return original;
    }

    // Crate slots can only be emptied: no clicks while carrying an item, no hotbar swaps that would insert one
    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        int containerSlots = this.m_39265_() * 9;
        // Clicks outside the crate range, negative ids included, go straight to the default
        // handling.
        if (slotId >= 0 && slotId < containerSlots) {
            if (!this.m_142621_().m_41619_()) {
                return;
            }

            // For a swap, dragType 0 to 8 is the hotbar index and 40 is the offhand. Swapping with an
            // empty hotbar or offhand slot is still allowed, since it only takes the item out.
            if (clickType == ClickType.SWAP && ((dragType >= 0 && dragType < 9) || dragType == 40)) {
                ItemStack hotbarStack = player.m_150109_().m_8020_(dragType);
                if (!hotbarStack.m_41619_()) {
                    return;
                }
            }
        }

        super.m_150399_(slotId, dragType, clickType, player);
    }
}
