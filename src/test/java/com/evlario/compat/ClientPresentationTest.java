/*
 * Drives the mod's client-side presentation through a launched game. Each test builds state
 * through the server level and player, then checks what the client shows: JEI's lists, the screens
 * that open when blocks are used, renderer poses, the HUD frame, the teleport key, the guide book
 * and the creative tab. The helpers place blocks by using their items on a hit result and use
 * blocks through the block's own method, so block code runs on the same path a click takes. Three
 * tests restore global state they change (game mode, held item, Tinkers' loaded flag) in finally
 * blocks.
 */
package com.evlario.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.client.CrateDropClientCache;
import com.evlario.client.EvlaRioBook;
import com.evlario.client.ModKeybinds;
import com.evlario.client.screen.AncientAltarScreen;
import com.evlario.client.screen.ForgeSmelterScreen;
import com.evlario.client.screen.VoidAnvilScreen;
import com.evlario.compat.jei.CrateDropRecipe;
import com.evlario.compat.jei.EldermanBarterCategory;
import com.evlario.compat.jei.RuneApplicationCategory;
import com.evlario.compat.jei.VoidForgingCategory;
import com.evlario.compat.jei.VoidForgingRecipe;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.registry.ModCreativeTabs;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModFluids;
import com.evlario.registry.ModItems;
import com.evlario.util.CrateDropInfo;
import com.evlario.util.EvlaRioEvents;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.JeiHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.fml.ModList;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** The JEI plugin, screens and renderers, HUD, teleport key, guide book and creative tab; overworld around x -9000. */
class ClientPresentationTest {
    /**
     * JUnit creates a new instance for each test method, so each test calls Launcher.start() once;
     * level is the overworld that the placement helpers act on.
     */
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel level = game.level(Level.f_46428_);
    private final ServerPlayer player = game.player();
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Moves the player to the middle of pos's column: x and z plus 0.5, y unchanged, with both
     * rotation arguments zero.
     */
    private void standAt(BlockPos pos) {
        player.m_150109_().m_6211_();
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
    }

    /**
     * Places a block as a player would: the item goes into the main hand and its use-on method
     * gets a hit on the top face of pos; the tests then read the block entity at pos itself.
     */
    private void place(Item item, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    /**
     * Calls the use method of whatever block is at pos directly, for the main hand and a top-face
     * hit, so a screen opens as it would on a click.
     */
    private void use(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** Clicks the screen at the centre of its index-th button, as the mouse does. */
    private static void click(Screen screen, int index) {
        // Only Button widgets are counted, in the screen's own order, so index 0 is the first
        // button, not the first widget.
        List<Button> buttons = screen.m_6702_().stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
        Button button = buttons.get(index);
        // The click goes to the screen, not the button, so the screen's own hit test picks the
        // button: left plus half the width, top plus half the height, mouse button 0.
        screen.m_6375_(button.m_252754_() + button.m_5711_() / 2.0, button.m_252907_() + button.m_93694_() / 2.0, 0);
    }

    @Test
    void jeiGetsTheModsCategoriesRecipesCatalystsAndCrateDropRefreshes() {
        JeiHost jei = JeiHost.INSTANCE;
        assertNotNull(jei.getCategory(VoidForgingCategory.RECIPE_TYPE));
        assertNotNull(jei.getCategory(EldermanBarterCategory.RECIPE_TYPE));
        // The category count is pinned, so adding or removing a category means updating this
        // number.
        assertEquals(8 + 3, jei.getCategories().size());
        List<VoidForgingRecipe> forging = jei.getRecipes(VoidForgingCategory.RECIPE_TYPE);
        // Exactly one more forging recipe is expected with Tinkers loaded than without it.
        assertEquals(ModList.get().isLoaded("tconstruct") ? 15 : 14, forging.size());
        // One recipe must turn Items.f_42393_ into the voidsteel sword; the anvil test below
        // inserts the same input.
        assertTrue(forging.stream().anyMatch(r -> r.output().m_41720_() == ModItems.VOIDSTEEL_SWORD.get() && r.input().m_41720_() == Items.f_42393_));
        assertEquals(20, jei.getRecipes(RuneApplicationCategory.RECIPE_TYPE).size());
        assertFalse(jei.getRecipes(EldermanBarterCategory.RECIPE_TYPE).isEmpty());
        assertEquals(3, jei.getCatalysts(RuneApplicationCategory.RECIPE_TYPE).size());
        assertEquals(ModItems.VOID_ANVIL.get(), jei.getCatalysts(VoidForgingCategory.RECIPE_TYPE).get(0).m_41720_());
        // The reinforced fishing rod must be among the ingredients hidden from JEI.
        assertTrue(jei.getRemovedIngredients(VanillaTypes.ITEM_STACK).stream()
                .anyMatch(s -> ((ItemStack) s).m_41720_() == ModItems.REINFORCED_FISHING_ROD.get()));
        // Laying out the first forging recipe must not throw; nothing more is asserted about it.
        jei.layout(VoidForgingCategory.RECIPE_TYPE, forging.get(0));

        // Chances synced from the server replace the crate's page: zero chances and unknown ids are left out.
        RecipeType<CrateDropRecipe> fishingCrate = RecipeType.create("evlario", "crate_drops/crates/fishing_crate", CrateDropRecipe.class);
        // The page's recipe type is the table path under crate_drops/, which is how the synced
        // table here is matched to its page.
        ResourceLocation table = new ResourceLocation("evlario", "crates/fishing_crate");
        // Of the three entries, only the ender pearl has both a positive chance and a known id, so
        // exactly one recipe is shown.
        CrateDropClientCache.update(Map.of(table, Map.of(new ResourceLocation("minecraft", "ender_pearl"), new CrateDropInfo(0.5, 1, 2),
                new ResourceLocation("evlario", "luminescence"), new CrateDropInfo(0.0, 1, 1), new ResourceLocation("evlario", "no_such_item"), new CrateDropInfo(0.3, 1, 1))));
        List<CrateDropRecipe> shown = jei.getRecipes(fishingCrate);
        assertEquals(1, shown.size());
        assertEquals(ModItems.FISHING_CRATE.get(), shown.get(0).crate().m_41720_());
        // A second update holding only luminescence at 0.25 replaces the page instead of adding to
        // it: there is still one recipe, now with luminescence as output.
        CrateDropClientCache.update(Map.of(table, Map.of(new ResourceLocation("evlario", "luminescence"), new CrateDropInfo(0.25, 1, 3))));
        shown = jei.getRecipes(fishingCrate);
        assertEquals(1, shown.size());
        assertEquals(ModItems.LUMINESCENCE.get(), shown.get(0).output().m_41720_());
    }

    @Test
    void theVoidAnvilScreensForgeButtonStartsForgingAndTheOtherScreensOpen() {
        // The anvil sits at the test area's corner, and the player stands one block up and three
        // along z. The three smelters go one block up: two west, two east and two north.
        BlockPos a = new BlockPos(-9000, 64, -9000);
        standAt(a.m_7918_(0, 1, 3));
        place(ModItems.VOID_ANVIL.get(), a);
        for (BlockPos s : new BlockPos[] {a.m_7918_(-2, 1, 0), a.m_7918_(2, 1, 0), a.m_7918_(0, 1, -2)}) {
            place(ModItems.FORGE_SMELTER.get(), s);
            ForgeSmelterBlockEntity smelter = (ForgeSmelterBlockEntity) level.m_7702_(s);
            // Each smelter gets 64 of the item it expects, so none of the three inputs holds back
            // forging.
            smelter.getInventory().insertItem(0, new ItemStack(smelter.getExpectedItem(), 64), false);
        }
        VoidAnvilBlockEntity anvil = (VoidAnvilBlockEntity) level.m_7702_(a);
        anvil.getInventory().insertItem(0, new ItemStack(Items.f_42393_), false);
        player.m_150109_().m_6211_();
        // The smelter west of the anvil is read as the pearl supply: forging must take exactly
        // getRequiredEnderPearls of the input from it.
        ForgeSmelterBlockEntity pearls = (ForgeSmelterBlockEntity) level.m_7702_(a.m_7918_(-2, 1, 0));
        int before = pearls.getTotalItemCount();

        // Using the anvil must leave VoidAnvilScreen as mc's current screen, which is ticked and
        // rendered once at mouse 0,0 before its first button is clicked.
        use(a);
        VoidAnvilScreen screen = assertInstanceOf(VoidAnvilScreen.class, mc.f_91080_);
        screen.m_86600_();
        screen.m_88315_(new GuiGraphics(mc), 0, 0, 0f);
        click(screen, 0);
        assertTrue(anvil.isForging());
        assertEquals(before - VoidAnvilBlockEntity.getRequiredEnderPearls(anvil.getInputItem()), pearls.getTotalItemCount());
        // The forge button starts forging and also closes the screen, so no screen is left open.
        assertNull(mc.f_91080_);

        // The east smelter opens its own screen, which must render without throwing.
        use(a.m_7918_(2, 1, 0));
        assertInstanceOf(ForgeSmelterScreen.class, mc.f_91080_).m_88315_(new GuiGraphics(mc), 0, 0, 0f);

        // The altar goes six blocks east of the anvil, at the anvil's own height.
        BlockPos altarPos = a.m_7918_(6, 0, 0);
        place(ModItems.ANCIENT_ALTAR.get(), altarPos);
        AncientAltarBlockEntity altar = (AncientAltarBlockEntity) level.m_7702_(altarPos);
        altar.getInventory().insertItem(0, new ItemStack(ModItems.ENDER_FISHING_ROD.get()), false);
        player.m_150109_().m_6211_();
        // Ten points above the altar's XP cost, so the infusion started by the first button can be
        // paid for.
        player.m_6756_(AncientAltarBlockEntity.getXpCostPoints() + 10);
        use(altarPos);
        AncientAltarScreen altarScreen = assertInstanceOf(AncientAltarScreen.class, mc.f_91080_);
        altarScreen.m_86600_();
        altarScreen.m_88315_(new GuiGraphics(mc), 0, 0, 0f);
        click(altarScreen, 0);
        assertTrue(altar.isInfusing());
        mc.m_91152_(null);

        // Every mod entity type got a renderer in client setup.
        for (EntityType<?> type : List.of(ModEntities.FISHING_HOOK.get(), ModEntities.VOID_ANGLER.get(), ModEntities.ELDERMAN.get(), ModEntities.VOID_EYE.get())) {
            assertTrue(EntityRenderers.providers().containsKey(type), type.toString());
        }
    }

    @Test
    void aCreativeViewersGhostOfAnUnrevealedAnglerIsDrawnWhereItsBodyIs() {
        // The angler is built directly and never added to the level, so the renderer sees a
        // freshly constructed entity.
        VoidAnglerEntity angler = new VoidAnglerEntity(ModEntities.VOID_ANGLER.get(), level);
        @SuppressWarnings("unchecked")
        EntityRenderer<VoidAnglerEntity> renderer = (EntityRenderer<VoidAnglerEntity>) mc.m_91290_().getRenderer(ModEntities.VOID_ANGLER.get());
        PoseStack poseStack = new PoseStack();
        // Keyed by render type name, each entry keeps the pose matrix from the first time that
        // type is requested; putIfAbsent stops later requests from overwriting it.
        Map<String, Matrix4f> posesByPass = new LinkedHashMap<>();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Creative viewing is on for the client player only while rendering, and finally switches
        // it back even if rendering throws.
        mc.f_91074_.setGameMode(true, false);
        try {
            renderer.m_7392_(angler, 0F, 0F, poseStack, type -> {
                posesByPass.putIfAbsent(type.name(), new Matrix4f(poseStack.m_85850_().m_252922_()));
                return buffers.m_6299_(type);
            }, 0xF000F0);
        } finally {
            mc.f_91074_.setGameMode(false, false);
        }
        // Equal matrices mean the cutout body pass and the translucent ghost pass used the same
        // transform, so the ghost is not offset from the body.
        assertEquals(posesByPass.get("entity_cutout"), posesByPass.get("entity_translucent"));
    }

    /** The GUI drawn in the last frame (every overlay draws on one GuiGraphics). */
    private GuiGraphics frameGui() {
        // Takes the GuiGraphics of the first Post overlay event of the last frame; orElseThrow
        // fails the test if no overlay was drawn.
        return mc.frame().stream().filter(e -> e instanceof RenderGuiOverlayEvent.Post)
                .map(e -> ((RenderGuiOverlayEvent.Post) e).getGuiGraphics()).findFirst().orElseThrow();
    }

    @Test
    void eachFrameTheHotbarOverlayDrawsTheEnderChargeOfTheVoidsteelWeaponTheClientSees() {
        ItemStack sword = new ItemStack(ModItems.VOIDSTEEL_SWORD.get());
        // The overlay reads this tag from the stack, so the key must match EvlaRioEvents' private
        // charge key.
        sword.m_41784_().m_128405_("evlarioVoidsteelEnderCharge", 50);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        try {
            game.tick(1);   // the client's inventory follows the server's, then a frame is drawn
            // The bar is 80 wide and centred: on a 320-wide window x is 120, and the fill starts
            // one pixel in, at 121.
            int x = (mc.m_91268_().m_85445_() - 80) / 2;
            // The bar's top is 22, 3 and 6 pixels up from the bottom edge: on a 240-high window y
            // is 209, and the fill starts at 210.
            int y = mc.m_91268_().m_85446_() - 22 - 3 - 6;
            // Fills are picked out by the bar's colour alone, so any other draw in that colour
            // would change this count.
            List<GuiGraphics.Draw> fills = frameGui().draws().stream().filter(d -> d.color() == 0xFF6A10A0).toList();
            assertEquals(1, fills.size(), "drawn after the hotbar only");
            assertEquals(x + 1, fills.get(0).x());
            assertEquals(y + 1, fills.get(0).y());
            assertEquals(x + 1 + 39, ((int[]) fills.get(0).subject())[2]);   // 50 of 100 over 78 pixels

            // An uncharged hand draws no bar.
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42584_));
            game.tick(1);
            assertTrue(frameGui().draws().stream().noneMatch(d -> d.color() == 0xFF6A10A0));
        } finally {
            // Emptying the hand in finally leaves no charged sword behind even when an assertion
            // fails.
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void theTeleportKeyFiresAFullyChargedVoidsteelWeaponsPearlOnTheNextClientTick() {
        standAt(new BlockPos(-9040, 80, -9000));
        ItemStack sword = new ItemStack(ModItems.VOIDSTEEL_SWORD.get());
        // The test relies on 100 reaching the configured enderPearlChargeMax, because
        // tryUseVoidsteelCharge fires only when the charge is at least that maximum.
        sword.m_41784_().m_128405_("evlarioVoidsteelEnderCharge", 100);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        int pearls = pearls();
        // The key goes down once. On the next tick the client handler sends an
        // EnderPearlKeyPacket, and the server empties the charge and spawns one pearl.
        ModKeybinds.TELEPORT.m_7249_(true);
        game.tick(1);
        assertEquals(0, EvlaRioEvents.getVoidsteelEnderCharge(sword));
        assertEquals(pearls + 1, pearls());

        // Held down, not pressed again: no second pearl even when recharged.
        sword.m_41784_().m_128405_("evlarioVoidsteelEnderCharge", 100);
        game.tick(1);
        // The key is released before the assertion, so its state is reset even if the check fails.
        ModKeybinds.TELEPORT.m_7249_(false);
        assertEquals(100, EvlaRioEvents.getVoidsteelEnderCharge(sword));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    /**
     * Counts the ThrownEnderpearl entities in the level, skipping any for which m_213877_ is true;
     * the tests compare counts before and after, so pearls already present don't matter.
     */
    private int pearls() {
        int n = 0;
        for (var e : level.m_8583_()) if (e instanceof ThrownEnderpearl && !e.m_213877_()) n++;
        return n;
    }

    @Test
    void theGuideBookOpensTheRegisteredBookOnTheClientOnly() {
        assertEquals(new ResourceLocation("evlario", "evlario_guide"), EvlaRioBook.getBook().getId());
        // The count of openings so far is taken as the baseline, because the book may already have
        // been opened before this point.
        int openings = EvlaRioBook.getBook().getOpenings().size();
        ItemStack book = new ItemStack(ModItems.GUIDE_BOOK.get());
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, book);
        // Using the book as the client player, in the client level, must succeed and record
        // exactly one opening that holds this very stack.
        assertTrue(ModItems.GUIDE_BOOK.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(openings + 1, EvlaRioBook.getBook().getOpenings().size());
        assertSame(book, EvlaRioBook.getBook().getOpenings().get(openings).item());
        assertTrue(EvlaRioBook.getBook().isLoaded());
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        // The same use by the server player, in the server level, must not add an opening.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK.get()));
        ModItems.GUIDE_BOOK.get().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(openings + 1, EvlaRioBook.getBook().getOpenings().size());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    @Test
    void theCreativeTabListsEachEntryOnceWithTheBucketOnlyUnderTinkers() {
        CreativeModeTab tab = ModCreativeTabs.EVLARIO_TAB.get();
        assertEquals(ModItems.WARPED_CRATE.get(), tab.m_40787_().m_41720_());
        assertTrue(tab.m_40787_().m_41783_().m_128471_("WarpedCrateCursed"));
        // The original loaded flag is saved so finally can restore it, because setLoaded changes
        // what later isLoaded calls return.
        boolean wasLoaded = ModList.get().isLoaded("tconstruct");
        try {
            ModList.get().setLoaded("tconstruct", false);
            // The display items are rebuilt after each change to the flag, so the list reflects
            // the new setting.
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            List<ItemStack> items = new ArrayList<>(tab.m_260957_());
            assertEquals(ModItems.GUIDE_BOOK.get(), items.get(0).m_41720_());
            assertFalse(items.stream().anyMatch(s -> s.m_41720_() == ModFluids.MOLTEN_VOIDSTEEL_BUCKET.get()));
            assertEquals(8, items.stream().filter(s -> s.m_41720_() == Items.f_42589_ || s.m_41720_() == Items.f_42736_
                    || s.m_41720_() == Items.f_42739_ || s.m_41720_() == Items.f_42738_).count());
            // Two warped crate entries are expected, and the pairwise check below must still find
            // them distinct.
            assertEquals(2, items.stream().filter(s -> s.m_41720_() == ModItems.WARPED_CRATE.get()).count());
            // Each pair is compared once through ItemStack.m_150942_; any match fails with the
            // stack that is listed twice.
            for (int i = 0; i < items.size(); i++) {
                for (int j = i + 1; j < items.size(); j++) {
                    assertFalse(ItemStack.m_150942_(items.get(i), items.get(j)), "listed twice: " + items.get(i));
                }
            }
            ModList.get().setLoaded("tconstruct", true);
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            assertTrue(tab.m_260957_().stream().anyMatch(s -> s.m_41720_() == ModFluids.MOLTEN_VOIDSTEEL_BUCKET.get()));
            // Turning Tinkers on must add the molten voidsteel bucket and nothing else, so the
            // list grows by exactly one.
            assertEquals(items.size() + 1, tab.m_260957_().size());
        } finally {
            ModList.get().setLoaded("tconstruct", wasLoaded);
        }
    }
}
