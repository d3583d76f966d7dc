// Stand-in for Minecraft's ContainerData, written for this mod.
package net.minecraft.world.inventory;

/** Implementations override either the intermediate or the readable name of each method. */
public interface ContainerData {
    default int m_6413_(int index) {
        return get(index);
    }

    default int get(int index) {
        return m_6413_(index);
    }

    default void m_8050_(int index, int value) {
        set(index, value);
    }

    default void set(int index, int value) {
        m_8050_(index, value);
    }

    default int m_6499_() {
        return getCount();
    }

    default int getCount() {
        return m_6499_();
    }
}
