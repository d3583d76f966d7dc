// Stand-in for Minecraft's SynchedEntityData, written for this mod: per-entity values by accessor id, with dirty flags.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

/**
 * Holds values only: unlike Minecraft's class, it has no packing of dirty or non-default values
 * into packets.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids continue from the nearest superclass that defined some */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(owner)) {
            id = ID_POOL.get(owner) + 1;
        } else {
            int parent = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_POOL.containsKey(c)) {
                    parent = ID_POOL.get(c) + 1;
                    break;
                }
            }
            id = parent;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(owner, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), new DataItem<>(key, value));
    }

    /** hasItem */
    public boolean m_285897_(EntityDataAccessor<?> key) { return items.containsKey(key.m_135015_()); }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data accessor " + key + " for " + entity);
        return item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    /** set(key, value, force) */
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = item(key);
        // On a change this stub does not call the entity's onSyncedDataUpdated, as Minecraft's set
        // does, so entity code that reacts to synced changes is not run.
        if (force || !java.util.Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    /** isDirty */
    public boolean m_135352_() { return dirty; }

    /** Clears the dirty flags (as after a sync to clients). */
    public void clearDirty() {
        dirty = false;
        for (DataItem<?> i : items.values()) i.dirty = false;
    }

    /** isEmpty */
    public boolean m_135388_() { return items.isEmpty(); }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
