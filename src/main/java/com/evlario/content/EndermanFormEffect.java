/*
 * Adds a flat bonus to a single attribute for as long as the effect lasts, with the size read from
 * config rather than fixed at registration. The constructor registers the modifier with amount 0,
 * and m_7048_ swaps in the configured bonus whenever it sees that modifier's UUID. The amplifier
 * therefore has no effect on the bonus.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Passive effect that adds configurable bonus max health while active.
 */
public class EndermanFormEffect extends MobEffect {

    /**
     * Fixed UUID that ties the registered modifier to the config override in m_7048_; changing it
     * here alone would still match, since both sides read this field.
     */
    private static final UUID HEALTH_MODIFIER_UUID =
            UUID.fromString("7e9fb137-4e8c-4e5a-a3b2-6d8c7e8f9a0b");

    public EndermanFormEffect(int color) {
        super(MobEffectCategory.NEUTRAL, color);
        m_19472_(
                Attributes.f_22276_,
                HEALTH_MODIFIER_UUID.toString(),
                0.0D,
                AttributeModifier.Operation.ADDITION
        );
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        if (HEALTH_MODIFIER_UUID.equals(modifier.m_22209_())) {
            return EvlaRioConfig.COMMON.endermanFormBonusMaxHealth.get();
        }

        return super.m_7048_(amplifier, modifier);
    }

    /**
     * m_6584_ returns true for every duration and amplifier, so this empty method is called on
     * each tick and does nothing.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // No periodic effects.
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
