/*
 * Links a teleporter block entity's single gem slot and the player's 36 inventory slots to a list
 * of destinations built on the server from saved data. Four synced integers in containerData hold
 * charge, maximum charge, an active flag and a public flag, which the getters read by index. The
 * selected index mirrors the block entity's selected position: setDestinations recomputes it from
 * the block entity, while setSelectedDestinationIndex pushes a choice back, deactivating the
 * teleporter first. Cost and affordability are derived from the selected entry, and the remaining
 * actions delegate to the block entity.
 */
package com.evlario.content.menu;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.data.TeleporterEntry;
import com.evlario.data.VoidTeleporterSavedData;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModMenus;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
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

import org.slf4j.Logger;

/**
 * Menu for the Void Teleporter.
 * Handles charged ender gem slot and destination selection.
 */
public class VoidTeleporterMenu extends AbstractContainerMenu {
    /**
     * Used only for debug tracing of destination refreshes.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    // Slot indices
    private static final int CRYSTAL_SLOT = 0;
    /**
     * Main inventory takes menu indices 1–27 and hotbar 28–36 (1 + 27 = 28, 28 + 9 = 37); these
     * must match the order the constructor adds slots.
     */
    private static final int PLAYER_INVENTORY_START = 1;
    private static final int PLAYER_INVENTORY_END = 28;
    private static final int PLAYER_HOTBAR_END = 37;

    private final VoidTeleporterBlockEntity blockEntity;
    private final ContainerData containerData;
    /**
     * Kept for refreshDestinations, which needs this player's level and UUID.
     */
    private final Player player;

    // Current destination list
    private List<TeleporterEntry> destinations = new ArrayList<>();

    // Selected destination index (-1 = none)
    private int selectedDestinationIndex = -1;

    /**
     * Client-side constructor (from network packet).
     */
    public VoidTeleporterMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The four client values are charge, maximum charge, active and public, in the index order
        // the getters read them.
        this(containerId, playerInventory, getBlockEntity(playerInventory, buf), new SimpleContainerData(4));
    }

    /**
     * Full constructor.
     */
    public VoidTeleporterMenu(int containerId, Inventory playerInventory, VoidTeleporterBlockEntity blockEntity, ContainerData containerData) {
        super(ModMenus.VOID_TELEPORTER.get(), containerId);

        this.blockEntity = blockEntity;
        this.containerData = containerData;
        this.player = playerInventory.f_35978_;

        // Add crystal slot (accepts only Charged Ender Gems)
        IItemHandler inventory = blockEntity.getInventory();
        // The placement check does not call the handler's own check, so exactly one item type,
        // CHARGED_ENDER_GEM, can be placed here by the player.
        this.m_38897_(new SlotItemHandler(inventory, CRYSTAL_SLOT, 8, 50) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.CHARGED_ENDER_GEM.get();
            }
        });

        // Add player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // Track container data
        this.m_38884_(containerData);

        // Load destinations on the server side
        if (playerInventory.f_35978_ instanceof ServerPlayer) {
            // Only the server loads destinations here; on the client the list stays empty until
            // setDestinations supplies one.
            refreshDestinations();
        }
    }

    private static VoidTeleporterBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf buf) {
        var blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        if (blockEntity instanceof VoidTeleporterBlockEntity teleporter) {
            return teleporter;
        }
        // A position holding another kind of block entity fails construction rather than producing
        // a menu without a teleporter.
        throw new IllegalStateException("Block entity is not a VoidTeleporterBlockEntity");
    }

    public VoidTeleporterBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public Player getPlayer() {
        return player;
    }

    public int getCharge() {
        return containerData.m_6413_(0);
    }

    public int getMaxCharge() {
        return containerData.m_6413_(1);
    }

    public boolean isActive() {
        return containerData.m_6413_(2) != 0;
    }

    public boolean isPublic() {
        return containerData.m_6413_(3) != 0;
    }

    public float getChargePercent() {
        int max = getMaxCharge();
        // Guards against a zero maximum, e.g. charge 30 of 120 gives 0.25.
        return max > 0 ? (float) getCharge() / max : 0f;
    }

    /**
     * Get the current destination list.
     */
    public List<TeleporterEntry> getDestinations() {
        // Returns the menu's own list object, so changes made by a caller alter this menu's state.
        return destinations;
    }

    /**
     * Set the destination list.
     * Also syncs selectedDestinationIndex with BlockEntity.
     */
    public void setDestinations(List<TeleporterEntry> destinations) {
        // The list is stored as given; the old index could point at a different entry in the new
        // list, so it is re-derived from the block entity's position.
        this.destinations = destinations;

        // Sync selection with BlockEntity
        syncSelectedIndexFromBlockEntity();
    }

    /**
     * Sync the selected destination index from BlockEntity.
     */
    private void syncSelectedIndexFromBlockEntity() {
        // The first entry whose position equals the block entity's selection wins; no selection or
        // no match leaves -1.
        BlockPos currentDest = blockEntity.getSelectedDestination();
        if (currentDest != null) {
            for (int i = 0; i < destinations.size(); i++) {
                if (destinations.get(i).position().equals(currentDest)) {
                    selectedDestinationIndex = i;
                    return;
                }
            }
        }
        selectedDestinationIndex = -1;
    }

    public int getSelectedDestinationIndex() {
        return selectedDestinationIndex;
    }

    /**
     * Set the selected destination index.
     * Also updates the BlockEntity's selected destination.
     */
    public void setSelectedDestinationIndex(int index) {
        // The index is stored even when out of range; any such value, such as -1, clears the block
        // entity's destination instead.
        this.selectedDestinationIndex = index;

        // Update BlockEntity selection
        if (index >= 0 && index < destinations.size()) {
            // Deactivate teleporter when changing destination
            if (blockEntity.isActive()) {
                // An active teleporter is switched off before its target changes.
                blockEntity.deactivate();
            }
            blockEntity.selectDestination(destinations.get(index).position());
        } else {
            blockEntity.clearDestination();
        }
    }

    public TeleporterEntry getSelectedDestination() {
        // A stale or negative index yields null rather than an exception.
        if (selectedDestinationIndex >= 0 && selectedDestinationIndex < destinations.size()) {
            return destinations.get(selectedDestinationIndex);
        }
        return null;
    }

    /**
     * Refresh the destination list from SavedData.
     */
    public void refreshDestinations() {
        // Does nothing unless the player's level is a ServerLevel, so client menus keep whatever
        // list they were given.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
            UUID playerUUID = player.m_20148_();

            LOGGER.debug("[VoidTeleporter] refreshDestinations - Total in SavedData: {}", data.getCount());
            LOGGER.debug("[VoidTeleporter] refreshDestinations - All entries: {}", data.getAll());

            // Visibility is filtered by this player's UUID; the teleporter's own position is then
            // removed, since teleporting to itself is pointless.
            destinations = data.getVisibleTo(playerUUID);
            LOGGER.debug("[VoidTeleporter] refreshDestinations - Visible to player: {}", destinations.size());

            // Remove self from destinations (can't teleport to same place)
            destinations.removeIf(entry -> entry.position().equals(blockEntity.m_58899_()));
            LOGGER.debug("[VoidTeleporter] refreshDestinations - After removing self: {}", destinations.size());
        }
    }

    /**
     * Get the charge cost for teleporting to the selected destination.
     */
    public int getTeleportCost() {
        TeleporterEntry dest = getSelectedDestination();
        if (dest == null) {
            // With no selection the cost is 0, so canAffordTeleport passes whenever charge is at
            // least 0.
            return 0;
        }
        return blockEntity.getTeleportCostTo(dest.position());
    }

    /**
     * Check if we can afford the teleport.
     */
    public boolean canAffordTeleport() {
        // For example, charge 40 against cost 50 gives false, and 50 against 50 gives true.
        return getCharge() >= getTeleportCost();
    }

    /**
     * Toggle public visibility.
     */
    public void togglePublic() {
        // Flips the block entity's own flag, not the synced value isPublic reads.
        blockEntity.setPublic(!blockEntity.isPublic());
    }

    /**
     * Set the teleporter name.
     */
    public void setTeleporterName(String name) {
        blockEntity.setTeleporterName(name);
    }

    /**
     * Activate the teleporter if it can be activated.
     */
    public boolean activateTeleporter() {
        // Returns whether activate ran; canActivate alone decides.
        if (blockEntity.canActivate()) {
            blockEntity.activate();
            return true;
        }
        return false;
    }

    /**
     * Deactivate the teleporter.
     */
    public void deactivateTeleporter() {
        // Called without any check, even when the teleporter is already inactive.
        blockEntity.deactivate();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();

            // The gem slot empties toward the whole player range, indices 1–36.
            if (index == CRYSTAL_SLOT) {
                // Move from crystal slot to player inventory
                if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_HOTBAR_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Only accept Charged Ender Gems
                if (slotStack.m_41720_() == ModItems.CHARGED_ENDER_GEM.get()) {
                    if (!this.m_38903_(slotStack, CRYSTAL_SLOT, CRYSTAL_SLOT + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index < PLAYER_INVENTORY_END) {
                    // Move within player inventory
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_END, PLAYER_HOTBAR_END, false)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
                        return ItemStack.f_41583_;
                    }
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
        // Measures from the block's centre, each coordinate plus 0.5, against the limit 64.0, and
        // fails outright once the block entity has no level.
        return this.blockEntity.m_58904_() != null &&
               player.m_20275_(
                   this.blockEntity.m_58899_().m_123341_() + 0.5D,
                   this.blockEntity.m_58899_().m_123342_() + 0.5D,
                   this.blockEntity.m_58899_().m_123343_() + 0.5D
               ) <= 64.0D;
    }
}
