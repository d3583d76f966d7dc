package com.evlario.client.screen;

import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.menu.AncientAltarMenu;
import com.evlario.network.ModNetworking;
import com.evlario.network.StartAltarInfusionPacket;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Sends one infusion request per click, and closes itself once the menu reports infusing. While
 * slot 0 is empty, it cycles translucent placeholder items.
 */
public class AncientAltarScreen extends AbstractContainerScreen<AncientAltarMenu> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("evlario", "textures/gui/void_anvil.png");

    private Button infuseButton;
    /**
     * Keeps the button from sending a second request before the menu's state catches up.
     */
    private boolean infuseRequestSent = false;
    /**
     * Ticks since the request was sent. A request that starts nothing within 20 ticks was refused
     * by the server, so the button comes back.
     */
    private int infuseRequestTicks = 0;
    private final Inventory playerInventory;
    private int ghostItemTimer = 0;
    /**
     * Each ghost item shows for 60 ticks. With two items, the full cycle is 120 ticks.
     */
    private static final int GHOST_CYCLE_TICKS = 60;

    // Ghost items for placeholder tooltip (weapon -> rune)
    // Index 0 = Ender Fishing Rod (weapon), Index 1 = Empty Rune (rune)
    private final ItemStack[] ghostItems = new ItemStack[2];

    // Shared slot rendering coords (relative to leftPos)
    private static final int SLOT_X = 80;
    private static final int SLOT_Y = 35;

    // Xp cost display colors
    private static final int XP_COLOR_AFFORDABLE     = 0x80FF20;
    private static final int XP_COLOR_NOT_AFFORDABLE = 0xFF6060;

    // Hovering icon position (for tooltip)
    private int runeIconX = 0;
    private int runeIconY = 0;
    private static final int RUNE_ICON_SIZE = 16;

    public AncientAltarScreen(AncientAltarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.playerInventory = playerInventory;
        this.f_97727_ = 166;
        // Derived from the height: 166 - 94 = 72.
        this.f_97731_ = f_97727_ - 94;

        // Initialize ghost items array
        ghostItems[0] = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
        ghostItems[1] = new ItemStack(ModItems.EMPTY_RUNE.get());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The button spans x+110..160, y+32..52. The progress bar below fills exactly this
        // rectangle.
        int buttonX = f_97735_ + 110;
        int buttonY = f_97736_ + 32;

        infuseButton = m_142416_(
            Button.m_253074_(
                Component.m_237115_("gui.evlario.ancient_altar.infuse"),
                btn -> onInfuse())
                .m_252987_(buttonX, buttonY, 50, 20)
                .m_253136_()
        );
    }

    private void onInfuse() {
        if (this.f_97732_.canStartInfusion() && !infuseRequestSent) {
            infuseRequestSent = true;
            infuseRequestTicks = 0;
            ModNetworking.sendToServer(new StartAltarInfusionPacket(
                this.f_97732_.getBlockEntity().m_58899_()
            ));
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();

        // Returning here means nothing below runs while the screen is closing.
        if (this.f_97732_.isInfusing()) {
            // Close the screen while infusing
            this.m_7379_();
            return;
        }

        // Update infuse button state
        boolean canInfuse = this.f_97732_.canStartInfusion();
        infuseButton.f_93623_ = canInfuse && !infuseRequestSent;
        infuseButton.f_93624_ = !this.f_97732_.isInfusing();

        // Reset flag once the menu no longer allows infusion, or the request was refused, and we're
        // not infusing
        if (!this.f_97732_.isInfusing() && infuseRequestSent && (!canInfuse || ++infuseRequestTicks > 20)) {
            // The button state is already set above this reset, so the button re-enables on the
            // following tick.
            infuseRequestSent = false;
        }

        // Update ghost item timer
        ghostItemTimer++;
        // The timer wraps at 120, so timer / 60 is only 0 or 1. For example, tick 59 gives 0, 60
        // gives 1, and 120 resets to 0.
        if (ghostItemTimer >= GHOST_CYCLE_TICKS * ghostItems.length) {
            ghostItemTimer = 0;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        graphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);

        // === HANDLE INFUSING STATE ===
        if (this.f_97732_.isInfusing()) {
            int scaled = this.f_97732_.getInfuseProgress();
            // Progress is read as 0–100 over 50 px. For example, 37 gives 18.5, truncated to 18
            // px. Values above 100 would draw past the button's width.
            int barPixels = (int)(50 * scaled / 100.0f);

            graphics.m_280509_(
                x + 110, y + 32,
                x + 110 + barPixels, y + 52,
                0xFF8B5CF6);

            // Progress percentage
            String pct = scaled + "%";
            int pw = this.f_96547_.m_92895_(pct);
            // 110 + 25 is the bar's horizontal centre. Half the text width is subtracted to centre
            // the label.
            graphics.m_280056_(this.f_96547_, pct,
                x + 110 + 25 - pw / 2, y + 38, 0xFFFFFF, true);
        }

        // === RENDER GHOST ITEM (when slot is empty and not infusing) ===
        if (!this.f_97732_.isInfusing() && this.f_97732_.getBlockEntity().getInventory().getStackInSlot(0).m_41619_()) {
            // Shown only while slot 0 is empty, and the XP cost only while it is filled, so the
            // two never overlap.
            renderGhostItem(graphics, x + SLOT_X, y + SLOT_Y);
        }

        // === RENDER RUNE INFO (when not infusing) ===
        if (!this.f_97732_.isInfusing()) {
            renderRuneInfo(graphics, x, y);
        }

        // === RENDER XP COST (when slot is filled and not infusing) ===
        if (!this.f_97732_.isInfusing() && !this.f_97732_.getBlockEntity().getInventory().getStackInSlot(0).m_41619_()) {
            renderXpCost(graphics, x, y);
        }
    }

    /** Renders the selected rune's name above the slot and its icon to the left of the slot. */
    private void renderRuneInfo(GuiGraphics graphics, int x, int y) {
        // Only show if player has Opened Mind
        if (!playerInventory.f_35978_.m_21023_(ModEffects.OPENED_MIND.get())) {
            // The same effect is checked again before the rune tooltip.
            return;
        }

        com.evlario.content.rune.Rune selectedRune = this.f_97732_.getSelectedRune();
        // With no rune, the icon position keeps the value from any earlier frame.
        if (selectedRune == null) return;

        // Rune name above the slot (centered, scaled down)
        net.minecraft.network.chat.MutableComponent runeName = Component.m_237115_(selectedRune.getTranslationKey())
            .m_130938_(s -> s.m_131148_(selectedRune.getColor()));

        int nameTextX = x + SLOT_X + 8; // center of the 16px slot
        int nameTextY = y + 18;

        graphics.m_280168_().m_85836_();
        float scale = 0.75f;
        graphics.m_280168_().m_252880_(nameTextX, nameTextY, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);
        int nameWidth = this.f_96547_.m_92852_(runeName);
        // Width is measured unscaled, but the offset is applied after the 0.75 scale. Both shrink
        // together, so the name stays centred on x + 88.
        graphics.m_280614_(this.f_96547_, runeName, -nameWidth / 2, 0, 0xFFFFFF, true);
        graphics.m_280168_().m_85849_();

        // Icon to the left of the slot
        ItemStack runeStack = getRuneItemStack(selectedRune);
        if (!runeStack.m_41619_()) {
            // Stored so the hover check in the render method can hit-test the icon. It is 16 px
            // wide, ending 4 px before the slot.
            runeIconX = x + SLOT_X - 20; // 20px left of the slot
            runeIconY = y + SLOT_Y;

            graphics.m_280480_(runeStack, runeIconX, runeIconY);
        }
    }

    /** Gets the corresponding rune ItemStack for a selected rune. */
    private ItemStack getRuneItemStack(com.evlario.content.rune.Rune rune) {
        // A switch expression over the enum has no default. A new Rune constant without a case
        // here will not compile.
        return switch (rune) {
            case SUBTLETY -> new ItemStack(ModItems.RUNE_SUBTLETY.get());
            case ABYSS -> new ItemStack(ModItems.RUNE_ABYSS.get());
            case RESONANCE -> new ItemStack(ModItems.RUNE_RESONANCE.get());
            case SWARMING -> new ItemStack(ModItems.RUNE_SWARMING.get());
            case LUMINANCE -> new ItemStack(ModItems.RUNE_LUMINANCE.get());
            case ENDER -> new ItemStack(ModItems.RUNE_ENDER.get());
            case DREDGING -> new ItemStack(ModItems.RUNE_DREDGING.get());
            case ANGLING -> new ItemStack(ModItems.RUNE_ANGLING.get());
            case UNYIELDING -> new ItemStack(ModItems.RUNE_UNYIELDING.get());
            case ENTROPY -> new ItemStack(ModItems.RUNE_ENTROPY.get());
        };
    }

    /** Renders the XP cost below the left (weapon) slot as a floating text. */
    private void renderXpCost(GuiGraphics graphics, int x, int y) {
        int xpCostPoints = this.f_97732_.getXpCostPoints();
        var player = playerInventory.f_35978_;

        int playerTotalXp = getTotalExperience(player);
        // Either condition makes the cost drawn in the affordable color.
        boolean canAfford = player.m_7500_() || playerTotalXp >= xpCostPoints;

        float levelCostPreview = AncientAltarBlockEntity.calculateLevelCost(xpCostPoints, player.f_36078_);

        // Text: "-34 Exp / 3.4 lvl"
        String costText = String.format("-%d Exp / %.1f lvl", xpCostPoints, levelCostPreview);
        int textColor = canAfford ? XP_COLOR_AFFORDABLE : XP_COLOR_NOT_AFFORDABLE;

        int textWidth = this.f_96547_.m_92895_(costText);

        // Position text below the slot
        int textX = x + SLOT_X + 8; // center of the 16px slot
        // The text centre is at x + 88, y + 55.
        int textY = y + SLOT_Y + 20; // 20px below the slot top

        graphics.m_280168_().m_85836_();
        float scale = 0.75f;
        graphics.m_280168_().m_252880_(textX, textY, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);
        graphics.m_280056_(this.f_96547_, costText, -textWidth / 2, 0, textColor, true);
        graphics.m_280168_().m_85849_();
    }

    /** Calculates total XP points a player has. */
    private static int getTotalExperience(net.minecraft.world.entity.player.Player player) {
        int level = player.f_36078_;
        float progress = player.f_36080_;

        int totalXp;
        // Piecewise totals line up with the per-level costs below. Level 16 gives 352, and 352 +
        // 42 = 394 = level 17's total. Level 31 gives 1507, and 1507 + 121 = 1628 = level 32's
        // total.
        if (level <= 16) {
            totalXp = level * level + 6 * level;
        } else if (level <= 31) {
            totalXp = (int)(2.5 * level * level - 40.5 * level + 360);
        } else {
            totalXp = (int)(4.5 * level * level - 162.5 * level + 2220);
        }
        int xpForNextLevel = getXpForNextLevel(level);
        // Progress is a 0–1 fraction of the next level. The partial points are truncated toward
        // zero.
        totalXp += (int)(progress * xpForNextLevel);
        return totalXp;
    }

    /** XP points needed to go from level to level+1. */
    private static int getXpForNextLevel(int level) {
        // Boundaries are one lower than above because this is the step from a level. For example,
        // 15→16 costs 37 and 16→17 costs 42.
        if (level <= 15) {
            return 2 * level + 7;
        } else if (level <= 30) {
            return 5 * level - 38;
        } else {
            return 9 * level - 158;
        }
    }

    /** Renders the cycling ghost item in a slot with low opacity. */
    private void renderGhostItem(GuiGraphics graphics, int slotX, int slotY) {
        // Calculate which ghost item to show based on timer
        int currentIndex = (ghostItemTimer / GHOST_CYCLE_TICKS);
        // The modulo keeps the index in bounds even if the timer were not yet wrapped.
        ItemStack ghostStack = ghostItems[currentIndex % ghostItems.length];

        // Save graphics state
        graphics.m_280168_().m_85836_();

        // Apply alpha blending for transparency
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        // Alpha 0.35 applies to everything drawn until the reset below. Skipping the reset would
        // leave later GUI drawing translucent.
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.35f);

        // Render the item at the slot position.
        graphics.m_280480_(ghostStack, slotX, slotY);

        // Restore shader color and blending
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        graphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        // Render ghost item tooltip on hover
        if (!this.f_97732_.isInfusing() && this.f_97732_.getBlockEntity().getInventory().getStackInSlot(0).m_41619_()) {
            int slotScreenX = f_97735_ + SLOT_X;
            int slotScreenY = f_97736_ + SLOT_Y;

            // The hover box is the 16×16 slot, the same area the ghost item is drawn in.
            if (mouseX >= slotScreenX && mouseX < slotScreenX + 16 &&
                mouseY >= slotScreenY && mouseY < slotScreenY + 16) {
                // Show tooltip for current ghost item
                int currentIndex = (ghostItemTimer / GHOST_CYCLE_TICKS);
                ItemStack ghostStack = ghostItems[currentIndex % ghostItems.length];
                java.util.List<Component> tooltip = m_280152_(f_96541_, ghostStack);
                graphics.m_280677_(f_96547_, tooltip, ghostStack.m_150921_(), mouseX, mouseY);
            }
        }

        // Render rune icon tooltip on hover (when Opened Mind is active)
        if (!this.f_97732_.isInfusing() && playerInventory.f_35978_.m_21023_(ModEffects.OPENED_MIND.get())) {
            com.evlario.content.rune.Rune selectedRune = this.f_97732_.getSelectedRune();
            // Zero means renderRuneInfo has not placed the icon since the screen opened.
            if (selectedRune != null && runeIconX > 0 && runeIconY > 0) {
                if (mouseX >= runeIconX && mouseX < runeIconX + RUNE_ICON_SIZE &&
                    mouseY >= runeIconY && mouseY < runeIconY + RUNE_ICON_SIZE) {
                    ItemStack runeStack = getRuneItemStack(selectedRune);
                    java.util.List<Component> tooltip = m_280152_(f_96541_, runeStack);
                    graphics.m_280677_(f_96547_, tooltip, runeStack.m_150921_(), mouseX, mouseY);
                }
            }
        }
    }
}
