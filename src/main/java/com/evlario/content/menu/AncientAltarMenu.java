package com.evlario.content.menu;

import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.rune.EmptyRuneItem;
import com.evlario.content.rune.Rune;
import com.evlario.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Container menu for the Ancient Altar rune infusion interface.
 *
 * Features:
 * - Single item slot for tool/rune
 * - Player inventory (27 slots) + hotbar (9 slots)
 * - ContainerData synchronization for progress and points
 */
public class AncientAltarMenu extends AbstractContainerMenu {

    // Slot indices
    private static final int ALTAR_SLOT = 0;
    /**
     * Menu slot layout: altar is 0, main inventory 1 to 27, hotbar 28 to 36. The END values are
     * exclusive bounds, 28 and 37.
     */
    private static final int PLAYER_INVENTORY_START = 1;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int PLAYER_HOTBAR_END = PLAYER_INVENTORY_END + 9;

    private final AncientAltarBlockEntity blockEntity;
    private final ContainerData containerData;

    /**
     * Client-side constructor (from network packet).
     */
    public AncientAltarMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The client gets its own 5-value store. It must keep the server's size and order, since
        // the getters below read indices 0 to 4.
        this(containerId, playerInventory,
                getBlockEntity(playerInventory, buf),
                new SimpleContainerData(5)); // infusing, ticks, complete, xpCost, runeIndex
    }

    /**
     * Server-side constructor.
     */
    public AncientAltarMenu(int containerId, Inventory playerInventory, AncientAltarBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData());
    }

    /**
     * Full constructor with container data.
     */
    public AncientAltarMenu(int containerId, Inventory playerInventory,
                            AncientAltarBlockEntity blockEntity, ContainerData containerData) {
        super(ModMenus.ANCIENT_ALTAR.get(), containerId);
        this.blockEntity = blockEntity;
        this.containerData = containerData;

        // Add altar slot
        IItemHandler inventory = blockEntity.getInventory();
        this.m_38897_(new SlotItemHandler(inventory, 0, 80, 35));

        // Add player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 are the three main rows. For example, row 2, col 8 is
                // index 35, drawn at x 152, y 120.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; ++col) {
            // Hotbar uses inventory indices 0 to 8, drawn at y 142 below the main rows.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // Track container data changes
        this.m_38884_(containerData);
    }

    private static AncientAltarBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf buf) {
        var blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        if (blockEntity instanceof AncientAltarBlockEntity altarBe) {
            return altarBe;
        }
        // The lookup throws instead of returning null, so a menu never holds a null or wrong-typed
        // block entity.
        throw new IllegalStateException("Block entity is not an AncientAltarBlockEntity");
    }

    public AncientAltarBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /**
     * Check if infusion is in progress.
     */
    public boolean isInfusing() {
        return this.containerData.m_6413_(0) != 0;
    }

    /**
     * Get infusion progress (0-100).
     */
    public int getInfuseProgress() {
        int ticks = this.containerData.m_6413_(1);
        if (ticks > 0) {
            // This is ticks over a 60-tick run, as a percentage truncated toward zero. For
            // example, 30 ticks gives 50 and 1 tick gives 1. Nothing caps it, so 90 ticks gives
            // 150.
            return (int) ((ticks / 60.0F) * 100.0F);
        }
        return 0;
    }

    /**
     * Check if item is fully infused.
     */
    public boolean isInfusionComplete() {
        return this.containerData.m_6413_(2) != 0;
    }

    /**
     * Get XP cost to apply the selected rune.
     */
    public int getXpCostPoints() {
        return this.containerData.m_6413_(3);
    }

    /**
     * Get the currently selected rune (or null if none).
     */
    @Nullable
    public Rune getSelectedRune() {
        int index = this.containerData.m_6413_(4);
        // Any index outside the Rune range, such as a negative value, gives null.
        if (index >= 0 && index < Rune.values().length) {
            return Rune.values()[index];
        }
        return null;
    }

    /**
     * Check if infusion can be started (item is valid and no infusion in progress).
     */
    public boolean canStartInfusion() {
        ItemStack stack = blockEntity.getInventory().getStackInSlot(0);
        // Starting needs all four: a non-empty stack, no infusion running, no finished result
        // waiting, and a rod or empty rune.
        return !stack.m_41619_()
            && !isInfusing()
            && !isInfusionComplete()
            && (stack.m_41720_() instanceof EnderFishingRodItem || stack.m_41720_() instanceof EmptyRuneItem);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Moves the clicked slot's stack to the other side of the menu. Returns a copy of the
        // stack as it was before the move, or an empty stack if nothing could move.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();

            if (index == ALTAR_SLOT) {
                // Move from altar to player inventory
                if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_HOTBAR_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Move from player inventory to altar slot
                if (slotStack.m_41720_() instanceof EnderFishingRodItem || slotStack.m_41720_() instanceof EmptyRuneItem) {
                    if (!this.m_38903_(slotStack, ALTAR_SLOT, ALTAR_SLOT + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index < PLAYER_INVENTORY_END) {
                    // Move from main inventory to hotbar
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_END, PLAYER_HOTBAR_END, false)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    // Move from hotbar to main inventory
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }

            // slotStack was changed in place by the moves above, so its count is what stayed
            // behind.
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
        // Needs the block entity to have a level. Distance is measured to the centre of its block
        // and must not exceed 64.0.
        return this.blockEntity.m_58904_() != null &&
               player.m_20275_(
                   this.blockEntity.m_58899_().m_123341_() + 0.5D,
                   this.blockEntity.m_58899_().m_123342_() + 0.5D,
                   this.blockEntity.m_58899_().m_123343_() + 0.5D
               ) <= 64.0D;
    }
}
