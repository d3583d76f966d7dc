/*
 * Draws and drives the client-side view for a teleporter menu: a main area 176 pixels wide, plus a
 * 120-pixel strip to its left that shows at most one of three things: a settings form, an item
 * icon picker or a destination list. Three booleans hold the shared state: showingSettingsPanel,
 * showingDestPanel and showingIconPicker. The toggle methods keep the first two from being true
 * together, updateSettingsVisibility maps them onto widget flags, and the click, scroll and render
 * methods branch on them using matching geometry. Name, public flag, icon and activation changes
 * go to the server as packets and only show up once the menu and block entity getters report them,
 * while choosing a destination is set on the menu directly. Destinations are requested from the
 * server once, when the widgets are built.
 */
package com.evlario.client.screen;

import com.evlario.content.menu.VoidTeleporterMenu;
import com.evlario.data.TeleporterEntry;
import com.evlario.network.ActivateTeleportPacket;
import com.evlario.network.DeactivateTeleportPacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.RequestTeleporterDestinationsPacket;
import com.evlario.network.SetTeleporterIconPacket;
import com.evlario.network.SetTeleporterNamePacket;
import com.evlario.network.SetTeleporterPublicPacket;
import com.evlario.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * GUI screen for the Void Teleporter block.
 *
 * Top-right shows a cogwheel icon for settings.
 * Clicking the cog opens settings panel on the left side.
 * Left tab panel shows destinations.
 */
public class VoidTeleporterScreen extends AbstractContainerScreen<VoidTeleporterMenu> {

    /**
     * Drawn as the base layer of the background pass; most of its upper area is then painted over
     * with a flat fill.
     */
    private static final ResourceLocation INVENTORY_BACKGROUND =
            new ResourceLocation("textures/gui/container/dispenser.png");
    /**
     * Drawn scaled into a 10x10 square in the top-right corner; the click handler tests the same
     * square to toggle settings.
     */
    private static final ResourceLocation SETTINGS_ICON =
            new ResourceLocation("evlario", "textures/gui/settings_icon.png");

    // Buttons
    private Button activateButton;
    /**
     * Its label doubles as a readout: the periodic refresh shows the selected destination's
     * shortened name while the destination panel is closed.
     */
    private Button selectDestButton;
    private EditBox nameField;
    private Button publicButton;
    private Button pickIconButton;

    /**
     * Only meaningful while showingSettingsPanel is true; every visibility, click, scroll and
     * render check tests the two flags together.
     */
    private boolean showingIconPicker = false;

    // Icon picker
    private EditBox iconSearchField;
    /**
     * Counts whole grid rows, not items, so the first item drawn is iconScrollOffset *
     * ICON_GRID_COLS. It is reset to 0 whenever the filtered list is rebuilt.
     */
    private int iconScrollOffset = 0;
    /**
     * Rebuilt in place from the item registry by updateFilteredItems; clicks and rendering both
     * index into it, so its order decides which item each grid cell holds.
     */
    private List<Item> filteredItems = new ArrayList<>();
    /**
     * With 18-pixel cells the grid spans 5 * 18 = 90 by 6 * 18 = 108 pixels, starting 38 pixels
     * below the top of the side panel.
     */
    private static final int ICON_GRID_COLS = 5;
    private static final int ICON_GRID_ROWS = 6;
    private static final int ICON_SIZE = 18;

    // Panel states
    private boolean showingDestPanel = false;
    /**
     * Set true at the end of widget setup; toggleSettingsPanel and toggleDestPanel each clear the
     * other flag, so at most one side panel shows.
     */
    private boolean showingSettingsPanel = false;

    // Destination list scroll
    private int scrollOffset = 0;

    // Visible entries limit
    private static final int VISIBLE_DESTINATIONS = 5;
    /**
     * Five rows of 24 pixels give the clickable list a height of 120 pixels, starting 20 pixels
     * below the panel top.
     */
    private static final int DEST_ENTRY_HEIGHT = 24;
    /**
     * The side panel occupies the 120 pixels immediately left of the main area, so its x is
     * f_97735_ - SIDE_PANEL_WIDTH and its widgets sit 6 pixels in from there.
     */
    private static final int SIDE_PANEL_WIDTH = 120;

    /**
     * The values set here, f_97727_ (166) and f_97726_ (176), are the extents all later layout
     * relies on: f_97727_ for panel heights and the clear button row, f_97726_ for the cog
     * position.
     */
    public VoidTeleporterScreen(VoidTeleporterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97727_ = 166;
        this.f_97726_ = 176;
    }

    /**
     * Builds every widget relative to f_97735_ and f_97736_, which are read only after the super
     * call. The settings widgets and search field start with f_93624_ false, and
     * updateSettingsVisibility switches them; it runs last, once showingSettingsPanel is set.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Select Destination button - top left area
        this.selectDestButton = m_142416_(Button.m_253074_(
                Component.m_237113_("Select Dest..."),
                button -> toggleDestPanel())
                .m_252987_(this.f_97735_ + 8, this.f_97736_ + 18, 78, 16)
                .m_253136_());

        // Activate/Deactivate button - top right area
        this.activateButton = m_142416_(Button.m_253074_(
                Component.m_237115_("gui.evlario.void_teleporter.activate"),
                button -> onActivateOrDeactivate())
                .m_252987_(this.f_97735_ + 90, this.f_97736_ + 18, 78, 16)
                .m_253136_());

        // Settings panel widgets (hidden by default)
        this.nameField = new EditBox(this.f_96547_, this.f_97735_ - SIDE_PANEL_WIDTH + 6, this.f_97736_ + 30, 108, 14, Component.m_237119_());
        this.nameField.m_94199_(32);
        // The initial name is filled in before the change listener is attached on the next line,
        // so loading it from the block entity does not send a rename packet.
        this.nameField.m_94144_(this.f_97732_.getBlockEntity().getTeleporterName());
        // From here on, each edit to the field sends a SetTeleporterNamePacket, one per change,
        // character by character.
        this.nameField.m_94151_(this::onNameChanged);
        this.nameField.f_93624_ = false;
        m_142416_(this.nameField);

        // The label is taken once here and refreshed on each periodic update, because the public
        // flag only changes after the server answers.
        this.publicButton = m_142416_(Button.m_253074_(
                getPublicButtonText(),
                button -> onTogglePublic())
                .m_252987_(this.f_97735_ - SIDE_PANEL_WIDTH + 6, this.f_97736_ + 48, 108, 16)
                .m_253136_());
        this.publicButton.f_93624_ = false;

        // Pick Icon button
        this.pickIconButton = m_142416_(Button.m_253074_(
                Component.m_237113_("Pick Icon..."),
                button -> openIconPicker())
                .m_252987_(this.f_97735_ - SIDE_PANEL_WIDTH + 6, this.f_97736_ + 90, 108, 18)
                .m_253136_());
        this.pickIconButton.f_93624_ = false;

        // Icon search field (hidden by default)
        this.iconSearchField = new EditBox(this.f_96547_, this.f_97735_ - SIDE_PANEL_WIDTH + 6, this.f_97736_ + 20, 108, 14, Component.m_237119_());
        this.iconSearchField.m_94199_(32);
        this.iconSearchField.m_257771_(Component.m_237113_("Search items..."));
        // Typing re-filters the grid at once through onIconSearchChanged, which also puts the grid
        // back at row 0.
        this.iconSearchField.m_94151_(this::onIconSearchChanged);
        this.iconSearchField.f_93624_ = false;
        m_142416_(this.iconSearchField);

        // Pre-populate filtered items
        updateFilteredItems("");

        // Request destinations from server
        ModNetworking.sendToServer(new RequestTeleporterDestinationsPacket());

        // Start with settings panel open
        showingSettingsPanel = true;
        // Setting the flag alone would leave the settings widgets with f_93624_ false; this call
        // applies it to them.
        updateSettingsVisibility();
    }

    /**
     * Cog handler: flips settings and always closes the destination panel and the icon picker, so
     * reopening settings lands on the main form.
     */
    private void toggleSettingsPanel() {
        showingSettingsPanel = !showingSettingsPanel;
        showingDestPanel = false;
        showingIconPicker = false;
        updateSettingsVisibility();
    }

    /**
     * Flips the destination panel and closes settings and the picker. The button reads Close Panel
     * while the list is open, and the periodic update leaves that label alone for as long as the
     * list is open.
     */
    private void toggleDestPanel() {
        showingDestPanel = !showingDestPanel;
        showingSettingsPanel = false;
        showingIconPicker = false;
        updateSettingsVisibility();
        selectDestButton.m_93666_(Component.m_237113_(showingDestPanel ? "Close Panel" : "Select Dest..."));
    }

    /**
     * Clearing the search text and rebuilding the list means the picker opens on the full registry
     * at row 0 each time.
     */
    private void openIconPicker() {
        showingIconPicker = true;
        updateSettingsVisibility();
        iconSearchField.m_94144_("");
        updateFilteredItems("");
    }

    /**
     * Returns to the main settings form; the search text and filtered list stay as they were until
     * the picker next opens.
     */
    private void closeIconPicker() {
        showingIconPicker = false;
        updateSettingsVisibility();
    }

    /**
     * The main form widgets show only while settings is open and the picker is not, and the search
     * field only while both flags are set; with settings closed every widget here is hidden. While
     * settings is open, the widgets are re-placed against the current f_97735_ and f_97736_.
     */
    private void updateSettingsVisibility() {
        boolean showMainSettings = showingSettingsPanel && !showingIconPicker;
        nameField.f_93624_ = showMainSettings;
        publicButton.f_93624_ = showMainSettings;
        pickIconButton.f_93624_ = showMainSettings;
        iconSearchField.f_93624_ = showingSettingsPanel && showingIconPicker;

        if (showingSettingsPanel) {
            int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;
            nameField.m_252865_(panelX + 6);
            nameField.m_253211_(this.f_97736_ + 30);
            publicButton.m_252865_(panelX + 6);
            publicButton.m_253211_(this.f_97736_ + 48);
            pickIconButton.m_252865_(panelX + 6);
            pickIconButton.m_253211_(this.f_97736_ + 90);
            iconSearchField.m_252865_(panelX + 6);
        }
    }

    /**
     * Rebuilds filteredItems from the whole item registry in registry order, skipping
     * Items.f_41852_. An empty search keeps every item. Otherwise an item stays if the lowercased
     * search text appears in its lowercased display name or its registry id; for example, "stone"
     * matches an id ending in cobblestone.
     */
    private void updateFilteredItems(String search) {
        filteredItems.clear();
        // The root locale keeps lowercasing independent of the user's language settings, so
        // matching behaves the same everywhere.
        String searchLower = search.toLowerCase(Locale.ROOT);
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == Items.f_41852_) continue;
            if (search.isEmpty()) {
                filteredItems.add(item);
            } else {
                String itemName = item.m_41466_().getString().toLowerCase(Locale.ROOT);
                String registryName = BuiltInRegistries.f_257033_.m_7981_(item).toString().toLowerCase(Locale.ROOT);
                if (itemName.contains(searchLower) || registryName.contains(searchLower)) {
                    filteredItems.add(item);
                }
            }
        }
        // An old offset could point past the end of a shorter list, so scrolling restarts at the
        // top.
        iconScrollOffset = 0;
    }

    private void onIconSearchChanged(String search) {
        updateFilteredItems(search);
    }

    /**
     * Picks the translation key from the menu's current public flag.
     */
    private Component getPublicButtonText() {
        return this.f_97732_.isPublic()
                ? Component.m_237115_("gui.evlario.void_teleporter.public")
                : Component.m_237115_("gui.evlario.void_teleporter.private");
    }

    /**
     * Sends the whole current text, not a delta, along with the block entity's position, on every
     * change.
     */
    private void onNameChanged(String name) {
        ModNetworking.sendToServer(new SetTeleporterNamePacket(
                this.f_97732_.getBlockEntity().m_58899_(), name));
    }

    /**
     * Requests the opposite of the menu's current flag rather than flipping anything locally; the
     * button text follows on a later refresh, once isPublic reports the new value.
     */
    private void onTogglePublic() {
        ModNetworking.sendToServer(new SetTeleporterPublicPacket(
                this.f_97732_.getBlockEntity().m_58899_(), !this.f_97732_.isPublic()));
    }

    /**
     * Does nothing without a selected destination. If the teleporter is active and already targets
     * the selection, it sends a deactivate. In every other case it sends an activate for the
     * selected position, but only when canAffordTeleport is true, so an unaffordable click sends
     * nothing.
     */
    private void onActivateOrDeactivate() {
        TeleporterEntry dest = this.f_97732_.getSelectedDestination();
        if (dest == null) return;

        if (this.f_97732_.isActive() && isSelectedDestinationActive()) {
            ModNetworking.sendToServer(new DeactivateTeleportPacket(
                    this.f_97732_.getBlockEntity().m_58899_()));
        } else {
            if (this.f_97732_.canAffordTeleport()) {
                ModNetworking.sendToServer(new ActivateTeleportPacket(
                        this.f_97732_.getBlockEntity().m_58899_(), dest.position()));
            }
        }
    }

    /**
     * True only when the menu reports active and the block entity's stored destination equals the
     * position of the menu's selected entry, so an active teleporter aimed elsewhere counts as not
     * active for this selection.
     */
    private boolean isSelectedDestinationActive() {
        TeleporterEntry selected = this.f_97732_.getSelectedDestination();
        if (selected == null || !this.f_97732_.isActive()) return false;
        BlockPos activeDest = this.f_97732_.getBlockEntity().getSelectedDestination();
        return activeDest != null && activeDest.equals(selected.position());
    }

    /**
     * Refreshes labels and button states from the menu and block entity on each call, so
     * server-driven changes appear without rebuilding widgets. The activate button shows
     * deactivate and stays enabled when the selection is the active target; otherwise it shows
     * activate, with f_93623_ true only if a destination is selected and affordable.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        nameField.m_94120_();
        iconSearchField.m_94120_();
        publicButton.m_93666_(getPublicButtonText());

        // Update Pick Icon button text based on current icon
        ItemStack currentIcon = this.f_97732_.getBlockEntity().getIcon();
        // A null icon and an empty one both count as no icon and give the Pick Icon label.
        if (currentIcon != null && !currentIcon.m_41619_()) {
            pickIconButton.m_93666_(Component.m_237113_("Change Icon"));
        } else {
            pickIconButton.m_93666_(Component.m_237113_("Pick Icon..."));
        }

        TeleporterEntry selected = this.f_97732_.getSelectedDestination();
        if (selected != null && this.f_97732_.isActive() && isSelectedDestinationActive()) {
            activateButton.m_93666_(Component.m_237115_("gui.evlario.void_teleporter.deactivate"));
            activateButton.f_93623_ = true;
        } else {
            activateButton.m_93666_(Component.m_237115_("gui.evlario.void_teleporter.activate"));
            activateButton.f_93623_ = selected != null && this.f_97732_.canAffordTeleport();
        }

        // Update select button text to show current selection
        if (!showingDestPanel) {
            if (selected != null) {
                String name = selected.name();
                // Names longer than 12 characters keep their first 10 plus two dots, so
                // "NetherOutpost" (13 characters) shows as "NetherOutp..".
                if (name.length() > 12) {
                    name = name.substring(0, 10) + "..";
                }
                selectDestButton.m_93666_(Component.m_237113_(name));
            } else {
                selectDestButton.m_93666_(Component.m_237113_("Select Dest..."));
            }
        }
    }

    /**
     * Clicks are tested in priority order: the cog, then the icon picker areas, then the
     * destination list; only clicks none of these handle reach super. A picker click that misses
     * every target falls through to the later checks.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check cog click (top-right corner)
        int cogX = this.f_97735_ + this.f_97726_ - 14;
        int cogY = this.f_97736_ + 4;
        // This is the same 10x10 square the cog texture is drawn into, and it is checked first so
        // it works whichever panel is open.
        if (mouseX >= cogX && mouseX < cogX + 10 && mouseY >= cogY && mouseY < cogY + 10) {
            toggleSettingsPanel();
            return true;
        }

        int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;

        // Check icon picker clicks
        if (showingSettingsPanel && showingIconPicker) {
            // These offsets must match renderIconPickerPanel, which draws the grid at the same
            // gridX and gridY and the same size.
            int gridY = this.f_97736_ + 38;
            int gridX = panelX + 6;
            int gridWidth = ICON_GRID_COLS * ICON_SIZE;
            int gridHeight = ICON_GRID_ROWS * ICON_SIZE;

            // Back button
            int backBtnY = this.f_97736_ + 6;
            if (mouseX >= panelX + 6 && mouseX < panelX + 40 && mouseY >= backBtnY && mouseY < backBtnY + 12) {
                closeIconPicker();
                return true;
            }

            // Clear Icon button
            int clearBtnY = this.f_97736_ + this.f_97727_ - 18;
            // The clear area spans the panel minus 6 pixels on each side and sits 18 pixels above
            // the bottom edge. A click sends ItemStack.f_41583_ as the icon and returns to the
            // form.
            if (mouseX >= panelX + 6 && mouseX < panelX + SIDE_PANEL_WIDTH - 6 && mouseY >= clearBtnY && mouseY < clearBtnY + 14) {
                ModNetworking.sendToServer(new SetTeleporterIconPacket(
                        this.f_97732_.getBlockEntity().m_58899_(), ItemStack.f_41583_));
                closeIconPicker();
                return true;
            }

            // Check icon grid clicks
            if (mouseX >= gridX && mouseX < gridX + gridWidth && mouseY >= gridY && mouseY < gridY + gridHeight) {
                // The cell comes from the pixel offset in 18-pixel steps, with rows shifted by
                // iconScrollOffset. With offset 2, a click 20 pixels right and 25 down lands in
                // col 1, row 1, giving index (1 + 2) * 5 + 1 = 16.
                int col = (int) ((mouseX - gridX) / ICON_SIZE);
                int row = (int) ((mouseY - gridY) / ICON_SIZE);
                int index = (row + iconScrollOffset) * ICON_GRID_COLS + col;
                // Cells past the end of the list are drawn empty; clicks on them fail this check
                // and fall through without sending anything.
                if (index >= 0 && index < filteredItems.size()) {
                    Item selectedItem = filteredItems.get(index);
                    ItemStack iconStack = new ItemStack(selectedItem);
                    ModNetworking.sendToServer(new SetTeleporterIconPacket(
                            this.f_97732_.getBlockEntity().m_58899_(), iconStack));
                    closeIconPicker();
                    return true;
                }
            }
        }

        if (showingDestPanel) {
            int panelY = this.f_97736_;
            int listY = panelY + 20;

            if (mouseX >= panelX && mouseX < panelX + SIDE_PANEL_WIDTH &&
                    mouseY >= listY && mouseY < listY + VISIBLE_DESTINATIONS * DEST_ENTRY_HEIGHT) {
                // The row comes from the 24-pixel entry height plus the scroll offset: a click 50
                // pixels below listY with scrollOffset 3 gives 50 / 24 = 2, so index 5.
                int clickedIndex = (int) ((mouseY - listY) / DEST_ENTRY_HEIGHT) + scrollOffset;
                List<TeleporterEntry> destinations = this.f_97732_.getDestinations();
                if (clickedIndex >= 0 && clickedIndex < destinations.size()) {
                    TeleporterEntry clickedDest = destinations.get(clickedIndex);
                    // The previous index is read before the menu is updated, so the change can be
                    // detected below.
                    int previousIndex = this.f_97732_.getSelectedDestinationIndex();
                    // The selection is stored on the menu directly; choosing a destination sends
                    // no packet unless the teleporter is already active.
                    this.f_97732_.setSelectedDestinationIndex(clickedIndex);
                    showingDestPanel = false;
                    selectDestButton.m_93666_(Component.m_237113_("Select Dest..."));

                    // If we are already active, and this is a diff destination, transfer active status immediately
                    if (this.f_97732_.isActive() && clickedIndex != previousIndex) {
                        // When active, and the new choice differs from the old index and from the
                        // block entity's stored target, an activate for the new position is sent,
                        // but only if affordable; otherwise the old target stays while the
                        // selection changes.
                        BlockPos currentActiveDest = this.f_97732_.getBlockEntity().getSelectedDestination();
                        if (currentActiveDest == null || !currentActiveDest.equals(clickedDest.position())) {
                            // Transfer to new destination
                            if (this.f_97732_.canAffordTeleport()) {
                                ModNetworking.sendToServer(new ActivateTeleportPacket(
                                        this.f_97732_.getBlockEntity().m_58899_(), clickedDest.position()
                                ));
                            }
                        }
                    }

                    // The click is consumed even when no packet went out, since it landed on a
                    // real entry.
                    return true;
                }
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Returns false for any point inside the side strip while a side panel is showing, without
     * asking super; everywhere else the result is super's.
     */
    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        boolean inSidePanel = (showingSettingsPanel || showingDestPanel)
                && mouseX >= guiLeft - SIDE_PANEL_WIDTH && mouseX < guiLeft
                && mouseY >= guiTop && mouseY < guiTop + this.f_97727_;
        return !inSidePanel && super.m_7467_(mouseX, mouseY, guiLeft, guiTop, mouseButton);
    }

    /**
     * Each scroll step subtracts (int) delta, so a positive delta moves toward the top, and the
     * result is clamped between 0 and the last full page. A fractional delta such as 0.5 truncates
     * to 0 and leaves the offset unchanged.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;

        // Scroll icon picker grid
        if (showingSettingsPanel && showingIconPicker) {
            int gridY = this.f_97736_ + 38;
            int gridHeight = ICON_GRID_ROWS * ICON_SIZE;
            if (mouseX >= panelX && mouseX < panelX + SIDE_PANEL_WIDTH &&
                    mouseY >= gridY && mouseY < gridY + gridHeight) {
                // Rows needed, rounded up: 23 items give (23 + 4) / 5 = 5 rows, fewer than the 6
                // visible, so maxScroll is 0; 100 items give 20 rows and a maxScroll of 14.
                int totalRows = (filteredItems.size() + ICON_GRID_COLS - 1) / ICON_GRID_COLS;
                int maxScroll = Math.max(0, totalRows - ICON_GRID_ROWS);
                iconScrollOffset = Math.max(0, Math.min(maxScroll, iconScrollOffset - (int) delta));
                return true;
            }
        }

        // The destination list scrolls anywhere over the side strip's full height, not only over
        // the entries.
        if (showingDestPanel) {
            if (mouseX >= panelX && mouseX < panelX + SIDE_PANEL_WIDTH &&
                    mouseY >= this.f_97736_ && mouseY < this.f_97736_ + this.f_97727_) {
                // With 8 destinations and 5 visible, maxScroll is 3, so the last page shows
                // entries 3 through 7; a list of 5 or fewer cannot scroll.
                int maxScroll = Math.max(0, this.f_97732_.getDestinations().size() - VISIBLE_DESTINATIONS);
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) delta));
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * A focused text field takes every key and its own result is returned, so typing never reaches
     * super; key 256 only drops that field's focus.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (nameField.m_93696_()) {
            if (keyCode == 256) { // Escape
                nameField.m_93692_(false);
                return true;
            }
            return nameField.m_7933_(keyCode, scanCode, modifiers);
        }
        if (iconSearchField.m_93696_()) {
            if (keyCode == 256) { // Escape
                iconSearchField.m_93692_(false);
                return true;
            }
            return iconSearchField.m_7933_(keyCode, scanCode, modifiers);
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Draws the main area and whichever side panel the flags select. Settings wins over the
     * destination panel, and within settings the picker replaces the form.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Dispenser background
        guiGraphics.m_280218_(INVENTORY_BACKGROUND, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);

        // Cover the upper content area
        guiGraphics.m_280509_(this.f_97735_ + 7, this.f_97736_ + 16, this.f_97735_ + 169, this.f_97736_ + 70, 0xFFC6C6C6);

        // Draw slot backgrounds
        // Gem slot at (8, 50)
        int slotX = this.f_97735_ + 8;
        // The gem slot square at (8, 50) gets a dark one-pixel frame and then a lighter 16x16
        // face; the tooltip check in the render pass uses the same 16x16 area.
        int slotY = this.f_97736_ + 50;
        guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xFF373737);
        guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, 0xFF8B8B8B);

        // Draw ghost item in empty gem slot
        if (this.f_97732_.f_38839_.get(0).m_7993_().m_41619_()) {
            // The color is set to 0.3 alpha only around this one item and put back to 1.0
            // afterwards, so drawing that follows is not left faded.
            guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, 0.3f);
            guiGraphics.m_280480_(new ItemStack(ModItems.CHARGED_ENDER_GEM.get()), slotX, slotY);
            guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Draw side panel
        if (showingSettingsPanel) {
            if (showingIconPicker) {
                renderIconPickerPanel(guiGraphics, mouseX, mouseY);
            } else {
                renderSettingsPanel(guiGraphics, mouseX, mouseY);
            }
        } else if (showingDestPanel) {
            renderDestPanel(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Draws only the static parts of the form: background, border, labels and the current icon
     * preview. The name field and buttons are widgets positioned by updateSettingsVisibility and
     * are not drawn here.
     */
    private void renderSettingsPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;
        int panelY = this.f_97736_;

        // Panel background
        guiGraphics.m_280509_(panelX, panelY, panelX + SIDE_PANEL_WIDTH, panelY + this.f_97727_, 0xFFC6C6C6);

        // Panel border
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY, 0xFFFFFFFF);
        // Light top and left edges and a dark bottom edge; the same three lines are repeated in
        // the other two panels.
        guiGraphics.m_280315_(panelX, panelY, panelY + this.f_97727_ - 1, 0xFFFFFFFF);
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY + this.f_97727_ - 1, 0xFF555555);

        // Title
        guiGraphics.m_280056_(this.f_96547_, "Settings", panelX + 6, panelY + 6, 0x404040, false);

        // Name label
        guiGraphics.m_280056_(this.f_96547_, "Name:", panelX + 6, panelY + 20, 0x404040, false);

        // Icon label + current icon preview
        guiGraphics.m_280056_(this.f_96547_, "Icon:", panelX + 6, panelY + 70, 0x404040, false);
        // The preview sits to the right of the Icon label and is skipped for a null or empty
        // stack.
        ItemStack currentIcon = this.f_97732_.getBlockEntity().getIcon();
        if (currentIcon != null && !currentIcon.m_41619_()) {
            guiGraphics.m_280480_(currentIcon, panelX + 32, panelY + 66);
        }
    }

    /**
     * Hover feedback is computed from the mouse position passed in. The geometry of the back link,
     * grid and clear button mirrors the tests in the click handler, so any change must be made in
     * both places.
     */
    private void renderIconPickerPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;
        int panelY = this.f_97736_;

        // Panel background
        guiGraphics.m_280509_(panelX, panelY, panelX + SIDE_PANEL_WIDTH, panelY + this.f_97727_, 0xFFC6C6C6);

        // Panel border
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY, 0xFFFFFFFF);
        guiGraphics.m_280315_(panelX, panelY, panelY + this.f_97727_ - 1, 0xFFFFFFFF);
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY + this.f_97727_ - 1, 0xFF555555);

        // Back button
        int backBtnY = panelY + 6;
        // The back link is plain text with a 34 by 12 pixel hit box that changes color on hover.
        boolean backHovered = mouseX >= panelX + 6 && mouseX < panelX + 40 && mouseY >= backBtnY && mouseY < backBtnY + 12;
        guiGraphics.m_280056_(this.f_96547_, "\u2190 Back", panelX + 6, backBtnY, backHovered ? 0x0000AA : 0x404040, false);

        // Icon grid area
        int gridY = panelY + 38;
        // Same origin as the click handler's grid test.
        int gridX = panelX + 6;
        int gridWidth = ICON_GRID_COLS * ICON_SIZE;
        int gridHeight = ICON_GRID_ROWS * ICON_SIZE;

        // The frame is one pixel larger than the 90 by 108 grid on every side.
        guiGraphics.m_280509_(gridX - 1, gridY - 1, gridX + gridWidth + 1, gridY + gridHeight + 1, 0xFF373737);

        // Render item grid
        int startIndex = iconScrollOffset * ICON_GRID_COLS;
        // Always draws all 30 cells starting at startIndex; cells beyond the filtered list keep
        // only their background.
        for (int row = 0; row < ICON_GRID_ROWS; row++) {
            for (int col = 0; col < ICON_GRID_COLS; col++) {
                int index = startIndex + row * ICON_GRID_COLS + col;
                int itemX = gridX + col * ICON_SIZE;
                int itemY = gridY + row * ICON_SIZE;

                boolean isHovered = mouseX >= itemX && mouseX < itemX + ICON_SIZE &&
                        mouseY >= itemY && mouseY < itemY + ICON_SIZE;

                // Each cell is filled one pixel short of its 18-pixel pitch, which leaves a gap
                // line, and the item is drawn inset by one pixel.
                guiGraphics.m_280509_(itemX, itemY, itemX + ICON_SIZE - 1, itemY + ICON_SIZE - 1,
                        isHovered ? 0xFFAAAAAA : 0xFF8B8B8B);

                if (index < filteredItems.size()) {
                    Item item = filteredItems.get(index);
                    guiGraphics.m_280480_(new ItemStack(item), itemX + 1, itemY + 1);
                }
            }
        }

        // Clear Icon button
        int clearBtnY = panelY + this.f_97727_ - 18;
        boolean clearHovered = mouseX >= panelX + 6 && mouseX < panelX + SIDE_PANEL_WIDTH - 6 &&
                mouseY >= clearBtnY && mouseY < clearBtnY + 14;
        guiGraphics.m_280509_(panelX + 6, clearBtnY, panelX + SIDE_PANEL_WIDTH - 6, clearBtnY + 14,
                clearHovered ? 0xFFAA5555 : 0xFF8B5555);
        String clearText = "Clear Icon";
        // Centered by halving the part of the panel width left over after the text width.
        int clearTextX = panelX + (SIDE_PANEL_WIDTH - this.f_96547_.m_92895_(clearText)) / 2;
        guiGraphics.m_280056_(this.f_96547_, clearText, clearTextX, clearBtnY + 3, 0xFFFFFF, false);

        // Scroll indicator
        int totalRows = (filteredItems.size() + ICON_GRID_COLS - 1) / ICON_GRID_COLS;
        // The scrollbar appears only when the rows exceed the six visible.
        if (totalRows > ICON_GRID_ROWS) {
            int scrollBarX = panelX + SIDE_PANEL_WIDTH - 8;
            int scrollBarY = gridY;
            int scrollBarHeight = gridHeight;
            guiGraphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0xFF555555);
            float thumbRatio = (float) ICON_GRID_ROWS / totalRows;
            // Thumb size follows the visible share with a 10-pixel floor: 20 rows give 108 * 6 /
            // 20 = 32 pixels.
            int thumbHeight = Math.max(10, (int) (scrollBarHeight * thumbRatio));
            float scrollRatio = totalRows > ICON_GRID_ROWS ? (float) iconScrollOffset / (totalRows - ICON_GRID_ROWS) : 0;
            // The thumb travels over the track height minus its own height; with 20 rows at offset
            // 7 the ratio is 7 / 14 = 0.5, placing the thumb (108 - 32) / 2 = 38 pixels down.
            int thumbY = scrollBarY + (int) ((scrollBarHeight - thumbHeight) * scrollRatio);
            guiGraphics.m_280509_(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbHeight, 0xFFAAAAAA);
        }
    }

    /**
     * Lists up to five destinations starting at scrollOffset. Each row has an optional icon, a
     * name cut to fit by pixel width, and a smaller line with the cost and the distance from this
     * block entity.
     */
    private void renderDestPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int panelX = this.f_97735_ - SIDE_PANEL_WIDTH;
        int panelY = this.f_97736_;

        // Panel background
        guiGraphics.m_280509_(panelX, panelY, panelX + SIDE_PANEL_WIDTH, panelY + this.f_97727_, 0xFFC6C6C6);

        // Panel border
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY, 0xFFFFFFFF);
        guiGraphics.m_280315_(panelX, panelY, panelY + this.f_97727_ - 1, 0xFFFFFFFF);
        guiGraphics.m_280656_(panelX, panelX + SIDE_PANEL_WIDTH - 1, panelY + this.f_97727_ - 1, 0xFF555555);

        // Title
        guiGraphics.m_280056_(this.f_96547_, "Destinations", panelX + 6, panelY + 6, 0x404040, false);

        // List area
        int listY = panelY + 20;
        List<TeleporterEntry> destinations = this.f_97732_.getDestinations();
        // Compared against each row to pick the selected highlight, which wins over the hover
        // highlight.
        int selectedIndex = this.f_97732_.getSelectedDestinationIndex();

        // An empty list shows a hint and returns before the scroll markers are drawn.
        if (destinations.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, "No destinations", panelX + 6, listY + 4, 0x808080, false);
            guiGraphics.m_280056_(this.f_96547_, "available.", panelX + 6, listY + 16, 0x808080, false);
            guiGraphics.m_280056_(this.f_96547_, "", panelX + 6, listY + 32, 0x808080, false);
            guiGraphics.m_280056_(this.f_96547_, "Open other", panelX + 6, listY + 48, 0x606060, false);
            guiGraphics.m_280056_(this.f_96547_, "teleporters to", panelX + 6, listY + 60, 0x606060, false);
            guiGraphics.m_280056_(this.f_96547_, "register them.", panelX + 6, listY + 72, 0x606060, false);
            return;
        }

        // Stops after five rows or at the end of the list, whichever comes first.
        for (int i = 0; i < VISIBLE_DESTINATIONS && (i + scrollOffset) < destinations.size(); i++) {
            int index = i + scrollOffset;
            TeleporterEntry entry = destinations.get(index);
            int entryY = listY + i * DEST_ENTRY_HEIGHT;

            // Background highlight
            boolean isSelected = index == selectedIndex;
            boolean isHovered = mouseX >= panelX + 4 && mouseX < panelX + SIDE_PANEL_WIDTH - 4 &&
                    mouseY >= entryY && mouseY < entryY + DEST_ENTRY_HEIGHT;

            if (isSelected) {
                guiGraphics.m_280509_(panelX + 4, entryY, panelX + SIDE_PANEL_WIDTH - 4,
                        entryY + DEST_ENTRY_HEIGHT - 2, 0xFF5555AA);
            } else if (isHovered) {
                guiGraphics.m_280509_(panelX + 4, entryY, panelX + SIDE_PANEL_WIDTH - 4,
                        entryY + DEST_ENTRY_HEIGHT - 2, 0xFFAAAAAA);
            } else {
                guiGraphics.m_280509_(panelX + 4, entryY, panelX + SIDE_PANEL_WIDTH - 4,
                        entryY + DEST_ENTRY_HEIGHT - 2, 0xFF8B8B8B);
            }

            // Draw custom icon if set
            ItemStack icon = entry.icon();
            // Text starts 6 pixels in, or 24 when an icon occupies the left of the row.
            int textOffsetX = 6;
            if (icon != null && !icon.m_41619_()) {
                guiGraphics.m_280480_(icon, panelX + 5, entryY + 3);
                textOffsetX = 24;
            }

            // Entry name (truncated to fit)
            String name = entry.name();
            if (name.isEmpty()) name = "Unnamed";
            // Room left for the name: 120 - 6 - 10 = 104 pixels without an icon, or 86 with one.
            int maxTextWidth = SIDE_PANEL_WIDTH - textOffsetX - 10;
            if (this.f_96547_.m_92895_(name) > maxTextWidth) {
                // Drops one character at a time until the name plus two dots fits, keeping at
                // least one character; the dots are then appended.
                while (this.f_96547_.m_92895_(name + "..") > maxTextWidth && name.length() > 1) {
                    name = name.substring(0, name.length() - 1);
                }
                name = name + "..";
            }

            // Selected rows use white text; otherwise, entries for which isOwnedBy returns true
            // for the player's m_20148_ value are drawn darker than the rest.
            int textColor = isSelected ? 0xFFFFFF :
                    (entry.isOwnedBy(this.f_97732_.getPlayer().m_20148_()) ? 0x404040 : 0x606060);
            guiGraphics.m_280056_(this.f_96547_, name, panelX + textOffsetX, entryY + 3, textColor, false);

            // Draw cost and distance in small faint text below name
            BlockPos sourcePos = this.f_97732_.getBlockEntity().m_58899_();
            // The distance is the square root of m_123331_ between this block and the entry,
            // truncated to a whole number.
            int blockDist = (int) Math.sqrt(sourcePos.m_123331_(entry.position()));
            // Anything above 9999 displays as 9999+ to keep the line short.
            String distStr = blockDist > 9999 ? "9999+" : String.valueOf(blockDist);
            // Each row asks the block entity for the cost to its own position, whereas
            // renderSelectedInfo uses the menu's cost for the current selection.
            int cost = this.f_97732_.getBlockEntity().getTeleportCostTo(entry.position());
            String costStr = "cost: " + cost + " | " + distStr + " blks";
            int costColor = isSelected ? 0xD8B4FE : 0x6B4CA6;
            // Use push/pop pose for scaling small text
            guiGraphics.m_280168_().m_85836_();
            // The origin is moved to the text position before the 0.85 scale, so the text shrinks
            // in place and drawing at 0,0 lands there; the call after the text restores the prior
            // state for the next row.
            guiGraphics.m_280168_().m_252880_(panelX + textOffsetX, entryY + 14, 0);
            guiGraphics.m_280168_().m_85841_(0.85f, 0.85f, 1.0f);
            guiGraphics.m_280056_(this.f_96547_, costStr, 0, 0, costColor, false);
            guiGraphics.m_280168_().m_85849_();
        }

        // Scroll indicators
        if (scrollOffset > 0) {
            // The up marker shows whenever the list is scrolled at all.
            guiGraphics.m_280056_(this.f_96547_, "\u25B2 More", panelX + SIDE_PANEL_WIDTH - 40, panelY + 8, 0x606060, false);
        }
        // The down marker shows while entries remain below the last visible row.
        if ((scrollOffset + VISIBLE_DESTINATIONS) < destinations.size()) {
            guiGraphics.m_280056_(this.f_96547_, "\u25BC More", panelX + SIDE_PANEL_WIDTH - 40,
                    panelY + this.f_97727_ - 12, 0x606060, false);
        }
    }

    /**
     * Order matters: m_280273_ and super come first, then the cog, charge bar and cost text on
     * top, then m_280072_, and the gem slot hint last, so it overlays everything else.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Draw cogwheel in top-right corner
        int cogX = this.f_97735_ + this.f_97726_ - 14;
        int cogY = this.f_97736_ + 4;
        // The 16x16 texture is drawn into a 10x10 square.
        guiGraphics.m_280411_(SETTINGS_ICON, cogX, cogY, 10, 10, 0, 0, 16, 16, 16, 16);

        // Draw charge info
        renderChargeInfo(guiGraphics);

        // Draw selected destination info
        renderSelectedInfo(guiGraphics);

        m_280072_(guiGraphics, mouseX, mouseY);

        // Draw tooltip for gem slot
        int slotX = this.f_97735_ + 8;
        int slotY = this.f_97736_ + 50;
        // The hint appears only while the stack in slot 0 reports m_41619_ and the mouse is over
        // the slot's 16x16 face.
        if (this.f_97732_.f_38839_.get(0).m_7993_().m_41619_() &&
                mouseX >= slotX && mouseX < slotX + 16 &&
                mouseY >= slotY && mouseY < slotY + 16) {
            guiGraphics.m_280557_(this.f_96547_,
                    Component.m_237115_("gui.evlario.void_teleporter.gem_slot_hint"),
                    mouseX, mouseY);
        }
    }

    /**
     * The bar sits right of the gem slot: 138 by 12 pixels with a one-pixel frame, filling from
     * the left in proportion to getChargePercent.
     */
    private void renderChargeInfo(GuiGraphics guiGraphics) {
        // Charge bar
        int barX = this.f_97735_ + 28;
        int barY = this.f_97736_ + 52;
        int barWidth = 138;
        int barHeight = 12;

        // Background
        guiGraphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF1A1A1A);
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF2D2D2D);

        // Highlight and shadow on background
        guiGraphics.m_280656_(barX, barX + barWidth - 1, barY, 0xFF1F1F1F);
        guiGraphics.m_280315_(barX, barY, barY + barHeight - 1, 0xFF1F1F1F);
        guiGraphics.m_280656_(barX, barX + barWidth - 1, barY + barHeight - 1, 0xFF454545);
        guiGraphics.m_280315_(barX + barWidth - 1, barY, barY + barHeight - 1, 0xFF454545);

        // Charge bar fill
        float percent = this.f_97732_.getChargePercent();
        // The fill uses the 136 inner pixels, so a percent of 0.5 fills 68; at 0 no fill is drawn.
        int filledWidth = (int) ((barWidth - 2) * percent);
        int charge = this.f_97732_.getCharge();

        // Red while the charge is between 1 and 99, purple otherwise
        int baseColor = charge >= 1 && charge < 100 ? 0xFFFF5555 : 0xFF8B5CF6;
        int darkColor = charge >= 1 && charge < 100 ? 0xFFCC4444 : 0xFF6B3CD6;
        int lightColor = charge >= 1 && charge < 100 ? 0xFFFF7777 : 0xFFAB7CF6;

        if (filledWidth > 0) {
            int fillX = barX + 1;
            int fillY = barY + 1;
            int fillHeight = barHeight - 2;

            guiGraphics.m_280509_(fillX, fillY, fillX + filledWidth, fillY + fillHeight, baseColor);
            // Highlights
            guiGraphics.m_280656_(fillX, fillX + filledWidth - 1, fillY, lightColor);
            guiGraphics.m_280656_(fillX, fillX + filledWidth - 1, fillY + fillHeight - 1, darkColor);
        }

        // Charge text
        String chargeText = this.f_97732_.getCharge() + " / " + this.f_97732_.getMaxCharge();
        // Centered over the whole 138-pixel bar and rebuilt each frame from getCharge and
        // getMaxCharge.
        int textX = barX + (barWidth - this.f_96547_.m_92895_(chargeText)) / 2;
        guiGraphics.m_280056_(this.f_96547_, chargeText, textX, barY + 2, 0xFFFFFF, false);
    }

    /**
     * Shows the cost only while a destination is selected, colored by whether the current charge
     * covers it.
     */
    private void renderSelectedInfo(GuiGraphics guiGraphics) {
        TeleporterEntry selected = this.f_97732_.getSelectedDestination();
        if (selected != null) {
            int cost = this.f_97732_.getTeleportCost();
            // Computed here from getCharge and getTeleportCost rather than from canAffordTeleport,
            // which gates the activate button and the activation packets.
            boolean canAfford = this.f_97732_.getCharge() >= cost;

            String costText = "Cost: " + cost;
            int costColor = canAfford ? 0xAA00 : 0xAA0000;
            guiGraphics.m_280056_(this.f_96547_, costText, this.f_97735_ + 8, this.f_97736_ + 38, costColor, false);
        }
    }

    /**
     * Draws two labels at fixed positions: the title at (8, 6) and f_169604_ at 166 - 94 = 72
     * pixels down.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draw title
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);

        // Draw "Inventory" label
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97727_ - 94, 0x404040, false);
    }
}
