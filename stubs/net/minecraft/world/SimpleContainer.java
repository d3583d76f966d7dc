// Stand-in for Minecraft's SimpleContainer, written for this mod.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_;
    /**
     * Listeners are plain Runnables that receive nothing, whereas Minecraft's SimpleContainer
     * hands itself to each ContainerListener.
     */
    private final List<Runnable> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.f_19147_ = NonNullList.m_122783_(ItemStack.f_41583_, stacks);
    }

    /** addListener: called on every setChanged. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : f_19147_) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = ContainerHelper.m_18969_(f_19147_, slot, amount);
        if (!taken.m_41619_()) {
            m_6596_();
        }
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = f_19147_.get(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        f_19147_.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    /** addItem: merges into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); ++i) {
            ItemStack here = m_8020_(i);
            if (ItemStack.m_150942_(here, rest)) {
                int move = Math.min(rest.m_41613_(), Math.min(m_6893_(), here.m_41741_()) - here.m_41613_());
                if (move > 0) {
                    here.m_41769_(move);
                    rest.m_41774_(move);
                    m_6596_();
                }
            }
        }
        for (int i = 0; i < size && !rest.m_41619_(); ++i) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, rest.m_41777_());
                rest.m_41764_(0);
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public boolean m_19183_(ItemStack stack) {
        for (ItemStack here : f_19147_) {
            if (here.m_41619_() || ItemStack.m_150942_(here, stack) && here.m_41613_() < here.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_6596_() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        f_19147_.clear();
        m_6596_();
    }

    @Override
    public String toString() {
        // Lists every slot, empty ones included, whereas Minecraft's SimpleContainer prints only
        // the non-empty stacks.
        return f_19147_.toString();
    }
}
