package com.evlario.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData for tracking all Void Teleporters in the world.
 * Handles registration, lookup, and visibility management.
 */
public class VoidTeleporterSavedData extends SavedData {
    /**
     * Single key used by get for both loading and saving.
     */
    private static final String DATA_NAME = "evlario_teleporters";
    private static final String TAG_TELEPORTERS = "Teleporters";
    
    // Map from position to teleporter entry
    private final Map<BlockPos, TeleporterEntry> teleporters = new HashMap<>();
    
    /**
     * Registers a new teleporter entry.
     * 
     * @param entry The teleporter entry to register
     */
    public void register(TeleporterEntry entry) {
        // Keyed by position, so registering at an occupied position replaces the existing entry.
        teleporters.put(entry.position(), entry);
        m_77762_();
    }
    
    /**
     * Unregisters a teleporter entry.
     * 
     * @param position The position of the teleporter to remove
     */
    public void unregister(BlockPos position) {
        // m_77762_ is called only when an entry was actually removed.
        if (teleporters.remove(position) != null) {
            m_77762_();
        }
    }
    
    /**
     * Updates an existing teleporter entry.
     * 
     * @param entry The updated teleporter entry
     */
    public void update(TeleporterEntry entry) {
        // Same effect as register: if no entry exists at the position, this adds one instead of
        // failing.
        teleporters.put(entry.position(), entry);
        m_77762_();
    }
    
    /**
     * Gets a teleporter entry by position.
     * 
     * @param position The position to look up
     * @return Optional containing the entry if found
     */
    public Optional<TeleporterEntry> get(BlockPos position) {
        return Optional.ofNullable(teleporters.get(position));
    }
    
    /**
     * Gets all teleporters visible to a specific player.
     * 
     * @param playerUUID The player's UUID
     * @return List of teleporters the player can see
     */
    public List<TeleporterEntry> getVisibleTo(UUID playerUUID) {
        // Result order follows HashMap iteration and is not stable.
        List<TeleporterEntry> visible = new ArrayList<>();
        for (TeleporterEntry entry : teleporters.values()) {
            if (entry.isVisibleTo(playerUUID)) {
                visible.add(entry);
            }
        }
        return visible;
    }
    
    /**
     * Gets all teleporters owned by a specific player.
     * 
     * @param playerUUID The player's UUID
     * @return List of teleporters owned by the player
     */
    public List<TeleporterEntry> getOwnedBy(UUID playerUUID) {
        List<TeleporterEntry> owned = new ArrayList<>();
        for (TeleporterEntry entry : teleporters.values()) {
            if (entry.isOwnedBy(playerUUID)) {
                owned.add(entry);
            }
        }
        return owned;
    }
    
    /**
     * Gets all registered teleporters.
     * 
     * @return Copy of the list of all teleporters
     */
    public List<TeleporterEntry> getAll() {
        // A copy, so changes to the returned list leave the saved data unchanged.
        return new ArrayList<>(teleporters.values());
    }
    
    /**
     * Checks if a teleporter exists at the given position.
     * 
     * @param position The position to check
     * @return true if a teleporter exists there
     */
    public boolean exists(BlockPos position) {
        return teleporters.containsKey(position);
    }
    
    /**
     * Gets the count of registered teleporters.
     * 
     * @return Number of teleporters
     */
    public int getCount() {
        return teleporters.size();
    }
    
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (TeleporterEntry entry : teleporters.values()) {
            listTag.add(entry.toNbt());
        }
        tag.m_128365_(TAG_TELEPORTERS, listTag);
        return tag;
    }
    
    /**
     * Loads saved data from disk.
     */
    public static VoidTeleporterSavedData load(CompoundTag tag) {
        VoidTeleporterSavedData data = new VoidTeleporterSavedData();
        // 10 = compound tag type
        ListTag listTag = tag.m_128437_(TAG_TELEPORTERS, 10);
        for (int i = 0; i < listTag.size(); i++) {
            // If two saved entries share a position, the later one wins, so the count can be lower
            // than the saved list size.
            TeleporterEntry entry = TeleporterEntry.fromNbt(listTag.m_128728_(i));
            data.teleporters.put(entry.position(), entry);
        }
        return data;
    }
    
    /**
     * Gets or creates the saved data for a server level.
     * 
     * @param level The server level
     * @return The saved data instance
     */
    public static VoidTeleporterSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            VoidTeleporterSavedData::load,
            VoidTeleporterSavedData::new,
            DATA_NAME
        );
    }
}
