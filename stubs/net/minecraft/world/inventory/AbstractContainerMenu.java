// Stand-in for Minecraft's AbstractContainerMenu (slots, carried stack, clicks, data), written for this mod.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int f_150389_ = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<int[]> lastData = new ArrayList<>();
    private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
    @Nullable
    private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
        lastData.add(new int[data.m_6499_()]);
    }

    public List<ContainerData> dataSlots() {
        return dataSlots;
    }

    public NonNullList<ItemStack> m_38927_() {
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (Slot slot : f_38839_) {
            items.add(slot.m_7993_());
        }
        return items;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    public int m_182424_() {
        return stateId;
    }

    /** broadcastChanges: snapshots slots and data values; the state id advances when any changed. */
    public void m_38946_() {
        boolean changed = false;
        for (int i = 0; i < f_38839_.size(); ++i) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
                lastSlots.set(i, now.m_41777_());
                changed = true;
            }
        }
        for (int d = 0; d < dataSlots.size(); ++d) {
            ContainerData data = dataSlots.get(d);
            int[] last = lastData.get(d);
            for (int i = 0; i < last.length; ++i) {
                int v = data.m_6413_(i);
                if (last[i] != v) {
                    last[i] = v;
                    changed = true;
                }
            }
        }
        if (changed) {
            ++stateId;
        }
    }

    public void m_150429_() {
        m_38946_();
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    public boolean m_5622_(Slot slot) {
        return true;
    }

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** clicked: pickup/place/swap with the carried stack, shift-moves, hotbar swaps, throws. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    /** removed: the carried stack goes back to the player's inventory (or is dropped). */
    public void m_6877_(Player player) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    protected void m_150411_(Player player, Container container) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    /** moveItemStackTo: merges into matching stacks in [start, end), then fills empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(here);
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
