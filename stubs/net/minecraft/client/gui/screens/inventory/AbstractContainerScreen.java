// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A screen over a menu: centred image, background, labels, widgets; the menu is the one it was opened with. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0f);
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_() && slot.m_6657_()) graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    /** The slot under the mouse (16x16 at the slot's position inside the image), or null. */
    protected Slot m_97744_(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            if (slot.m_6659_() && x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = m_97744_(mouseX, mouseY);
        if (slot != null && slot.m_6657_()) graphics.m_280153_(this.f_96547_, slot.m_7993_(), mouseX, mouseY);
    }

    /** The stack's name followed by its item's hover text. */
    public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        Level level = minecraft.f_91074_ == null ? null : minecraft.f_91074_.m_9236_();
        stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.f_256752_);
        return lines;
    }

    /**
     * Widgets first; otherwise a click on a slot goes to the game mode (shift-click = quick move), and a click
     * outside the image goes there as the outside slot, which throws the carried stack.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = m_97744_(mouseX, mouseY);
        boolean outside = slot == null && m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        if (slot == null && !outside || f_96541_ == null || f_96541_.f_91072_ == null || f_96541_.f_91074_ == null) return false;
        ClickType type = Screen.m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        int slotId = outside ? AbstractContainerMenu.f_150389_ : slot.f_40219_;
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
        return true;
    }

    /** hasClickedOutside: the click lies outside the image. */
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + f_97726_ || mouseY >= guiTop + f_97727_;
    }

    /** After the screen's own handling (Escape, focused widget), the inventory key (E) closes it. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** Closes the player's open menu, then the screen. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public void m_86600_() {
        m_181908_();
    }

    protected void m_181908_() {}

    public T m_6262_() { return f_97732_; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    public int getXSize() { return f_97726_; }
    public int getYSize() { return f_97727_; }

    @Override
    public boolean m_7043_() { return false; }
}
