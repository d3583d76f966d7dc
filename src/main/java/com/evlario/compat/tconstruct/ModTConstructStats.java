/*
 * Defines four float tool stats for the Tinkers' fishing rod and registers each with ToolStats as
 * the class initialises. init exists so ModTConstructItems.register can force that loading.
 * TConstructFishingHooks reads these values from a rod's stats.
 */
package com.evlario.compat.tconstruct;

import net.minecraft.resources.ResourceLocation;

import slimeknights.tconstruct.library.tools.stat.FloatToolStat;
import slimeknights.tconstruct.library.tools.stat.ToolStatId;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/**
 * Custom tool stats used by the Tinkers' fishing rod integration.
 */
public final class ModTConstructStats {
    /**
     * Default 1.0, bounded 0.1 to 2.0; getBiteTimeMultiplier multiplies its base by this value.
     */
    public static final FloatToolStat BITE_TIME_MULTIPLIER = ToolStats.register(new FloatToolStat(
            new ToolStatId(new ResourceLocation("evlario", "bite_time_multiplier")),
            0x7D6FFF,
            1.0F,
            0.1F,
            2.0F
    ));

    public static final FloatToolStat TREASURE_LUCK = ToolStats.register(new FloatToolStat(
            new ToolStatId(new ResourceLocation("evlario", "treasure_luck")),
            0x7D6FFF,
            0.0F,
            0.0F,
            10.0F
    ));

    public static final FloatToolStat LURE_SPEED = ToolStats.register(new FloatToolStat(
            new ToolStatId(new ResourceLocation("evlario", "lure_speed")),
            0x7D6FFF,
            0.0F,
            0.0F,
            10.0F
    ));

    /**
     * Default 1.0; getCrateLuckMultiplier also floors it at 0.1.
     */
    public static final FloatToolStat CRATE_LUCK = ToolStats.register(new FloatToolStat(
            new ToolStatId(new ResourceLocation("evlario", "crate_luck")),
            0x7D6FFF,
            1.0F,
            0.1F,
            5.0F
    ));

    private ModTConstructStats() {
    }

    public static void init() {
        // Intentionally empty: calling this loads the class, which registers the stats above.
    }
}
