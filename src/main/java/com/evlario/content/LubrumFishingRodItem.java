/*
 * A fishing rod whose use either reels in the player's current hook or casts a new EvlaRioHook,
 * with three tuning values drawn from suppliers on every cast. Reeling damages the rod on the
 * server by the amount the hook reports. Casting spawns the hook on the server, but counts the use
 * in stats and emits a game event on both sides.
 */
package com.evlario.content;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * The reinforced fishing rod. It casts an EvlaRioHook as EnderFishingRodItem does, with its bite
 * time multiplier and minimum lured and hooked ticks read from config at each cast. It may fish in
 * lava, not in the void.
 */
public class LubrumFishingRodItem extends FishingRodItem {
    /**
     * Read with get() at each cast and not stored as numbers, so a changed value reaches the next
     * hook without re-creating the item.
     */
    private final Supplier<Double> biteTimeMultiplier;
    private final Supplier<Integer> minLuredTicks;
    private final Supplier<Integer> minHookedTicks;

    public LubrumFishingRodItem(Properties properties, Supplier<Double> biteTimeMultiplier,
                                Supplier<Integer> minLuredTicks, Supplier<Integer> minHookedTicks) {
        super(properties);
        this.biteTimeMultiplier = biteTimeMultiplier;
        this.minLuredTicks = minLuredTicks;
        this.minHookedTicks = minHookedTicks;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // With f_36083_ set, this use takes the reel branch: the rod loses the durability that
        // f_36083_.m_37156_ returns, and the callback runs m_21190_ for the hand that was used.
        if (player.f_36083_ != null) {
            if (!level.f_46443_) {
                int damage = player.f_36083_.m_37156_(stack);
                stack.m_41622_(damage, player, p -> p.m_21190_(hand));
            }
            // Pitch is 0.4 divided by 0.8 plus 0.4 times a random float; a draw of 0.5 gives 0.4 /
            // 1.0 = 0.4.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11939_, SoundSource.NEUTRAL, 1.0F,
                    0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
            player.m_146850_(GameEvent.f_223697_);
        } else {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11941_, SoundSource.NEUTRAL, 0.5F,
                    0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
            // Only the server spawns the hook, giving it luck and lure read from the stack's
            // enchantments plus the current supplier values.
            if (!level.f_46443_) {
                int luck = EnchantmentHelper.m_44904_(stack);
                int lure = EnchantmentHelper.m_44916_(stack);
                level.m_7967_(new EvlaRioHook(player, level, luck, lure, biteTimeMultiplier.get(),
                        minLuredTicks.get(), minHookedTicks.get(), true, false));
            }
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            player.m_146850_(GameEvent.f_223698_);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
