/*
 * A Tinkers' Construct modifier that may, on a melee hit or when a marked arrow strikes, teleport
 * the target to a visible safe spot, damage it with a custom damage type and apply a long, strong
 * status effect. Melee hits roll straight away in afterMeleeHit. For arrows, onProjectileLaunch
 * stamps the modifier level into the arrow's persistent data, and handleProjectileHit later reads
 * that stamp and rolls at half the chance. Both paths share one cooldown tick stored in the
 * target's persistent data, so a target teleported by either path is protected from both until it
 * expires.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.util.TeleportUtil;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeHitModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;

public class TouchOfVoidModifier extends Modifier implements MeleeHitModifierHook, ProjectileLaunchModifierHook {

    /**
     * Key for the level stamped on an arrow at launch; handleProjectileHit only acts when this key
     * is present.
     */
    private static final String PROJECTILE_TOUCH_LEVEL = "evlarioTouchOfVoidLevel";
    /**
     * Arrows roll at half the melee chance: with 0.1 per level and level 2, melee rolls 0.2 and an
     * arrow rolls 0.1.
     */
    private static final double PROJECTILE_CHANCE_MULTIPLIER = 0.5;

    /**
     * Resolved against the live damage-type registry each time damage is dealt, so the
     * evlario:touch_of_void type must exist there.
     */
    private static final ResourceKey<DamageType> TOUCH_OF_VOID_DAMAGE = ResourceKey.m_135785_(
        Registries.f_268580_,
        new ResourceLocation("evlario", "touch_of_void")
    );

    @Override
    protected void registerHooks(ModuleHookMap.Builder builder) {
        // Without this registration neither afterMeleeHit nor onProjectileLaunch is ever called
        // for this modifier.
        builder.addHook(this, ModifierHooks.MELEE_HIT, ModifierHooks.PROJECTILE_LAUNCH);
    }

    @Override
    public void afterMeleeHit(IToolStackView tool, ModifierEntry modifier, ToolAttackContext context, float damageDealt) {
        Level level = context.getLevel();
        if (level.f_46443_) return;

        LivingEntity attacker = context.getAttacker();
        LivingEntity target = context.getLivingTarget();
        if (attacker == null || target == null) return;
        // The teleport helpers and the game-time clock below need a ServerLevel, so anything else
        // ends the attempt.
        if (!(attacker.m_9236_() instanceof ServerLevel serverLevel)) return;

        long gameTime = serverLevel.m_46467_();
        long nextAllowed = target.getPersistentData().m_128454_("evlarioTouchOfVoidCooldownTick");
        // The target is still on cooldown while its stored next-allowed tick is later than the
        // current game time.
        if (nextAllowed > gameTime) return;

        double chancePerLevel = EvlaRioConfig.COMMON.touchOfVoidChance.get();
        if (chancePerLevel <= 0) return;

        // The chance is capped at 1.0: 0.15 per level at level 3 gives 0.45, while level 8 would
        // give 1.2 and is clamped to a certain teleport.
        double chance = Math.min(1.0, chancePerLevel * modifier.getLevel());
        // A draw from the attacker's random source at or above the chance ends the attempt.
        if (attacker.m_217043_().m_188500_() >= chance) return;

        double minDistance = EvlaRioConfig.COMMON.touchOfVoidTeleportMinDistance.get();
        double maxDistance = EvlaRioConfig.COMMON.touchOfVoidTeleportMaxDistance.get();

        Vec3 dest = TeleportUtil.findVisibleSafeDestination(
            serverLevel, attacker, target, target.m_20182_(), minDistance, maxDistance, 16
        );
        // With no spot found, nothing happens: no damage, no effect and no cooldown is set.
        if (dest == null) return;

        TeleportUtil.teleportEntity(serverLevel, target, dest);
        applyTeleportDamage(attacker, target);
        // Damage and the effect are applied after the move, so they hit the target at its new
        // position.
        applyTeleportRoot(target);

        // Negative config values are clamped to 0, and 0 writes no cooldown at all. For example,
        // game time 1000 with 40 cooldown ticks stores 1040.
        int cooldownTicks = Math.max(0, EvlaRioConfig.COMMON.touchOfVoidCooldownTicks.get());
        if (cooldownTicks > 0) {
            target.getPersistentData().m_128356_("evlarioTouchOfVoidCooldownTick", gameTime + cooldownTicks);
        }
    }

    @Override
    public void onProjectileLaunch(IToolStackView tool, ModifierEntry modifier, LivingEntity shooter,
            Projectile projectile,
            AbstractArrow arrow, ModDataNBT persistentData, boolean primary) {
        // Only the primary projectile of a launch is marked, only when it is an arrow, and only
        // past the level's flag check.
        if (!primary || shooter == null || arrow == null) return;
        if (shooter.m_9236_().f_46443_) return;

        int level = modifier.getLevel();
        if (level <= 0) return;

        arrow.getPersistentData().m_128405_(PROJECTILE_TOUCH_LEVEL, level);
    }

    /**
     * Mirrors afterMeleeHit, but it uses the level stamped on the arrow, half the chance, and the
     * shooter as the random source and damage attacker. A missing or non-positive stamp, or a
     * shooter not in a ServerLevel, ends it early.
     */
    public static void handleProjectileHit(LivingEntity shooter, LivingEntity target, AbstractArrow arrow) {
        if (shooter == null || target == null || arrow == null) return;
        CompoundTag data = arrow.getPersistentData();
        if (!data.m_128441_(PROJECTILE_TOUCH_LEVEL)) return;
        int level = data.m_128451_(PROJECTILE_TOUCH_LEVEL);
        if (level <= 0) return;
        if (!(shooter.m_9236_() instanceof ServerLevel serverLevel)) return;

        long gameTime = serverLevel.m_46467_();
        long nextAllowed = target.getPersistentData().m_128454_("evlarioTouchOfVoidCooldownTick");
        if (nextAllowed > gameTime) return;

        double chancePerLevel = EvlaRioConfig.COMMON.touchOfVoidChance.get();
        if (chancePerLevel <= 0) return;

        double chance = Math.min(1.0, chancePerLevel * level * PROJECTILE_CHANCE_MULTIPLIER);
        if (shooter.m_217043_().m_188500_() >= chance) return;

        double minDistance = EvlaRioConfig.COMMON.touchOfVoidTeleportMinDistance.get();
        double maxDistance = EvlaRioConfig.COMMON.touchOfVoidTeleportMaxDistance.get();

        Vec3 dest = TeleportUtil.findVisibleSafeDestination(
            serverLevel, shooter, target, target.m_20182_(), minDistance, maxDistance, 16
        );
        if (dest == null) return;

        TeleportUtil.teleportEntity(serverLevel, target, dest);
        applyTeleportDamage(shooter, target);
        applyTeleportRoot(target);

        int cooldownTicks = Math.max(0, EvlaRioConfig.COMMON.touchOfVoidCooldownTicks.get());
        if (cooldownTicks > 0) {
            target.getPersistentData().m_128356_("evlarioTouchOfVoidCooldownTick", gameTime + cooldownTicks);
        }
    }

    /**
     * A configured damage of 0 or less skips the damage entirely. Otherwise a fresh DamageSource
     * is built from the registry holder for TOUCH_OF_VOID_DAMAGE.
     */
    private static void applyTeleportDamage(LivingEntity attacker, LivingEntity target) {
        if (attacker == null || target == null) return;
        double dmg = EvlaRioConfig.COMMON.touchOfVoidDamage.get();
        if (dmg <= 0) return;
        var registry = attacker.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
        DamageSource source = new DamageSource(registry.m_246971_(TOUCH_OF_VOID_DAMAGE));
        target.m_6469_(source, (float) dmg);
    }

    private static void applyTeleportRoot(LivingEntity target) {
        if (target == null) return;
        int rootTicks = Math.max(0, EvlaRioConfig.COMMON.touchOfVoidRootTicks.get());
        if (rootTicks <= 0) return;
        // Applies MobEffects.f_19597_ at amplifier 255 for the configured ticks. A configured
        // value of 0 or less skips it.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, rootTicks, 255, true, true, true));
    }
}
