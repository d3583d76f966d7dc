package com.evlario.content.rune;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.VoidsteelFishingRodItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Utility class for managing runes on Ender Fishing Rods.
 *
 * <p>This helper class provides an API for:</p>
 * <ul>
 *   <li>Reading rune data from fishing rod items</li>
 *   <li>Applying and upgrading runes on rods</li>
 *   <li>Managing the rune slot system (limit-based with multi-level support)</li>
 *   <li>Reading and setting the rod's broken state</li>
 *   <li>NBT serialization/deserialization</li>
 *   <li>Rune selection algorithms for altars and bartering</li>
 * </ul>
 *
 * <p><b>Slot System (Limit UI System):</b></p>
 * <p>Runes use a slot-based system where each level consumes slots equal to its level.
 * For example, a Level 2 rune consumes 2 slots. Players can apply runes at any level
 * as long as they have enough available slots.</p>
 *
 * <p><b>Multi-Level Runes:</b></p>
 * <p>Runes support multiple levels (up to their maximum level). Each level consumes
 * one slot. Runes can be applied sequentially from Level I to their maximum level.</p>
 *
 * <p><b>Slot Limits:</b></p>
 * <p>The maximum slot count comes from the config, separately for Ender and
 * Voidsteel Fishing Rods.</p>
 *
 * <p><b>Data Storage:</b></p>
 * <p>Runes are stored in a "Runes" list as compound tags:</p>
 * <pre>
 * "Runes": [
 *     {id: "swarming", level: 2},
 *     {id: "luminance", level: 1}
 * ]
 * "Broken": false/true
 * </pre>
 * <p>The "level" value determines the slots consumed.</p>
 *
 * @see Rune
 * @see RuneItem
 */
public class RuneHelper {

    /** NBT key for the runes list */
    public static final String TAG_RUNES = "Runes";

    /** NBT key for individual rune's ID */
    public static final String TAG_RUNE_ID = "id";

    /** NBT key for individual rune's level */
    public static final String TAG_RUNE_LEVEL = "level";

    /** NBT key for the broken state flag */
    public static final String TAG_BROKEN = "Broken";

    /**
     * Data class representing an instance of a rune on a rod.
     *
     * @param rune  The type of rune
     * @param level The level of the rune (1, 2, 3, etc.)
     */
    public record RuneInstance(Rune rune, int level) {
        /**
         * Gets the number of slots this rune instance uses.
         * In the limit system, each level consumes 1 slot.
         *
         * @return The number of slots used (equal to level)
         */
        public int getSlotsUsed() {
            // Slot cost equals level, so two runes at levels 2 and 1 use 3 slots.
            return level;
        }
    }

    // ============ Rune Info Methods ============

    /**
     * Checks if an item can have runes applied to it.
     * Only Ender Fishing Rods (and their subclasses) can have runes.
     *
     * @param stack The item stack to check
     * @return true if the item can have runes, false otherwise
     */
    public static boolean canHaveRunes(ItemStack stack) {
        return stack.m_41720_() instanceof EnderFishingRodItem;
    }

    /**
     * Gets all rune instances currently applied to a fishing rod.
     *
     * @param stack The fishing rod item stack
     * @return A list of RuneInstance objects (empty list if no runes or invalid item)
     */
    public static List<RuneInstance> getRunes(ItemStack stack) {
        List<RuneInstance> runes = new ArrayList<>();
        // Stacks without a tag, or whose Runes entry is not a list, read as having no runes.
        if (!stack.m_41782_()) return runes;

        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128425_(TAG_RUNES, 9)) return runes; // 9 = ListTag

        ListTag runeList = tag.m_128437_(TAG_RUNES, 10); // 10 = CompoundTag
        for (int i = 0; i < runeList.size(); i++) {
            CompoundTag runeTag = runeList.m_128728_(i);
            String id = runeTag.m_128461_(TAG_RUNE_ID);
            int level = runeTag.m_128451_(TAG_RUNE_LEVEL);

            // Entries with an unknown id or a level of zero or below are dropped silently, so they
            // cost no slots and never appear to callers.
            Rune rune = Rune.fromId(id);
            if (rune != null && level > 0) {
                runes.add(new RuneInstance(rune, level));
            }
        }
        return runes;
    }

    /**
     * Gets a map of runes and their levels from a fishing rod.
     *
     * @param stack The fishing rod item stack
     * @return A HashMap of Rune to level (1, 2, 3, etc.)
     */
    public static Map<Rune, Integer> getRuneMap(ItemStack stack) {
        Map<Rune, Integer> map = new HashMap<>();
        for (RuneInstance instance : getRunes(stack)) {
            // If the list holds the same id twice, the later entry wins here, while getRuneLevel
            // returns the first.
            map.put(instance.rune(), instance.level());
        }
        return map;
    }

    /**
     * Gets the level of a specific rune on the fishing rod.
     *
     * @param stack The fishing rod item stack
     * @param rune  The rune type to check
     * @return The level of the rune (1, 2, 3, etc.), or 0 if not present
     */
    public static int getRuneLevel(ItemStack stack, Rune rune) {
        for (RuneInstance instance : getRunes(stack)) {
            if (instance.rune() == rune) {
                return instance.level();
            }
        }
        return 0;
    }

    /**
     * Checks if a specific rune is applied to the fishing rod.
     *
     * @param stack The fishing rod item stack
     * @param rune  The rune type to check
     * @return true if the rune is present at any level, false otherwise
     */
    public static boolean hasRune(ItemStack stack, Rune rune) {
        return getRuneLevel(stack, rune) > 0;
    }

    // ============ Slot System Methods ============

    /**
     * Gets the total number of slots currently used by all runes.
     * Each rune level consumes 1 slot.
     *
     * @param stack The fishing rod item stack
     * @return Total slots used
     */
    public static int getTotalUsedSlots(ItemStack stack) {
        int total = 0;
        for (RuneInstance instance : getRunes(stack)) {
            total += instance.getSlotsUsed();
        }
        return total;
    }

    /**
     * Gets the maximum slot capacity for a fishing rod.
     * Returns different values based on the rod type.
     *
     * @param stack The fishing rod item stack
     * @return Maximum slots available
     */
    public static int getMaxSlots(ItemStack stack) {
        // Any item that is not a Voidsteel rod, including items that are not rods, gets the Ender
        // rod limit.
        if (stack.m_41720_() instanceof VoidsteelFishingRodItem) {
            return EvlaRioConfig.COMMON.voidsteelRodMaxSlots.get();
        }
        // Default to Ender Rod slots
        return EvlaRioConfig.COMMON.enderRodMaxSlots.get();
    }

    /**
     * Gets the number of available (unused) slots.
     *
     * @param stack The fishing rod item stack
     * @return Available slots (max - used), can be negative if over-limit
     */
    public static int getAvailableSlots(ItemStack stack) {
        // This goes negative when stored levels exceed a lowered config limit. Such a rod accepts
        // no rune until enough are removed.
        return getMaxSlots(stack) - getTotalUsedSlots(stack);
    }

    /**
     * Checks if a rune can be applied (or upgraded) to the fishing rod.
     * <p>
     * Requirements:
     * <ul>
     *   <li>The item must be an Ender Fishing Rod</li>
     *   <li>The rune level must not exceed the rune's maximum level</li>
     *   <li>The rod must have enough available slots for the level increase</li>
     * </ul>
     *
     * @param stack        The fishing rod item stack
     * @param rune         The rune type to apply
     * @param targetLevel  The target level to upgrade to
     * @return true if the rune can be applied at the target level
     */
    public static boolean canApplyRune(ItemStack stack, Rune rune, int targetLevel) {
        if (!canHaveRunes(stack)) {
            return false;
        }

        int currentLevel = getRuneLevel(stack, rune);

        // Check if target level exceeds maximum for this rune
        if (targetLevel > rune.getMaxLevel()) {
            return false;
        }

        // If we're already at or above target level, can't apply (no downgrade)
        if (targetLevel <= currentLevel) {
            // This also rejects target levels of 0 or below, since the current level is never
            // negative.
            return false;
        }

        // Calculate additional slots needed
        int slotsNeeded = targetLevel - currentLevel;
        // Levels can be skipped: going from 0 straight to 2 needs 2 free slots. With a limit of 3
        // and one rune at level 2, a new rune at level 1 fits exactly.
        int availableSlots = getAvailableSlots(stack);

        return availableSlots >= slotsNeeded;
    }

    /**
     * Applies a rune to a fishing rod or upgrades an existing rune.
     * <p>
     * If the rune is not present, it will be added at the specified level.
     * If the rune is already present at a lower level, it will be upgraded.
     *
     * @param stack        The fishing rod item stack (must be modifiable)
     * @param rune         The rune type to apply
     * @param targetLevel  The target level for the rune
     * @return true if the rune was successfully applied/upgraded, false otherwise
     */
    public static boolean applyRune(ItemStack stack, Rune rune, int targetLevel) {
        // All checks live in canApplyRune, so callers need not check first.
        if (!canApplyRune(stack, rune, targetLevel)) {
            return false;
        }

        CompoundTag tag = stack.m_41784_();
        ListTag runeList;

        if (tag.m_128425_(TAG_RUNES, 9)) {
            runeList = tag.m_128437_(TAG_RUNES, 10);
        } else {
            runeList = new ListTag();
        }

        // Find if this rune already exists and update its level
        boolean found = false;
        // Only the first entry with a matching id is updated. A later duplicate keeps its old
        // level.
        for (int i = 0; i < runeList.size(); i++) {
            CompoundTag runeTag = runeList.m_128728_(i);
            if (runeTag.m_128461_(TAG_RUNE_ID).equals(rune.getId())) {
                runeTag.m_128405_(TAG_RUNE_LEVEL, targetLevel);
                found = true;
                break;
            }
        }

        if (!found) {
            // Add new rune entry
            CompoundTag runeTag = new CompoundTag();
            runeTag.m_128359_(TAG_RUNE_ID, rune.getId());
            runeTag.m_128405_(TAG_RUNE_LEVEL, targetLevel);
            runeList.add(runeTag);
        }

        // Writing the list back is required at least for a freshly created list, which is not
        // otherwise attached to the tag.
        tag.m_128365_(TAG_RUNES, runeList);

        return true;
    }

    /**
     * Applies a rune or upgrades it by one level.
     * If the rune is not present, adds it at level 1.
     * If present, upgrades to the next level.
     *
     * @param stack The fishing rod item stack
     * @param rune  The rune type to apply/upgrade
     * @return The new level, or 0 if application/upgrade failed
     */
    public static int applyOrUpgradeRune(ItemStack stack, Rune rune) {
        int currentLevel = getRuneLevel(stack, rune);
        int newLevel = currentLevel + 1;

        // Success never yields 0, so a return of 0 always means nothing changed.
        if (applyRune(stack, rune, newLevel)) {
            return newLevel;
        }
        return 0;
    }

    /**
     * Removes a rune from the fishing rod.
     * <p>
     * Note: In the limit system, removing a rune immediately reduces used slots.
     *
     * @param stack The fishing rod item stack
     * @param rune  The rune type to remove
     * @return true if the rune was removed, false if it wasn't present
     */
    public static boolean removeRune(ItemStack stack, Rune rune) {
        if (!stack.m_41782_()) return false;

        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128425_(TAG_RUNES, 9)) return false;

        ListTag runeList = tag.m_128437_(TAG_RUNES, 10);
        for (int i = 0; i < runeList.size(); i++) {
            CompoundTag runeTag = runeList.m_128728_(i);
            if (runeTag.m_128461_(TAG_RUNE_ID).equals(rune.getId())) {
                // Only the first matching entry is removed. An emptied list stays under the key
                // rather than being deleted.
                runeList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all runes from the fishing rod.
     * Clears the entire "Runes" NBT tag.
     *
     * @param stack The fishing rod item stack to clear
     */
    public static void clearRunes(ItemStack stack) {
        if (stack.m_41782_()) {
            // The Broken flag is kept; only the rune list is removed.
            stack.m_41783_().m_128473_(TAG_RUNES);
        }
    }

    // ============ Broken State Methods ============

    /**
     * Checks if a fishing rod is in the "broken" state.
     *
     * @param stack The fishing rod item stack
     * @return true if the rod is marked as broken, false otherwise
     */
    public static boolean isBroken(ItemStack stack) {
        if (!stack.m_41782_()) return false;
        // A rod with no tag reads as not broken.
        return stack.m_41783_().m_128471_(TAG_BROKEN);
    }

    /**
     * Sets or clears the broken state of a fishing rod.
     *
     * @param stack  The fishing rod item stack
     * @param broken true to mark as broken, false to mark as functional
     */
    public static void setBroken(ItemStack stack, boolean broken) {
        // Writes false explicitly rather than removing the key.
        stack.m_41784_().m_128379_(TAG_BROKEN, broken);
    }

    // ============ Utility Methods ============

    /**
     * Copies all runes from one rod to another.
     *
     * @param from The source fishing rod
     * @param to   The destination fishing rod
     */
    public static void copyRunes(ItemStack from, ItemStack to) {
        if (!from.m_41782_()) return;
        CompoundTag fromTag = from.m_41783_();
        if (fromTag.m_128425_(TAG_RUNES, 9)) {
            // This replaces the target's whole rune list without checking its slot limit, so a rod
            // with a lower limit can end up over it. If the source has no list, the target's
            // existing runes stay.
            to.m_41784_().m_128365_(TAG_RUNES, fromTag.m_128437_(TAG_RUNES, 10).m_6426_());
        }
    }

    /**
     * Selects a random rune for the Rune Altar based on weighted chances.
     * <p>
     * Only altar-only runes (those with weight > 0) can be selected.
     * The selection is weighted - runes with higher weights are more likely to be chosen.
     *
     * @param random The random number generator
     * @return A randomly selected altar-only rune, or null if none available
     */
    @Nullable
    public static Rune selectRandomAltarRune(Random random) {
        List<Rune> pool = new ArrayList<>();
        int totalWeight = 0;

        // Build weighted pool
        for (Rune rune : Rune.values()) {
            int weight = rune.getAltarWeight();
            // Runes with weight 0, which are exactly the barter runes, never enter the pool.
            if (weight > 0) {
                pool.add(rune);
                totalWeight += weight;
            }
        }

        // With the current weights this cannot trigger. It guards against every altar weight being
        // set to 0, where nextInt would throw.
        if (pool.isEmpty() || totalWeight <= 0) {
            return null;
        }

        // Weighted selection
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;

        // The loop always returns, since the last cumulative sum equals totalWeight and roll is
        // below it.
        for (Rune rune : pool) {
            cumulative += rune.getAltarWeight();
            if (roll < cumulative) {
                return rune;
            }
        }

        // Fallback (shouldn't reach here)
        return pool.get(pool.size() - 1);
    }

    /**
     * Selects a random rune for Piglin bartering.
     * Only barter-obtainable runes can be selected.
     *
     * @param random The random number generator
     * @return A randomly selected barter rune, or null if none available
     */
    @Nullable
    public static Rune selectRandomBarterRune(Random random) {
        List<Rune> pool = new ArrayList<>();

        for (Rune rune : Rune.values()) {
            if (rune.isBarterObtainable()) {
                pool.add(rune);
            }
        }

        if (pool.isEmpty()) {
            return null;
        }

        // Each of the five barter runes has an equal 1 in 5 chance, indexed in enum order.
        return pool.get(random.nextInt(pool.size()));
    }
}
