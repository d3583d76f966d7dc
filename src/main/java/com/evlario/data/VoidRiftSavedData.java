package com.evlario.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData for tracking active void rifts (Overworld position -> End position mappings).
 * Rifts expire at their stored expire tick.
 */
public class VoidRiftSavedData extends SavedData {
    /**
     * Single key used by get for both loading and saving.
     */
    private static final String DATA_NAME = "evlario_void_rifts";
    private static final String TAG_RIFTS = "Rifts";
    
    // Map from Overworld position to rift entry
    private final Map<BlockPos, VoidRiftEntry> rifts = new HashMap<>();
    
    /**
     * Registers a new void rift.
     * 
     * @param entry The rift entry to register
     */
    public void register(VoidRiftEntry entry) {
        // Rifts are keyed by Overworld position, so registering a second rift at the same position
        // replaces the first.
        rifts.put(entry.overworldPos(), entry);
        m_77762_();
    }
    
    /**
     * Unregisters a void rift by its Overworld position.
     */
    public void unregister(BlockPos overworldPos) {
        // m_77762_ is called only when an entry was actually removed.
        if (rifts.remove(overworldPos) != null) {
            m_77762_();
        }
    }
    
    /**
     * Gets a rift by its Overworld position.
     */
    public Optional<VoidRiftEntry> get(BlockPos overworldPos) {
        return Optional.ofNullable(rifts.get(overworldPos));
    }
    
    /**
     * Gets all registered rifts.
     */
    public List<VoidRiftEntry> getAll() {
        return new ArrayList<>(rifts.values());
    }
    
    /**
     * Gets the count of active (non-expired) rifts.
     */
    public int getActiveCount(long currentTick) {
        int count = 0;
        for (VoidRiftEntry rift : rifts.values()) {
            // A rift counts as active only while expireTick is strictly greater. At exactly
            // expireTick it is expired, matching the <= in pruneExpired.
            if (rift.expireTick() > currentTick) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Removes all expired rifts.
     */
    public void pruneExpired(long currentTick) {
        boolean changed = false;
        // Removing through the iterator is what allows deleting entries during the loop.
        Iterator<Map.Entry<BlockPos, VoidRiftEntry>> it = rifts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, VoidRiftEntry> entry = it.next();
            if (entry.getValue().expireTick() <= currentTick) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            m_77762_();
        }
    }
    
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (VoidRiftEntry entry : rifts.values()) {
            listTag.add(entry.toNbt());
        }
        tag.m_128365_(TAG_RIFTS, listTag);
        return tag;
    }
    
    public static VoidRiftSavedData load(CompoundTag tag) {
        VoidRiftSavedData data = new VoidRiftSavedData();
        // 10 = compound tag type
        ListTag listTag = tag.m_128437_(TAG_RIFTS, 10);
        for (int i = 0; i < listTag.size(); i++) {
            // If two saved entries share an Overworld position, the later one wins.
            VoidRiftEntry entry = VoidRiftEntry.fromNbt(listTag.m_128728_(i));
            data.rifts.put(entry.overworldPos(), entry);
        }
        return data;
    }
    
    public static VoidRiftSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            VoidRiftSavedData::load,
            VoidRiftSavedData::new,
            DATA_NAME
        );
    }
}
