// Stand-in for Minecraft's Inventory (host game), written for this mod.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);   // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);    // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);    // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;                                                                              // selected
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) { this.f_35978_ = player; }
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    public static int m_36059_() { return 9; }
    public int m_36050_() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) if (!f_35974_.get(i).m_41619_() && ItemStack.m_150942_(stack, f_35974_.get(i))) return i;
        return -1;
    }
    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }
    /** Adds into matching stacks first, then empty slots; the given stack shrinks by what was taken. True when all fit. */
    public boolean m_36054_(ItemStack stack) {
        // Matching stacks are filled in plain slot order. Minecraft's Inventory.add first tries
        // the selected slot and then the offhand, and sends a damaged item straight to a free
        // slot; this stub does neither.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(move); stack.m_41774_(move);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36050_();
            if (free < 0) return false;
            int move = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack put = stack.m_41777_(); put.m_41764_(move);
            f_35974_.set(free, put); stack.m_41774_(move);
        }
        timesChanged++;
        return true;
    }
    /** tick: each stack of each compartment gets its inventoryTick (selected = its index is the selected slot). */
    public void m_36068_() { for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) if (!l.get(i).m_41619_()) l.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i); }
    public void m_150079_(ItemStack stack) { if (!m_36054_(stack) && !stack.m_41619_()) f_35978_.m_36176_(stack, false); }

    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) { if (slot[0] < l.size()) return l; slot[0] -= l.size(); }
        return null;
    }
    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    @Override public boolean m_7983_() { for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { int[] i = {slot}; NonNullList<ItemStack> l = listFor(i); return l == null ? ItemStack.f_41583_ : l.get(i[0]); }
    @Override public ItemStack m_7407_(int slot, int count) {
        int[] i = {slot}; NonNullList<ItemStack> l = listFor(i);
        if (l == null || l.get(i[0]).m_41619_()) return ItemStack.f_41583_;
        ItemStack taken = l.get(i[0]).m_41620_(count);
        if (l.get(i[0]).m_41619_()) l.set(i[0], ItemStack.f_41583_);
        return taken;
    }
    @Override public ItemStack m_8016_(int slot) {
        int[] i = {slot}; NonNullList<ItemStack> l = listFor(i);
        if (l == null) return ItemStack.f_41583_;
        ItemStack s = l.get(i[0]); l.set(i[0], ItemStack.f_41583_); return s;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { int[] i = {slot}; NonNullList<ItemStack> l = listFor(i); if (l != null) l.set(i[0], stack); }
    @Override public void m_6596_() { timesChanged++; }
    public int m_36072_() { return timesChanged; }
    @Override public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }
    @Override public void m_6211_() { for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.f_41583_); }
    public void m_36071_() {
        for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) {
            ItemStack s = l.get(i);
            if (!s.m_41619_()) { f_35978_.m_36176_(s, true); l.set(i, ItemStack.f_41583_); }
        }
    }
    public ItemStack m_36052_(int slot) { return f_35975_.get(slot); }
}
