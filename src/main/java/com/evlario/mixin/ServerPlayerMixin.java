package com.evlario.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to skip dimension change advancement triggers once when the player
 * carries the skip flag in their persistent data.
 */
@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

    private static final String SKIP_DIMENSION_TRIGGER_KEY = "evlario:skip_dimension_trigger";

    @Inject(method = "m_9209_", at = @At("HEAD"), cancellable = true)
    private void evlario$onTriggerDimensionChange(ServerLevel level, CallbackInfo ci) {
        ServerPlayer self = (ServerPlayer) (Object) this;
        net.minecraft.nbt.CompoundTag data = self.getPersistentData();

        // If the skip flag is set, consume it and cancel the advancement triggers
        if (data.m_128471_(SKIP_DIMENSION_TRIGGER_KEY)) {
            data.m_128473_(SKIP_DIMENSION_TRIGGER_KEY);
            ci.cancel();
        }
    }
}
