package com.evlario.client.screen;

import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanShopData;
import com.evlario.network.EldermanShopPurchasePacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.RelayShopPurchasePacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Modal GUI screen for the Relay Shop.
 * Shows shop items with stock, timers, and purchase options.
 */
public class RelayShopScreen extends Screen {

    // GUI dimensions
    private static final int WINDOW_WIDTH = 200;
    /**
     * 195 px fits a 40 px header, four 28 px rows ending at topPos + 152, and the back button at
     * topPos + 165.
     */
    private static final int WINDOW_HEIGHT = 195;
    /**
     * Leaves a 10 px margin on each side: 200 - 20 = 180 px for the rows and the back button.
     */
    private static final int SHOP_PANEL_WIDTH = WINDOW_WIDTH - 20;
    /**
     * Each row draws only 26 px tall, leaving a 2 px gap before the next row.
     */
    private static final int SHOP_ITEM_HEIGHT = 28;

    // Coin texture
    private static final ResourceLocation COIN_TEXTURE =
            new ResourceLocation("evlario", "textures/item/ender_coin.png");

    // Rep level colors
    private static final int[] REP_LEVEL_COLORS = {
            0xFF888888, 0xFF55FF55, 0xFF5555FF, 0xFFFFAA00, 0xFFFF55FF
    };

    // Displayed data
    private final int reputationPoints;
    private final int reputationLevel;
    private final List<EldermanShopPurchasePacket.ShopItemData> shopItems;
    private int playerCoins;

    // GUI position
    private int leftPos;
    private int topPos;

    // Shop panel state - scroll and hovered item
    private int shopScrollOffset = 0;
    private static final int MAX_VISIBLE_SHOP_ITEMS = 4; // Max items visible at once
    /**
     * Static, so every instance shares it. The close override resets it to zero, so a value only
     * carries over when this screen is left without that method running.
     */
    private static int lastShopScrollOffset = 0; // Persist scroll across GUI reopens

    // Track hovered item for tooltip (set during render)
    private ItemStack hoveredItemStack = ItemStack.f_41583_;
    private int hoveredItemX = 0;
    private int hoveredItemY = 0;

    /**
     * Coins, stock and reputation are fixed at construction; nothing in this screen changes them
     * after a purchase.
     */
    public RelayShopScreen(
            int reputationPoints,
            int reputationLevel,
            List<EldermanShopPurchasePacket.ShopItemData> shopItems,
            int playerCoins) {
        super(Component.m_237115_("gui.evlario.relay_shop.title"));
        this.reputationPoints = reputationPoints;
        this.reputationLevel = reputationLevel;
        this.shopItems = shopItems;
        this.playerCoins = playerCoins;

        // Restore scroll offset from last time GUI was opened
        this.shopScrollOffset = lastShopScrollOffset;
        // Clamp to valid range in case item list changed
        if (this.shopScrollOffset > 0 && this.shopItems.size() <= MAX_VISIBLE_SHOP_ITEMS) {
            this.shopScrollOffset = 0;
        } else if (this.shopScrollOffset > this.shopItems.size() - MAX_VISIBLE_SHOP_ITEMS) {
            this.shopScrollOffset = Math.max(0, this.shopItems.size() - MAX_VISIBLE_SHOP_ITEMS);
        }
    }

    /**
     * Positions depend on the current screen size, so they are recomputed every time init runs.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Calculate GUI centered position
        this.leftPos = (this.f_96543_ - WINDOW_WIDTH) / 2;
        this.topPos = (this.f_96544_ - WINDOW_HEIGHT) / 2;

        // Only add back button - no buy button (buy buttons are rendered per-item)
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.evlario.elderman.back"),
                btn -> m_7379_())
                .m_252987_(leftPos + 10, topPos + WINDOW_HEIGHT - 30, SHOP_PANEL_WIDTH, 20)
                .m_253136_());
    }

    /**
     * Cleared every frame so a tooltip does not stay after the mouse leaves an icon.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Reset hovered item each frame
        hoveredItemStack = ItemStack.f_41583_;

        // Render dark overlay
        this.m_280273_(guiGraphics);

        // Render GUI background
        // Shop panel background
        guiGraphics.m_280509_(leftPos, topPos, leftPos + WINDOW_WIDTH, topPos + WINDOW_HEIGHT, 0xCC000000);
        // Border
        guiGraphics.m_280656_(leftPos, leftPos + WINDOW_WIDTH - 1, topPos, 0xFFAA55FF);
        guiGraphics.m_280656_(leftPos, leftPos + WINDOW_WIDTH - 1, topPos + WINDOW_HEIGHT - 1, 0xFFAA55FF);
        guiGraphics.m_280315_(leftPos, topPos, topPos + WINDOW_HEIGHT - 1, 0xFFAA55FF);
        guiGraphics.m_280315_(leftPos + WINDOW_WIDTH - 1, topPos, topPos + WINDOW_HEIGHT - 1, 0xFFAA55FF);

        // Render per-item shop panel
        renderShopPanel(guiGraphics, mouseX, mouseY);

        // Render widgets (buttons)
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Render tooltip for hovered shop item (must be after super.render for proper z-order)
        if (!hoveredItemStack.m_41619_()) {
            guiGraphics.m_280153_(this.f_96547_, hoveredItemStack, mouseX, mouseY);
        }
    }

    /**
     * Render the shop panel with per-item purchase buttons.
     * Each item has its own [+] button and a disabled state.
     */
    private void renderShopPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Title
        Component title = Component.m_237115_("gui.evlario.relay_shop.title");
        guiGraphics.m_280653_(this.f_96547_, title, leftPos + WINDOW_WIDTH / 2, topPos + 8, 0xFFAA55FF);

        // Rep level and coins row
        int y = topPos + 22;

        EldermanReputation rep = EldermanReputation.fromLevel(reputationLevel);
        // Levels past the end of the colour table fall back to white.
        int levelColor = reputationLevel < REP_LEVEL_COLORS.length ? REP_LEVEL_COLORS[reputationLevel] : 0xFFFFFFFF;
        Component levelName = Component.m_237115_(rep.getTranslationKey());
        guiGraphics.m_280614_(this.f_96547_, levelName, leftPos + 10, y, levelColor, false);

        renderCoinIcon(guiGraphics, leftPos + WINDOW_WIDTH - 50, y - 1, 10);
        guiGraphics.m_280056_(this.f_96547_, String.valueOf(playerCoins), leftPos + WINDOW_WIDTH - 37, y, 0xFFD700, false);

        y += 13;

        // Separator
        guiGraphics.m_280656_(leftPos + 10, leftPos + WINDOW_WIDTH - 10, y, 0xFF555555);
        y += 5;

        // Shop items (scrollable)
        int startIndex = shopScrollOffset;
        // Clamped to the list size, so an empty list draws no rows and a short final page draws
        // fewer than four.
        int endIndex = Math.min(startIndex + MAX_VISIBLE_SHOP_ITEMS, shopItems.size());

        for (int i = startIndex; i < endIndex; i++) {
            EldermanShopPurchasePacket.ShopItemData item = shopItems.get(i);
            renderShopItem(guiGraphics, leftPos + 10, y, item, mouseX, mouseY, i);
            y += SHOP_ITEM_HEIGHT;
        }

        // Scroll indicators
        if (shopScrollOffset > 0) {
            // Arrows are drawn over the first and last visible rows. They only show while there is
            // more to scroll in that direction.
            guiGraphics.m_280137_(this.f_96547_, "^", leftPos + WINDOW_WIDTH / 2,
                    topPos + 20 + 18, 0xAAAAAA);
        }
        if (endIndex < shopItems.size()) {
            guiGraphics.m_280137_(this.f_96547_, "v", leftPos + WINDOW_WIDTH / 2,
                    topPos + WINDOW_HEIGHT - 45, 0xAAAAAA);
        }
    }

    /**
     * Render a single shop item row with item info and its own purchase button.
     */
    private void renderShopItem(GuiGraphics guiGraphics, int x, int y,
                                 EldermanShopPurchasePacket.ShopItemData item,
                                 int mouseX, int mouseY, int index) {
        // Check if we can buy this item
        boolean canBuy = playerCoins >= item.cost() && item.currentStock() > 0;

        // Background - lighter when hovered
        boolean hovered = mouseX >= x && mouseX < x + SHOP_PANEL_WIDTH &&
                mouseY >= y && mouseY < y + SHOP_ITEM_HEIGHT - 2;

        // Hover uses the row's 26 px drawn height, not the full 28 px slot.
        int bgColor = hovered ? 0x44FFFFFF : 0x22FFFFFF;
        guiGraphics.m_280509_(x, y, x + SHOP_PANEL_WIDTH, y + SHOP_ITEM_HEIGHT - 2, bgColor);

        // Tint background based on rarity
        int tint = item.getRarityBackgroundTint();
        // Drawn over the base background, so the rarity tint blends on top of the hover shade.
        if (tint != 0x00000000) { // Don't render a fully transparent tint
            guiGraphics.m_280509_(x, y, x + SHOP_PANEL_WIDTH, y + SHOP_ITEM_HEIGHT - 2, tint);
        }

        // Item icon
        Item itemType = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item.itemId()));
        if (itemType != null) {
            ItemStack displayStack = new ItemStack(itemType);
            guiGraphics.m_280480_(displayStack, x + 2, y + 5);

            // Track hovered item for tooltip (deferred to end of render)
            if (mouseX >= x + 2 && mouseX < x + 18 &&
                    mouseY >= y + 5 && mouseY < y + 21) {
                hoveredItemStack = displayStack;
            }
        }

        // Item name (truncated if too long) with rarity color
        String itemName = itemType != null ? itemType.m_41466_().getString() : item.itemId();
        // Names over 90 px are cut to 87 px, then the ellipsis is added.
        if (f_96547_.m_92895_(itemName) > 90) {
            itemName = f_96547_.m_92834_(itemName, 87) + "...";
        }
        int nameColor = item.getRarityColor();
        guiGraphics.m_280056_(this.f_96547_, itemName, x + 22, y + 3, nameColor, false);

        // Stock and restock/expiration info
        String stockText = item.currentStock() + "/" + item.maxStock();
        int stockColor = item.currentStock() > 0 ? 0x55FF55 : 0xFF5555;
        guiGraphics.m_280056_(this.f_96547_, stockText, x + 22, y + 14, stockColor, false);

        // Show timer based on stock state
        if (item.currentStock() < item.maxStock() && item.ticksUntilRestock() > 0) {
            String restockStr = EldermanShopData.formatRestockTime(item.ticksUntilRestock());
            guiGraphics.m_280056_(this.f_96547_, restockStr, x + 55, y + 14, 0x888888, false);
        } else if (item.ticksUntilExpiration() > 0) {
            String expireStr = EldermanShopData.formatRestockTime(item.ticksUntilExpiration());
            guiGraphics.m_280056_(this.f_96547_, expireStr, x + 55, y + 14, 0xFFAA55, false);
        }

        // Cost (right side) - gold if can afford, red if can't
        int costX = x + SHOP_PANEL_WIDTH - 50;
        String costStr = String.valueOf(item.cost());
        // Cost colour depends on coins only, unlike the buy button, which also needs stock.
        int costColor = playerCoins >= item.cost() ? 0xFFD700 : 0xFF5555;
        guiGraphics.m_280056_(this.f_96547_, costStr, costX, y + 8, costColor, false);
        // Coin icon
        renderCoinIcon(guiGraphics, costX + f_96547_.m_92895_(costStr) + 2, y + 7, 10);

        // Buy button (small [+] button on right side)
        // Green if can afford and in stock, gray otherwise
        int buyX = x + SHOP_PANEL_WIDTH - 25;
        int buyColor;
        // This condition must match the one in the click handler, or a green button could ignore
        // clicks.
        boolean enabled = canBuy;
        if (!enabled) {
            // Gray when it can't be bought
            buyColor = 0xFF555555;
        } else {
            // Green when can buy
            buyColor = 0xFF55AA55;
        }

        // The click handler tests this exact rectangle: buyX..buyX + 20 by y + 4..y + 20.
        guiGraphics.m_280509_(buyX, y + 4, buyX + 20, y + 20, buyColor);
        guiGraphics.m_280137_(this.f_96547_, "+", buyX + 10, y + 8, enabled ? 0xFFFFFF : 0x888888);
    }

    private void renderCoinIcon(GuiGraphics guiGraphics, int x, int y, int size) {
        guiGraphics.m_280163_(COIN_TEXTURE, x, y, 0.0F, 0.0F, size, size, size, size);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // 40 px mirrors the header in renderShopPanel: 22 + 13 line + 5 after the separator.
            // Change both together.
            int y = topPos + 22 + 13 + 5; // After header
            int x = leftPos + 10;

            int startIndex = shopScrollOffset;
            int endIndex = Math.min(startIndex + MAX_VISIBLE_SHOP_ITEMS, shopItems.size());

            for (int i = startIndex; i < endIndex; i++) {
                EldermanShopPurchasePacket.ShopItemData item = shopItems.get(i);

                // Check buy button click
                int buyX = x + SHOP_PANEL_WIDTH - 25;
                if (mouseX >= buyX && mouseX < buyX + 20 &&
                        mouseY >= y + 4 && mouseY < y + 20) {
                    boolean canBuy = playerCoins >= item.cost() && item.currentStock() > 0;
                    // A click on a greyed-out button is not consumed and falls through to super.
                    if (canBuy) {
                        // Only the request is sent; the shown coins and stock stay as passed to
                        // the constructor.
                        purchaseItem(item.id());
                        return true;
                    }
                }

                y += SHOP_ITEM_HEIGHT;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll shop items if there are more than visible
        if (shopItems.size() > MAX_VISIBLE_SHOP_ITEMS) {
            // Positive delta scrolls up. The offset stays in 0..size-4, e.g. 0..3 for 7 items.
            if (delta > 0 && shopScrollOffset > 0) {
                shopScrollOffset--;
                lastShopScrollOffset = shopScrollOffset;
                return true;
            } else if (delta < 0 && shopScrollOffset < shopItems.size() - MAX_VISIBLE_SHOP_ITEMS) {
                shopScrollOffset++;
                lastShopScrollOffset = shopScrollOffset;
                return true;
            }
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Not a pause screen, so the game keeps running while the shop is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Sends the shop entry id, not the item id.
     */
    private void purchaseItem(String entryId) {
        ModNetworking.sendToServer(new RelayShopPurchasePacket(entryId));
    }

    @Override
    public void m_7379_() {
        // Reset scroll offset for next time GUI is opened
        lastShopScrollOffset = 0;
        super.m_7379_();
    }
}
