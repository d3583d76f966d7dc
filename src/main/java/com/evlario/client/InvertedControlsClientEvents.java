/*
 * Flips the sign of the local player's movement input each time it updates, but only while the
 * inverted-controls effect is active and voidsteel boots are not worn on the feet.
 */
package com.evlario.client;

import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class InvertedControlsClientEvents {
    private InvertedControlsClientEvents() {
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Only the local player's input is changed; any other entity is left untouched.
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }

        Input input = event.getInput();
        if (input == null) {
            return;
        }

        if (player.m_21023_(ModEffects.INVERTED_CONTROLS.get())) {
            ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
            if (boots.m_150930_(ModItems.VOIDSTEEL_BOOTS.get())) {
                return;
            }

            // Only these two input values are negated, together, and every other input field keeps
            // its value.
            input.f_108566_ = -input.f_108566_;
            input.f_108567_ = -input.f_108567_;
        }
    }
}
