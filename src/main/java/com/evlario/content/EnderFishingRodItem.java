package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The Ender Fishing Rod with Rune Storage.
 * Runes provide all upgrades.
 * Base functionality:
 * - Uses LuminescenceCharge mechanic
 * - Can be repaired in an anvil
 * Broken state:
 * - When broken, rod stops functioning
 * - Repairing restores functionality
 */
public class EnderFishingRodItem extends FishingRodItem {

    public static final String TAG_CHARGE = "LuminescenceCharge";

    /**
     * Nothing is set up beyond what the parent rod does. All upgrades are read from the stack's
     * runes each time they are needed.
     */
    public EnderFishingRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tooltip order is: description, broken flag, charge, rune slots, one line per installed
        // rune, then durability.
        tooltip.add(Component.m_237115_(this.m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));

        // Show broken status
        if (RuneHelper.isBroken(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.rod_broken")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        }

        // Charge display
        int charge = getCharge(stack);
        int maxCharge = getMaxCharge(stack);
        // An empty rod shows its charge line in dark gray, and any charge at all shows it in aqua.
        ChatFormatting chargeColor = charge > 0 ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY;
        tooltip.add(Component.m_237110_("item.evlario.ender_fishing_rod.charge", charge, maxCharge)
                .m_130940_(chargeColor));

        // Rune slots display
        int usedSlots = RuneHelper.getTotalUsedSlots(stack);
        int maxSlots = RuneHelper.getMaxSlots(stack);
        // Yellow means every slot is taken, and green means at least one slot is free.
        ChatFormatting slotColor = usedSlots < maxSlots ? ChatFormatting.GREEN : ChatFormatting.YELLOW;
        tooltip.add(Component.m_237110_("tooltip.evlario.rune_slots", usedSlots, maxSlots)
                .m_130940_(slotColor));

        // Show installed runes
        List<RuneHelper.RuneInstance> runes = RuneHelper.getRunes(stack);
        // With no runes installed, no rune lines are added.
        if (!runes.isEmpty()) {
            for (RuneHelper.RuneInstance instance : runes) {
                MutableComponent runeText = Component.m_237115_(instance.rune().getTranslationKey())
                        .m_130938_(style -> style.m_131148_(instance.rune().getColor()));
                MutableComponent levelText = Component.m_237113_(" " + Rune.formatLevel(instance.level()))
                        .m_130940_(ChatFormatting.GRAY);
                // Each rune line is indented two spaces and is followed by its formatted level.
                tooltip.add(Component.m_237113_("  ").m_7220_(runeText).m_7220_(levelText));
            }
        }

        // Durability display (hide when broken)
        if (!RuneHelper.isBroken(stack)) {
            int max = stack.m_41776_();
            if (max > 0) {
                // Floored at 0 so an over-damaged stack never shows negative durability.
                int remaining = Math.max(0, max - stack.m_41773_());
                tooltip.add(Component.m_237110_("tooltip.evlario.durability", remaining, max)
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Can't use if broken
        if (RuneHelper.isBroken(stack)) {
            if (!level.f_46443_) {
                player.m_5661_(
                        Component.m_237115_("message.evlario.rod_broken")
                                .m_130940_(net.minecraft.ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Retrieve the Hook
        if (player.f_36083_ != null) {
            // Rod damage is applied only in the branch where f_46443_ is false. The sound and game
            // event below run on both sides.
            if (!level.f_46443_) {
                int damage = player.f_36083_.m_37156_(stack);
                // Damage the rod
                hurtRod(stack, damage, player, hand);
            }
            // Pitch is 0.4 / (0.4r + 0.8) for the random value r. For example, r = 0 gives 0.5,
            // and r = 1 gives about 0.33.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11939_, SoundSource.NEUTRAL, 1.0F,
                    0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
            player.m_146850_(GameEvent.f_223697_);
        } else {
            // Cast the Rod
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11941_, SoundSource.NEUTRAL, 0.5F,
                    0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

            if (!level.f_46443_) {
                // The lure speed passed to the hook is the Angling rune level, so level 2 gives 2.
                int lureSpeed = this.getLureSpeedBonus(stack);

                // EvlaRioHook specific configuration
                // We do NOT allow fishing in lava (false)
                // We DO allow fishing in void (true)
                int luck = 0;
                boolean allowLavaFishing = false;
                boolean allowVoidFishing = true;

                // A new hook is spawned only where f_46443_ is false. The stat and game event are
                // recorded on both sides.
                level.m_7967_(new EvlaRioHook(player, level, luck, lureSpeed,
                        getBiteTimeMultiplier(stack), 0, 0,
                        allowLavaFishing, allowVoidFishing));
            }

            player.m_36246_(Stats.f_12982_.m_12902_(this));
            player.m_146850_(GameEvent.f_223698_);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Damage the rod when it reels in. Breaks the rod if durability runs out.
     */
    public void hurtRod(ItemStack stack, int damage, Player player, InteractionHand hand) {
        // Zero or negative damage leaves the stack untouched.
        if (damage <= 0) return;

        int currentDamage = stack.m_41773_();
        int maxDamage = stack.m_41776_();
        int newDamage = currentDamage + damage;

        // Overflowing damage is capped at the maximum and the rod is marked broken instead of
        // being removed. For example, max 64, current 60, damage 5 gives 65, which is stored as 64
        // and broken.
        if (newDamage >= maxDamage) {
            // Rod breaks!
            stack.m_41721_(maxDamage);
            RuneHelper.setBroken(stack, true);
            // Play break sound
            player.m_21190_(hand);
        } else {
            stack.m_41721_(newDamage);
        }
    }

    /**
     * Gets the bite time multiplier from runes.
     */
    public double getBiteTimeMultiplier(ItemStack stack) {
        double multiplier = 1.0;

        int anglingLevel = RuneHelper.getRuneLevel(stack, Rune.ANGLING);
        if (anglingLevel > 0) {
            // Level 1 uses its own reduction, and every level of 2 or more uses the level-2 value.
            // A reduction of 0.25 gives a multiplier of 0.75.
            double reduction = anglingLevel == 1
                    ? EvlaRioConfig.COMMON.anglingBiteReductionLevel1.get()
                    : EvlaRioConfig.COMMON.anglingBiteReductionLevel2.get();
            multiplier *= (1.0 - reduction);
        }

        return multiplier;
    }

    /**
     * Gets the lure speed bonus from runes.
     */
    public int getLureSpeedBonus(ItemStack stack) {
        return RuneHelper.getRuneLevel(stack, Rune.ANGLING);
    }

    // === ENCHANTMENT REPLACEMENTS ===

    /**
     * Prevent vanilla enchantments from being applied at enchanting table.
     */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return false;
    }

    /**
     * Prevent the rod from being enchantable.
     */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    /**
     * Prevent books from being enchantable.
     */
    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }

    /**
     * Check if this item can be repaired with the given item in the anvil.
     */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairItem) {
        return repairItem.m_150930_(Items.f_42584_);
    }

    /**
     * Called when repaired - unbreaks the rod.
     */
    public static void onRepair(ItemStack stack) {
        // This only clears the broken flag. The damage value is not changed here.
        if (RuneHelper.isBroken(stack)) {
            RuneHelper.setBroken(stack, false);
        }
    }

    // === CHARGE METHODS ===

    /**
     * Get the current LuminescenceCharge of a rod.
     */
    public static int getCharge(ItemStack stack) {
        // A stack with no tag reads as 0 charge.
        if (!stack.m_41782_()) return 0;
        return stack.m_41783_().m_128451_(TAG_CHARGE);
    }

    /**
     * Get the maximum charge capacity (scales with runes).
     */
    public static int getMaxCharge(ItemStack stack) {
        int baseMax = EvlaRioConfig.COMMON.enderFishingRodMaxCharge.get();

        // Luminance rune boosts charge capacity
        int luminanceLevel = RuneHelper.getRuneLevel(stack, Rune.LUMINANCE);
        if (luminanceLevel > 0) {
            double boost = EvlaRioConfig.COMMON.luminanceChargeBoostPerLevel.get() * luminanceLevel;
            // The boost is a fraction per level and the result is truncated. For example, base 100
            // with 0.25 per level at level 2 gives 150.
            baseMax = (int)(baseMax * (1.0 + boost));
        }

        return baseMax;
    }

    /**
     * Set the LuminescenceCharge of a rod.
     */
    public static void setCharge(ItemStack stack, int charge) {
        int maxCharge = getMaxCharge(stack);
        // The stored charge is always clamped to the range 0 to the current max charge.
        charge = Math.max(0, Math.min(charge, maxCharge));
        stack.m_41784_().m_128405_(TAG_CHARGE, charge);
    }

    /**
     * Add charge to a rod. Returns true if successful.
     */
    public static boolean addCharge(ItemStack stack, int amount) {
        int current = getCharge(stack);
        int maxCharge = getMaxCharge(stack);

        // This returns false only when the rod is already full. Otherwise it returns true, even if
        // the added amount gets clipped at the max.
        if (current >= maxCharge) {
            return false;
        }

        // Luminance rune bonus to charging rate
        int luminanceLevel = RuneHelper.getRuneLevel(stack, Rune.LUMINANCE);
        if (luminanceLevel > 0) {
            double boost = EvlaRioConfig.COMMON.luminanceChargeBoostPerLevel.get() * luminanceLevel;
            // The same Luminance boost raises the amount added. For example, 10 with a 0.5 boost
            // gives 15, truncated.
            amount = (int)(amount * (1.0 + boost));
        }

        setCharge(stack, current + amount);
        return true;
    }

    /**
     * Consume charge from a rod.
     * If not enough charge, consumes all available charge (partial consumption).
     * Returns true if any charge was consumed or if there was sufficient charge.
     */
    public static boolean consumeCharge(ItemStack stack, int amount) {
        int current = getCharge(stack);

        // When there is not enough charge, whatever is left is drained. This returns false only
        // when the charge is short and already empty.
        if (current < amount) {
            // Partial consumption - drain all remaining charge
            if (current > 0) {
                setCharge(stack, 0);
                return true;
            }
            return false;
        }

        setCharge(stack, current - amount);
        return true;
    }

    /**
     * Check if the rod is charged.
     */
    public static boolean isCharged(ItemStack stack) {
        return getCharge(stack) > 0;
    }

    /**
     * Check if this rod has the Entropy rune installed (for warped hook).
     * Level 2+ triggers the warped hook.
     */
    public static boolean hasWarpedHook(ItemStack stack) {
        // Level 1 Entropy does not count.
        return RuneHelper.getRuneLevel(stack, Rune.ENTROPY) >= 2;
    }

    /**
     * Check if this item is an Ender Fishing Rod (any variant that uses runes).
     */
    public static boolean isEnderFishingRod(ItemStack stack) {
        return stack.m_41720_() instanceof EnderFishingRodItem;
    }

    /**
     * Show the durability bar for damaged or broken rods.
     */
    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar shows whenever the stack is damaged or flagged broken.
        return stack.m_41768_() || RuneHelper.isBroken(stack);
    }

    /**
     * Durability bar width based on durability remaining.
     */
    @Override
    public int m_142158_(ItemStack stack) {
        int maxDamage = this.getMaxDamage(stack);
        if (maxDamage <= 0) return 0;

        int remaining = maxDamage - stack.m_41773_();
        // Scaled to a 13-step width. For example, max 200 with damage 50 gives round(9.75) = 10. A
        // fully damaged rod gives 0.
        return Math.round(13.0F * remaining / maxDamage);
    }

    /**
     * Durability bar color: red when broken, otherwise the default color.
     */
    @Override
    public int m_142159_(ItemStack stack) {
        if (RuneHelper.isBroken(stack)) {
            return 0xFF0000; // Red when broken
        }
        return super.m_142159_(stack);
    }

    /**
     * Get max durability - base from config, boosted by runes.
     */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int baseDurability = getBaseDurability();

        // Check for Unyielding rune (durability boost)
        int unyieldingLevel = RuneHelper.getRuneLevel(stack, Rune.UNYIELDING);
        if (unyieldingLevel > 0) {
            double boost = EvlaRioConfig.COMMON.unyieldingDurabilityBoostPerLevel.get() * unyieldingLevel;
            // Truncated after scaling. For example, base 250 with 0.2 per level at level 1 gives
            // 300.
            baseDurability = (int)(baseDurability * (1.0 + boost));
        }

        return baseDurability;
    }

    /**
     * Base durability from config.
     */
    protected int getBaseDurability() {
        return EvlaRioConfig.COMMON.enderFishingRodDurability.get();
    }
}
