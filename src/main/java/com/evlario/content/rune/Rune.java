package com.evlario.content.rune;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TextColor;

/**
 * Enum representing all available runes in the Ender Fishing Rod System.
 *
 * <p>Runes are magical enhancements that can be applied to Ender Fishing Rods.
 * Each rune has its own color and obtainment method.</p>
 *
 * <p><b>Multi-Level Runes:</b> Runes have a maximum level (currently 2).
 * Higher levels require more slots.</p>
 *
 * <p><b>Rune Categories:</b></p>
 * <ul>
 *   <li>Barter Runes: Obtainable from Piglin bartering</li>
 *   <li>Altar Runes: Only obtainable from the Rune Altar</li>
 * </ul>
 *
 * @see com.evlario.content.EnderFishingRodItem
 */
public enum Rune {
    /**
     * The id strings are written into rod NBT and form translation keys. Renaming one makes
     * existing rods lose that rune when read. Declaration order also sets the pool order in the
     * random selectors, so reordering changes which rune a given roll picks.
     */
    SUBTLETY("subtlety", TextColor.m_131266_(0xC0C0C0), ChatFormatting.GRAY),
    ABYSS("abyss", TextColor.m_131266_(0x4169E1), ChatFormatting.BLUE),
    RESONANCE("resonance", TextColor.m_131266_(0x00CED1), ChatFormatting.DARK_AQUA),
    SWARMING("swarming", TextColor.m_131266_(0x32CD32), ChatFormatting.GREEN),
    LUMINANCE("luminance", TextColor.m_131266_(0xFFD700), ChatFormatting.GOLD),
    ENDER("ender", TextColor.m_131266_(0x228B22), ChatFormatting.DARK_GREEN),
    DREDGING("dredging", TextColor.m_131266_(0x9932CC), ChatFormatting.DARK_PURPLE),
    ANGLING("angling", TextColor.m_131266_(0xFF8C00), ChatFormatting.GOLD),
    UNYIELDING("unyielding", TextColor.m_131266_(0xFF69B4), ChatFormatting.LIGHT_PURPLE),
    ENTROPY("entropy", TextColor.m_131266_(0xFF4500), ChatFormatting.RED);

    /** Unique identifier for data storage */
    private final String id;

    /** Display color for tooltips and item names */
    private final TextColor color;

    /** Fallback chat formatting for simpler text contexts */
    private final ChatFormatting fallbackFormat;

    Rune(String id, TextColor color, ChatFormatting fallbackFormat) {
        this.id = id;
        this.color = color;
        this.fallbackFormat = fallbackFormat;
    }

    /**
     * Gets the unique string identifier for this rune.
     * Used for NBT serialization and lookups.
     *
     * @return The rune ID (e.g., "swarming", "abyss")
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the text color for this rune.
     * Used for tooltips and item name rendering.
     *
     * @return The rune's TextColor
     */
    public TextColor getColor() {
        return color;
    }

    /**
     * Gets the fallback ChatFormatting for this rune.
     * Used in simpler text contexts where TextColor isn't supported.
     *
     * @return The rune's ChatFormatting
     */
    public ChatFormatting getFallbackFormat() {
        return fallbackFormat;
    }

    /**
     * Gets the maximum level this rune can reach.
     *
     * @return The maximum level (currently 2 for all runes)
     */
    public int getMaxLevel() {
        // Every rune, including any added later, gets the default of 2 unless it is given its own
        // case.
        return switch (this) {
            // All runes currently support up to level 2
            default -> 2;
        };
    }

    /**
     * Checks if this rune can be obtained via Piglin bartering.
     * <p>
     * <b>Barter Runes:</b> SWARMING, ENDER, ANGLING, UNYIELDING, SUBTLETY
     * <b>Altar-Only:</b> ENTROPY, RESONANCE, LUMINANCE, ABYSS, DREDGING
     *
     * @return true if the rune can be obtained from Piglin barters
     */
    public boolean isBarterObtainable() {
        // Any rune not listed here counts as altar-only. Its altar weight must then be positive,
        // or it can never be rolled.
        return this == SWARMING || this == ENDER || this == ANGLING || this == UNYIELDING || this == SUBTLETY;
    }

    /**
     * Checks if this rune is exclusively obtainable via the Rune Altar.
     * This is the inverse of isBarterObtainable().
     *
     * @return true if the rune can ONLY be obtained from the altar
     */
    public boolean isAltarOnly() {
        return !isBarterObtainable();
    }

    /**
     * Gets the weight for this rune in altar random selection.
     * Weight 0 means the rune cannot be obtained from the altar.
     *
     * @return The weight for weighted random selection (0-15)
     */
    public int getAltarWeight() {
        // This switch has no default, so a new constant fails to compile until it gets a weight.
        // Total weight is 15+15+12+10+3 = 55, so ENTROPY has 3 chances in 55.
        return switch (this) {
            // Barter runes have no altar weight
            case SWARMING, ENDER, ANGLING, UNYIELDING, SUBTLETY -> 0;
            // Altar-only runes with weights
            case RESONANCE -> 15;   // Most common altar rune
            case LUMINANCE -> 15;   // Most common altar rune
            case DREDGING -> 12;    // Common altar rune
            case ABYSS -> 10;       // Uncommon altar rune
            case ENTROPY -> 3;      // Rare altar rune
        };
    }

    /**
     * Gets the translation key for this rune's item.
     * Follows the format: item.evlario.rune_{id}
     *
     * @return The translation key string
     */
    public String getTranslationKey() {
        return "item.evlario.rune_" + id;
    }

    /**
     * Finds a rune by its ID string.
     *
     * @param id The rune ID (case-sensitive)
     * @return The Rune if found, null otherwise
     */
    public static Rune fromId(String id) {
        for (Rune rune : values()) {
            // A null or unknown id yields null rather than throwing, since equals on a null
            // argument is false.
            if (rune.id.equals(id)) {
                return rune;
            }
        }
        return null;
    }

    /**
     * Converts a level number to its Roman numeral representation.
     * Used for display purposes (e.g., "Swarming II").
     *
     * @param level The level number (1-3)
     * @return The Roman numeral string, or the number as string for other values
     */
    public static String formatLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            // Levels outside 1 to 3, including 0 and negatives, print as plain digits. For
            // example, 4 gives "4".
            default -> String.valueOf(level);
        };
    }
}
