/*
 * A hand-use item that destroys the End Crystal nearest the player within a configured range. Each
 * use checks and then starts a configured cooldown on both sides, whether or not a crystal is
 * found. Only the server side searches. It deals Float.MAX_VALUE damage credited to the player,
 * plays two sounds, removes one item unless the player's f_35937_ ability flag is set, and records
 * a use statistic.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModSounds;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class EndCrystalDetonatorItem extends Item {

    public EndCrystalDetonatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // A use while on cooldown returns early, before the cooldown is restarted.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        int cooldownTicks = EvlaRioConfig.COMMON.endCrystalDetonatorCooldown.get();
        // The cooldown starts before the search, so a use that finds no crystal still has to wait
        // cooldownTicks.
        player.m_36335_().m_41524_(this, cooldownTicks);

        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            double maxRange = EvlaRioConfig.COMMON.endCrystalDetonatorRange.get();
            // The box is the player's bounding box grown by maxRange on every side. The filter
            // then keeps only crystals passing m_6084_ within maxRange by m_20270_, so box corners
            // beyond that distance are dropped.
            AABB searchArea = player.m_20191_().m_82400_(maxRange);

            List<EndCrystal> crystals = serverLevel.m_6443_(EndCrystal.class, searchArea,
                crystal -> crystal.m_6084_() && player.m_20270_(crystal) <= maxRange
            );

            if (crystals.isEmpty()) {
                player.m_5661_(Component.m_237115_("item.evlario.end_crystal_detonator.no_crystal")
                        .m_130940_(ChatFormatting.RED), true);
                // An empty result messages the player and returns without removing an item, though
                // the cooldown already applies.
                return InteractionResultHolder.m_19100_(stack);
            }

            // Picks the crystal with the smallest m_20270_ from the player, the same measure the
            // filter used.
            EndCrystal closest = crystals.stream()
                    .min(Comparator.comparingDouble(player::m_20270_))
                    .orElse(null);

            if (closest != null) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.END_CRYSTAL_DETONATOR.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11859_, SoundSource.PLAYERS, 0.7f, 1.5f);

                closest.m_6469_(serverLevel.m_269111_().m_269075_(player), Float.MAX_VALUE);

                // One item is removed unless the player's f_35937_ ability flag is set.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                player.m_36246_(Stats.f_12982_.m_12902_(this));

                return InteractionResultHolder.m_19092_(stack, level.m_5776_());
            }
        }

        // The client side skips the search and reaches this return.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.evlario.end_crystal_detonator.desc")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.end_crystal_detonator.desc2")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
