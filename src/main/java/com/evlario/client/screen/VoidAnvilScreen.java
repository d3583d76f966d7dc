package com.evlario.client.screen;

import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.content.menu.VoidAnvilMenu;
import com.evlario.network.ModNetworking;
import com.evlario.network.StartForgingPacket;
import com.evlario.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * GUI screen for the Void Anvil block.
 * Shows forging progress and ingredient status.
 */
public class VoidAnvilScreen extends AbstractContainerScreen<VoidAnvilMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("evlario", "textures/gui/void_anvil.png");

    // Button for forging
    private Button forgeButton;

    // Layout constants for loose icons on the left side
    private static final int ICON_SIZE = 16; // Base size (16x16 items)

    // Icon hitboxes for tooltip hover detection (left side of GUI - 3 ingredient only)
    private int[] iconX = new int[3];
    /**
     * These four arrays are index-aligned: index i in each refers to the same ingredient.
     */
    private int[] iconY = new int[3];
    private ItemStack[] iconStacks = new ItemStack[3];
    private ForgeSmelterBlock.IngredientType[] iconTypes = new ForgeSmelterBlock.IngredientType[3];

    // Starfall core slot position
    private static final int STARFALL_SLOT_X = 80;
    private static final int STARFALL_SLOT_Y = 55;

    public VoidAnvilScreen(VoidAnvilMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 166 px tall; the inventory label sits 94 px above the bottom, at y 72.
        this.f_97727_ = 166;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = this.f_97735_;
        int y = this.f_97736_;

        // Forge button
        this.forgeButton = this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.evlario.void_anvil.forge"),
                        btn -> onForge())
                .m_252987_(x + 110, y + 50, 50, 16)
                .m_253136_());

        // Initialize icon stacks and types
        iconStacks[0] = Items.f_42584_.m_7968_();
        // Order must match iconTypes below: pearl, crystal, shard.
        iconStacks[1] = ModItems.ABYSSIUM_CRYSTAL.get().m_7968_();
        iconStacks[2] = Items.f_220224_.m_7968_();

        iconTypes[0] = ForgeSmelterBlock.IngredientType.ENDER_PEARL;
        iconTypes[1] = ForgeSmelterBlock.IngredientType.ABYSSIUM_CRYSTAL;
        iconTypes[2] = ForgeSmelterBlock.IngredientType.ECHO_SHARD;
    }

    /**
     * The client-side check only stops useless packets; the server receives the block position and
     * decides. The screen closes right after sending.
     */
    private void onForge() {
        if (this.f_97732_.getBlockEntity().canStartForging()) {
            // Send packet to start forging on the server
            ModNetworking.sendToServer(new StartForgingPacket(this.f_97732_.getBlockEntity().m_58899_()));
            this.m_7379_();
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();

        // Update button state
        VoidAnvilBlockEntity anvil = this.f_97732_.getBlockEntity();
        // While forging, the button is hidden entirely; otherwise it is active only when forging
        // can start.
        boolean canForge = !this.f_97732_.isForging() && anvil.canStartForging();
        this.forgeButton.f_93623_ = canForge;
        this.forgeButton.f_93624_ = !this.f_97732_.isForging();
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Draw main background
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Draw starfall core slot highlight and ghost icon (when visible in textured GUI)
        if (this.f_97732_.isStarfallSlotVisible()) {
            // Draw slot highlight at the slot position (80, 55) - bottom slot in slot area
            guiGraphics.m_280218_(TEXTURE, x + 79, y + 54, 79, 33, 18, 18);

            // Get slot 1 (starfall core slot) from the block entity
            ItemStack starfallSlotItem = this.f_97732_.getBlockEntity().getInventory().getStackInSlot(1);
            if (starfallSlotItem.m_41619_()) {
                // Render ghost icon to indicate what can be placed here
                ItemStack ghostIcon = new ItemStack(ModItems.STARFALL_CORE.get());

                // Alpha 0.35 makes the ghost translucent. Colour is reset to opaque before
                // blending is disabled, or later draws would stay faded.
                RenderSystem.enableBlend();
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.35F);
                guiGraphics.m_280480_(ghostIcon, x + STARFALL_SLOT_X, y + STARFALL_SLOT_Y);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                RenderSystem.disableBlend();
            }
        }

        // Draw forging progress bar
        if (this.f_97732_.isForging()) {
            float progress = this.f_97732_.getForgingProgress();
            // Scales to the 50 px bar that the tooltip hitbox also uses, e.g. progress 0.5 gives
            // 25 px; the cast truncates.
            int progressWidth = (int) (50 * progress);
            // Draw a simple rectangle as the progress bar
            guiGraphics.m_280509_(x + 110, y + 34, x + 110 + progressWidth, y + 38, 0xFF8B5CF6); // Purple progress bar
        }

        // Draw ingredient icons on the left side - 3 loose icons (end pearls, abyssium crystals, echo shards)
        VoidAnvilBlockEntity anvil = this.f_97732_.getBlockEntity();
        ItemStack input = anvil.getInputItem();

        // Position 3 icons vertically with spacing
        int iconStartX = x + 10;  // Left padding
        int iconStartY = y + 16;  // Below title

        // Render 3 loose ingredient icons with counts as text
        for (int i = 0; i < 3; i++) {
            iconX[i] = iconStartX;
            iconY[i] = iconStartY + (i * 20); // Vertical spacing between icons

            // Render ingredient icon (icon + text side by side)
            renderIngredientLine(guiGraphics, iconX[i], iconY[i], iconStacks[i], iconTypes[i], input, anvil);
            // Note: Hitboxes for tooltips are checked in render() after this method
        }
    }

    private void renderIngredientLine(GuiGraphics guiGraphics, int x, int y, ItemStack icon, ForgeSmelterBlock.IngredientType type, ItemStack input, VoidAnvilBlockEntity anvil) {
        // Render the icon at full size (16x16)
        guiGraphics.m_280480_(icon, x, y);

        // Get the smelter count and required count
        var smelter = anvil.findSmelter(type);
        // Without a linked smelter the count shows 0.
        int have = smelter.map(ForgeSmelterBlockEntity::getTotalItemCount).orElse(0);

        // A switch expression over the enum with no default, so a new IngredientType must be added
        // here and in render or compilation fails.
        int need = switch (type) {
            case ENDER_PEARL -> VoidAnvilBlockEntity.getRequiredEnderPearls(input);
            case ABYSSIUM_CRYSTAL -> VoidAnvilBlockEntity.getRequiredAbyssiumCrystals(input);
            case ECHO_SHARD -> VoidAnvilBlockEntity.getRequiredEchoShards(input);
        };

        // Determine color based on have/need
        int color = smelter.isEmpty() ? 0x555555 : (have >= need ? 0x55FF55 : 0xFF5555);

        // Draw the count text next to the icon (have/need)
        guiGraphics.m_280056_(this.f_96547_, have + "/" + need, x + 20, y + 4, color, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Super draws the background first, which refreshes iconX/iconY before the hit tests below
        // use them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        // Draw tooltips for ingredient icons
        VoidAnvilBlockEntity anvil = this.f_97732_.getBlockEntity();
        ItemStack input = anvil.getInputItem();

        // Check hitboxes for ingredient icons (3 icons)
        for (int i = 0; i < 3; i++) {
            if (mouseX >= iconX[i] && mouseX < iconX[i] + ICON_SIZE &&
                mouseY >= iconY[i] && mouseY < iconY[i] + ICON_SIZE) {
                // Build tooltip lines
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(iconStacks[i].m_41786_());

                // Get count from smelter
                var smelter = anvil.findSmelter(iconTypes[i]);
                int have = smelter.map(ForgeSmelterBlockEntity::getTotalItemCount).orElse(0);
                // Same requirement lookup as renderIngredientLine; keep the two in step.
                int need = switch (iconTypes[i]) {
                    case ENDER_PEARL -> VoidAnvilBlockEntity.getRequiredEnderPearls(input);
                    case ABYSSIUM_CRYSTAL -> VoidAnvilBlockEntity.getRequiredAbyssiumCrystals(input);
                    case ECHO_SHARD -> VoidAnvilBlockEntity.getRequiredEchoShards(input);
                };

                if (smelter.isEmpty()) {
                    tooltip.add(Component.m_237115_("gui.evlario.void_anvil.no_smelter").m_130938_(s -> s.m_178520_(0xFF5555)));
                } else {
                    int color = have >= need ? 0x55FF55 : 0xFF5555;
                    tooltip.add(Component.m_237113_(have + " / " + need + " stored").m_130938_(s -> s.m_178520_(color)));
                }

                guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
                // Returning here means at most one tooltip is drawn per frame; ingredient icons
                // take priority.
                return;
            }
        }

        // Draw tooltip for the progress bar if hovering (show forging progress)
        if (this.f_97732_.isForging() && mouseX >= this.f_97735_ + 110 && mouseX < this.f_97735_ + 110 + 50 &&
            mouseY >= this.f_97736_ + 34 && mouseY < this.f_97736_ + 38) {

            float progress = this.f_97732_.getForgingProgress();
            // Rounded to a whole percent, e.g. 0.456 shows "46%".
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(String.format("%.0f%%", progress * 100)), mouseX, mouseY);
        }

        // Draw tooltip for starfall slot ghost icon if hovering
        if (this.f_97732_.isStarfallSlotVisible()) {
            ItemStack starfallSlotItem = this.f_97732_.getBlockEntity().getInventory().getStackInSlot(1);
            if (starfallSlotItem.m_41619_()) {
                // Matches where the ghost icon is drawn; the tooltip shows only while the slot is
                // empty.
                int slotX = this.f_97735_ + STARFALL_SLOT_X;
                int slotY = this.f_97736_ + STARFALL_SLOT_Y;
                if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
                    List<Component> tooltip = new ArrayList<>();
                    tooltip.add(Component.m_237115_("gui.evlario.void_anvil.starfall_slot").m_130940_(ChatFormatting.GOLD));
                    tooltip.add(Component.m_237115_("gui.evlario.void_anvil.starfall_slot.hint").m_130940_(ChatFormatting.GRAY));
                    guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
                }
            }
        }
    }
}
