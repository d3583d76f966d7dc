/*
 * Exercises the mod's Tinkers' Construct integration inside a started game. A one-time static
 * setup registers the mod's modifiers, stats and items on a bus of its own while the mod list
 * reports tconstruct as loaded, and each test then builds tool stacks with the tool helper and
 * calls the modifier hooks directly rather than through real combat or fishing. All tests share
 * one static game and player, and reset puts the player back to a known state at a chosen height
 * for the depth-dependent hooks. Every test that overwrites a config value saves it first and
 * writes it back in a finally block, so the next test starts from the original setting.
 */
package com.evlario.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.compat.tconstruct.ModTConstructItems;
import com.evlario.compat.tconstruct.ModTConstructStats;
import com.evlario.compat.tconstruct.TConstructDefenseHooks;
import com.evlario.compat.tconstruct.TConstructFishingHooks;
import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModModifiers;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import slimeknights.tconstruct.library.materials.definition.MaterialVariant;
import slimeknights.tconstruct.library.materials.definition.MaterialVariantId;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.context.EquipmentContext;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.MaterialNBT;
import slimeknights.tconstruct.library.tools.nbt.StatsNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.TinkerTools;
import standin.launcher.Launcher;

/** The Tinkers' modifiers and tool stats, driven through Tinkers' hooks, and the fishing-rod hooks. */
class TinkersCompatTest {
    /**
     * Shared by every test and filled in by the BeforeAll method, so no test may run before
     * registerTinkersContent.
     */
    static Launcher.Game game;
    static ServerPlayer player;

    /** A Tinkers tool item of a given definition (pickaxe, fishing rod, helmet...). */
    static class TinkerTool extends Item implements IModifiable {
        final ToolDefinition definition;
        /**
         * The definition is always looked up under the tconstruct namespace, so "pickaxe" becomes
         * tconstruct:pickaxe.
         */
        TinkerTool(String id) { super(new Item.Properties()); definition = ToolDefinition.create(new ResourceLocation("tconstruct", id)); }
        @Override public ToolDefinition getToolDefinition() { return definition; }
    }

    /** Tinkers' loaded: its tools and the mod's registration as EvlaRio's constructor does it, on a bus of its own, then the events. */
    @BeforeAll
    static void registerTinkersContent() {
        game = Launcher.start();
        player = game.player();
        // Returns early once the modifier is already known, so the registration events are not
        // posted a second time when the setup runs again in the same process.
        if (ModifierManager.contains(ModModifiers.TOUCH_OF_VOID_ID)) return;
        // The loaded flag is forced to true only while registering and put back in the finally
        // block, so later checks of the mod list see the real state.
        boolean wasLoaded = ModList.get().isLoaded("tconstruct");
        ModList.get().setLoaded("tconstruct", true);
        try {
            EventBus bus = new EventBus("tconstruct");
            ModTConstructItems.register(bus);
            ModModifiers.register(bus);
            TinkerTools.register(bus);   // Tinkers' own tools, as the launcher registers them
            // The register calls above only attach handlers to this bus; the items and modifiers
            // are registered when these two events are posted.
            bus.post(new RegisterEvent(ForgeRegistries.Keys.ITEMS));
            bus.post(new ModifierManager.ModifierRegistrationEvent());
        } finally {
            ModList.get().setLoaded("tconstruct", wasLoaded);
        }
    }

    /**
     * modifierLevels is read in pairs of a ModifierId and an Integer level, so (DEEP_STRENGTH_ID,
     * 1) adds Deep Strength at level 1; an odd count throws ArrayIndexOutOfBoundsException at i +
     * 1 and a wrong type throws ClassCastException. Each material string is parsed into a variant
     * id, in order.
     */
    static ItemStack tool(String definition, List<String> materials, StatsNBT stats, Object... modifierLevels) {
        ToolStack tool = ToolStack.createTool(new TinkerTool(definition), ToolDefinition.create(new ResourceLocation("tconstruct", definition)),
                new MaterialNBT(materials.stream().map(m -> MaterialVariant.of(MaterialVariantId.parse(m))).toList()));
        tool.setStats(stats);
        // Modifiers are added after the stats are set, and each pair is added in the order given.
        for (int i = 0; i < modifierLevels.length; i += 2) tool.addModifier((ModifierId) modifierLevels[i], (Integer) modifierLevels[i + 1]);
        return tool.createStack();
    }

    /**
     * Reads the modifier entry back from the finished stack, which is what the hook lookups in the
     * tests are called on.
     */
    static ModifierEntry entry(ItemStack stack, ModifierId id) {
        return ToolStack.from(stack).getModifiers().getEntry(id);
    }

    /**
     * Leaves the player with empty equipment in every slot and at x 0.5, z 0.5, with y chosen by
     * the caller so that depth-scaled hooks see that height.
     */
    static void reset(ServerLevel level, double y) {
        player.m_150109_().m_6211_();
        player.m_21219_();
        for (EquipmentSlot slot : EquipmentSlot.values()) player.m_8061_(slot, ItemStack.f_41583_);
        player.m_8999_(level, 0.5, y, 0.5, 0, 0);
    }

    @Test
    void modifiersAndStatsRegisterUnderTheirIdsAndHookIntoTinkers() {
        // Each of the six ids must resolve to a modifier that reports the same id back.
        for (ModifierId id : List.of(ModModifiers.TOUCH_OF_VOID_ID, ModModifiers.DEEP_STRENGTH_ID, ModModifiers.DEEP_DEFENSE_ID,
                ModModifiers.ENDER_PEARL_CHARGE_ID, ModModifiers.ENDER_WARD_ID, ModModifiers.ABYSSAL_HOOK_ID)) {
            assertEquals(id, ModifierManager.getValue(id).getId());
        }
        assertSame(ModModifiers.DEEP_STRENGTH, ModifierManager.getValue(ModModifiers.DEEP_STRENGTH_ID));
        assertSame(ModTConstructStats.CRATE_LUCK, ToolStats.getToolStat(new ResourceLocation("evlario", "crate_luck")));
        // Hooks a modifier did not register stay Tinkers' defaults.
        assertSame(ModifierHooks.MELEE_DAMAGE.getDefaultInstance(), ModModifiers.DEEP_DEFENSE.getHook(ModifierHooks.MELEE_DAMAGE));
        // Returning the modifier itself for MODIFY_DAMAGE shows Deep Defense registered that hook,
        // unlike MELEE_DAMAGE just above.
        assertSame(ModModifiers.DEEP_DEFENSE, ModModifiers.DEEP_DEFENSE.getHook(ModifierHooks.MODIFY_DAMAGE));
    }

    @Test
    void deepStrengthAddsMeleeDamageOnlyBelowItsStartDepth() {
        ServerLevel overworld = game.level(Level.f_46428_);
        ItemStack pick = tool("pickaxe", List.of("tconstruct:iron"), StatsNBT.builder().build(), ModModifiers.DEEP_STRENGTH_ID, 1);
        ModifierEntry mod = entry(pick, ModModifiers.DEEP_STRENGTH_ID);
        Endermite target = new Endermite(EntityType.f_20567_, overworld);
        ToolAttackContext ctx = new ToolAttackContext(player, player, InteractionHand.MAIN_HAND, target, target, false, 1f, false);

        // The configured value is saved before being overwritten and put back in finally, so a
        // failed assertion cannot leave 4.0 in place for other tests.
        double perStep = EvlaRioConfig.COMMON.deepStrengthMeleeDamagePerStep.get();
        EvlaRioConfig.COMMON.deepStrengthMeleeDamagePerStep.set(4.0D);
        try {
            reset(overworld, 0);  // 64 blocks below start Y 64: 4 steps of 16, 4.0 per step at level 1
            // Base 5 plus 4 steps at 4.0 each gives 5 + 16 = 21.
            assertEquals(21f, mod.getHook(ModifierHooks.MELEE_DAMAGE).getMeleeDamage(ToolStack.from(pick), mod, ctx, 5f, 5f), 1e-4);
            // At y 80 the player is above the start depth, so no step counts and the base 5 comes
            // back unchanged.
            reset(overworld, 80);
            assertEquals(5f, mod.getHook(ModifierHooks.MELEE_DAMAGE).getMeleeDamage(ToolStack.from(pick), mod, ctx, 5f, 5f), 1e-4);
        } finally {
            EvlaRioConfig.COMMON.deepStrengthMeleeDamagePerStep.set(perStep);
        }
    }

    @Test
    void deepDefenseOnWornArmourCutsTheDamageTakenOnceForTheWholeSetUpToItsCap() {
        ServerLevel overworld = game.level(Level.f_46428_);
        reset(overworld, 0);
        ItemStack plate = new ItemStack(TinkerTools.PLATE_CHESTPLATE.get());
        ToolStack.from(plate).setStats(StatsNBT.builder().build());
        // The chestplate is Tinkers' own item, given stats and Deep Defense 2 through
        // ToolStack.from, while the boots come from the tool helper with level 1.
        ToolStack.from(plate).addModifier(ModModifiers.DEEP_DEFENSE_ID, 2);
        player.m_8061_(EquipmentSlot.CHEST, plate);
        player.m_8061_(EquipmentSlot.FEET, tool("boots", List.of(), StatsNBT.builder().build(), ModModifiers.DEEP_DEFENSE_ID, 1));
        // Levels add up across worn pieces: 2 on the chest and 1 on the feet give 3.
        assertEquals(3, TConstructDefenseHooks.getDeepDefenseLevel(player));
        double perStep = EvlaRioConfig.COMMON.deepDefenseDamageReductionPerStep.get();
        EvlaRioConfig.COMMON.deepDefenseDamageReductionPerStep.set(0.2D);
        try {
            // 0.2 per step x 4 steps x 3/4 = 0.6, capped at 0.2, and cut once: 10 becomes 8.
            player.m_21153_(20f);
            player.f_19802_ = 0;
            player.m_6469_(overworld.m_269111_().m_269264_(), 10f);
            // Health 20 less 8 leaves 12; had each of the two pieces cut 0.2 on its own, 10 would
            // become 6.4 and health would read 13.6.
            assertEquals(12f, player.m_21223_(), 1e-4);
        } finally {
            EvlaRioConfig.COMMON.deepDefenseDamageReductionPerStep.set(perStep);
            // Health is filled back up and the armour removed so later tests do not start wounded
            // or wearing Deep Defense.
            player.m_21153_(player.m_21233_());
            reset(overworld, 0);
        }
    }

    @Test
    void touchOfVoidMovesDamagesAndRootsTheTargetThenCoolsDown() {
        ServerLevel overworld = game.level(Level.f_46428_);
        reset(overworld, 100);
        Endermite target = new Endermite(EntityType.f_20567_, overworld);
        target.m_6034_(2.5, 100, 0.5);
        overworld.m_7967_(target);
        double chance = EvlaRioConfig.COMMON.touchOfVoidChance.get();
        // A chance of 1.0 makes the modifier fire on the first hit, so the test does not depend on
        // a random roll.
        EvlaRioConfig.COMMON.touchOfVoidChance.set(1.0);
        try {
            ItemStack sword = tool("sword", List.of(), StatsNBT.builder().build(), ModModifiers.TOUCH_OF_VOID_ID, 1);
            ModifierEntry mod = entry(sword, ModModifiers.TOUCH_OF_VOID_ID);
            ToolAttackContext ctx = new ToolAttackContext(player, player, InteractionHand.MAIN_HAND, target, target, false, 1f, false);
            Vec3 before = target.m_20182_();
            float health = target.m_21223_();
            mod.getHook(ModifierHooks.MELEE_HIT).afterMeleeHit(ToolStack.from(sword), mod, ctx, 1f);
            // The ring is horizontal; the safe spot found may differ in height.
            double moved = Math.hypot(target.m_20185_() - before.f_82479_, target.m_20189_() - before.f_82481_);
            // The target starts 2 blocks away on x and must end between 3 and 6 blocks from where
            // it stood, with a small tolerance on both bounds.
            assertTrue(moved >= 3.0 - 1e-6 && moved <= 6.0 + 1e-6, "moved " + moved);
            assertEquals(health - 2f, target.m_21223_(), 1e-4);
            assertTrue(target.m_21023_(MobEffects.f_19597_));
            // The cooldown is stored on the target as the current game time plus 120 ticks, so a
            // second hit in the same tick falls inside it.
            assertEquals(overworld.m_46467_() + 120, target.getPersistentData().m_128454_("evlarioTouchOfVoidCooldownTick"));
            Vec3 after = target.m_20182_();
            mod.getHook(ModifierHooks.MELEE_HIT).afterMeleeHit(ToolStack.from(sword), mod, ctx, 1f);
            // The second hit lands during the cooldown, so the target must not move again.
            assertEquals(after, target.m_20182_());
        } finally {
            EvlaRioConfig.COMMON.touchOfVoidChance.set(chance);
            target.m_146870_();
        }
    }

    @Test
    void enderWardSendsADirectAttackerAwayAndCutsTheHit() {
        ServerLevel overworld = game.level(Level.f_46428_);
        reset(overworld, 120);
        player.m_8061_(EquipmentSlot.CHEST, tool("chestplate", List.of(), StatsNBT.builder().build(), ModModifiers.ENDER_WARD_ID, 2));
        Endermite attacker = new Endermite(EntityType.f_20567_, overworld);
        attacker.m_6034_(1.5, 120, 0.5);
        overworld.m_7967_(attacker);
        double chance = EvlaRioConfig.COMMON.enderWardTeleportChancePerLevel.get();
        double reduction = EvlaRioConfig.COMMON.enderWardDamageReduction.get();
        // Teleport chance 1.0 per level makes the move certain at level 2, and a reduction of 0.2
        // gives a fixed cut to check.
        EvlaRioConfig.COMMON.enderWardTeleportChancePerLevel.set(1.0);
        EvlaRioConfig.COMMON.enderWardDamageReduction.set(0.2);
        try {
            // The context reads the player's worn equipment, so the chest slot returns the
            // chestplate equipped above.
            EquipmentContext ctx = new EquipmentContext(player);
            ModifierEntry mod = entry(player.m_6844_(EquipmentSlot.CHEST), ModModifiers.ENDER_WARD_ID);
            var hook = mod.getHook(ModifierHooks.MODIFY_DAMAGE);
            Vec3 before = attacker.m_20182_();
            // Indirect damage passes untouched and leaves the attacker where it is.
            assertEquals(5f, hook.modifyDamageTaken(ctx.getToolInSlot(EquipmentSlot.CHEST), mod, ctx, EquipmentSlot.CHEST,
                    overworld.m_269111_().m_269333_(attacker), 5f, false), 1e-4);
            assertEquals(before, attacker.m_20182_());
            // 0.2 off per level x 2 levels once the attacker is moved.
            assertEquals(4.6f, hook.modifyDamageTaken(ctx.getToolInSlot(EquipmentSlot.CHEST), mod, ctx, EquipmentSlot.CHEST,
                    overworld.m_269111_().m_269333_(attacker), 5f, true), 1e-4);
            // The cut comes together with the move, so the attacker's position must have changed
            // after the direct hit.
            assertNotEquals(before, attacker.m_20182_());
        } finally {
            EvlaRioConfig.COMMON.enderWardTeleportChancePerLevel.set(chance);
            EvlaRioConfig.COMMON.enderWardDamageReduction.set(reduction);
            attacker.m_146870_();
            reset(overworld, 0);
        }
    }

    @Test
    void fishingRodHooksReadRodStatsAndStackManyullynBiteSpeed() {
        // Only the mod's three rod stats are set; the lure stat is left out, which is why the lure
        // bonus reads 0 below.
        StatsNBT stats = StatsNBT.builder().set(ModTConstructStats.BITE_TIME_MULTIPLIER, 0.8f)
                .set(ModTConstructStats.TREASURE_LUCK, 2.5f).set(ModTConstructStats.CRATE_LUCK, 2f).build();
        ItemStack rod = tool("fishing_rod", List.of("tconstruct:manyullyn", "tconstruct:string"), stats, ModModifiers.ABYSSAL_HOOK_ID, 1);
        assertTrue(TConstructFishingHooks.canVoidFish(rod));
        // The treasure luck stat of 2.5 comes back as the whole number 3.
        assertEquals(3, TConstructFishingHooks.getTreasureLuckBonus(rod));
        assertEquals(0, TConstructFishingHooks.getLureSpeedBonus(rod));
        assertEquals(2.0, TConstructFishingHooks.getCrateLuckMultiplier(rod), 1e-6);
        // With one stack or none, the bite time is the base 1.0 times the rod's 0.8 stat.
        assertEquals(0.8, TConstructFishingHooks.getBiteTimeMultiplier(rod, 1.0), 1e-6);
        // Four catches in a row, but the bite-speed bonus stops at three stacks of 0.9 each: 0.8 ×
        // 0.729 = 0.5832.
        for (int i = 0; i < 4; i++) TConstructFishingHooks.onFishingResult(rod, true);   // capped at 3 stacks
        assertEquals(0.8 * Math.pow(0.9, 3), TConstructFishingHooks.getBiteTimeMultiplier(rod, 1.0), 1e-6);
        // A failed result clears the stacks, putting the multiplier back to the rod's own 0.8.
        TConstructFishingHooks.onFishingResult(rod, false);
        assertEquals(0.8, TConstructFishingHooks.getBiteTimeMultiplier(rod, 1.0), 1e-6);

        // Rods without Manyullyn never stack; other Tinkers tools and vanilla rods are not rods to these hooks.
        ItemStack plain = tool("fishing_rod", List.of("tconstruct:wood"), StatsNBT.builder().build());
        // A success on a wood rod adds no stack, so the multiplier stays at 1.0.
        TConstructFishingHooks.onFishingResult(plain, true);
        assertEquals(1.0, TConstructFishingHooks.getBiteTimeMultiplier(plain, 1.0), 1e-6);
        assertFalse(TConstructFishingHooks.canVoidFish(plain));
        // The pickaxe carries Abyssal Hook yet is not treated as having it, because it is not a
        // fishing rod.
        assertFalse(TConstructFishingHooks.hasAbyssalHook(tool("pickaxe", List.of(), stats, ModModifiers.ABYSSAL_HOOK_ID, 1)));
        ItemStack vanilla = new ItemStack(Items.f_42584_);
        // For a plain vanilla stack the base passed in comes back unchanged and the crate luck
        // multiplier is 1.0.
        assertEquals(1.5, TConstructFishingHooks.getBiteTimeMultiplier(vanilla, 1.5), 1e-6);
        assertEquals(1.0, TConstructFishingHooks.getCrateLuckMultiplier(vanilla), 1e-6);
    }
}
