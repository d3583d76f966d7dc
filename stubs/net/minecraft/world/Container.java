// Stand-in for Minecraft's Container, written for this mod.
package net.minecraft.world;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int f_146642_ = 64;

    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    ItemStack m_7407_(int slot, int amount);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    default int m_6893_() {
        return 64;
    }

    void m_6596_();

    boolean m_6542_(Player player);

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    default boolean m_271862_(Container target, int slot, ItemStack stack) {
        return true;
    }

    void m_6211_();

    default int m_18947_(Item item) {
        int count = 0;
        for (int i = 0; i < m_6643_(); ++i) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41720_().equals(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    default boolean m_18949_(Set<Item> items) {
        return m_216874_(stack -> !stack.m_41619_() && items.contains(stack.m_41720_()));
    }

    default boolean m_216874_(Predicate<ItemStack> predicate) {
        for (int i = 0; i < m_6643_(); ++i) {
            if (predicate.test(m_8020_(i))) {
                return true;
            }
        }
        return false;
    }
}
