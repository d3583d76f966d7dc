/*
 * When finished, this item gives the user the ENDERMAN_FORM effect for the configured number of
 * ticks at amplifier 0, then lets DescribedItem produce the returned stack.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FishOfEnderItem extends DescribedItem {

    public FishOfEnderItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Applied only when the level's f_46443_ flag is false. Amplifier 0 is enough, as
        // EndermanFormEffect ignores the amplifier.
        if (!level.f_46443_) {
            int duration = EvlaRioConfig.COMMON.endermanFormDurationTicks.get();
            entity.m_7292_(new MobEffectInstance(ModEffects.ENDERMAN_FORM.get(), duration, 0));
        }

        return super.m_5922_(stack, level, entity);
    }
}
