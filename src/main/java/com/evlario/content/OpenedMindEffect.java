/*
 * A beneficial-category mob effect whose only setting is the color given at construction.
 */
package com.evlario.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class OpenedMindEffect extends MobEffect {
    public OpenedMindEffect(int color) { super(MobEffectCategory.BENEFICIAL, color); }
}
