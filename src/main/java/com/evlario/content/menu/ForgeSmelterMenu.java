/*
 * Gives players a menu over the smelter's nine-slot item handler plus their own 36 inventory
 * slots, resolving the block entity from a position sent in the buffer on the client. Shift-moving
 * sends smelter items back to the player and player items into the grid, and the menu stays open
 * only while the block is still in a level and the player is near its centre.
 */
package com.evlario.content.menu;

import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Container menu for the Forge Smelter.
 *
 * Features:
 * - 9 input slots (3x3 grid)
 * - Player inventory (27 slots) + hotbar (9 slots)
 */
public class ForgeSmelterMenu extends AbstractContainerMenu {

    // Slot indices
    private static final int SMELTER_SLOTS = 9;
    /**
     * Player slots follow the nine grid slots, so main inventory is 9–35 and hotbar 36–44; these
     * bounds must match the order the constructor adds slots.
     */
    private static final int PLAYER_INVENTORY_START = SMELTER_SLOTS;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int PLAYER_HOTBAR_END = PLAYER_INVENTORY_END + 9;

    private final ForgeSmelterBlockEntity blockEntity;

    /**
     * Client-side constructor (from network packet).
     */
    public ForgeSmelterMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory, getBlockEntity(playerInventory, buf));
    }

    /**
     * Server-side constructor.
     */
    public ForgeSmelterMenu(int containerId, Inventory playerInventory, ForgeSmelterBlockEntity blockEntity) {
        super(ModMenus.FORGE_SMELTER.get(), containerId);
        this.blockEntity = blockEntity;

        // Add smelter input slots (3x3 grid)
        IItemHandler inventory = blockEntity.getInventory();
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Handler index col + row * 3 numbers the grid row by row, e.g. row 1, col 2 gives
                // handler slot 5 drawn at (98, 35).
                this.m_38897_(new SlotItemHandler(inventory, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }

        // Add player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Index col + row * 9 + 9 skips hotbar indices 0–8, e.g. row 2, col 0 gives
                // inventory index 27 drawn at (8, 120).
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    private static ForgeSmelterBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf buf) {
        var blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        if (blockEntity instanceof ForgeSmelterBlockEntity smelterBe) {
            return smelterBe;
        }
        // A position that holds another kind of block entity fails construction with this
        // exception instead of producing a menu with no smelter.
        throw new IllegalStateException("Block entity is not a ForgeSmelterBlockEntity");
    }

    public ForgeSmelterBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            // The copy is taken before moving so the caller receives the stack as it was, while
            // slotStack itself shrinks as items leave.
            result = slotStack.m_41777_();

            if (index < SMELTER_SLOTS) {
                // Move from smelter to player inventory
                if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_HOTBAR_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Move from player inventory to smelter
                if (!this.m_38903_(slotStack, 0, SMELTER_SLOTS, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // A fully moved stack is replaced with the empty stack; a partly moved one stays and
            // m_6654_ is called on the slot.
            if (slotStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Compares against the block's centre, e.g. a block at (10, 64, -3) is measured from
        // (10.5, 64.5, -2.5), with 64.0 as the limit.
        return this.blockEntity.m_58904_() != null &&
               player.m_20275_(
                   this.blockEntity.m_58899_().m_123341_() + 0.5D,
                   this.blockEntity.m_58899_().m_123342_() + 0.5D,
                   this.blockEntity.m_58899_().m_123343_() + 0.5D
               ) <= 64.0D;
    }
}
