package com.evlario.content;

import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanReputationData;
import com.evlario.registry.ModItems;
import com.evlario.util.EldermanReputationEvents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Dormant Voidsteel Bow.
 *
 * Charging: Each Void Angler killed gives 1 charge (max 1).
 *
 * When fully charged: destroying an end crystal spawns a void eye entity.
 */
public class DormantVoidsteelBowItem extends BowItem {

	/**
	 * The charge is stored under this key. Renaming it makes existing stacks read as 0.
	 */
	private static final String TAG_ANGLER_CHARGE = "AnglerCharge";
	private static final int MAX_ANGLER_CHARGE = 1; // One Void Angler = fully charged

	public DormantVoidsteelBowItem(Properties properties) {
		super(properties);
	}

	/**
	 * Called when a Void Angler is killed.
	 * @param stack The bow item stack
	 * @param player The player who killed the Void Angler
	 */
	public static void onVoidAnglerKilled(ItemStack stack, Player player) {
		if (stack.m_41619_() || !(stack.m_41720_() instanceof DormantVoidsteelBowItem)) {
			return;
		}

		int currentCharge = getAnglerCharge(stack);
		// At full charge, further kills do nothing: no quest progress and no message.
		if (currentCharge < MAX_ANGLER_CHARGE) {
			int newCharge = currentCharge + 1;
			setAnglerCharge(stack, newCharge);

			// Quest progress is counted only on the server side, and only when the charge actually
			// rose.
			if (player instanceof ServerPlayer serverPlayer && player.m_9236_() instanceof ServerLevel serverLevel) {
				EldermanReputationEvents.updateEventQuestProgress(serverLevel, serverPlayer, "evlario:charge_void_bow");
			}

			// With a maximum of 1 the else branch never runs. It matters only if the maximum is
			// raised.
			if (newCharge >= MAX_ANGLER_CHARGE) {
				player.m_5661_(
						Component.m_237115_("message.evlario.void_bow.fully_charged")
								.m_130940_(ChatFormatting.GOLD), true);
			} else {
				player.m_5661_(
						Component.m_237110_("message.evlario.void_bow.charge_gained", newCharge, MAX_ANGLER_CHARGE)
								.m_130940_(ChatFormatting.DARK_PURPLE), true);
			}
		}
	}

	/**
	 * Called when an end crystal is destroyed with the bow.
	 * @param stack The bow item stack
	 * @param player The player
	 * @param crystalPos Position of the end crystal
	 */
	public static void onEndCrystalDestroyed(ItemStack stack, net.minecraft.server.level.ServerPlayer player, Vec3 crystalPos) {
		if (stack.m_41619_() || !(stack.m_41720_() instanceof DormantVoidsteelBowItem)) {
			return;
		}

		// The charge is not used up here. A charged bow can spawn eyes again, limited only by the
		// active-eye check below.
		if (!isFullyCharged(stack)) {
			return;
		}

		if (player.m_9236_() instanceof ServerLevel serverLevel) {
			EldermanReputationData data = EldermanReputationData.get(serverLevel);
			EldermanQuest quest = data.getLegendaryQuest(player.m_20148_(), "bow");
			// The bow legendary quest must be exactly at "bow_chain_5_hunt". Any other stage, or
			// no quest, only shows a message.
			if (quest == null || !quest.questId().equals("bow_chain_5_hunt")) {
				player.m_5661_(
						Component.m_237115_("message.evlario.void_bow.not_ready")
								.m_130940_(ChatFormatting.GRAY), true);
				return;
			}

			// Check if player already has an active eye before spawning
			boolean hasActiveEye = !serverLevel.m_6443_(VoidEyeEntity.class,
					player.m_20191_().m_82400_(200.0D),
					eye -> player.m_20148_().equals(eye.getOwnerUuid())).isEmpty();
			// The search box is the player's box grown by 200 blocks each way. An owned eye
			// farther away does not block another spawn.
			if (hasActiveEye) {
				player.m_5661_(
						Component.m_237115_("message.evlario.void_bow.eye_already_active")
								.m_130940_(ChatFormatting.RED), true);
				return;
			}

			// Spawn void eye above the crystal position
			VoidEyeEntity voidEye = new VoidEyeEntity(serverLevel, crystalPos.m_82520_(0, 2, 0), player.m_20148_());
			serverLevel.m_7967_(voidEye);

			// Particles
			serverLevel.m_8767_(ParticleTypes.f_123789_, crystalPos.f_82479_, crystalPos.f_82480_ + 1, crystalPos.f_82481_, 50, 1.5, 1.5, 1.5, 0.1);
			serverLevel.m_8767_(ParticleTypes.f_123810_, crystalPos.f_82479_, crystalPos.f_82480_ + 1, crystalPos.f_82481_, 20, 0.5, 0.5, 0.5, 0.15);
			serverLevel.m_6263_(null, crystalPos.f_82479_, crystalPos.f_82480_, crystalPos.f_82481_,
				net.minecraft.sounds.SoundEvents.f_11850_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.5f);

			player.m_5661_(
					Component.m_237115_("message.evlario.void_bow.eye_spawned")
							.m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
		}
	}

	/**
	 * Get the current Angler charge level (0-1).
	 */
	public static int getAnglerCharge(ItemStack stack) {
		// A stack without a tag reads as 0, and no tag is created.
		if (stack.m_41782_()) {
			return stack.m_41783_().m_128451_(TAG_ANGLER_CHARGE);
		}
		return 0;
	}

	/**
	 * Set the Angler charge level (0-1).
	 */
	public static void setAnglerCharge(ItemStack stack, int charge) {
		// The charge is clamped to 0..MAX_ANGLER_CHARGE, so a caller passing 5 stores 1 and a
		// negative value stores 0.
		charge = Math.max(0, Math.min(MAX_ANGLER_CHARGE, charge));
		stack.m_41784_().m_128405_(TAG_ANGLER_CHARGE, charge);
	}

	/**
	 * Check if Void Angler is fully charged (can be activated).
	 */
	public static boolean isFullyCharged(ItemStack stack) {
		return getAnglerCharge(stack) >= MAX_ANGLER_CHARGE;
	}

	/**
	 * Get the maximum charge level.
	 */
	public static int getMaxAnglerCharge() {
		return MAX_ANGLER_CHARGE;
	}

	/**
	 * Override to add item bar showing Void Angler charge progress.
	 */
	@Override
	public boolean m_142522_(ItemStack stack) {
		// The bar is hidden at zero charge.
		return getAnglerCharge(stack) > 0;
	}

	@Override
	public int m_142158_(ItemStack stack) {
		int charge = getAnglerCharge(stack);
		// 13 is the full bar width. With a maximum of 1, charge 0 gives 0 and charge 1 gives 13.
		return Math.round(13.0f * charge / (float) MAX_ANGLER_CHARGE);
	}

	@Override
	public int m_142159_(ItemStack stack) {
		if (isFullyCharged(stack)) {
			// Full charge always shows gold, whatever the progress colour would be.
			return 0xFFD700;
		}
		float progress = getAnglerCharge(stack) / (float) MAX_ANGLER_CHARGE;
		// The colour runs from (200,50,150) at no progress to (255,100,220) at full progress, so
		// no channel passes 255.
		int r = (int) (200 + progress * 55);
		int g = (int) (50 + progress * 50);
		int b = (int) (150 + progress * 70);
		return (r << 16) | (g << 8) | b;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);

		int anglerCharge = getAnglerCharge(stack);
		if (isFullyCharged(stack)) {
			tooltip.add(Component.m_237115_("tooltip.evlario.void_bow.angler_charged")
					.m_130940_(ChatFormatting.GOLD));
			tooltip.add(Component.m_237115_("tooltip.evlario.void_bow.crystal_hint")
					.m_130940_(ChatFormatting.GRAY));
		} else {
			tooltip.add(Component.m_237110_("tooltip.evlario.void_bow.angler_charge", anglerCharge, MAX_ANGLER_CHARGE)
					.m_130940_(ChatFormatting.DARK_PURPLE));
			tooltip.add(Component.m_237115_("tooltip.evlario.void_bow.angler_hint")
					.m_130940_(ChatFormatting.GRAY));
		}
	}

	@Override
	public boolean m_5812_(ItemStack stack) {
		return isFullyCharged(stack);
	}

	@Override
	public boolean m_6832_(ItemStack stack, ItemStack repairItem) {
		// Voidsteel ingots repair the bow, as well as anything the parent accepts.
		return repairItem.m_150930_(ModItems.VOIDSTEEL_INGOT.get())
				|| super.m_6832_(stack, repairItem);
	}
}
