/*
 * A harmful-category mob effect whose only setting is the color given at construction.
 */
package com.evlario.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InvertedControlsEffect extends MobEffect {
    public InvertedControlsEffect(int color) { super(MobEffectCategory.HARMFUL, color); }
}
