// Stand-in for Minecraft's ContainerHelper, written for this mod.
package net.minecraft.world;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    public static ItemStack m_18969_(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).m_41619_() && amount > 0
                ? stacks.get(slot).m_41620_(amount) : ItemStack.f_41583_;
    }

    public static ItemStack m_18966_(List<ItemStack> stacks, int slot) {
        if (slot >= 0 && slot < stacks.size()) {
            ItemStack old = stacks.get(slot);
            stacks.set(slot, ItemStack.f_41583_);
            return old;
        }
        return ItemStack.f_41583_;
    }

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        return m_18976_(tag, items, true);
    }

    public static CompoundTag m_18976_(CompoundTag tag, NonNullList<ItemStack> items, boolean saveEmpty) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); ++i) {
            ItemStack stack = items.get(i);
            if (!stack.m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                stack.m_41739_(entry);
                list.add(entry);
            }
        }
        if (!list.isEmpty() || saveEmpty) {
            tag.m_128365_("Items", list);
        }
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.size()) {
                items.set(slot, ItemStack.m_41712_(entry));
            }
        }
    }

    /**
     * With simulate set, the count here stops at max, so max 5 over matching stacks of 3 and 4
     * gives 3 + 2 = 5, while Minecraft's version counts each matching stack whole when simulating
     * and gives 7.
     */
    public static int m_18956_(Container container, Predicate<ItemStack> predicate, int max, boolean simulate) {
        int removed = 0;
        for (int i = 0; i < container.m_6643_(); ++i) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && predicate.test(stack)) {
                int n = max < 0 ? stack.m_41613_() : Math.min(max - removed, stack.m_41613_());
                removed += n;
                if (!simulate && n != 0) {
                    stack.m_41774_(n);
                    if (stack.m_41619_()) {
                        container.m_6836_(i, ItemStack.f_41583_);
                    }
                    container.m_6596_();
                }
                if (max > 0 && removed >= max) {
                    break;
                }
            }
        }
        return removed;
    }
}
