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
    @Nullable private AbstractContainerMenu remote;   // the client's copy of this menu (single player)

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

    /** setData: one data value, counted across the added ContainerData in order (as the client receives it). */
    public void m_7511_(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.m_6499_()) { data.m_8050_(id, value); return; }
            id -= data.m_6499_();
        }
    }

    /** As the server player's synchronizer: every data value goes to the client's copy now, changed ones on each broadcastChanges. */
    public void linkRemote(AbstractContainerMenu client) {
        this.remote = client;
        int id = 0;
        for (int d = 0; d < dataSlots.size(); ++d) {
            int[] last = lastData.get(d);
            for (int i = 0; i < last.length; ++i, ++id) {
                last[i] = dataSlots.get(d).m_6413_(i);
                client.m_7511_(id, last[i]);
            }
        }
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
        int id = 0;
        for (int d = 0; d < dataSlots.size(); ++d) {
            ContainerData data = dataSlots.get(d);
            int[] last = lastData.get(d);
            for (int i = 0; i < last.length; ++i, ++id) {
                int v = data.m_6413_(i);
                if (last[i] != v) {
                    last[i] = v;
                    changed = true;
                    if (remote != null) remote.m_7511_(id, v);
                }
            }
        }
        if (changed) {
            ++stateId;
        }
    }

    public void m_150429_() {
        // Only changed values are sent here, while the game's broadcastFullState resends every
        // slot, the carried stack and all data.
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
        Inventory inventory = player.m_150109_();
        // Only PICKUP, QUICK_MOVE, SWAP, THROW and PICKUP_ALL act here, so QUICK_CRAFT drags and
        // CLONE clicks do nothing, unlike the game; PICKUP also treats any button other than 0 as
        // a right click, where the game ignores buttons other than 0 and 1.
        if (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) {
            if (slotId == f_150389_) {
                if (!carried.m_41619_()) {
                    if (button == 0) {
                        player.m_36176_(carried, true);
                        carried = ItemStack.f_41583_;
                    } else if (button == 1) {
                        player.m_36176_(carried.m_41620_(1), true);
                    }
                }
                return;
            }
            if (slotId < 0) {
                return;
            }
            if (clickType == ClickType.QUICK_MOVE) {
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) {
                    return;
                }
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                    moved = m_7648_(player, slotId);
                }
                return;
            }
            Slot slot = f_38839_.get(slotId);
            ItemStack here = slot.m_7993_();
            if (here.m_41619_()) {
                if (!carried.m_41619_()) {
                    int n = button == 0 ? carried.m_41613_() : 1;
                    carried = slot.m_150656_(carried, n);
                }
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(n, Integer.MAX_VALUE, player);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) {
                        int n = button == 0 ? carried.m_41613_() : 1;
                        carried = slot.m_150656_(carried, n);
                    } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack old = here;
                        slot.m_269060_(carried);
                        carried = old;
                    }
                } else if (ItemStack.m_150942_(here, carried)) {
                    ItemStack taken = slot.m_150647_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
            slot.m_6654_();
        } else if (clickType == ClickType.SWAP) {
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            ItemStack fromInv = inventory.m_8020_(button);
            ItemStack fromSlot = slot.m_7993_();
            if (fromInv.m_41619_() && fromSlot.m_41619_()) {
                return;
            }
            if (fromInv.m_41619_()) {
                if (slot.m_8010_(player)) {
                    inventory.m_6836_(button, fromSlot);
                    slot.m_269060_(ItemStack.f_41583_);
                    slot.m_142406_(player, fromSlot);
                }
            } else if (fromSlot.m_41619_()) {
                if (slot.m_5857_(fromInv)) {
                    int max = slot.m_5866_(fromInv);
                    if (fromInv.m_41613_() > max) {
                        slot.m_269060_(fromInv.m_41620_(max));
                    } else {
                        inventory.m_6836_(button, ItemStack.f_41583_);
                        slot.m_269060_(fromInv);
                    }
                }
            } else if (slot.m_8010_(player) && slot.m_5857_(fromInv) && fromInv.m_41613_() <= slot.m_5866_(fromInv)) {
                slot.m_269060_(fromInv);
                inventory.m_6836_(button, fromSlot);
                slot.m_142406_(player, fromSlot);
            }
        } else if (clickType == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            int n = button == 0 ? 1 : slot.m_7993_().m_41613_();
            ItemStack thrown = slot.m_150647_(n, Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) {
                player.m_36176_(thrown, true);
            }
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0 && !carried.m_41619_()) {
            // One forward pass that also takes full stacks; the game only acts when the clicked
            // slot is empty or cannot be picked up, runs backward for button 1, and makes two
            // passes, skipping full stacks in the first.
            for (Slot slot : f_38839_) {
                if (carried.m_41613_() >= carried.m_41741_()) {
                    break;
                }
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(here, carried) && slot.m_8010_(player) && m_5882_(here, slot)) {
                    ItemStack taken = slot.m_150647_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
        }
    }

    /** removed: the carried stack goes back to the player's inventory (or is dropped). */
    public void m_6877_(Player player) {
        // Runs for any player here; the game acts only for a server player and drops the stack
        // outright when that player is dead or disconnected.
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) {
                player.m_36176_(carried, false);
            }
            carried = ItemStack.f_41583_;
        }
    }

    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); ++i) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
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
