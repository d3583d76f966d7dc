package com.evlario.content.menu;

import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModMenus;
import com.evlario.util.EvlaRioAdvancements;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Container menu for the Void Anvil forging interface.
 *
 * Features:
 * - Input slot (locked while forging)
 * - Starfall Core slot, active only while an Anchoring Rod is in the input slot
 * - Player inventory (27 slots) + hotbar (9 slots)
 * - Forging timer with ContainerData sync
 */
public class VoidAnvilMenu extends AbstractContainerMenu {

    // Slot indices
    private static final int ANVIL_SLOT = 0;
    /**
     * Layout: input 0, Starfall 1, main inventory 2 to 28, hotbar 29 to 37. The END values are
     * exclusive, 29 and 38.
     */
    private static final int STARFALL_SLOT = 1;
    private static final int PLAYER_INVENTORY_START = 2;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int PLAYER_HOTBAR_END = PLAYER_INVENTORY_END + 9;

    private final VoidAnvilBlockEntity blockEntity;
    private final ContainerData containerData;

    /**
     * Client-side constructor (from network packet).
     */
    public VoidAnvilMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The client store holds two values in the server's order: remaining ticks at 0 and max
        // ticks at 1.
        this(containerId, playerInventory,
                getBlockEntity(playerInventory, buf),
                new SimpleContainerData(2)); // forgingTicks, maxForgingTicks
    }

    /**
     * Full constructor.
     */
    public VoidAnvilMenu(int containerId, Inventory playerInventory,
                         VoidAnvilBlockEntity blockEntity, ContainerData containerData) {
        super(ModMenus.VOID_ANVIL.get(), containerId);
        this.blockEntity = blockEntity;
        this.containerData = containerData;

        // Record forge discovery on the server when the menu opens
        if (playerInventory.f_35978_ instanceof ServerPlayer sp) {
            // Runs only on the server, and again every time the menu is opened.
            EvlaRioAdvancements.recordForgeDiscovered(sp);
        }

        // Add anvil input slot (read-only during forging)
        IItemHandler inventory = blockEntity.getInventory();
        this.m_38897_(new SlotItemHandler(inventory, 0, 80, 35) {
            @Override
            public boolean m_8010_(Player player) {
                // isForging reads containerData, so on the client it follows the synced tick
                // count. While forging, this slot can be neither taken from nor filled.
                return !VoidAnvilMenu.this.isForging() && super.m_8010_(player);
            }
            @Override
            public boolean m_5857_(@Nonnull ItemStack stack) {
                return !VoidAnvilMenu.this.isForging() && super.m_5857_(stack);
            }
        });

        // Starfall Core slot — always present in block entity slot 1, but only
        // active when an Anchoring Rod is in slot 0.
        this.m_38897_(new SlotItemHandler(inventory, 1, 80, 55) {
            @Override
            public boolean m_8010_(Player player) {
                return !VoidAnvilMenu.this.isForging() && super.m_8010_(player);
            }
            @Override
            public boolean m_5857_(@Nonnull ItemStack stack) {
                return !VoidAnvilMenu.this.isForging() && super.m_5857_(stack);
            }
            @Override
            public boolean m_6659_() {
                // Only shown while an Anchoring Rod sits in slot 0. A Starfall Core left here
                // stays in the block entity while the slot is hidden.
                return VoidAnvilMenu.this.isStarfallSlotVisible();
            }
        });

        // Add player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // Track container data changes
        this.m_38884_(containerData);
    }

    private static VoidAnvilBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf buf) {
        var blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        if (blockEntity instanceof VoidAnvilBlockEntity anvilBe) {
            return anvilBe;
        }
        throw new IllegalStateException("Block entity is not a VoidAnvilBlockEntity");
    }

    public VoidAnvilBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /**
     * Get the forging countdown ticks remaining.
     */
    public int getForgingTicks() {
        return this.containerData.m_6413_(0);
    }

    /**
     * Get the maximum forging ticks (for progress calculation).
     */
    public int getMaxForgingTicks() {
        return this.containerData.m_6413_(1);
    }

    /**
     * Check if forging is in progress.
     */
    public boolean isForging() {
        return getForgingTicks() > 0;
    }

    /**
     * Whether the Starfall Core slot should be shown. Driven purely by
     * the item in input slot 0 — only visible when an Anchoring Rod is seated.
     * Also used by the Starfall slot's {@code isActive()} override.
     */
    public boolean isStarfallSlotVisible() {
        ItemStack input = blockEntity.getInventory().getStackInSlot(ANVIL_SLOT);
        // Reads the block entity's inventory directly, not the synced data.
        return input.m_41720_() == ModItems.ANCHORING_ROD.get();
    }

    /**
     * Get forging progress as a 0.0-1.0 ratio.
     */
    public float getForgingProgress() {
        int max = getMaxForgingTicks();
        if (max == 0) return 0f;
        // Remaining ticks count down, so progress is 1 minus remaining over max. For example, 30
        // of 120 left gives 0.75. A max of 0 returns 0 instead of dividing by zero.
        return 1f - (getForgingTicks() / (float) max);
    }

    /**
     * Start forging if the block entity allows it.
     */
    public boolean clickStartForging(Player player) {
        // Returns false with no change when the block entity refuses to start.
        if (blockEntity.canStartForging()) {
            blockEntity.startForging(player);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Prevent interaction during forging
        if (isForging()) {
            return ItemStack.f_41583_;
        }

        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();

            if (index == 0 || index == 1) {
                // Move from input/starfall slot to player inventory
                if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_HOTBAR_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Move from player inventory to block entity. Route by item:
                //   - Starfall only while the slot is active (Anchoring Rod present).
                //   - Valid inputs → input slot.
                //   - Anything else moves between main inventory and hotbar.
                if (slotStack.m_41720_() == ModItems.STARFALL_CORE.get()
                        && isStarfallSlotVisible()) {
                    if (!this.m_38903_(slotStack, STARFALL_SLOT, STARFALL_SLOT + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (VoidAnvilBlockEntity.isValidInput(slotStack)) {
                    if (!this.m_38903_(slotStack, ANVIL_SLOT, ANVIL_SLOT + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index < PLAYER_INVENTORY_END) {
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_END, PLAYER_HOTBAR_END, false)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }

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
        return this.blockEntity.m_58904_() != null &&
               player.m_20275_(
                   this.blockEntity.m_58899_().m_123341_() + 0.5D,
                   this.blockEntity.m_58899_().m_123342_() + 0.5D,
                   this.blockEntity.m_58899_().m_123343_() + 0.5D
               ) <= 64.0D;
    }
}
