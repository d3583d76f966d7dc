/*
 * Builds up a per-tool charge counter in the tool's persistent data from block breaks, melee hits
 * and arrow hits, and spends a full counter to throw an ender pearl. Breaking and hitting add
 * charge at once through the modifier hooks. A launched arrow only records a bow-scaled amount and
 * a hand flag in its own data, and handleProjectileHit later reads those tags back and credits a
 * held tool that carries the modifier. tryUse checks the main hand, then the offhand, for a full
 * counter, resets it, applies the configured durability cost and spawns a faster pearl tagged with
 * speed data. Charge is capped at the configured maximum.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModModifiers;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import slimeknights.mantle.client.TooltipKey;
import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeHitModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.display.TooltipModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BlockBreakModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.context.ToolHarvestContext;
import slimeknights.tconstruct.library.tools.helper.ToolDamageUtil;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

public class EnderPearlChargeModifier extends Modifier implements BlockBreakModifierHook, MeleeHitModifierHook, ProjectileLaunchModifierHook, TooltipModifierHook {
    /**
     * Key in the tool's persistent data for the current charge; every read goes through getCharge,
     * and writes happen in the addCharge overloads and the reset in tryUse.
     */
    private static final ResourceLocation CHARGE_KEY = new ResourceLocation("evlario", "ender_pearl_charge");
    /**
     * Stored on a launched arrow so the charge it earned can be credited on hit, when the tool and
     * modifier entry are no longer at hand.
     */
    private static final String PROJECTILE_CHARGE_AMOUNT = "evlarioEnderChargeAmount";
    private static final String PROJECTILE_CHARGE_PRIMARY = "evlarioEnderChargePrimary";
    private static final int BAR_SEGMENTS = 10;
    /**
     * Pearl speed grows by PEARL_SPEED_PER_LEVEL for each modifier level above 1.
     */
    private static final float BASE_PEARL_SPEED = 1.65f;
    private static final float PEARL_SPEED_PER_LEVEL = 0.10f;
    /**
     * Arrow speed between BOW_SPEED_MIN and BOW_SPEED_MAX maps onto a fraction between these
     * bounds, which is then divided by BOW_CHARGE_BASELINE, so the charge multiplier runs from 0.5
     * to 1.5.
     */
    private static final float BOW_CHARGE_MIN = 0.1f;
    private static final float BOW_CHARGE_MAX = 0.3f;
    private static final float BOW_CHARGE_BASELINE = 0.2f;
    private static final double BOW_SPEED_MIN = 0.6D;
    private static final double BOW_SPEED_MAX = 3.0D;

    @Override
    protected void registerHooks(ModuleHookMap.Builder builder) {
        builder.addHook(this,
            new ModuleHook[]{ModifierHooks.BLOCK_BREAK,
            ModifierHooks.MELEE_HIT,
            ModifierHooks.PROJECTILE_LAUNCH,
            ModifierHooks.TOOLTIP}
        );
    }

    @Override
    public Component getDisplayName(int level) {
        // Level 1 shows the bare name; higher levels append a space and the translated level
        // numeral.
        if (level == 1) {
            return Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE);
        }
        return Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE)
            .m_130946_(" ")
            .m_7220_(Component.m_237115_("enchantment.level." + level));
    }

    @Override
    public void afterBlockBreak(IToolStackView tool, ModifierEntry modifier, ToolHarvestContext context) {
        // Charge is only changed on the server side.
        if (context.getWorld().f_46443_) return;
        addCharge(tool, modifier, getChargePerBlock(modifier), context.getLiving());
    }

    @Override
    public void afterMeleeHit(IToolStackView tool, ModifierEntry modifier, ToolAttackContext context, float damageDealt) {
        if (context.getLevel().f_46443_) return;
        addCharge(tool, modifier, getChargePerHit(modifier), context.getAttacker());
    }

    @Override
    public void onProjectileLaunch(IToolStackView tool, ModifierEntry modifier, LivingEntity shooter, Projectile projectile, AbstractArrow arrow, ModDataNBT persistentData, boolean primary) {
        // Only arrows can carry the charge tags, so other projectiles earn nothing.
        if (shooter == null || arrow == null) return;
        if (shooter.m_9236_().f_46443_) return;
        int amount = getChargePerHit(modifier);
        if (amount <= 0) return;

        // No charge is added at launch; the scaled amount waits on the arrow until
        // handleProjectileHit reads it.
        amount = scaleBowChargeAmount(arrow, amount);
        CompoundTag data = arrow.getPersistentData();
        data.m_128405_(PROJECTILE_CHARGE_AMOUNT, amount);
        // The primary flag decides which hand is tried first when the charge is credited.
        data.m_128379_(PROJECTILE_CHARGE_PRIMARY, primary);
    }

    @Override
    public void addTooltip(IToolStackView tool, ModifierEntry modifier, Player player, List<Component> tooltip, TooltipKey tooltipKey, TooltipFlag flag) {
        int max = getMaxCharge(modifier);
        if (max <= 0) return;
        int current = getCharge(tool);
        tooltip.add(Component.m_237110_("modifier.evlario.ender_pearl_charge.charge", buildBar(current, max), current, max));
    }

    /**
     * Returns true only when a pearl was thrown; on the client, or with no full tool in either
     * hand, nothing changes. The modifier level read from the chosen stack sets the pearl's speed
     * and tagged duration.
     */
    public static boolean tryUse(Player player) {
        if (player == null || player.m_9236_().f_46443_) return false;
        ItemStack stack = findChargedTool(player);
        if (stack.m_41619_()) return false;
        ToolStack tool = ToolStack.from(stack);
        int level = tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID);
        int max = getMaxCharge(level);
        if (max <= 0) return false;
        int current = getCharge(tool);
        if (current < max) return false;

        // The counter is cleared before durability damage and the spawn, so one full counter pays
        // for exactly one pearl.
        tool.getPersistentData().putInt(CHARGE_KEY, 0);
        // A negative configured cost is treated as zero, which skips damage entirely.
        int durabilityCost = Math.max(0, EvlaRioConfig.COMMON.enderPearlChargeDurabilityCost.get());
        if (durabilityCost > 0) {
            ToolDamageUtil.damage(tool, durabilityCost, player, stack);
        }

        spawnPearl(player, level);
        return true;
    }

    /**
     * The main hand wins when both hands hold a full tool.
     */
    private static ItemStack findChargedTool(Player player) {
        ItemStack main = player.m_21205_();
        if (isChargedTool(main)) return main;
        ItemStack offhand = player.m_21206_();
        if (isChargedTool(offhand)) return offhand;
        return ItemStack.f_41583_;
    }

    private static boolean isChargedTool(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModifiable)) return false;
        ToolStack tool = ToolStack.from(stack);
        int level = tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID);
        if (level <= 0) return false;
        int max = getMaxCharge(level);
        return max > 0 && getCharge(tool) >= max;
    }

    /**
     * Missing or non-positive stored amounts credit nothing. The shooter's hands are read at hit
     * time, so the charge goes to whatever qualifying tool is held then.
     */
    public static void handleProjectileHit(LivingEntity shooter, AbstractArrow arrow) {
        if (shooter == null || arrow == null) return;
        CompoundTag data = arrow.getPersistentData();
        if (!data.m_128441_(PROJECTILE_CHARGE_AMOUNT)) return;
        int amount = data.m_128451_(PROJECTILE_CHARGE_AMOUNT);
        if (amount <= 0) return;
        boolean primary = data.m_128471_(PROJECTILE_CHARGE_PRIMARY);
        tryAddChargeToHands(shooter, amount, primary);
    }

    public static boolean hasEnderCharge(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModifiable)) return false;
        ToolStack tool = ToolStack.from(stack);
        return tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID) > 0;
    }

    /**
     * Unlike findChargedTool, this only needs the modifier to be present, not a full counter.
     */
    public static ItemStack findChargeTool(Player player) {
        if (player == null) return ItemStack.f_41583_;
        ItemStack main = player.m_21205_();
        if (hasEnderCharge(main)) return main;
        ItemStack offhand = player.m_21206_();
        if (hasEnderCharge(offhand)) return offhand;
        return ItemStack.f_41583_;
    }

    private static void spawnPearl(Player player, int level) {
        Level world = player.m_9236_();
        ThrownEnderpearl pearl = new ThrownEnderpearl(world, player);
        // The pearl starts at the player's eye height minus 0.10.
        pearl.m_6034_(player.m_20185_(), player.m_20188_() - 0.10, player.m_20189_());
        // Example: level 3 gives 1.65 + 0.10 × 2 = 1.85; levels 0 and 1 both give 1.65.
        float speed = BASE_PEARL_SPEED + (PEARL_SPEED_PER_LEVEL * Math.max(0, level - 1));
        pearl.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, speed, 1.0f);
        pearl.getPersistentData().m_128379_("evlarioEnderPearlCharged", true);
        int perLevel = Math.max(0, EvlaRioConfig.COMMON.enderPearlSpeedDurationTicks.get());
        // Example: a configured 20 ticks per level at level 3 gives 60; level 0 counts as 1.
        int duration = perLevel * Math.max(1, level);
        // These tag names must match the ones read back in EvlaRioEvents.onEnderPearlLanded.
        pearl.getPersistentData().m_128405_("evlarioEnderPearlSpeedTicks", duration);
        pearl.getPersistentData().m_128405_("evlarioEnderPearlSpeedLevel", Math.max(1, level));
        world.m_7967_(pearl);
    }

    private static void addCharge(IToolStackView tool, ModifierEntry modifier, int amount, LivingEntity entity) {
        // Non-positive amounts and caps leave the stored charge untouched.
        if (amount <= 0) return;
        int max = getMaxCharge(modifier);
        if (max <= 0) return;
        int current = getCharge(tool);
        // Example: max 20, current 18, amount 5 gives 20; if current was already 20 the write is
        // skipped.
        int updated = Math.min(max, current + amount);
        if (updated != current) {
            tool.getPersistentData().putInt(CHARGE_KEY, updated);
        }
    }

    private static boolean tryAddChargeToHands(LivingEntity shooter, int amount, boolean primary) {
        ItemStack main = shooter.m_21205_();
        ItemStack offhand = shooter.m_21206_();
        // Non-primary shots try the offhand first; either way the second hand is only tried when
        // the first has no modifier.
        if (primary) {
            if (tryAddChargeToStack(main, amount, shooter)) return true;
            return tryAddChargeToStack(offhand, amount, shooter);
        }
        if (tryAddChargeToStack(offhand, amount, shooter)) return true;
        return tryAddChargeToStack(main, amount, shooter);
    }

    /**
     * Returns true whenever the stack has the modifier, even if its counter is already full, so a
     * full first hand absorbs the charge and the other hand gets nothing.
     */
    private static boolean tryAddChargeToStack(ItemStack stack, int amount, LivingEntity shooter) {
        if (!hasEnderCharge(stack)) return false;
        ToolStack tool = ToolStack.from(stack);
        int level = tool.getModifiers().getLevel(ModModifiers.ENDER_PEARL_CHARGE_ID);
        if (level <= 0) return false;
        addCharge(tool, level, amount, shooter);
        return true;
    }

    private static void addCharge(IToolStackView tool, int level, int amount, LivingEntity entity) {
        if (amount <= 0) return;
        int max = getMaxCharge(level);
        if (max <= 0) return;
        int current = getCharge(tool);
        int updated = Math.min(max, current + amount);
        if (updated != current) {
            tool.getPersistentData().putInt(CHARGE_KEY, updated);
        }
    }

    public static int getCharge(IToolStackView tool) {
        return tool.getPersistentData().getInt(CHARGE_KEY);
    }

    private static int getMaxCharge(ModifierEntry modifier) {
        return getMaxCharge(modifier.getLevel());
    }

    /**
     * The cap is the configured maximum, raised to at least 1.
     */
    public static int getMaxCharge(int level) {
        return Math.max(1, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
    }

    private static int getChargePerBlock(ModifierEntry modifier) {
        // The configured per-block value, negative taken as 0, times the modifier level; example:
        // 2 at level 3 gives 6.
        return Math.max(0, EvlaRioConfig.COMMON.enderPearlChargePerBlock.get()) * modifier.getLevel();
    }

    private static int getChargePerHit(ModifierEntry modifier) {
        return Math.max(0, EvlaRioConfig.COMMON.enderPearlChargePerHit.get()) * modifier.getLevel();
    }

    private static String buildBar(int current, int max) {
        if (max <= 0) return "----------";
        // Example: current 7, max 20 gives 0.35 × 10 = 3.5, rounded to 4, so the bar is
        // "####------".
        int filled = Mth.m_14045_(Math.round((current / (float) max) * BAR_SEGMENTS), 0, BAR_SEGMENTS);
        StringBuilder builder = new StringBuilder(BAR_SEGMENTS);
        for (int i = 0; i < BAR_SEGMENTS; i++) {
            builder.append(i < filled ? '#' : '-');
        }
        return builder.toString();
    }

    private static int scaleBowChargeAmount(AbstractArrow arrow, int amount) {
        // Non-positive amounts, a null arrow, the arrow flag checked here, or near-zero speed
        // leave the amount unchanged.
        if (amount <= 0 || arrow == null || arrow.m_36795_()) return amount;
        double speed = arrow.m_20184_().m_82553_();
        if (speed <= 0.0001D) return amount;
        double range = BOW_SPEED_MAX - BOW_SPEED_MIN;
        double progress = range <= 0.0D ? 1.0D : (speed - BOW_SPEED_MIN) / range;
        progress = Mth.m_14008_(progress, 0.0D, 1.0D);
        float percent = Mth.m_14179_((float) progress, BOW_CHARGE_MIN, BOW_CHARGE_MAX);
        float scale = percent / BOW_CHARGE_BASELINE;
        // Example: amount 4 at speed 3.0 gives progress 1, percent 0.3, scale 1.5, so 6; at speed
        // 0.6 the scale is 0.5, giving 2. The result never drops below 1.
        int scaled = Math.round(amount * scale);
        return Math.max(1, scaled);
    }
}
