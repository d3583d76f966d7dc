/*
 * Adds a depth-scaled bonus to a Tinkers tool's mining speed, melee damage and launched-arrow
 * damage. Each of the three hook methods reads the same depth settings from EvlaRioConfig.COMMON
 * and asks getDepthScale for a scale from the user's level and height. It then adds its own
 * per-step config value times that scale times the modifier level. The hooks share no state, and a
 * zero or negative scale or bonus leaves the value unchanged.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.util.AbyssiumBonus;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeDamageModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BreakSpeedModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;

/**
 * Deep Strength modifier.
 *
 * <p>Design goal:
 * <ul>
 *     <li>Tool works as a normal Tinkers tool</li>
 *     <li>When the user is deep underground, the tool becomes noticeably stronger</li>
 * </ul>
 *
 * <p>The bonus starts only after the player goes below {@code deepStrengthStartY}
 * and increases in discrete steps.
 */
public class DeepStrengthModifier extends Modifier implements BreakSpeedModifierHook, MeleeDamageModifierHook, ProjectileLaunchModifierHook {

	// Hook registration.
	@Override
	protected void registerHooks(ModuleHookMap.Builder hookBuilder) {
		// Registers this instance under the three hook keys whose methods it overrides below, one
		// for each hook interface it implements.
		hookBuilder.addHook(this, ModifierHooks.BREAK_SPEED, ModifierHooks.MELEE_DAMAGE, ModifierHooks.PROJECTILE_LAUNCH);
	}

	// Block breaking speed bonus depth scales.
	@Override
	public void onBreakSpeed(IToolStackView tool, ModifierEntry modifier, PlayerEvent.BreakSpeed event, @Nullable net.minecraft.core.Direction sideHit, boolean isEffective, float miningSpeedModifier) {
		Player player = event.getEntity();
		// Guards against a break-speed event with no player, which would leave no level or height
		// to measure depth from.
		if (player == null) {
			return;
		}

		int startY = EvlaRioConfig.COMMON.deepStrengthStartY.get();
		int minY = EvlaRioConfig.COMMON.deepStrengthMinY.get();
		int step = EvlaRioConfig.COMMON.deepStrengthStep.get();
		double endMul = EvlaRioConfig.COMMON.deepStrengthEndMultiplier.get();

		// The entity's m_20186_() value is passed as the y that AbyssiumBonus turns into depth
		// steps.
		double depthBonus = getDepthScale(player.m_9236_(), player.m_20186_(), startY, minY, step, endMul);
		if (depthBonus <= 0) {
			return;
		}

		double perStep = EvlaRioConfig.COMMON.deepStrengthMiningSpeedPerStep.get();
		// Worked example: a per-step value of 0.5, a depth scale of 3 (three steps with an end
		// multiplier of 1.0) and modifier level 2 give 0.5 * 3 * 2 = 3.0 extra speed.
		double bonus = perStep * depthBonus * modifier.getLevel();
		// A zero or negative per-step setting leaves speed unchanged rather than lowering it.
		if (bonus <= 0) {
			return;
		}

		// The bonus is added flat to event.getNewSpeed(), so speed changes made earlier in the
		// same event are kept.
		event.setNewSpeed(event.getNewSpeed() + (float) bonus);
	}

	// Melee damage bonus depth scales.
	@Override
	public float getMeleeDamage(IToolStackView tool, ModifierEntry modifier, slimeknights.tconstruct.library.tools.context.ToolAttackContext context, float baseDamage, float damage) {
		LivingEntity attacker = context.getAttacker();
		if (attacker == null) {
			return damage;
		}

		int startY = EvlaRioConfig.COMMON.deepStrengthStartY.get();
		int minY = EvlaRioConfig.COMMON.deepStrengthMinY.get();
		int step = EvlaRioConfig.COMMON.deepStrengthStep.get();
		double endMul = EvlaRioConfig.COMMON.deepStrengthEndMultiplier.get();

		double depthBonus = getDepthScale(attacker.m_9236_(), attacker.m_20186_(), startY, minY, step, endMul);
		if (depthBonus <= 0) {
			return damage;
		}

		double perStep = EvlaRioConfig.COMMON.deepStrengthMeleeDamagePerStep.get();
		// Same formula as mining speed, but using the melee per-step setting.
		double bonus = perStep * depthBonus * modifier.getLevel();
		if (bonus <= 0) {
			return damage;
		}

		// The bonus is added to damage, the value already passed in as modified, not to
		// baseDamage.
		return (float) (damage + bonus);
	}

	// Bow damage bonus depth scales.
	@Override
	public void onProjectileLaunch(IToolStackView tool, ModifierEntry modifier, LivingEntity shooter, Projectile projectile, @Nullable AbstractArrow arrow, ModDataNBT persistentData, boolean primary) {
		// Only the primary projectile gets the bonus, and only when it is an arrow, because the
		// bonus is written onto the AbstractArrow.
		if (!primary || shooter == null || arrow == null) {
			return;
		}

		int startY = EvlaRioConfig.COMMON.deepStrengthStartY.get();
		int minY = EvlaRioConfig.COMMON.deepStrengthMinY.get();
		int step = EvlaRioConfig.COMMON.deepStrengthStep.get();
		double endMul = EvlaRioConfig.COMMON.deepStrengthEndMultiplier.get();

		double depthBonus = getDepthScale(shooter.m_9236_(), shooter.m_20186_(), startY, minY, step, endMul);
		if (depthBonus <= 0) {
			return;
		}

		double perStep = EvlaRioConfig.COMMON.deepStrengthBowDamagePerStep.get();
		double bonus = perStep * depthBonus * modifier.getLevel();
		if (bonus <= 0) {
			return;
		}

		// Raises the arrow's current m_36789_() value by the bonus through m_36781_, so it stacks
		// on whatever the arrow had at launch.
		arrow.m_36781_(arrow.m_36789_() + bonus);
	}

	/**
	 * AbyssiumBonus.getDepthSteps turns y and the three depth settings into a step count, and a
	 * positive count is multiplied by AbyssiumBonus.getEndMultiplier. The level is used only for
	 * that multiplier.
	 */
	private static double getDepthScale(net.minecraft.world.level.Level level, double y, int startY, int minY, int step, double endMultiplier) {
		int steps = AbyssiumBonus.getDepthSteps(y, startY, minY, step);
		if (steps <= 0) {
			// Zero or negative steps give 0.0, which each hook treats as no bonus.
			return 0.0;
		}
		return (double) steps * AbyssiumBonus.getEndMultiplier(level, endMultiplier);
	}
}
