/*
 * Defines a beneficial mob effect with a caller-chosen color that has no behavior of its own: its
 * tick check always returns false and its per-tick method does nothing.
 */
package com.evlario.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class SwarmingEffect extends MobEffect {
    public SwarmingEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // No per-tick behavior.
    }
}
