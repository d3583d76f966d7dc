// Stand-in for Minecraft's SavedData, written for this mod.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { m_77760_(true); }
    /** setDirty */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    /** isDirty */
    public boolean m_77764_() { return dirty; }
}
