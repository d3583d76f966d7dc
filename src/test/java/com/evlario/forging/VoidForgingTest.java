/*
 * Tests Forge Smelters and the Void Anvil, which forges an item on it using ingredients taken from
 * nearby smelters. build places an anvil by a player click, then three smelters one block up and
 * two blocks away at -X, +X and -Z. Each smelter is filled with the item it expects. A
 * StartForgingPacket checks the input, the player's reach and the full cost. It then removes each
 * smelter's share at once and marks the anvil and smelters as working. The result appears after
 * the configured number of ticks. The config tests read and set values through the dotted paths of
 * EvlaRioConfig's specs and restore the defaults in finally.
 */
package com.evlario.forging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.ForgeSmelterBlock.IngredientType;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.content.menu.ForgeSmelterMenu;
import com.evlario.content.menu.VoidAnvilMenu;
import com.evlario.network.ModNetworking;
import com.evlario.network.StartForgingPacket;
import com.evlario.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Smelters, Void Anvil forging, its config and the anvil block entity, overworld around x 7000. */
class VoidForgingTest {
    /**
     * JUnit creates a fresh instance for each test, so every test starts its own game.
     */
    private final Launcher.Game game = Launcher.start();
    private final ServerLevel level = game.level(Level.f_46428_);
    private final ServerPlayer player = game.player();

    private void standAt(BlockPos pos) {
        // Clears the inventory and moves the player to the centre of pos. Later placement and use
        // clicks then start from a known hand and position.
        player.m_150109_().m_6211_();
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
    }

    /** Places the item's block at {@code pos} as a player click on that (empty) spot does. */
    private void place(Item item, BlockPos pos) {
        // The item's use-on handler does the placing, as a click on the top face of pos would,
        // using the stack just put in the main hand.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    private void use(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** Anvil at {@code a}, smelters at -X, +X and -Z of it (one up), each stocked with {@code stock} of its item. */
    private VoidAnvilBlockEntity build(BlockPos a, int stock) {
        // The player stands one block up and three toward +z, in reach of the anvil and all three
        // smelter spots.
        standAt(a.m_7918_(0, 1, 3));
        place(ModItems.VOID_ANVIL.get(), a);
        // The order matters: each new smelter takes an ingredient type not yet present around the
        // anvil. Placed in this order they become ender pearl, abyssium crystal and echo shard, as
        // the second test asserts.
        for (BlockPos s : new BlockPos[] {a.m_7918_(-2, 1, 0), a.m_7918_(2, 1, 0), a.m_7918_(0, 1, -2)}) {
            place(ModItems.FORGE_SMELTER.get(), s);
            ForgeSmelterBlockEntity smelter = (ForgeSmelterBlockEntity) level.m_7702_(s);
            // Each smelter is stocked with its own expected item, so stock counts for every type.
            ItemStack rest = new ItemStack(smelter.getExpectedItem(), stock);
            // Fills slots 0 to 8, passing each remainder on, and stops once nothing is left. 64
            // pearls at 16 a slot fill slots 0 to 3, which the refusal test relies on.
            for (int i = 0; i < 9 && !rest.m_41619_(); i++) rest = smelter.getInventory().insertItem(i, rest, false);
        }
        return (VoidAnvilBlockEntity) level.m_7702_(a);
    }

    /**
     * Total item count over all of the smelter's slots.
     */
    private int stock(BlockPos smelter) {
        return ((ForgeSmelterBlockEntity) level.m_7702_(smelter)).getTotalItemCount();
    }

    @Test
    void placingTheVoidAnvilCreatesItsBlockEntity() {
        BlockPos a = new BlockPos(7000, 64, 7000);
        // The player stands level with the anvil spot, three blocks toward +z.
        standAt(a.m_7918_(0, 0, 3));
        place(ModItems.VOID_ANVIL.get(), a);
        assertInstanceOf(VoidAnvilBlock.class, level.m_8055_(a).m_60734_());
        assertInstanceOf(VoidAnvilBlockEntity.class, level.m_7702_(a));
    }

    @Test
    void smeltersAroundAnAnvilTakeTheMissingTypesFaceItAndAcceptOnlyTheirItem() {
        BlockPos a = new BlockPos(7020, 64, 7000);
        // With a stock of 0 only placement is tested, and the smelters start empty for the menu
        // check below.
        build(a, 0);
        BlockState west = level.m_8055_(a.m_7918_(-2, 1, 0));
        BlockState east = level.m_8055_(a.m_7918_(2, 1, 0));
        BlockState north = level.m_8055_(a.m_7918_(0, 1, -2));
        assertEquals(IngredientType.ENDER_PEARL, west.m_61143_(ForgeSmelterBlock.INGREDIENT_TYPE));
        assertEquals(IngredientType.ABYSSIUM_CRYSTAL, east.m_61143_(ForgeSmelterBlock.INGREDIENT_TYPE));
        assertEquals(IngredientType.ECHO_SHARD, north.m_61143_(ForgeSmelterBlock.INGREDIENT_TYPE));
        // Each smelter faces the anvil: the one at -X faces east, the one at +X faces west, and
        // the one at -Z faces south.
        assertEquals(Direction.EAST, west.m_61143_(ForgeSmelterBlock.FACING));
        assertEquals(Direction.WEST, east.m_61143_(ForgeSmelterBlock.FACING));
        assertEquals(Direction.SOUTH, north.m_61143_(ForgeSmelterBlock.FACING));

        // Through the smelter's menu: shift-click moves pearls in, glowstone dust stays in the player's inventory.
        player.m_150109_().m_6211_();
        // Pearls and glowstone dust sit in inventory slots 9 and 10, which the shift-clicks below
        // address as menu slots 9 and 10.
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42584_, 16));
        player.m_150109_().m_6836_(10, new ItemStack(Items.f_42525_, 3));
        use(a.m_7918_(-2, 1, 0));
        ForgeSmelterMenu menu = assertInstanceOf(ForgeSmelterMenu.class, player.f_36096_);
        menu.m_7648_(player, 9);
        menu.m_7648_(player, 10);
        assertEquals(16, stock(a.m_7918_(-2, 1, 0)));
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());
        assertEquals(3, player.m_150109_().m_8020_(10).m_41613_());
        // A direct insert into the abyssium smelter bypasses the menu. All 4 pearls come back, so
        // its inventory rejects the item itself.
        ItemStack rest = ((ForgeSmelterBlockEntity) level.m_7702_(a.m_7918_(2, 1, 0))).getInventory()
                .insertItem(0, new ItemStack(Items.f_42584_, 4), false);
        assertEquals(4, rest.m_41613_(), "the abyssium smelter refuses pearls");
    }

    @Test
    void theStartForgingPacketConsumesTheCostAndTheTicksTurnANetheriteSwordToVoidsteel() {
        BlockPos a = new BlockPos(7040, 64, 7000);
        VoidAnvilBlockEntity anvil = build(a, 64);
        // The sword carries 100 damage so the test can check that forging keeps it.
        ItemStack sword = new ItemStack(Items.f_42393_);
        sword.m_41721_(100);
        anvil.getInventory().insertItem(0, sword, false);
        // The use click must open the anvil menu, which the next assert checks.
        use(a);
        assertInstanceOf(VoidAnvilMenu.class, player.f_36096_);

        ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
        // sword multiplier 2 x base 5 x cost 1.0 = 10 of each ingredient
        assertEquals(54, stock(a.m_7918_(-2, 1, 0)));
        assertEquals(54, stock(a.m_7918_(2, 1, 0)));
        assertEquals(54, stock(a.m_7918_(0, 1, -2)));
        // The anvil's FORGING property and the ACTIVE property of a smelter are both on, with 200
        // ticks to run, the default duration.
        assertTrue(level.m_8055_(a).m_61143_(VoidAnvilBlock.FORGING));
        assertTrue(level.m_8055_(a.m_7918_(2, 1, 0)).m_61143_(ForgeSmelterBlock.ACTIVE));
        assertEquals(200, anvil.getForgingTicks());

        // Still forging after 199 ticks. The 200th tick finishes and clears both properties.
        game.tick(199);
        assertTrue(anvil.isForging());
        game.tick(1);
        ItemStack out = anvil.getInputItem();
        assertEquals(ModItems.VOIDSTEEL_SWORD.get(), out.m_41720_());
        // The voidsteel sword keeps the netherite sword's 100 damage.
        assertEquals(100, out.m_41773_());
        assertFalse(level.m_8055_(a).m_61143_(VoidAnvilBlock.FORGING));
        assertFalse(level.m_8055_(a.m_7918_(2, 1, 0)).m_61143_(ForgeSmelterBlock.ACTIVE));
    }

    @Test
    void theAnvilKeepsItsInputsWhileForgingAndACoreThatASwordDoesNotUse() {
        BlockPos a = new BlockPos(7000, 64, 7040);
        VoidAnvilBlockEntity anvil = build(a, 64);
        IItemHandler hopper = anvil.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // A core left behind when its anchoring rod is taken out.
        hopper.insertItem(0, new ItemStack(ModItems.ANCHORING_ROD.get()), false);
        // The core goes into slot 1 while the rod is in slot 0. Taking the rod out leaves the core
        // behind, and a sword then goes into slot 0.
        hopper.insertItem(1, new ItemStack(ModItems.STARFALL_CORE.get()), false);
        hopper.extractItem(0, 1, false);
        hopper.insertItem(0, new ItemStack(Items.f_42393_), false);
        // Forging starts with the sword even though a core sits in slot 1.
        ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
        assertTrue(anvil.isForging());

        // Neither slot gives anything to a hopper while forging runs.
        assertTrue(hopper.extractItem(0, 1, false).m_41619_(), "a hopper takes nothing out while forging");
        assertTrue(hopper.extractItem(1, 1, false).m_41619_());
        game.tick(200);
        assertEquals(ModItems.VOIDSTEEL_SWORD.get(), anvil.getInputItem().m_41720_());
        // The sword recipe does not consume the core, which is still in slot 1 after the result
        // appears.
        assertEquals(ModItems.STARFALL_CORE.get(), hopper.getStackInSlot(1).m_41720_());
    }

    @Test
    void forgingIsRefusedWithoutACoreThePlayerInReachOrTheFullCost() {
        BlockPos a = new BlockPos(7060, 64, 7000);
        VoidAnvilBlockEntity anvil = build(a, 64);
        // A rod on its own cannot start forging, because it needs a starfall core.
        anvil.getInventory().insertItem(0, new ItemStack(ModItems.ANCHORING_ROD.get()), false);
        ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
        assertFalse(anvil.isForging(), "anchoring rod without a starfall core");
        assertFalse(anvil.getInventory().isItemValid(0, new ItemStack(Items.f_42525_)), "glowstone dust is no input");

        // setStackInSlot swaps in a sword directly. Only the player's distance now stops the
        // start.
        anvil.getInventory().setStackInSlot(0, new ItemStack(Items.f_42393_));
        player.m_8999_(level, a.m_123341_() + 9.5, a.m_123342_(), a.m_123343_() + 0.5, 0, 0);
        ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
        assertFalse(anvil.isForging(), "player 9 blocks away");

        // Back in reach. Taking 16 from each of slots 0 to 3 empties the 64 pearls build stored,
        // and 9 are added back, one short of the 10 a sword costs.
        standAt(a.m_7918_(0, 1, 3));
        ForgeSmelterBlockEntity pearls = (ForgeSmelterBlockEntity) level.m_7702_(a.m_7918_(-2, 1, 0));
        for (int i = 0; i < 4; i++) pearls.getInventory().extractItem(i, 16, false);
        pearls.getInventory().insertItem(0, new ItemStack(Items.f_42584_, 9), false);
        ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
        assertFalse(anvil.isForging(), "9 of 10 pearls");
        // A refused start takes nothing from any smelter; the echo shard smelter still holds its
        // 64.
        assertEquals(64, stock(a.m_7918_(0, 1, -2)), "nothing taken");
    }

    @Test
    void theSpecsHoldTheSettingsWithTheirDefaults() {
        // Values are looked up by "section.key" path in the common spec, and the fog setting in
        // the client spec.
        assertEquals(5, EvlaRioConfig.SPEC.getValues().get("altar.altarInfusionXpCost").get());
        assertEquals(200, EvlaRioConfig.SPEC.getValues().get("forge.forgeDurationTicks").get());
        assertEquals(1.0, EvlaRioConfig.SPEC.getValues().get("forge.forgeCostMultiplier").get());
        assertEquals(100, EvlaRioConfig.SPEC.getValues().get("ender_gem.enderGemMaxCharge").get());
        assertEquals(true, EvlaRioConfig.SPEC.getValues().get("void_anvil.voidAnvilCraftingEnabled").get());
        assertEquals(true, EvlaRioConfig.CLIENT_SPEC.getValues().get("abyssal_fog_plane.abyssalFogPlaneEnabled").get());
    }

    @SuppressWarnings("unchecked")
    @Test
    void aDurationAndCraftCostSetThroughTheSpecAreWhatTheAnvilUses() {
        // The casts give typed access so the test can set values. finally restores both defaults
        // even if an assert fails.
        ForgeConfigSpec.ConfigValue<Integer> duration = (ForgeConfigSpec.ConfigValue<Integer>) EvlaRioConfig.SPEC.getValues().get("forge.forgeDurationTicks");
        ForgeConfigSpec.ConfigValue<Integer> pearlsCost = (ForgeConfigSpec.ConfigValue<Integer>) EvlaRioConfig.SPEC.getValues().get("void_anvil.voidAnvilCraftEnderPearls");
        try {
            duration.set(20);
            pearlsCost.set(3);
            BlockPos a = new BlockPos(7080, 64, 7000);
            // Each smelter gets 16, so what is taken shows in the remaining counts.
            VoidAnvilBlockEntity anvil = build(a, 16);
            anvil.getInventory().insertItem(0, new ItemStack(ModItems.DORMANT_VOID_ANVIL.get()), false);
            ModNetworking.CHANNEL.sendToServer(new StartForgingPacket(a));
            // The pearl cost set to 3 leaves 16 - 3 = 13 pearls, while the abyssium smelter loses
            // 5, leaving 11.
            assertEquals(13, stock(a.m_7918_(-2, 1, 0)));
            assertEquals(11, stock(a.m_7918_(2, 1, 0)));
            // A duration set to 20 finishes the dormant anvil in 20 ticks, turning it into a Void
            // Anvil item.
            game.tick(20);
            assertEquals(ModItems.VOID_ANVIL.get(), anvil.getInputItem().m_41720_());
        } finally {
            duration.set(duration.getDefault());
            pearlsCost.set(pearlsCost.getDefault());
        }
    }
}
