// Stand-in for Minecraft's CriteriaTriggers, written for this mod.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.FishingRodHookedTrigger;

public final class CriteriaTriggers {
    /** FISHING_ROD_HOOKED */
    public static final FishingRodHookedTrigger f_10553_ = new FishingRodHookedTrigger();

    private CriteriaTriggers() {}
}
