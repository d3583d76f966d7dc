/*
 * Defines a beneficial status effect whose color is chosen by the caller, with no behavior of its
 * own.
 */
package com.evlario.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Void Vision — a beneficial status effect.
 */
public class VoidVisionEffect extends MobEffect {

    public VoidVisionEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
