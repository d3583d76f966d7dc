// Stand-in for Minecraft's PlayerEnderChestContainer, written for this mod.
package net.minecraft.world.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Tracks no active chest, unlike Minecraft's, which keeps the ender chest block entity it was
 * opened from and checks it in stillValid.
 */
public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() {
        super(27);
    }

    public void m_7797_(ListTag list) {
        for (int i = 0; i < m_6643_(); ++i) {
            m_6836_(i, ItemStack.f_41583_);
        }
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < m_6643_()) {
                m_6836_(slot, ItemStack.m_41712_(entry));
            }
        }
    }

    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (int i = 0; i < m_6643_(); ++i) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                stack.m_41739_(entry);
                list.add(entry);
            }
        }
        return list;
    }
}
