/*
 * Holds a nine-slot item inventory for a smelter block and limits it to the single item that
 * matches the ingredient type read from the block state. getTotalItemCount and consumeItems both
 * walk the slots and compare each stack against getExpectedItem, so counting and removal always
 * agree on what counts. Every content change runs onContentsChanged, and the inventory is written
 * under one tag key both for saving and for the client update data. The same handler is exposed as
 * the item-handler capability and passed to the menu.
 */
package com.evlario.content.blockentity;

import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.menu.ForgeSmelterMenu;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block Entity for the Forge Smelters.
 * Stores the item inventory and syncs with client.
 */
public class ForgeSmelterBlockEntity extends BlockEntity implements MenuProvider {

    private static final String TAG_INVENTORY = "Inventory";

    /**
     * Sizes the handler; every slot loop below reads getSlots(), so changing this alone resizes
     * all of them.
     */
    private static final int SLOT_COUNT = 9;

    // Inventory handler
    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // The extra call below runs only when f_58857_ is set and m_5776_ returns false;
            // m_6596_ above runs in every case.
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Validity follows the block state, so whether a stack may be inserted depends on the
            // current ingredient type.
            return isValidIngredient(stack);
        }
    };

    /**
     * One shared wrapper around the handler, handed out by getCapability and invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<IItemHandler> inventoryHolder = LazyOptional.of(() -> inventory);

    public ForgeSmelterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGE_SMELTER.get(), pos, state);
    }

    public ForgeSmelterBlock.IngredientType getIngredientType() {
        return m_58900_().m_61143_(ForgeSmelterBlock.INGREDIENT_TYPE);
    }

    /**
     * Check if the item is valid for this smelter.
     */
    public boolean isValidIngredient(ItemStack stack) {
        // An empty stack always passes, whatever the ingredient type.
        if (stack.m_41619_()) return true; // Allow removing/pulling

        Item item = stack.m_41720_();
        return switch (getIngredientType()) {
            case ENDER_PEARL -> item == Items.f_42584_;
            case ABYSSIUM_CRYSTAL -> item == ModItems.ABYSSIUM_CRYSTAL.get();
            case ECHO_SHARD -> item == Items.f_220224_;
        };
    }

    public Item getExpectedItem() {
        return switch (getIngredientType()) {
            case ENDER_PEARL -> Items.f_42584_;
            case ABYSSIUM_CRYSTAL -> ModItems.ABYSSIUM_CRYSTAL.get();
            case ECHO_SHARD -> Items.f_220224_;
        };
    }

    /**
     * Get total count of all matching ingredients in the inventory.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // Stacks of any other item are skipped, so only the expected item adds to the total.
            if (!stack.m_41619_() && stack.m_41720_() == getExpectedItem()) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Consume the given amount of matching items; returns false if there are not enough.
     */
    public boolean consumeItems(int amount) {
        // Checking the total first makes the removal all-or-nothing: with 12 matching items and
        // amount 13 it returns false and removes nothing.
        if (getTotalItemCount() < amount) return false;

        int remaining = amount;
        // Removes from the lowest slots first; with slots holding 4 and 8 and amount 10, slot 0
        // loses 4, then slot 1 loses 6 and keeps 2.
        for (int i = 0; i < inventory.getSlots() && remaining > 0; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_41720_() == getExpectedItem()) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                // Passing false performs the removal rather than simulating it, so each touched
                // slot triggers onContentsChanged.
                inventory.extractItem(i, toRemove, false);
                remaining -= toRemove;
            }
        }
        return true;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < inventory.getSlots(); i++) {
            // Spawns each slot's stack at the block's coordinates.
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), inventory.getStackInSlot(i));
        }
    }

    // ==================== NBT ====================

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // When the key is absent, the current contents are kept unchanged.
        if (tag.m_128441_(TAG_INVENTORY)) {
            inventory.deserializeNBT(tag.m_128469_(TAG_INVENTORY));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // Adding the inventory to the update tag lets the client copy show the same slots as the
        // saved data.
        CompoundTag tag = super.m_5995_();
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
        return tag;
    }

    // ==================== Capability ====================

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return inventoryHolder.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryHolder.invalidate();
    }

    // ==================== MenuProvider ====================

    @Override
    public Component m_5446_() {
        // The title's translation key is the fixed prefix with the string from m_7912_ appended,
        // so each ingredient type needs its own key.
        String type = getIngredientType().m_7912_();
        return Component.m_237115_("container.evlario.forge_smelter." + type);
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu receives this block entity.
        return new ForgeSmelterMenu(containerId, playerInventory, this);
    }
}
