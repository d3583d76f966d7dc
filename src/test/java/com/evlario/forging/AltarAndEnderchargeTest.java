/*
 * Tests the Ancient Altar's rune infusion, four special crafting recipes loaded from the mod's
 * JSON data, and Ender Gem charging. Each test runs against a game started for that test instance.
 * Altar tests first call altarWith, which waits one tick so the altar has a selected rune. They
 * then send a StartAltarInfusionPacket and check the result after sixty ticks. Recipe tests load a
 * recipe through the serializer its JSON names, place stacks with grid, and evaluate them with
 * craft, which yields the empty stack when the grid does not match.
 */
package com.evlario.forging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderChargeable;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.EnderGemItem;
import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.menu.AncientAltarMenu;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.content.rune.RuneItem;
import com.evlario.network.ModNetworking;
import com.evlario.network.StartAltarInfusionPacket;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Ancient Altar infusion (overworld around x 7100), endercharge recipes, Ender Gem charging. */
class AltarAndEnderchargeTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own game, level and
     * player from these initialisers.
     */
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel level = game.level(Level.f_46428_);
    private final ServerPlayer player = game.player();

    /**
     * Simulates the player's main-hand click on the top face of the block at pos by calling that
     * block's use handler directly, with no reach or cooldown handling in between.
     */
    private void use(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** An altar at {@code pos}, the player next to it at level 10 (160 points) with {@code item} moved in through the menu. */
    private AncientAltarBlockEntity altarWith(BlockPos pos, ItemStack item) {
        // Emptying the inventory first makes slot 9 (where the item goes) and slot 0 (where a
        // finished rune is later collected) predictable.
        player.m_150109_().m_6211_();
        // Puts the player two blocks toward +z of the altar's centre, close enough for the click
        // and the packet's checks to succeed.
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5, 0, 0);
        // Level 10 with no progress and 160 total points; the five-point cost brings the total to
        // 155, under level 10, which the first test checks as level 9.
        player.f_36078_ = 10;
        player.f_36080_ = 0;
        player.f_36079_ = 160;
        // Flag 3 both updates neighbours and sends the change to clients; placing the altar's
        // default state creates the block entity returned below.
        level.m_7731_(pos, ModBlocks.ANCIENT_ALTAR.get().m_49966_(), 3);
        player.m_150109_().m_6836_(9, item);
        use(pos);
        // Fails the test unless the click opened the altar menu, and otherwise returns it already
        // cast.
        AncientAltarMenu menu = assertInstanceOf(AncientAltarMenu.class, player.f_36096_);
        // The shift-click moves the whole stack from the player's slot into the altar's slot 0,
        // which the callers then read back.
        menu.m_7648_(player, 1);   // menu slot 1 = inventory slot 9
        game.tick(1);              // the altar preselects its rune
        return (AncientAltarBlockEntity) level.m_7702_(pos);
    }

    @Test
    void anEmptyRuneBecomesTheSelectedRuneForFiveXpPointsAndUseCollectsIt() {
        // Every altar test uses its own position around x 7100, so altars placed by different
        // tests never share a block.
        BlockPos pos = new BlockPos(7100, 64, 7000);
        AncientAltarBlockEntity altar = altarWith(pos, new ItemStack(ModItems.EMPTY_RUNE.get()));
        assertEquals(ModItems.EMPTY_RUNE.get(), altar.getInventory().getStackInSlot(0).m_41720_());
        Rune selected = altar.getSelectedRune();
        assertNotNull(selected);

        // The handler seen from below is what a hopper under the altar would pull from.
        IItemHandler hopper = altar.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // The packet is handled at once, so the XP and infusing checks below need no tick.
        ModNetworking.CHANNEL.sendToServer(new StartAltarInfusionPacket(pos));
        assertTrue(altar.isInfusing());
        assertEquals(9, player.f_36078_);
        assertEquals(155, player.f_36079_);
        // Extraction returns an empty stack while the altar is infusing.
        assertTrue(hopper.extractItem(0, 1, false).m_41619_(), "a hopper takes nothing out while the infusion runs");

        // Checking after 59 ticks and again after one more pins the infusion to exactly 60 ticks.
        game.tick(59);
        assertFalse(altar.isInfusionComplete());
        game.tick(1);
        assertTrue(altar.isInfusionComplete());
        // On completion the empty rune in slot 0 is replaced by a rune item carrying the rune that
        // was selected before the start.
        RuneItem rune = assertInstanceOf(RuneItem.class, altar.getInventory().getStackInSlot(0).m_41720_());
        assertEquals(selected, rune.getRune());

        // A second click after completion hands the rune to the player, in slot 0 of the inventory
        // emptied earlier, and turns the altar block into void stone.
        use(pos);
        assertEquals(rune, player.m_150109_().m_8020_(0).m_41720_());
        assertEquals(ModBlocks.VOID_STONE.get(), level.m_8055_(pos).m_60734_());
    }

    @Test
    void aRodGainsOneLevelOfTheSelectedRuneAndTooLittleXpStartsNothing() {
        BlockPos pos = new BlockPos(7110, 64, 7000);
        // The rod goes through the same menu path as the empty rune. After 60 ticks it stays a rod
        // but holds level 1 of the selected rune in one used slot.
        AncientAltarBlockEntity altar = altarWith(pos, new ItemStack(ModItems.ENDER_FISHING_ROD.get()));
        Rune selected = altar.getSelectedRune();
        ModNetworking.CHANNEL.sendToServer(new StartAltarInfusionPacket(pos));
        game.tick(60);
        ItemStack rod = altar.getInventory().getStackInSlot(0);
        assertEquals(ModItems.ENDER_FISHING_ROD.get(), rod.m_41720_());
        assertEquals(1, RuneHelper.getRuneLevel(rod, selected));
        assertEquals(1, RuneHelper.getTotalUsedSlots(rod));

        BlockPos poor = new BlockPos(7120, 64, 7000);
        // The second altar stands twenty blocks away. Calling altarWith again resets the player's
        // XP, which the next lines then lower.
        AncientAltarBlockEntity second = altarWith(poor, new ItemStack(ModItems.ENDER_FISHING_ROD.get()));
        player.f_36078_ = 0;
        player.f_36080_ = 0.5F;   // 3 of the 5 points
        // With fewer points than the five needed, the start is refused and no infusion begins.
        ModNetworking.CHANNEL.sendToServer(new StartAltarInfusionPacket(poor));
        assertFalse(second.isInfusing());
        // The refused start leaves the progress at 0.5, so no points were taken.
        assertEquals(0.5F, player.f_36080_);
        // The player's last client message is the translation key for the not-enough-XP warning,
        // read as a raw string.
        assertTrue(player.clientMessages.get(player.clientMessages.size() - 1).getString().startsWith("message.evlario.altar.not_enough_xp"));
    }

    /** The recipe as the game loads it: data/evlario/recipes/NAME.json, read by the serializer its "type" names. */
    private Recipe<?> recipe(String name) throws Exception {
        // Reads the file from the test classpath. If the resource is absent, the reader gets a
        // null stream and the test fails with an exception.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/data/evlario/recipes/" + name + ".json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            // The JSON's "type" string is looked up in the Forge serializer registry, so a recipe
            // is checked with the same serializer the game would use.
            var serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new net.minecraft.resources.ResourceLocation(json.get("type").getAsString()));
            // Parses the JSON under the id evlario:NAME.
            return serializer.m_6729_(new net.minecraft.resources.ResourceLocation("evlario", name), json);
        }
    }

    private TransientCraftingContainer grid(ItemStack... stacks) {
        // The container has no menu behind it and a 3x3 size. The i-th stack goes to slot 2*i, so
        // two stacks fill slots 0 and 2 and three fill 0, 2 and 4.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        for (int i = 0; i < stacks.length; i++) grid.m_6836_(2 * i, stacks[i]);
        return grid;
    }

    private ItemStack craft(Recipe<?> recipe, TransientCraftingContainer grid) {
        // The unchecked cast lets matches and assemble be called with a plain crafting container,
        // whatever the recipe's declared container type.
        @SuppressWarnings("unchecked") Recipe<net.minecraft.world.Container> r = (Recipe<net.minecraft.world.Container>) recipe;
        // Assembly happens only when the recipe matches. A mismatch returns the shared empty
        // stack, which callers check with an emptiness test.
        return r.m_5818_(grid, level) ? r.m_5874_(grid, level.m_9598_()) : ItemStack.f_41583_;
    }

    /**
     * Changes the given stack in place and returns that same stack, so callers can build and
     * damage it in one expression.
     */
    private ItemStack damaged(ItemStack stack, int damage, boolean endercharged) {
        stack.m_41721_(damage);
        if (endercharged) EnderChargeable.setEndercharged(stack, true);
        return stack;
    }

    @Test
    void theFourSpecialRecipesMatchTheirGridsAndAssembleTheResult() throws Exception {
        ItemStack hammer = damaged(new ItemStack(ModItems.GRAVITY_HAMMER.get()), 250, false);
        // Applying the crystal to a hammer with 250 damage keeps the item and its damage and sets
        // the boolean tag Endercharged.
        ItemStack charged = craft(recipe("endercharge_apply"), grid(new ItemStack(ModItems.ENDERCHARGE_CRYSTAL.get()), hammer));
        assertEquals(ModItems.GRAVITY_HAMMER.get(), charged.m_41720_());
        assertTrue(charged.m_41783_().m_128471_("Endercharged"));
        assertEquals(250, charged.m_41773_());

        // The repaired hammer is the charged one from above: damage 250 minus the hammer's repair
        // of 200 gives 50, and the charge survives the repair.
        ItemStack repaired = craft(recipe("endercharged_repair"), grid(charged, new ItemStack(ModItems.CHARGED_ENDER_GEM.get())));
        assertEquals(50, repaired.m_41773_(), "the hammer's own 200");
        assertTrue(EnderChargeable.isEndercharged(repaired));

        ItemStack amulet = damaged(new ItemStack(ModItems.VOID_AMULET.get()), 12, true);
        // A charged amulet with damage 12 comes out with damage 7, so this repair takes off 5.
        assertEquals(7, craft(recipe("void_amulet_repair"), grid(new ItemStack(ModItems.CHARGED_ENDER_GEM.get()), amulet)).m_41773_());

        // The configured charge per luminescence is saved, set to 1 for this craft, and put back
        // in finally so later tests see the original value.
        int perLuminescence = EvlaRioConfig.COMMON.enderFishingRodChargePerLuminescence.get();
        EvlaRioConfig.COMMON.enderFishingRodChargePerLuminescence.set(1);
        try {
            // With a charge of 1 per luminescence, a stack of 3 luminescence gives a charge of 1
            // and records 1 luminescence used.
            ItemStack rod = craft(recipe("ender_rod_charging"), grid(new ItemStack(ModItems.ENDER_FISHING_ROD.get()), new ItemStack(ModItems.LUMINESCENCE.get(), 3)));
            assertEquals(1, EnderFishingRodItem.getCharge(rod));
            assertEquals(1, rod.m_41783_().m_128451_("LuminescenceUsed"));
        } finally {
            EvlaRioConfig.COMMON.enderFishingRodChargePerLuminescence.set(perLuminescence);
        }
    }

    @Test
    void theRecipesRefuseChargedTargetsUndamagedOrUnchargedItemsAndStrangers() throws Exception {
        ItemStack crystal = new ItemStack(ModItems.ENDERCHARGE_CRYSTAL.get());
        ItemStack gem = new ItemStack(ModItems.CHARGED_ENDER_GEM.get());
        // Each craft below must give the empty stack. First case: applying the crystal to a hammer
        // that is already charged, with no damage.
        assertTrue(craft(recipe("endercharge_apply"), grid(crystal, damaged(new ItemStack(ModItems.GRAVITY_HAMMER.get()), 0, true))).m_41619_());
        // A second crystal, copied into its own slot, makes the grid no longer match.
        assertTrue(craft(recipe("endercharge_apply"), grid(crystal, crystal.m_41777_(), new ItemStack(ModItems.GRAVITY_HAMMER.get()))).m_41619_());
        // The crystal with glowstone dust, which takes no charge, does not match.
        assertTrue(craft(recipe("endercharge_apply"), grid(crystal, new ItemStack(Items.f_42525_))).m_41619_());
        // Repair refuses a charged hammer that has no damage. The amulet repair refuses an amulet
        // that is damaged but not charged.
        assertTrue(craft(recipe("endercharged_repair"), grid(damaged(new ItemStack(ModItems.GRAVITY_HAMMER.get()), 0, true), gem)).m_41619_());
        assertTrue(craft(recipe("void_amulet_repair"), grid(damaged(new ItemStack(ModItems.VOID_AMULET.get()), 12, false), gem)).m_41619_());
        // A rod with no luminescence beside it does not match the charging recipe.
        assertTrue(craft(recipe("ender_rod_charging"), grid(new ItemStack(ModItems.ENDER_FISHING_ROD.get()))).m_41619_());
    }

    @Test
    void anEnderGemInTheInventoryFillsToItsMaxOnce() {
        player.m_150109_().m_6211_();
        // Reading the stack back from the inventory means the charge checks act on the stack the
        // inventory holds.
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.ENDER_GEM.get()));
        ItemStack gem = player.m_150109_().m_8020_(0);
        // addCharge reports true only on the call that fills the gem. 60 of 100 is not full, so it
        // returns false.
        assertFalse(EnderGemItem.addCharge(gem, 60));
        assertEquals(60, EnderGemItem.getCharge(gem));
        // A second 60 would make 120, but the charge stops at the maximum of 100, and that call
        // returns true.
        assertTrue(EnderGemItem.addCharge(gem, 60), "reaches the max of 100");
        assertEquals(100, EnderGemItem.getCharge(gem));
        assertFalse(EnderGemItem.addCharge(gem, 5), "already full");
        ItemStack other = new ItemStack(ModItems.CHARGED_ENDER_GEM.get());
        // A charged gem takes no charge, and the attempt leaves it without a tag.
        assertFalse(EnderGemItem.addCharge(other, 5));
        assertFalse(other.m_41782_());
    }
}
