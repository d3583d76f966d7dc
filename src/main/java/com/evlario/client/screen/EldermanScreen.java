/*
 * Shows an Elderman entity's reputation, active quest, shop and legendary quests in one centred
 * window, built from values handed to the constructor, which stay fixed for the life of the
 * instance. Each frame draws exactly one of four panels, chosen by the shop flag, then the
 * legendary flag, then whether quest options exist, and otherwise the main panel. Clicks are
 * hit-tested with the same layout numbers the render methods use. Player actions never change data
 * locally; they only send packets to the server. Static fields carry the shop view and scroll
 * position over to a new instance for the same entity id, and closing the screen clears them and
 * notifies the server.
 */
package com.evlario.client.screen;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanShopData;
import com.evlario.network.CloseEldermanScreenPacket;
import com.evlario.network.EldermanQuestPacket;
import com.evlario.network.EldermanShopPurchasePacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.OpenEldermanScreenPacket;
import com.evlario.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Layout constants below are shared by rendering and click handling, so changing a size or spacing
 * in one place means updating the matching numbers in the click handler too.
 */
public class EldermanScreen extends Screen {

    /**
     * The panel is 200 by 195 pixels; most content sits at a 10 pixel inset, which is why many
     * widths are WINDOW_WIDTH - 20 (180).
     */
    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 195;
    private static final int SHOP_PANEL_WIDTH = 180;
    /**
     * Vertical spacing per shop row; each row's background and hover area is two pixels shorter
     * (26), leaving a gap between rows.
     */
    private static final int SHOP_ITEM_HEIGHT = 28;

    // Coin icon texture
    private static final ResourceLocation COIN_TEXTURE = new ResourceLocation("evlario", "textures/item/ender_coin.png");
    
    // Reputation level colors, indexed by reputation level
    private static final int[] REP_LEVEL_COLORS = {
        0xFF888888,  // 0
        0xFF55FF55,  // 1
        0xFF5555FF,  // 2
        0xFFFFAA00,  // 3
        0xFFFF55FF,  // 4
    };

    /**
     * Only the entity id is read from this reference; it tags every outgoing packet and keys the
     * static shop state.
     */
    private final EldermanEntity elderman;
    private final int reputationPoints;
    private final int reputationLevel;
    /**
     * Null means no quest is active, which switches the main panel to the no-quest or locked
     * message and hides the complete and change buttons.
     */
    private final @Nullable EldermanQuest activeQuest;
    private final List<EldermanShopPurchasePacket.ShopItemData> shopItems;
    /**
     * Not final, but in this class it is only assigned in the constructor; it is compared against
     * item costs to colour prices and to decide whether a buy click is sent.
     */
    private int playerCoins;
    /**
     * A non-empty list means the server offered quests to choose from; that switches the screen
     * into the selection view and hides the normal buttons.
     */
    private final List<EldermanQuest> questOptions;
    private final List<OpenEldermanScreenPacket.LegendaryQuestData> legendaryQuests;

    // Calculated position
    private int leftPos;
    /**
     * Top-left corner of the window, recomputed each time the buttons are laid out so the window
     * stays centred if the screen size changes.
     */
    private int topPos;

    // Buttons
    private Button requestQuestButton;
    /**
     * Completion and change share the bottom row as two 85 pixel halves, placed where the
     * full-width request button would sit; request only shows without a quest and these two only
     * with one, so the slots never clash.
     */
    private Button completeQuestButton;
    private Button changeQuestButton;
    private Button shopButton;
    private Button closeShopButton;
    private Button cancelQuestSelectionButton;
    private Button legendaryQuestsButton;
    private Button closeLegendaryButton;

    // Shop view state
    private boolean shopOpen = false;
    /**
     * Unlike the shop flag, this is never written to the static fields, so each new instance
     * starts with the legendary view closed.
     */
    private boolean legendaryOpen = false;
    private int shopScrollOffset = 0;
    /**
     * With four rows of 28 pixels, the list fills 112 pixels below the coin header; for a list of
     * size n the valid scroll offsets run from 0 to n - 4.
     */
    private static final int MAX_VISIBLE_SHOP_ITEMS = 4;

    // Static state to persist across screen reopens (same elderman)
    private static int lastEldermanId = -1;
    /**
     * These statics are shared by every instance; the constructor compares the incoming entity id
     * with lastEldermanId to decide whether to reuse the open flag and scroll offset.
     */
    private static boolean lastShopOpen = false;
    private static int lastShopScrollOffset = 0;

    // Item whose tooltip is drawn after all other rendering
    private ItemStack hoveredItemStack = ItemStack.f_41583_;

    // Paragon bar tooltip state
    private int paragonBarX, paragonBarY, paragonBarWidth, paragonBarHeight;
    /**
     * Set during the main panel draw and read later in the same frame to place the paragon
     * tooltip; false whenever the player is not at the top rank.
     */
    private boolean showParagonBar = false;

    /**
     * Shortest form: no shop rows, zero coins, no quest options and no legendary quests, all
     * forwarded to the full constructor.
     */
    public EldermanScreen(EldermanEntity elderman,
                          int reputationPoints,
                          int reputationLevel,
                          @Nullable EldermanQuest activeQuest) {
        this(elderman, reputationPoints, reputationLevel, activeQuest, Collections.emptyList(), 0, Collections.emptyList(), Collections.emptyList());
    }

    public EldermanScreen(EldermanEntity elderman,
                          int reputationPoints,
                          int reputationLevel,
                          @Nullable EldermanQuest activeQuest,
                          List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                          int playerCoins) {
        // Adds shop rows and the coin balance while leaving quest options and legendary quests
        // empty.
        this(elderman, reputationPoints, reputationLevel, activeQuest, shopItems, playerCoins, Collections.emptyList(), Collections.emptyList());
    }

    public EldermanScreen(EldermanEntity elderman,
                          int reputationPoints,
                          int reputationLevel,
                          @Nullable EldermanQuest activeQuest,
                          List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                          int playerCoins,
                          List<EldermanQuest> questOptions) {
        // Adds quest options, which put the screen into the selection view; legendary quests stay
        // empty.
        this(elderman, reputationPoints, reputationLevel, activeQuest, shopItems, playerCoins, questOptions, Collections.emptyList());
    }

    /**
     * Every other constructor ends here. Null lists are swapped for empty ones so later code can
     * call size and isEmpty without null checks.
     */
    public EldermanScreen(EldermanEntity elderman,
                          int reputationPoints,
                          int reputationLevel,
                          @Nullable EldermanQuest activeQuest,
                          List<EldermanShopPurchasePacket.ShopItemData> shopItems,
                          int playerCoins,
                          List<EldermanQuest> questOptions,
                          List<OpenEldermanScreenPacket.LegendaryQuestData> legendaryQuests) {
        super(Component.m_237115_("gui.evlario.elderman.title"));
        this.elderman = elderman;
        this.reputationPoints = reputationPoints;
        this.reputationLevel = reputationLevel;
        this.activeQuest = activeQuest;
        this.shopItems = shopItems != null ? shopItems : Collections.emptyList();
        this.playerCoins = playerCoins;
        this.questOptions = questOptions != null ? questOptions : Collections.emptyList();
        this.legendaryQuests = legendaryQuests != null ? legendaryQuests : Collections.emptyList();

        // Restore shop state if same elderman
        if (elderman.m_19879_() == lastEldermanId) {
            // Same elderman - restore shop state
            this.shopOpen = lastShopOpen;
            // Same entity as last time: the open flag and offset are restored and then clamped to
            // the current list size. Example: a stored offset of 3 with 5 items falls to the
            // second branch and becomes max(0, 5 - 4) = 1; with 3 items the first branch resets it
            // to 0. Because closing the screen clears the statics, this only takes effect when a
            // new instance is built before the previous one went through its close method.
            this.shopScrollOffset = lastShopScrollOffset;

            // Validate scroll offset based on shop data size
            if (shopScrollOffset > 0 && this.shopItems.size() <= MAX_VISIBLE_SHOP_ITEMS) {
                // All items fit without scrolling - reset to top
                this.shopScrollOffset = 0;
            } else if (shopScrollOffset > this.shopItems.size() - MAX_VISIBLE_SHOP_ITEMS) {
                // Ensure scroll offset doesn't exceed valid range
                this.shopScrollOffset = Math.max(0, this.shopItems.size() - MAX_VISIBLE_SHOP_ITEMS);
            }
        } else {
            // Different elderman - reset state
            lastEldermanId = elderman.m_19879_();
            // A different entity claims the static slot; this instance keeps its own defaults
            // (shop closed, offset 0).
            lastShopOpen = false;
            lastShopScrollOffset = 0;
        }
    }

    /**
     * Makes no change to any field.
     */
    public void updateShopData(List<EldermanShopPurchasePacket.ShopItemData> newShopItems, int newPlayerCoins) {
        // Intentionally a no-op: shopItems is final
    }

    /**
     * Builds every button on each layout pass and records it as a field so the visibility logic
     * can switch it on and off later.
     */
    @Override
    protected void m_7856_() {
        // The parent setup runs first, before the buttons are added.
        super.m_7856_();

        // Center the window on the current screen size
        this.leftPos = (this.f_96543_ - WINDOW_WIDTH) / 2;
        // Centring example: a 400 by 300 screen gives leftPos = (400 - 200) / 2 = 100 and topPos =
        // (300 - 195) / 2 = 52.
        this.topPos = (this.f_96544_ - WINDOW_HEIGHT) / 2;

        EldermanReputation rep = EldermanReputation.fromLevel(reputationLevel);
        boolean canReceiveQuests = rep.canReceiveQuests();
        boolean hasQuest = activeQuest != null;
        boolean questComplete = hasQuest && isQuestCompletable(activeQuest);
        // Level 2 is fixed here and in the visibility logic; the two checks must stay in step.
        boolean canAccessShop = reputationLevel >= 2; // Shop unlocks at level 2

        // Main panel buttons
        requestQuestButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.request_quest"),
            btn -> requestNewQuest()
        ).m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, WINDOW_WIDTH - 20, 20).m_253136_());
        // This visibility and the similar assignments after each button are first guesses; the
        // visibility update at the end of this method replaces all of them.
        requestQuestButton.f_93624_ = canReceiveQuests && !hasQuest && !shopOpen;

        completeQuestButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.complete_quest"),
            btn -> completeQuest()
        ).m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, (WINDOW_WIDTH - 30) / 2, 20).m_253136_());
        completeQuestButton.f_93624_ = questComplete && !shopOpen;

        changeQuestButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.change_quest"),
            btn -> changeQuest()
        ).m_252987_(leftPos + 20 + (WINDOW_WIDTH - 30) / 2, topPos + WINDOW_HEIGHT - 30, (WINDOW_WIDTH - 30) / 2, 20).m_253136_());
        changeQuestButton.f_93624_ = hasQuest && !shopOpen;

        // Shop button (only visible at shop level)
        shopButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.shop"),
            btn -> toggleShop()
        ).m_252987_(leftPos + WINDOW_WIDTH - 50, topPos + 5, 40, 16).m_253136_());
        // The shop button sits in the top-right corner at leftPos + 150, 40 by 16, opposite the
        // legendary button in the top-left.
        shopButton.f_93624_ = canAccessShop && !shopOpen;

        // Close shop button
        closeShopButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.back"),
            btn -> toggleShop()
        ).m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, SHOP_PANEL_WIDTH, 20).m_253136_());
        // Back buttons for the shop, the legendary view and quest selection all share the bottom
        // row, so only the one for the active view should be visible.
        closeShopButton.f_93624_ = shopOpen;

        // Cancel quest selection button
        cancelQuestSelectionButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.back"),
            btn -> this.m_7379_()
        ).m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, WINDOW_WIDTH - 20, 20).m_253136_());
        // This back button closes the whole screen through the same path as any other close, which
        // also sends the close packet.
        cancelQuestSelectionButton.f_93624_ = !questOptions.isEmpty();

        // Legendary quests button (top left) - shown when legendary quests exist
        legendaryQuestsButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.legendary"),
            btn -> toggleLegendary()
        ).m_252987_(leftPos + 10, topPos + 5, 60, 16).m_253136_());
        // The legendary button's 60 by 16 area at the top-left only opens the view; turn-ins are
        // handled by mouse hit tests inside that view.
        legendaryQuestsButton.f_93624_ = !legendaryQuests.isEmpty() && !shopOpen && !legendaryOpen;

        // Back button for legendary view
        closeLegendaryButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.evlario.elderman.back"),
            btn -> toggleLegendary()
        ).m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, WINDOW_WIDTH - 20, 20).m_253136_());
        closeLegendaryButton.f_93624_ = legendaryOpen;

        // Initial visibility update
        updateButtonVisibility();
    }

    /**
     * Flips the legendary view without touching the static fields, then recomputes which buttons
     * show.
     */
    private void toggleLegendary() {
        legendaryOpen = !legendaryOpen;
        updateButtonVisibility();
    }

    /**
     * Closing the shop resets the scroll to the top before both values are copied into the
     * statics, so a reopen starts at the first item.
     */
    private void toggleShop() {
        shopOpen = !shopOpen;
        if (!shopOpen) {
            shopScrollOffset = 0;
        }
        // Persist state
        lastShopOpen = shopOpen;
        lastShopScrollOffset = shopScrollOffset;

        updateButtonVisibility();
    }

    /**
     * Works out every button's visibility from the current fields alone, so it is safe to call
     * after any toggle. The main-view buttons need all three other views to be off; each back
     * button depends only on its own view.
     */
    private void updateButtonVisibility() {
        EldermanReputation rep = EldermanReputation.fromLevel(reputationLevel);
        boolean canReceiveQuests = rep.canReceiveQuests();
        boolean hasQuest = activeQuest != null;
        boolean questComplete = hasQuest && isQuestCompletable(activeQuest);
        boolean canAccessShop = reputationLevel >= 2;
        boolean hasQuestOptions = !questOptions.isEmpty();
        boolean hasLegendary = !legendaryQuests.isEmpty();

        // Only show main buttons when in main view (not shop, not quest selection, not legendary)
        boolean showNormal = !shopOpen && !hasQuestOptions && !legendaryOpen;

        requestQuestButton.f_93624_ = canReceiveQuests && !hasQuest && showNormal;
        completeQuestButton.f_93624_ = questComplete && showNormal;
        changeQuestButton.f_93624_ = hasQuest && showNormal;
        shopButton.f_93624_ = canAccessShop && showNormal;
        legendaryQuestsButton.f_93624_ = hasLegendary && showNormal;
        closeShopButton.f_93624_ = shopOpen;
        closeLegendaryButton.f_93624_ = legendaryOpen;
        cancelQuestSelectionButton.f_93624_ = hasQuestOptions;
    }

    /**
     * FETCH quests are judged by counting the player's inventory now, since the quest record's own
     * progress is not used for them; other quest types rely on the quest's completion flag. With
     * no local player it returns false.
     */
    private boolean isQuestCompletable(@Nullable EldermanQuest quest) {
        if (quest == null) return false;
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            // Check if player has enough items
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return false;

            // The target id is looked up in the item registry; each slot whose stack matches that
            // item adds its full count.
            net.minecraft.world.item.Item targetItem = BuiltInRegistries.f_257033_.m_7745_(quest.targetId());
            int count = 0;
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(targetItem)) {
                    count += stack.m_41613_();
                }
            }
            return count >= quest.requiredAmount();
        }
        return quest.isComplete();
    }

    /**
     * Only asks for options; the server is expected to answer with a screen carrying them, since
     * this instance's list is final.
     */
    private void requestNewQuest() {
        // Ask the server for quest options
        ModNetworking.sendToServer(new EldermanQuestPacket(
            EldermanQuestPacket.Action.REQUEST_QUEST_OPTIONS,
            elderman.m_19879_()
        ));
    }

    /**
     * Called from the click handler when a quest option box is hit, passing that option's quest
     * id.
     */
    private void acceptQuest(String questId) {
        ModNetworking.sendToServer(new EldermanQuestPacket(
            EldermanQuestPacket.Action.ACCEPT_QUEST,
            elderman.m_19879_(),
            questId
        ));
    }

    /**
     * The client-side completability check only decides whether the button is shown; the server
     * receives just the entity id and action.
     */
    private void completeQuest() {
        // Send the completion request to the server for proper state management
        ModNetworking.sendToServer(new EldermanQuestPacket(
            EldermanQuestPacket.Action.COMPLETE_QUEST,
            elderman.m_19879_()
        ));
    }

    private void changeQuest() {
        // Send the change request to the server for proper state management
        ModNetworking.sendToServer(new EldermanQuestPacket(
            EldermanQuestPacket.Action.CHANGE_QUEST,
            elderman.m_19879_()
        ));
    }

    /**
     * Sends the shop entry id, which is distinct from the item id used to draw the icon.
     */
    private void purchaseItem(String entryId) {
        // Send the purchase request to the server for proper state management
        ModNetworking.sendToServer(new EldermanShopPurchasePacket(
            entryId,
            elderman.m_19879_()
        ));
    }

    /**
     * Draw order: backdrop, panel fill, border, the active panel, then the widgets via the parent,
     * then any item tooltip, and finally the paragon tooltip, so later steps draw over earlier
     * ones.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Reset hovered item tooltip each frame
        hoveredItemStack = ItemStack.f_41583_;

        // Render backdrop first - must be called before other rendering
        this.m_280273_(guiGraphics);

        // Render panel background (positioned over the backdrop)
        guiGraphics.m_280509_(leftPos, topPos, leftPos + WINDOW_WIDTH, topPos + WINDOW_HEIGHT, 0xCC000000);

        // Border
        guiGraphics.m_280656_(leftPos, leftPos + WINDOW_WIDTH - 1, topPos, 0xFF5555AA);
        // The four border lines run to WINDOW_WIDTH - 1 and WINDOW_HEIGHT - 1 so they sit on the
        // last pixel inside the filled rectangle.
        guiGraphics.m_280656_(leftPos, leftPos + WINDOW_WIDTH - 1, topPos + WINDOW_HEIGHT - 1, 0xFF5555AA);
        guiGraphics.m_280315_(leftPos, topPos, topPos + WINDOW_HEIGHT - 1, 0xFF5555AA);
        guiGraphics.m_280315_(leftPos + WINDOW_WIDTH - 1, topPos, topPos + WINDOW_HEIGHT - 1, 0xFF5555AA);

        // Only one panel is drawn per frame; if several flags are set, the shop wins, then the
        // legendary view, then quest selection.
        if (shopOpen) {
            renderShopPanel(guiGraphics, mouseX, mouseY);
        } else if (legendaryOpen) {
            renderLegendaryPanel(guiGraphics, mouseX, mouseY);
        } else if (!questOptions.isEmpty()) {
            renderQuestSelectionPanel(guiGraphics, mouseX, mouseY);
        } else {
            renderMainPanel(guiGraphics, mouseX, mouseY);
        }

        // The parent draws the buttons added during layout, after the panel so they appear on top
        // of it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Item tooltip drawn last so panels and widgets don't cover it
        if (!hoveredItemStack.m_41619_()) {
            // hoveredItemStack is only set by shop rows drawn this frame, because it is cleared at
            // the start of each frame.
            guiGraphics.m_280153_(this.f_96547_, hoveredItemStack, mouseX, mouseY);
        }

        // Render paragon bar tooltip on top of everything (only for Elder's Chosen)
        if (showParagonBar && !shopOpen && !legendaryOpen && questOptions.isEmpty() &&
            mouseX >= paragonBarX && mouseX < paragonBarX + paragonBarWidth &&
            mouseY >= paragonBarY && mouseY < paragonBarY + paragonBarHeight) {
            // The paragon bar bounds come from this frame's main panel draw; the checks here
            // repeat the conditions under which the main panel was drawn, so the bounds are never
            // stale.
            renderParagonTooltip(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Renders a tooltip showing active paragon bonuses when hovering over the paragon XP bar.
     * @param guiGraphics The rendering context
     * @param mouseX Mouse X position for tooltip placement
     * @param mouseY Mouse Y position for tooltip placement
     */
    private void renderParagonTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The first line is a bold golden header, followed by one blank line and four bonus lines.
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237115_("gui.evlario.elderman.paragon_bonuses")
                .m_130938_(style -> style.m_178520_(0xFFDD88).m_131136_(true)));

        // Get current values
        int shopRarityBonus = EldermanReputation.getParagonShopRarityBonus(reputationPoints);
        // Current values come from reputation points, while maxima come from the common config, so
        // each line reads as current against the configured ceiling.
        int questCooldownReduction = EldermanReputation.getParagonQuestCooldownReduction(reputationPoints);
        int restockSpeedBonus = EldermanReputation.getParagonRestockSpeedBonus(reputationPoints);
        int shopDiscount = EldermanReputation.getParagonShopDiscount(reputationPoints);

        // Get maximum values from config
        int maxShopBonus = EvlaRioConfig.COMMON.paragonShopRarityBonus.get();
        int maxCooldownReduction = EvlaRioConfig.COMMON.paragonQuestCooldownReduction.get();
        int maxRestockBonus = EvlaRioConfig.COMMON.paragonRestockSpeedBonus.get();
        int maxShopDiscount = EvlaRioConfig.COMMON.paragonShopDiscount.get();

        tooltip.add(Component.m_237119_()); // Empty line

        // Shop discount bonus (shows current -> max)
        tooltip.add(Component.m_237110_("gui.evlario.elderman.paragon_shop_discount",
                shopDiscount, maxShopDiscount)
                .m_130938_(style -> style.m_178520_(0xFFD700)));

        // Shop rarity bonus (shows current -> max)
        tooltip.add(Component.m_237110_("gui.evlario.elderman.paragon_shop_rarity",
                shopRarityBonus, maxShopBonus)
                .m_130938_(style -> style.m_178520_(0xAAFFAA)));

        // Quest cooldown reduction (shows current -> max)
        tooltip.add(Component.m_237110_("gui.evlario.elderman.paragon_quest_cooldown",
                questCooldownReduction, maxCooldownReduction)
                .m_130938_(style -> style.m_178520_(0xAAAAFF)));

        // Restock speed bonus (shows current -> max)
        tooltip.add(Component.m_237110_("gui.evlario.elderman.paragon_restock_speed",
                restockSpeedBonus, maxRestockBonus)
                .m_130938_(style -> style.m_178520_(0xFFAAAA)));

        // The tooltip is drawn at the mouse position in a single call with all lines.
        guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    /**
     * Lays out top to bottom with a running y: title, rank line, points or paragon line, progress
     * bar, separator, then the quest section.
     */
    private void renderMainPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Title
        Component title = Component.m_237115_("gui.evlario.elderman.title");
        guiGraphics.m_280653_(this.f_96547_, title, leftPos + WINDOW_WIDTH / 2, topPos + 8, 0xFFFFFF);

        // Reputation section
        int y = topPos + 25;

        // Levels 0 to 4 take a colour from the table; any higher level falls back to opaque white.
        EldermanReputation rep = EldermanReputation.fromLevel(reputationLevel);
        // Use level-based color for the level name
        int levelColor = reputationLevel < REP_LEVEL_COLORS.length ? REP_LEVEL_COLORS[reputationLevel] : 0xFFFFFFFF;
        Component levelName = Component.m_237115_(rep.getTranslationKey());

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.rank"), leftPos + 10, y, 0xAAAAAA, false);
        guiGraphics.m_280614_(this.f_96547_, levelName, leftPos + 50, y, levelColor, false);
        y += 12;

        // For the top rank this is not used for the label; the paragon branch replaces it.
        int nextLevelPoints = rep.getMaxPoints();
        // The top rank draws a paragon line and bar and records the bar's bounds for the hover
        // tooltip.
        boolean isEldersChosen = rep == EldermanReputation.ELDERS_CHOSEN;

        if (isEldersChosen) {
            // Show paragon progress for Elder's Chosen
            int paragonPoints = EldermanReputation.getParagonPoints(reputationPoints);
            int maxParagon = EldermanReputation.getMaxParagonPoints();
            // Example: 40 paragon points with a maximum of 100 shows "40 / 100"; once points reach
            // the maximum it shows the count with "(MAX)".
            String pointsStr = paragonPoints >= maxParagon ?
                paragonPoints + " (MAX)" :
                paragonPoints + " / " + maxParagon;
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.paragon"), leftPos + 10, y, 0xAAAAAA, false);
            guiGraphics.m_280056_(this.f_96547_, pointsStr, leftPos + 60, y, 0xFFDD88, false);  // Golden color for paragon
        } else {
            // Show regular reputation progress
            String pointsStr = reputationPoints + " / " + nextLevelPoints;
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.points"), leftPos + 10, y, 0xAAAAAA, false);
            guiGraphics.m_280056_(this.f_96547_, pointsStr, leftPos + 50, y, 0xFFFFFF, false);
        }
        y += 12;

        // Reputation/Paragon bar
        int barX = leftPos + 10;
        int barY = y;
        int barWidth = WINDOW_WIDTH - 20;
        int barHeight = 8;

        // Background
        if (isEldersChosen) {
            // Paragon XP bar for Elder's Chosen - interactive tooltip
            paragonBarX = barX;
            // The bar's bounds are saved to fields so the render method can hit-test the mouse
            // after widgets are drawn.
            paragonBarY = barY;
            paragonBarWidth = barWidth;
            paragonBarHeight = barHeight;
            showParagonBar = true;

            // Custom paragon bar colors - gold theme
            guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF1A1A2E);

            // Fill bar based on linear paragon progress
            double paragonProgress = EldermanReputation.getParagonProgressLinear(reputationPoints);
            // Progress is capped at 1.0, so a value above full still fills exactly barWidth; for
            // example, 0.25 on the 180 pixel bar fills 45 pixels.
            int fillWidth = (int)(barWidth * Math.min(1.0, paragonProgress));

            if (fillWidth > 0) {
                // Gold fill for paragon
                guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + barHeight, 0xFFCC8800);
                // Add a glowing effect on top
                guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + 2, 0xFFFFDD44);
            }

            // Border - golden for paragon
            guiGraphics.m_280656_(barX, barX + barWidth - 1, barY, 0xFFAA6600);
            guiGraphics.m_280656_(barX, barX + barWidth - 1, barY + barHeight - 1, 0xFFAA6600);
            guiGraphics.m_280315_(barX, barY, barY + barHeight - 1, 0xFFAA6600);
            guiGraphics.m_280315_(barX + barWidth - 1, barY, barY + barHeight - 1, 0xFFAA6600);
        } else {
            showParagonBar = false;
            // A maximum of Integer.MAX_VALUE is treated as having no next level, and the bar is
            // skipped, leaving its space blank.
            if (nextLevelPoints != Integer.MAX_VALUE) {
                // Background
                guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);

                // Fill bar based on reputation progress (0-1 normalized), in the level color
                int minPoints = rep.getMinPoints();
                // Progress is measured within the current level. Example: min 100, max 300 and 200
                // points give (200 - 100) / 200 = 0.5, so 90 of 180 pixels fill in the level
                // colour.
                float progress = (float)(reputationPoints - minPoints) / (nextLevelPoints - minPoints);
                int fillWidth = (int)(barWidth * Math.min(1.0f, progress));
                guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + barHeight, levelColor);

                // Border
                guiGraphics.m_280656_(barX, barX + barWidth - 1, barY, 0xFF555555);
                guiGraphics.m_280656_(barX, barX + barWidth - 1, barY + barHeight - 1, 0xFF555555);
            }
        }
        // Advances past the bar and a 7 pixel gap whether or not a bar was drawn, so the separator
        // stays in the same place.
        y += barHeight + 7;

        // Separator
        guiGraphics.m_280656_(leftPos + 10, leftPos + WINDOW_WIDTH - 10, y, 0xFF555555);
        y += 8;

        // Quest section
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.quest"), leftPos + 10, y, 0xFFFFAA, false);
        y += 12;

        // Without an active quest the text depends on rank: a plain no-quest line, or a locked
        // line plus the rank name needed.
        if (activeQuest == null) {
            if (rep.canReceiveQuests()) {
                guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.no_quest"), leftPos + 10, y, 0x888888, false);
            } else {
                guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.quest_locked"), leftPos + 10, y, 0xFF5555, false);
                y += 10;
                // Use configurable quest unlock level for requirement message
                Component reqLevel = Component.m_237115_(EldermanReputation.fromLevel(
                    EvlaRioConfig.COMMON.eldermanRepQuestUnlockLevel.get()).getTranslationKey());
                // The needed rank is read from config and converted to a rank name, so the message
                // follows the configured unlock level.
                guiGraphics.m_280614_(this.f_96547_,
                    Component.m_237110_("gui.evlario.elderman.requires_rank", reqLevel),
                    leftPos + 10, y, 0xAA5555, false);
            }
        } else {
            // An active quest is drawn by the shared quest detail method, starting just below the
            // quest header.
            renderQuestInfo(guiGraphics, leftPos + 10, y, activeQuest);
        }
    }

    private void renderQuestSelectionPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Title
        Component title = Component.m_237115_("gui.evlario.elderman.choose_quest");
        guiGraphics.m_280653_(this.f_96547_, title, leftPos + WINDOW_WIDTH / 2, topPos + 8, 0xFFFFFF);

        // Options start 28 pixels below the top and step 38 pixels; the click handler uses the
        // same 28 and 38, so both must change together.
        int y = topPos + 28;
        int questHeight = 38;

        // Four options end at topPos + 28 + 4 * 38 = 180; anything beyond that overlaps the bottom
        // button row.
        for (int i = 0; i < questOptions.size(); i++) {
            EldermanQuest quest = questOptions.get(i);
            renderQuestOption(guiGraphics, leftPos + 10, y, quest, mouseX, mouseY, i);
            y += questHeight;
        }
    }

    private void renderQuestOption(GuiGraphics guiGraphics, int x, int y, EldermanQuest quest, int mouseX, int mouseY, int index) {
        // Each box is 180 by 34 pixels, leaving a 4 pixel gap before the next option at the 38
        // pixel step.
        int optionWidth = WINDOW_WIDTH - 20;
        int optionHeight = 34;

        // Check if mouse is hovering
        boolean hovered = mouseX >= x && mouseX < x + optionWidth && mouseY >= y && mouseY < y + optionHeight;

        // Background with hover effect
        int bgColor = hovered ? 0x55555599 : 0x33333366;
        // Hover changes the fill and border colours; the hover test uses the same bounds as the
        // click test.
        guiGraphics.m_280509_(x, y, x + optionWidth, y + optionHeight, bgColor);
        
        // Border
        int borderColor = hovered ? 0xFF7777DD : 0xFF555588;
        guiGraphics.m_280656_(x, x + optionWidth - 1, y, borderColor);
        guiGraphics.m_280656_(x, x + optionWidth - 1, y + optionHeight - 1, borderColor);
        guiGraphics.m_280315_(x, y, y + optionHeight - 1, borderColor);
        guiGraphics.m_280315_(x + optionWidth - 1, y, y + optionHeight - 1, borderColor);

        // Render quest type header
        String typeKey = switch (quest.type()) {
            // The switch covers the three quest types, giving the header key for each.
            case KILL -> "gui.evlario.elderman.quest_kill";
            case FETCH -> "gui.evlario.elderman.quest_fetch";
            case EVENT -> "gui.evlario.elderman.quest_event";
        };
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_(typeKey), x + 4, y + 4, 0xCCCCCC, false);

        // Get target name and icon
        Component targetName = getTargetName(quest);
        // An empty icon means no icon is known for the target, which selects the text-only layout
        // below.
        ItemStack targetIcon = getTargetIcon(quest);

        // Quest description line
        int targetY = y + 15;
        // The amount suffix is measured and drawn separately in grey so the name can be cut
        // without losing the count.
        String amountText = " x" + quest.requiredAmount();

        if (!targetIcon.m_41619_()) {
            // Render icon
            guiGraphics.m_280480_(targetIcon, x + 4, targetY);

            // Render name with amount - truncate if too long
            String name = targetName.getString();
            String fullText = name + amountText;
            // Room for the name is the box width minus 30 pixels for icon and margins minus the
            // amount text. Example: an amount text 16 pixels wide leaves 180 - 30 - 16 = 134
            // pixels.
            int maxNameWidth = optionWidth - 30 - this.f_96547_.m_92895_(amountText);

            if (this.f_96547_.m_92895_(name) > maxNameWidth) {
                // The name is cut 6 pixels short of the limit to leave room for the appended
                // "...".
                name = this.f_96547_.m_92834_(name, maxNameWidth - 6) + "...";
                fullText = name + amountText;
            }

            guiGraphics.m_280056_(this.f_96547_, name, x + 24, targetY + 4, 0xFFFFFF, false);
            guiGraphics.m_280056_(this.f_96547_, amountText, x + 24 + this.f_96547_.m_92895_(name), targetY + 4, 0xAAAAAA, false);
        } else {
            // Just render name and amount
            guiGraphics.m_280614_(this.f_96547_, targetName, x + 4, targetY + 4, 0xFFFFFF, false);
            guiGraphics.m_280056_(this.f_96547_, amountText, x + 4 + this.f_96547_.m_92852_(targetName), targetY + 4, 0xAAAAAA, false);
        }

        // Rewards on the right side
        int rewardX = x + optionWidth - 4;

        // Reputation reward
        String repReward = "+" + quest.reputationReward() + " rep";
        // The reputation reward is right-aligned to 4 pixels inside the box's right edge by
        // subtracting its text width.
        guiGraphics.m_280056_(this.f_96547_, repReward, rewardX - this.f_96547_.m_92895_(repReward), y + 4, 0xFFAA00, false);

        // Coin reward
        String coinReward = "+" + quest.coinReward();
        int coinTextWidth = this.f_96547_.m_92895_(coinReward);
        // The 8 pixel coin icon sits 12 pixels left of the coin text, leaving a 4 pixel gap before
        // the number.
        renderCoinIcon(guiGraphics, rewardX - coinTextWidth - 12, y + 15, 8);
        guiGraphics.m_280056_(this.f_96547_, coinReward, rewardX - coinTextWidth, y + 16, 0xFFD700, false);
    }

    private void renderShopPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Shop title
        Component title = Component.m_237115_("gui.evlario.elderman.shop_title");
        guiGraphics.m_280653_(this.f_96547_, title, leftPos + WINDOW_WIDTH / 2, topPos + 8, 0xFFFFFF);
        
        // Player coins display with coin icon
        int y = topPos + 25;
        // The coin balance sits at the top, with the icon one pixel higher than the text to line
        // up with it.
        renderCoinIcon(guiGraphics, leftPos + 10, y - 1, 10);
        guiGraphics.m_280056_(this.f_96547_, String.valueOf(playerCoins), leftPos + 23, y, 0xFFD700, false);

        // Separator
        y += 15;
        guiGraphics.m_280656_(leftPos + 10, leftPos + WINDOW_WIDTH - 10, y, 0xFF555555);
        // Rows start at topPos + 45 (25 + 15 + 5); the click handler hard-codes the same 45.
        y += 5;

        // Shop items
        int startIndex = shopScrollOffset;
        // Shows at most four rows from the scroll offset; the end is capped at the list size so a
        // short list never reads past its end.
        int endIndex = Math.min(startIndex + MAX_VISIBLE_SHOP_ITEMS, shopItems.size());

        for (int i = startIndex; i < endIndex; i++) {
            EldermanShopPurchasePacket.ShopItemData item = shopItems.get(i);
            renderShopItem(guiGraphics, leftPos + 10, y, item, mouseX, mouseY, i);
            y += SHOP_ITEM_HEIGHT;
        }

        // Scroll indicators
        if (shopScrollOffset > 0) {
            // The up marker shows whenever rows are hidden above, and the down marker whenever the
            // visible window ends before the last item.
            guiGraphics.m_280137_(this.f_96547_, "^", leftPos + WINDOW_WIDTH / 2, topPos + 38, 0xAAAAAA);
        }
        if (endIndex < shopItems.size()) {
            guiGraphics.m_280137_(this.f_96547_, "v", leftPos + WINDOW_WIDTH / 2, topPos + WINDOW_HEIGHT - 45, 0xAAAAAA);
        }
    }

    private void renderShopItem(GuiGraphics guiGraphics, int x, int y, EldermanShopPurchasePacket.ShopItemData item, int mouseX, int mouseY, int index) {
        // Background - check if hovering
        boolean hovered = mouseX >= x && mouseX < x + SHOP_PANEL_WIDTH && mouseY >= y && mouseY < y + SHOP_ITEM_HEIGHT - 2;
        // The hover area is 180 by 26 pixels, leaving the 2 pixel gap between rows undrawn.
        int bgColor = hovered ? 0x44FFFFFF : 0x22FFFFFF;

        guiGraphics.m_280509_(x, y, x + SHOP_PANEL_WIDTH, y + SHOP_ITEM_HEIGHT - 2, bgColor);

        // Rarity background tint (subtle colored overlay based on item rarity)
        int rarityTint = item.getRarityBackgroundTint();
        // A tint of zero means no rarity overlay; otherwise it is drawn over the base background.
        if (rarityTint != 0) {
            guiGraphics.m_280509_(x, y, x + SHOP_PANEL_WIDTH, y + SHOP_ITEM_HEIGHT - 2, rarityTint);
        }

        // Item icon
        net.minecraft.world.item.Item itemType = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item.itemId()));
        // The entry's item id is parsed into a registry key. When the lookup gives null, no icon
        // is drawn and the raw id string stands in for the name.
        if (itemType != null) {
            ItemStack displayStack = new ItemStack(itemType);
            guiGraphics.m_280480_(displayStack, x + 2, y + 5);

            // Check if mouse is over this item for tooltip rendering
            if (mouseX >= x + 2 && mouseX < x + 18 && mouseY >= y + 5 && mouseY < y + 21) {
                // Hovering the 16 by 16 icon area records the stack so the item tooltip is drawn
                // after all other rendering this frame.
                hoveredItemStack = displayStack;
            }
        }

        // Item name (colored based on rarity)
        String itemName = itemType != null ? itemType.m_41466_().getString() : item.itemId();
        if (this.f_96547_.m_92895_(itemName) > 90) {
            // Names wider than 90 pixels are cut to 87 and get "...", keeping them clear of the
            // stock and price columns.
            itemName = this.f_96547_.m_92834_(itemName, 87) + "...";
        }
        int nameColor = item.getRarityColor();
        guiGraphics.m_280056_(this.f_96547_, itemName, x + 22, y + 3, nameColor, false);

        // Stock info
        String stockText = item.currentStock() + "/" + item.maxStock();
        // Stock reads as current over maximum, in green while any remain and red at zero.
        int stockColor = item.currentStock() > 0 ? 0x55FF55 : 0xFF5555;
        guiGraphics.m_280056_(this.f_96547_, stockText, x + 22, y + 14, stockColor, false);

        // Restock timer or expiration timer
        if (item.currentStock() < item.maxStock() && item.ticksUntilRestock() > 0) {
            // A restock timer shows only while stock is below maximum and a restock is pending;
            // otherwise an expiry timer shows if one is set. Both share the same position and
            // formatter.
            String restockStr = EldermanShopData.formatRestockTime(item.ticksUntilRestock());
            guiGraphics.m_280056_(this.f_96547_, restockStr, x + 55, y + 14, 0x888888, false);
        } else if (item.ticksUntilExpiration() > 0) {
            // Show expiration timer for limited-time items
            String expireStr = EldermanShopData.formatRestockTime(item.ticksUntilExpiration());
            guiGraphics.m_280056_(this.f_96547_, expireStr, x + 55, y + 14, 0xFFAA55, false);
        }

        // Cost (with coin icon) - apply paragon discount for display
        int costX = x + SHOP_PANEL_WIDTH - 50;
        int baseCost = item.cost();
        // The discount is worked out from reputation points each frame, and a discount only counts
        // when it lowers the price below the base cost.
        int discountedCost = EldermanReputation.applyParagonShopDiscount(baseCost, reputationPoints);
        boolean hasDiscount = discountedCost < baseCost;

        // With a discount the base price goes on top with a line through it and the lower price
        // below; without one a single price is centred vertically.
        if (hasDiscount) {
            // Show original price with strikethrough and discounted price
            String origCostStr = String.valueOf(baseCost);
            guiGraphics.m_280056_(this.f_96547_, origCostStr, costX, y + 3, 0x888888, false);
            // Draw strikethrough line
            int strikeY = y + 6;
            // The strike line spans exactly the drawn width of the base price text.
            guiGraphics.m_280656_(costX, costX + this.f_96547_.m_92895_(origCostStr), strikeY, 0xFF888888);

            // Show discounted price below
            String costStr = String.valueOf(discountedCost);
            // The discounted price is green when affordable and red when not; the plain price uses
            // gold instead of green.
            int costColor = playerCoins >= discountedCost ? 0x55FF55 : 0xFF5555;
            guiGraphics.m_280056_(this.f_96547_, costStr, costX, y + 12, costColor, false);
            renderCoinIcon(guiGraphics, costX + this.f_96547_.m_92895_(costStr) + 2, y + 11, 10);
        } else {
            // No discount - show normal price
            String costStr = String.valueOf(baseCost);
            int costColor = playerCoins >= baseCost ? 0xFFD700 : 0xFF5555;
            guiGraphics.m_280056_(this.f_96547_, costStr, costX, y + 8, costColor, false);
            renderCoinIcon(guiGraphics, costX + this.f_96547_.m_92895_(costStr) + 2, y + 7, 10);
        }

        // Buy button (+ symbol) - check affordability with discounted cost
        int buyX = x + SHOP_PANEL_WIDTH - 25;
        // Affordability uses the discounted price and also needs stock above zero; the click
        // handler repeats this exact test before sending a purchase.
        int discountedCostForButton = EldermanReputation.applyParagonShopDiscount(item.cost(), reputationPoints);
        boolean canBuy = playerCoins >= discountedCostForButton && item.currentStock() > 0;
        int buyColor = canBuy ? 0xFF55AA55 : 0xFF555555;
        // The 20 by 16 buy square sits 25 pixels from the row's right edge, at y + 4 to y + 20,
        // matching the click bounds.
        guiGraphics.m_280509_(buyX, y + 4, buyX + 20, y + 20, buyColor);
        guiGraphics.m_280137_(this.f_96547_, "+", buyX + 10, y + 8, canBuy ? 0xFFFFFF : 0x888888);
    }
    
    /**
     * Renders the legendary quests panel - a dedicated view for legendary narrative quests.
     * Shows quest details with turn-in buttons for fetch quests.
     */
    private void renderLegendaryPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Title
        Component title = Component.m_237115_("gui.evlario.elderman.legendary_title");
        // Same outer layout as the other panels but with an amber title and taller rows.
        guiGraphics.m_280653_(this.f_96547_, title, leftPos + WINDOW_WIDTH / 2, topPos + 8, 0xFFAA00);

        // Quest list
        int y = topPos + 28;
        // Rows step 70 pixels; two rows reach topPos + 168, which runs into the bottom button row
        // at topPos + 165.
        int questHeight = 70; // More space for legendary quests

        // The click handler walks this list in the same order with the same 28 and 70 pixel
        // numbers, so row positions match.
        for (int i = 0; i < legendaryQuests.size(); i++) {
            OpenEldermanScreenPacket.LegendaryQuestData legendaryData = legendaryQuests.get(i);
            renderLegendaryQuestItem(guiGraphics, leftPos + 10, y, legendaryData, mouseX, mouseY, i);
            y += questHeight;
        }
    }
    
    private void renderLegendaryQuestItem(GuiGraphics guiGraphics, int x, int y,
            OpenEldermanScreenPacket.LegendaryQuestData legendaryData, int mouseX, int mouseY, int index) {
        // Each row is 180 by 66 pixels inside its 70 pixel slot.
        int itemWidth = WINDOW_WIDTH - 20;
        int itemHeight = 66;
        
        // The chain id names the chain header key and is what the turn-in sends to the server.
        EldermanQuest quest = legendaryData.quest();
        String chainId = legendaryData.chainId();

        // Background - gold/amber colored for legendary
        guiGraphics.m_280509_(x, y, x + itemWidth, y + itemHeight, 0x33FFAA00);
        
        // Border
        guiGraphics.m_280656_(x, x + itemWidth - 1, y, 0xFFFFAA00);
        guiGraphics.m_280656_(x, x + itemWidth - 1, y + itemHeight - 1, 0xFFFFAA00);
        guiGraphics.m_280315_(x, y, y + itemHeight - 1, 0xFFFFAA00);
        guiGraphics.m_280315_(x + itemWidth - 1, y, y + itemHeight - 1, 0xFFFFAA00);

        // Chain name header
        String chainKey = "gui.evlario.elderman.legendary_chain." + chainId;
        // The chain header key is built by appending the chain id to a fixed prefix.
        Component chainName = Component.m_237115_(chainKey);
        guiGraphics.m_280614_(this.f_96547_, chainName, x + 4, y + 4, 0xFFAA00, false);

        // Quest name
        String questTitleKey = "quest.evlario." + quest.questId() + ".title";
        // Title and description keys use different prefixes ("quest.evlario." and
        // "quest.evlario.elderman."). Language files must follow both.
        Component questTitle = Component.m_237115_(questTitleKey);
        // The title is drawn at y + 16 with the progress count right-aligned 40 pixels from the
        // row edge on the same line.
        guiGraphics.m_280614_(this.f_96547_, questTitle, x + 4, y + 16, 0xFFFFFF, false);

        // Quest progress/status
        int currentProgress;
        boolean canComplete;
        // FETCH progress is counted live from the inventory; other types use the quest's stored
        // progress and completion flag.
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            currentProgress = countItemsInInventory(quest);
            canComplete = currentProgress >= quest.requiredAmount();
        } else {
            currentProgress = quest.currentProgress();
            canComplete = quest.isComplete();
        }
        String progressStr = currentProgress + "/" + quest.requiredAmount();
        int progressColor = canComplete ? 0x55FF55 : 0xFFFFFF;
        guiGraphics.m_280056_(this.f_96547_, progressStr, x + itemWidth - 40, y + 16, progressColor, false);
        
        // Quest description
        String descKey = "quest.evlario.elderman." + quest.questId() + ".description";
        Component description = Component.m_237115_(descKey);
        
        // Render description scaled down inside a pushed PoseStack
        guiGraphics.m_280168_().m_85836_();
        // Text is drawn at three quarters size, so a 9 pixel line step takes about 6.75 screen
        // pixels.
        float scale = 0.75f;
        int descY = y + 28;
        // Translate to the description origin so lines are drawn from 0,0
        guiGraphics.m_280168_().m_252880_(x + 4, descY, 0);
        // Translation comes before scaling so the origin lands at screen pixel (x + 4, y + 28)
        // while glyph sizes shrink.
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Wrap description text (adjusted for scale)
        String desc = description.getString();
        // The wrap width is given in unscaled units: (180 - 8) / 0.75 = 229 pixels, which fills
        // 172 screen pixels once scaled.
        int maxWidth = (int)((itemWidth - 8) / scale);
        List<FormattedCharSequence> wrappedLines = this.f_96547_.m_92923_(description, maxWidth);
        int lineY = 0; // Start at 0 since offset is already applied
        int maxLines = 3; // Limit to 3 lines to fit

        // At most three wrapped lines are drawn; any further lines are dropped without a marker.
        for (int i = 0; i < Math.min(wrappedLines.size(), maxLines); i++) {
            guiGraphics.m_280649_(this.f_96547_, wrappedLines.get(i), 0, lineY, 0xBBBBBB, false);
            lineY += 9;
        }

        // The pop must pair with the push above, or later drawing would inherit the scale and
        // offset.
        guiGraphics.m_280168_().m_85849_();
        
        // Turn-in button for fetch quests or reward pickup
        boolean needsTurnIn = quest.type() == EldermanQuest.QuestType.FETCH ||
                (quest.type() == EldermanQuest.QuestType.EVENT && quest.hasItemReward());

        // FETCH quests, and EVENT quests with an item reward, get a turn-in button; the rest show
        // a ready or in-progress label instead.
        if (needsTurnIn) {
            // The button is 45 by 16 at (x + 130, y + 46); the click handler rebuilds these bounds
            // from the same numbers.
            int btnX = x + itemWidth - 50;
            int btnY = y + itemHeight - 20;
            int btnW = 45;
            int btnH = 16;

            boolean hovered = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
            // Greyed when the quest cannot be completed; the hover colour only shows when it can.
            int btnColor = canComplete ? (hovered ? 0xFF66CC66 : 0xFF55AA55) : 0xFF555555;

            guiGraphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, btnColor);
            
            Component btnText = Component.m_237115_("gui.evlario.elderman.turn_in");
            int textColor = canComplete ? 0xFFFFFF : 0x888888;
            guiGraphics.m_280653_(this.f_96547_, btnText, btnX + btnW/2, btnY + 4, textColor);
        } else {
            // Status for quests without a turn-in
            Component statusText = canComplete ?
                    Component.m_237115_("gui.evlario.elderman.quest_ready") :
                    Component.m_237115_("gui.evlario.elderman.in_progress");
            int statusColor = canComplete ? 0x55FF55 : 0xAAAA55;
            
            // The status label is right-aligned 5 pixels inside the row edge, 14 pixels above the
            // row bottom.
            int textWidth = this.f_96547_.m_92852_(statusText);
            guiGraphics.m_280614_(this.f_96547_, statusText,
                    x + itemWidth - textWidth - 5, y + itemHeight - 14, statusColor, false);
        }
    }
    
    /**
     * Sends the chain id rather than a quest id, together with the entity id.
     */
    private void completeLegendaryQuest(String chainId) {
        ModNetworking.sendToServer(new EldermanQuestPacket(
                EldermanQuestPacket.Action.COMPLETE_LEGENDARY_QUEST,
                elderman.m_19879_(),
                chainId
        ));
    }

    /**
     * Only left clicks (button 0) are handled here. Quest options are tested first, then legendary
     * turn-ins, then shop buys; a hit that sends a packet returns true at once, and everything
     * else falls through to the parent for the widgets.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Handle quest selection clicks
        if (!questOptions.isEmpty() && button == 0) {
            int y = topPos + 28;
            int x = leftPos + 10;
            int optionWidth = WINDOW_WIDTH - 20;
            int questHeight = 38;
            // These mirror the selection panel: 28 pixel start, 38 pixel step, 34 pixel box
            // height. A click in the 4 pixel gap between boxes hits nothing.
            int optionHeight = 34;

            for (int i = 0; i < questOptions.size(); i++) {
                // The first box containing the click accepts that option; no hover state is
                // consulted.
                if (mouseX >= x && mouseX < x + optionWidth && mouseY >= y && mouseY < y + optionHeight) {
                    acceptQuest(questOptions.get(i).questId());
                    return true;
                }
                y += questHeight;
            }
        }
        
        // Handle legendary quest clicks
        if (legendaryOpen && button == 0) {
            // Same geometry as the legendary panel: 28 pixel start, 70 pixel step, 66 pixel rows.
            int y = topPos + 28;
            int x = leftPos + 10;
            int itemWidth = WINDOW_WIDTH - 20;
            int questHeight = 70;
            int itemHeight = 66;
            
            // Rows without a turn-in button skip the hit test but still advance y, keeping later
            // rows aligned.
            for (int i = 0; i < legendaryQuests.size(); i++) {
                OpenEldermanScreenPacket.LegendaryQuestData legendaryData = legendaryQuests.get(i);
                EldermanQuest quest = legendaryData.quest();
                
                boolean needsTurnIn = quest.type() == EldermanQuest.QuestType.FETCH ||
                        (quest.type() == EldermanQuest.QuestType.EVENT && quest.hasItemReward());
                
                if (needsTurnIn) {
                    int btnX = x + itemWidth - 50;
                    int btnY = y + itemHeight - 20;
                    int btnW = 45;
                    int btnH = 16;
                    
                    // A click on the turn-in button sends nothing unless the quest can be
                    // completed, matching the greyed look.
                    if (mouseX >= btnX && mouseX < btnX + btnW &&
                        mouseY >= btnY && mouseY < btnY + btnH) {
                        // Check if quest can be completed (has items)
                        boolean canComplete;
                        if (quest.type() == EldermanQuest.QuestType.FETCH) {
                            int currentProgress = countItemsInInventory(quest);
                            canComplete = currentProgress >= quest.requiredAmount();
                        } else {
                            canComplete = quest.isComplete();
                        }

                        // If the quest cannot complete, the click is not consumed and falls
                        // through to the later checks and the parent.
                        if (canComplete) {
                            completeLegendaryQuest(legendaryData.chainId());
                            return true;
                        }
                    }
                }
                
                y += questHeight;
            }
        }

        if (shopOpen && button == 0) {
            // 45 equals the render path's 25 + 15 + 5 after the coin header and separator.
            int y = topPos + 45; // Start position of first item (after coin display header)
            int x = leftPos + 10;

            // Only rows currently scrolled into view are tested, using the same start and end as
            // the shop panel.
            int startIndex = shopScrollOffset;
            int endIndex = Math.min(startIndex + MAX_VISIBLE_SHOP_ITEMS, shopItems.size());

            for (int i = startIndex; i < endIndex; i++) {
                EldermanShopPurchasePacket.ShopItemData item = shopItems.get(i);

                // Only the 20 by 16 buy square reacts; clicks elsewhere on a row do nothing here.
                int buyX = x + SHOP_PANEL_WIDTH - 25;

                // Check buy button click
                if (mouseX >= buyX && mouseX < buyX + 20 &&
                    mouseY >= y + 4 && mouseY < y + 20) {
                    // Check affordability with discounted cost
                    int discountedCost = EldermanReputation.applyParagonShopDiscount(item.cost(), reputationPoints);
                    // The same discount and stock test as the drawn button, so a greyed button
                    // never sends a purchase.
                    boolean canBuy = playerCoins >= discountedCost && item.currentStock() > 0;
                    if (canBuy) {
                        purchaseItem(item.id());
                        return true;
                    }
                }

                y += SHOP_ITEM_HEIGHT;
            }
        }

        // Unhandled clicks go to the parent so visible buttons still receive them.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A positive delta scrolls up and a negative one scrolls down, one row per event, and each
     * change is copied into the static offset.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling only applies with the shop open and more than four items; otherwise the event
        // goes to the parent.
        if (shopOpen && shopItems.size() > MAX_VISIBLE_SHOP_ITEMS) {
            // Scrolling up stops at 0; at the limit the event is not consumed.
            if (delta > 0 && shopScrollOffset > 0) {
                shopScrollOffset--;
                // Persist scroll state
                lastShopScrollOffset = shopScrollOffset;
                return true;
            } else if (delta < 0 && shopScrollOffset < shopItems.size() - MAX_VISIBLE_SHOP_ITEMS) {
                // The upper limit is size - 4. Example: 6 items allow offsets 0, 1 and 2, so the
                // last view shows items 2 to 5.
                shopScrollOffset++;
                // Persist scroll state
                lastShopScrollOffset = shopScrollOffset;
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Draws the active quest for the main panel: type line, target with optional icon, progress
     * text and bar, reward, and a ready line when complete.
     */
    private void renderQuestInfo(GuiGraphics guiGraphics, int x, int y, EldermanQuest quest) {
        // Quest type and target
        String typeKey = switch (quest.type()) {
            case KILL -> "gui.evlario.elderman.quest_kill";
            case FETCH -> "gui.evlario.elderman.quest_fetch";
            case EVENT -> "gui.evlario.elderman.quest_event";
        };

        Component targetName = getTargetName(quest);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_(typeKey), x, y, 0xCCCCCC, false);
        y += 10;

        // Render item icon for fetch/event quests
        ItemStack targetIcon = getTargetIcon(quest);
        // With an icon the name shifts 20 pixels right and 4 down to line up with the 16 pixel
        // icon.
        if (!targetIcon.m_41619_()) {
            guiGraphics.m_280480_(targetIcon, x, y);
            guiGraphics.m_280614_(this.f_96547_, targetName, x + 20, y + 4, 0xFFFFFF, false);
        } else {
            guiGraphics.m_280614_(this.f_96547_, targetName, x, y, 0xFFFFFF, false);
        }
        y += 20;

        // Progress - calculate dynamically for FETCH quests
        int currentProgress;
        float progressPercent;
        boolean canComplete;
        // FETCH progress comes from the live inventory count and is capped at 1.0 for the bar;
        // other types use the quest's own progress values.
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            currentProgress = countItemsInInventory(quest);
            // Example: 5 of 20 items gives 0.25, which fills (int)(170 * 0.25) = 42 pixels of the
            // bar.
            progressPercent = Math.min(1.0f, (float) currentProgress / quest.requiredAmount());
            canComplete = currentProgress >= quest.requiredAmount();
        } else {
            currentProgress = quest.currentProgress();
            // Other quest types take the ratio from the quest directly, without the 1.0 cap
            // applied here.
            progressPercent = quest.getProgressPercent();
            canComplete = quest.isComplete();
        }
        int progressColor = canComplete ? 0x55FF55 : 0xFFFFFF;
        String progressStr = currentProgress + " / " + quest.requiredAmount();
        
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.evlario.elderman.progress"), x, y, 0xAAAAAA, false);
        guiGraphics.m_280056_(this.f_96547_, progressStr, x + 60, y, progressColor, false);
        y += 12;

        // Progress bar
        int barWidth = WINDOW_WIDTH - 30;
        int barHeight = 6;
        guiGraphics.m_280509_(x, y, x + barWidth, y + barHeight, 0xFF333333);
        // The bar is WINDOW_WIDTH - 30 = 170 pixels wide, since x is already inset by 10.
        int fillWidth = (int)(barWidth * progressPercent);
        int barColorQuest = canComplete ? 0xFF55FF55 : 0xFF5555FF;
        guiGraphics.m_280509_(x, y, x + fillWidth, y + barHeight, barColorQuest);
        y += 10;

        // Reward
        guiGraphics.m_280614_(this.f_96547_,
            Component.m_237110_("gui.evlario.elderman.reward", "+" + quest.reputationReward()),
            x, y, 0xFFAA00, false);

        // Show completion status if quest is complete
        if (canComplete) {
            // The ready line goes 12 pixels below the reward line only when the quest can
            // complete.
            y += 12;
            guiGraphics.m_280614_(this.f_96547_,
                Component.m_237115_("gui.evlario.elderman.quest_ready"),
                x, y, 0x55FF55, false);
        }
    }

    /**
     * Counts items in the player's inventory matching the quest target.
     * Used for FETCH quests to show real-time progress.
     */
    private int countItemsInInventory(EldermanQuest quest) {
        // Returns 0 when there is no local player, which shows as zero progress.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return 0;

        // Stacks in every inventory slot are summed, so items split across stacks all count
        // towards the total.
        net.minecraft.world.item.Item targetItem = BuiltInRegistries.f_257033_.m_7745_(quest.targetId());
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(targetItem)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * KILL looks up the entity registry, EVENT builds a translation key from the id path, and any
     * other type looks up the item registry. A failed lookup falls through to the literal id
     * string.
     */
    private Component getTargetName(EldermanQuest quest) {
        ResourceLocation targetId = quest.targetId();
        if (quest.type() == EldermanQuest.QuestType.KILL) {
            net.minecraft.world.entity.EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7745_(targetId);
            if (entityType != null) {
                return entityType.m_20676_();
            }
        } else if (quest.type() == EldermanQuest.QuestType.EVENT) {
            // For event quests, get display name from the event type
            String eventKey = "quest.evlario.event." + targetId.m_135815_();
            // Only the path of the id is used, so the namespace does not affect which key is
            // built.
            return Component.m_237115_(eventKey);
        } else {
            net.minecraft.world.item.Item item = BuiltInRegistries.f_257033_.m_7745_(targetId);
            if (item != null) {
                return item.m_41466_();
            }
        }
        // Also reached for a KILL or item target whose lookup returned null.
        return Component.m_237113_(targetId.toString());
    }

    /**
     * Gets the item icon for the quest target.
     * For FETCH quests, returns the target item. For EVENT quests, returns event-specific icon.
     */
    private ItemStack getTargetIcon(EldermanQuest quest) {
        // Only FETCH and four known EVENT targets have icons; any other quest, including KILL,
        // gets an empty stack, so callers draw the name alone.
        if (quest.type() == EldermanQuest.QuestType.FETCH) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(quest.targetId());
            if (item != null) {
                return new ItemStack(item);
            }
        } else if (quest.type() == EldermanQuest.QuestType.EVENT) {
            // Return event-specific icons
            String eventType = quest.targetId().toString();
            // EVENT icons are chosen by exact comparison with the full namespaced id string.
            if (eventType.equals("evlario:charge_ender_gem")) {
                return new ItemStack(ModItems.CHARGED_ENDER_GEM.get());
            }
            if (eventType.equals("evlario:remove_curse")) {
                return new ItemStack(ModItems.WARPED_CRATE.get());
            }
            if (eventType.equals("evlario:catch_void_fish")) {
                return new ItemStack(ModItems.WARPED_FISH.get());
            }
            if (eventType.equals("evlario:use_void_rift")) {
                return new ItemStack(ModItems.RIFT_LOCATOR.get());
            }
        }
        // The empty stack is the signal callers test to fall back to the text-only layout.
        return ItemStack.f_41583_;
    }

    /**
     * Draws the coin texture as a square of the given size, so the icon can be drawn at 8 or 10
     * pixels as needed.
     */
    private void renderCoinIcon(GuiGraphics guiGraphics, int x, int y, int size) {
        // Passing size as both the drawn size and the texture size draws the whole image in that
        // square.
        guiGraphics.m_280163_(COIN_TEXTURE, x, y, 0, 0, size, size, size, size);
    }

    /**
     * Clears every static field before notifying the server, so the next constructor call for any
     * entity starts with the shop closed and unscrolled.
     */
    @Override
    public void m_7379_() {
        // Reset static state when closing screen completely
        lastEldermanId = -1;
        // The shop flag and offset are cleared along with the id so none of them can leak into a
        // later instance.
        lastShopOpen = false;
        lastShopScrollOffset = 0;

        // Notify server that we're closing the screen
        ModNetworking.sendToServer(new CloseEldermanScreenPacket(elderman.m_19879_()));
        // The packet goes out before the parent close runs, so the server hears of the close
        // first.
        super.m_7379_();
    }

    /**
     * Returns false unconditionally for every instance.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
