package com.evlario.content;

import com.evlario.config.EvlaRioConfig;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class VoidedEffect extends MobEffect {

    public VoidedEffect(int color) {
        super(MobEffectCategory.HARMFUL, color);
    }

    /**
     * Returns the extra damage fraction Voided targets take.
     * Example: 1.0D means a Voided target receiving 5.0 damage takes 10.0 instead.
     * Configurable via {@code voidQuiverVoidedDamageBonus} in the common config.
     */
    public static double getDamageBonus() {
        // Read on every call, so config changes apply to targets that are already Voided.
        return EvlaRioConfig.COMMON.voidQuiverVoidedDamageBonus.get();
    }

    /**
     * Returns the damage multiplier (1.0 + bonus); the amplifier does not affect it.
     */
    public static float getDamageMultiplier(int amplifier) {
        // With a bonus of 0.5 the result is 1.5 at any amplifier, cast to float for damage math.
        return (float) (1.0 + getDamageBonus());
    }
}
