/*
 * Tests ender charge on voidsteel weapons and on Tinkers' tools, trinket items, Enderman Form's
 * health bonus, and Void Vision brewing. Charge builds up from hits, either melee hits or arrows
 * tagged by the Tinkers modifier. An EnderPearlKeyPacket then spends a full charge to throw a
 * charged pearl. The pearl lands on a stone wall built by wall and gives Speed. The Tinkers test
 * forces the "tconstruct" loaded flag on and restores it in finally. Each test works at its own
 * coordinates through the Fixture helpers.
 */
package com.evlario.weapons;

import static com.evlario.weapons.Fixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderPearlChargeModifier;
import com.evlario.network.EnderPearlKeyPacket;
import com.evlario.network.ModNetworking;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModModifiers;
import com.evlario.registry.ModPotions;
import com.evlario.util.EvlaRioEvents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.StatsNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

class EnderChargeAndTrinketsTest {
    /** A Tinkers' tool item, as Tinkers' Construct registers them. */
    static final class TinkersTool extends Item implements IModifiable {
        /**
         * The empty tool definition lets a bare item be wrapped as a ToolStack for the modifier
         * test.
         */
        TinkersTool() { super(new Item.Properties()); }
        @Override public ToolDefinition getToolDefinition() { return ToolDefinition.EMPTY; }
    }

    /** The one pearl flying near the player. */
    static ThrownEnderpearl thrownPearl(ServerLevel level) {
        // Fails the test unless exactly one pearl is found near the player.
        List<ThrownEnderpearl> pearls = near(level, ThrownEnderpearl.class);
        assertEquals(1, pearls.size());
        return pearls.get(0);
    }

    /** A stone wall four blocks ahead of a player at (x, 100, z) facing +z, where a thrown pearl lands. */
    static void wall(ServerLevel level, double x, double z) {
        // Stone 11 high (y 95 to 105) and 5 wide, four blocks past z. For x 3700.5 the cast gives
        // 3700, so the wall covers x 3698 to 3702 at z 3704.
        for (int y = 95; y < 106; y++) for (int dx = -2; dx <= 2; dx++) level.m_7731_(new BlockPos((int) x + dx, y, (int) z + 4), Blocks.f_50069_.m_49966_(), 3);
    }

    @Test
    void voidsteelWeaponFillsOnHitsAndTheTeleportKeyThrowsAChargedPearlThatCarriesThePlayerAndGivesSpeed() {
        ServerLevel level = at(OVERWORLD, 3700.5, 3700.5);
        ItemStack sword = new ItemStack(ModItems.VOIDSTEEL_SWORD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        Endermite mite = mite(level, 3700.5, 100, 3702.5);
        int max = EvlaRioConfig.COMMON.enderPearlChargeMax.get(), perHit = EvlaRioConfig.COMMON.enderPearlChargePerHit.get();
        // One hit adds exactly perHit to the sword's charge.
        mite.m_6469_(level.m_269111_().m_269075_(player), 1F);
        assertEquals(perHit, EvlaRioEvents.getVoidsteelEnderCharge(sword));
        // With the bar not full, the key throws no pearl.
        ModNetworking.sendToServer(new EnderPearlKeyPacket());
        assertTrue(near(level, ThrownEnderpearl.class).isEmpty(), "no pearl before the bar is full");
        // The loop runs while hits*perHit < max+perHit. For max 100 and perHit 10 that is 10 more
        // hits, 11 in all, yet the charge stays at 100.
        for (int hits = 1; hits * perHit < max + perHit; hits++) {
            // Reset before every hit, together with a refill of the mite's health, so each hit in
            // the loop lands and the mite stays alive.
            mite.f_19802_ = 0;
            mite.m_21153_(100);
            mite.m_6469_(level.m_269111_().m_269075_(player), 1F);
        }
        assertEquals(max, EvlaRioEvents.getVoidsteelEnderCharge(sword));
        mite.m_146870_();

        wall(level, 3700.5, 3700.5);
        // A full bar is spent whole. The charge drops to 0, and the single pearl carries the
        // "evlarioEnderPearlCharged" tag.
        ModNetworking.sendToServer(new EnderPearlKeyPacket());
        assertEquals(0, EvlaRioEvents.getVoidsteelEnderCharge(sword));
        ThrownEnderpearl pearl = thrownPearl(level);
        assertTrue(pearl.getPersistentData().m_128471_("evlarioEnderPearlCharged"));
        // Within 5 ticks the pearl hits the wall and is removed. The player ends up past the
        // mite's old z and has Speed.
        game.tick(5);
        assertTrue(pearl.m_213877_());
        assertTrue(player.m_20189_() > 3702.5, "the player moved to where the pearl landed");
        assertNotNull(player.m_21124_(MobEffects.f_19596_), "the charged pearl's landing gives Speed without Tinkers");
    }

    @Test
    void withTinkersLoadedArrowHitsChargeTheToolAndTheKeyFiresItsPearlWhoseLandingGivesSpeed() {
        ServerLevel level = at(OVERWORLD, 3800.5, 3800.5);
        ItemStack tool = new ItemStack(new TinkersTool());
        ToolStack toolStack = ToolStack.from(tool);
        // The tool needs durability stats so the launch cost can later show as damage.
        toolStack.setStats(StatsNBT.builder().set(ToolStats.DURABILITY, 500F).build());
        toolStack.addModifier(ModModifiers.ENDER_PEARL_CHARGE_ID, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, tool);
        ResourceLocation chargeKey = new ResourceLocation("evlario", "ender_pearl_charge");
        // The loaded flag is forced to true so the Tinkers code paths run. The old value is
        // restored in finally.
        boolean wasLoaded = ModList.get().isLoaded("tconstruct");
        ModList.get().setLoaded("tconstruct", true);
        try {
            Endermite mite = mite(level, 3800.5, 101.2, 3804.5);
            Arrow arrow = new Arrow(level, player);
            // Tinkers' launch hook tags the arrow with the charge it brings (speed 0: unscaled).
            ((EnderPearlChargeModifier) ModModifiers.ENDER_PEARL_CHARGE).onProjectileLaunch(toolStack,
                    new ModifierEntry(ModModifiers.ENDER_PEARL_CHARGE_ID, 1), player, arrow, arrow, null, true);
            // Shoots with speed 3 and no inaccuracy toward the mite four blocks ahead. After 3
            // ticks it has hit, the mite has lost health, and the tool holds one hit's charge.
            arrow.m_37251_(player, 0F, 0F, 0F, 3F, 0F);
            level.m_7967_(arrow);
            game.tick(3);
            assertTrue(mite.m_21223_() < 100F);
            assertEquals(EvlaRioConfig.COMMON.enderPearlChargePerHit.get(), EnderPearlChargeModifier.getCharge(ToolStack.from(tool)));
            mite.m_146870_();

            // Writes the maximum charge straight into the tool's persistent data under
            // evlario:ender_pearl_charge, skipping repeated hits.
            ToolStack.from(tool).getPersistentData().putInt(chargeKey, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
            wall(level, 3800.5, 3800.5);
            // The key empties the charge and damages the tool by the configured durability cost.
            // The landing pearl gives Speed at amplifier 0.
            ModNetworking.sendToServer(new EnderPearlKeyPacket());
            assertEquals(0, EnderPearlChargeModifier.getCharge(ToolStack.from(tool)));
            assertEquals((int) EvlaRioConfig.COMMON.enderPearlChargeDurabilityCost.get(), tool.m_41773_());
            ThrownEnderpearl pearl = thrownPearl(level);
            game.tick(5);
            assertTrue(pearl.m_213877_());
            MobEffectInstance speed = player.m_21124_(MobEffects.f_19596_);
            assertNotNull(speed);
            assertEquals(0, speed.m_19564_());
        } finally {
            ModList.get().setLoaded("tconstruct", wasLoaded);
        }
    }

    @Test
    void amuletsAndQuiverMoveToTheOffhandTheVoidheartKeepsEndermanFormAndThePocketChestOpens() {
        ServerLevel level = at(OVERWORLD, 3900.5, 3900.5);
        // Using each amulet from the main hand moves it to the empty offhand. The Voidheart goes
        // last, so it is the one still in the offhand.
        for (Item amulet : new Item[]{ModItems.VOID_AMULET.get(), ModItems.VOIDHEART_AMULET.get()}) {
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(amulet));
            amulet.m_7203_(level, player, InteractionHand.MAIN_HAND);
            assertSame(amulet, player.m_21206_().m_41720_());
            assertTrue(player.m_21205_().m_41619_());
        }
        // Ten ticks with the Voidheart in the offhand are enough to grant Enderman Form.
        game.tick(10);
        assertNotNull(player.m_21124_(ModEffects.ENDERMAN_FORM.get()), "the Voidheart in the offhand grants Enderman Form");

        ItemStack chest = new ItemStack(ModItems.POCKET_ENDER_CHEST.get());
        player.m_21008_(InteractionHand.MAIN_HAND, chest);
        // Opening the pocket chest shows a chest menu and costs 1 durability. The menu is closed
        // before the next opening.
        chest.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.f_36096_ instanceof ChestMenu);
        assertEquals(1, chest.m_41773_());
        player.m_6915_();

        // The last opening leaves a broken chest in hand, which then stays shut.
        int max = chest.m_41776_();
        // At damage max - 1, one more opening brings the chest to max damage, but the stack stays
        // in hand instead of breaking.
        chest.m_41721_(max - 1);
        chest.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        player.m_6915_();
        assertFalse(chest.m_41619_());
        assertEquals(max, chest.m_41773_());
        // A chest at max damage opens no menu, and the use result reports no action.
        assertFalse(chest.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertFalse(player.f_36096_ instanceof ChestMenu);
    }

    @Test
    void endermanFormRaisesMaxHealthAndVoidVisionBrewsFromAwkwardThenGlowstone() {
        at(OVERWORLD, 3950.5, 3950.5);
        // Enderman Form adds the configured bonus to max health, and removing the effect brings it
        // back to the base value.
        double base = player.m_21233_();
        player.m_7292_(new MobEffectInstance(ModEffects.ENDERMAN_FORM.get(), 200));
        assertEquals(base + EvlaRioConfig.COMMON.endermanFormBonusMaxHealth.get(), player.m_21233_(), 1e-6);
        player.m_21195_(ModEffects.ENDERMAN_FORM.get());
        assertEquals(base, player.m_21233_(), 1e-6);
        assertNull(player.m_21124_(ModEffects.ENDERMAN_FORM.get()));

        // Awkward potion plus abyssal lure brews Void Vision, and Void Vision plus glowstone brews
        // Strong Void Vision.
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        ItemStack vision = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ModItems.ABYSSAL_LURE.get()));
        assertSame(ModPotions.VOID_VISION.get(), PotionUtils.m_43579_(vision));
        ItemStack strong = BrewingRecipeRegistry.getOutput(vision, new ItemStack(Items.f_42525_));
        assertSame(ModPotions.STRONG_VOID_VISION.get(), PotionUtils.m_43579_(strong));
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        // Water with the lure, and awkward with glowstone, both give the empty stack.
        assertTrue(BrewingRecipeRegistry.getOutput(water, new ItemStack(ModItems.ABYSSAL_LURE.get())).m_41619_(), "only an awkward potion takes the lure");
        assertTrue(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(Items.f_42525_)).m_41619_(), "only Void Vision takes glowstone");
    }
}
