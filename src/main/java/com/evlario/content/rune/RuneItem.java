package com.evlario.content.rune;

import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.VoidsteelFishingRodItem;
import com.evlario.util.EvlaRioAdvancements;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Item class for runes that can be applied to Ender Fishing Rods.
 *
 * <p>When held and right-clicked, a rune attempts to apply itself to the
 * fishing rod in the player's other hand.</p>
 *
 * <p>Requirements for application:</p>
 * <ul>
 *   <li>The other hand must contain an Ender Fishing Rod</li>
 *   <li>The rod must have enough available slots for the rune level</li>
 *   <li>The rune level must not exceed the rune's maximum level</li>
 * </ul>
 *
 * @see Rune
 * @see RuneHelper
 * @see com.evlario.content.EnderFishingRodItem
 */
public class RuneItem extends Item {

    /**
     * Each item carries one fixed rune type. The tooltip, name colour and apply logic all read
     * from it.
     */
    private final Rune rune;

    /**
     * Creates a new RuneItem.
     *
     * @param rune       The type of rune this item represents
     * @param properties Item properties
     */
    public RuneItem(Rune rune, Properties properties) {
        super(properties);
        this.rune = rune;
    }

    /**
     * Gets the rune type this item represents.
     *
     * @return The Rune enum value
     */
    public Rune getRune() {
        return rune;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(rune.getTranslationKey() + ".desc").m_130940_(ChatFormatting.GRAY));

        // Show max level info
        tooltip.add(Component.m_237110_("tooltip.evlario.rune.max_level", rune.getMaxLevel())
                .m_130940_(ChatFormatting.DARK_GRAY));

        // Show how to obtain this rune
        if (rune.isBarterObtainable()) {
            tooltip.add(Component.m_237115_("tooltip.evlario.rune.source.barter")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        } else if (rune == Rune.RESONANCE) {
            // Every altar-only rune other than RESONANCE shows the warped crate source, so a new
            // altar-only rune lands in the last branch unless given its own case.
            tooltip.add(Component.m_237115_("tooltip.evlario.rune.source.ancient_city")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237115_("tooltip.evlario.rune.source.warped_crate")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack runeStack = player.m_21120_(hand);
        // The rod is taken from whichever hand is not holding the rune, so either arrangement
        // works.
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack rodStack = player.m_21120_(otherHand);

        // Check for either Ender or Voidsteel Fishing Rod
        if (rodStack.m_41720_() instanceof EnderFishingRodItem) {
            // Rod changes, rune consumption and messages happen only in this branch, where
            // level.f_46443_ is false.
            if (!level.f_46443_) {
                int currentLevel = RuneHelper.getRuneLevel(rodStack, rune);
                int newLevel = currentLevel + 1;

                // Check max level limit first
                if (newLevel > rune.getMaxLevel()) {
                    player.m_5661_(Component.m_237115_("message.evlario.rune.max_level_reached")
                            .m_130940_(ChatFormatting.RED), true);
                    return InteractionResultHolder.m_19100_(runeStack);
                }

                // Check slot availability
                if (!RuneHelper.canApplyRune(rodStack, rune, newLevel)) {
                    player.m_5661_(Component.m_237115_("message.evlario.rune.not_enough_slots")
                            .m_130940_(ChatFormatting.RED), true);
                    return InteractionResultHolder.m_19100_(runeStack);
                }

                if (RuneHelper.applyRune(rodStack, rune, newLevel)) {
                    // Exactly one rune is consumed per successful application.
                    runeStack.m_41774_(1);

                    // Show success message with level
                    MutableComponent message = Component.m_237110_(
                            "message.evlario.rune.applied",
                            Component.m_237115_(rune.getTranslationKey()).m_130938_(s -> s.m_131148_(rune.getColor())),
                            Rune.formatLevel(newLevel)
                    );
                    player.m_5661_(message.m_130940_(ChatFormatting.GREEN), true);

                    // Advancement: Check for max slots
                    if (player instanceof ServerPlayer serverPlayer) {
                        int usedSlots = RuneHelper.getTotalUsedSlots(rodStack);
                        int maxSlots = RuneHelper.getMaxSlots(rodStack);
                        // This fires on the application that fills the last slot. A full rod
                        // rejects further runes before reaching here.
                        if (usedSlots >= maxSlots) {
                            // Any rod that is not a Voidsteel rod counts toward the Ender
                            // advancement.
                            if (rodStack.m_41720_() instanceof VoidsteelFishingRodItem) {
                                EvlaRioAdvancements.recordMaxVoidsteelRodSlots(serverPlayer);
                            } else {
                                EvlaRioAdvancements.recordMaxEnderRodSlots(serverPlayer);
                            }
                        }
                    }

                    return InteractionResultHolder.m_19090_(runeStack);
                }
            }
            // Reached when level.f_46443_ is true, and when applyRune fails after the checks
            // above.
            return InteractionResultHolder.m_19092_(runeStack, level.f_46443_);
        }

        // Without a rod in the other hand the rune does nothing.
        return InteractionResultHolder.m_19098_(runeStack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
        // The name is tinted with the rune's own colour rather than a fixed formatting.
        return Component.m_237115_(m_5671_(stack))
                .m_130938_(s -> s.m_131148_(rune.getColor()));
    }
}
