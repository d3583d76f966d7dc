package com.evlario.mixin;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.registry.ModEffects;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to override vanilla Enderman aggro behavior based on player's Elder reputation.
 *
 * Implements:
 * - Per player/enderman pair held ticks before aggro starts (stare ticks required)
 * - Per player/enderman pair chance that aggro actually happens (aggro chance)
 * - Elder's Chosen: enderman ignores player even if looking at them
 *
 * Hooks into EnderMan.isLookingAtMe() and EnderMan.setBeingStaredAt().
 */
@Mixin(EnderMan.class)
public abstract class EnderManMixin {

    /**
     * Track how many ticks each player has been staring at this specific enderman.
     * Format: playerUUID:endermanUUID -> ticks
     */
    @Unique
    private static final java.util.Map<String, Integer> evlario$stareTracker = new java.util.HashMap<>();

    /**
     * Track the last player who was looking at each enderman (for setBeingStaredAt hook).
     */
    @Unique
    private static final java.util.Map<java.util.UUID, java.util.UUID> evlario$lastStaringPlayer = new java.util.HashMap<>();

    /**
     * Override the enderman's look-at detection to apply Elder reputation.
     */
    @Inject(method = "m_32534_", at = @At("RETURN"), cancellable = true, require = 0)
    private void evlario$onIsLookingAtMe(Player player, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Safety checks
            if (EvlaRioConfig.COMMON == null) return;
            if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;
            if (player == null || player.m_9236_() == null) return;
            if (!(player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

            EnderMan self = (EnderMan) (Object) this;

            // If vanilla wants to aggro (returning true), intercept and apply reputation rules
            if (!cir.getReturnValue()) return;

            // Store who is staring at us
            evlario$lastStaringPlayer.put(self.m_20148_(), player.m_20148_());

            // If this player last attacked us, let aggro continue and clear tracker
            if (self.m_21188_() == player) {
                evlario$clearStare(player.m_20148_(), self.m_20148_());
                return;
            }

            // Check for Enderman Form effect - makes player fully ignored
            if (player.m_21023_(ModEffects.ENDERMAN_FORM.get())) {
                cir.setReturnValue(false);
                return;
            }

            // Get player's reputation level
            EldermanReputation rep = EldermanReputationData.get(serverLevel)
                .getReputationLevel(player.m_20148_());

            // Only Elder's Chosen players are ignored when looking
            if (rep == EldermanReputation.ELDERS_CHOSEN) {
                cir.setReturnValue(false);
                return;
            }

            // All other players keep the vanilla look-at result
            return;
        } catch (Exception e) {
            // Fail silently if mixin errors
             return;
        }
    }

    /**
     * Hook when enderman is stared at - applies stare time and aggro chance.
     */
    @Inject(method = "m_32533_", at = @At("HEAD"), cancellable = true, require = 0)
    private void evlario$onSetBeingStaredAt(CallbackInfo ci) {
        try {
            // Safety checks
            if (EvlaRioConfig.COMMON == null) return;
            if (!EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) return;

            EnderMan self = (EnderMan) (Object) this;
            if (!(self.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

            // Get who was staring at us
            java.util.UUID staringPlayerUUID = evlario$lastStaringPlayer.get(self.m_20148_());
            if (staringPlayerUUID == null) return;

            net.minecraft.world.entity.player.Player staringPlayer =
                serverLevel.m_46003_(staringPlayerUUID);
            if (staringPlayer == null) return;

            // If this player last attacked us, allow it
            if (self.m_21188_() == staringPlayer) {
                evlario$clearStare(staringPlayer.m_20148_(), self.m_20148_());
                return;
            }

            // Check for Enderman Form effect
            if (staringPlayer.m_21023_(ModEffects.ENDERMAN_FORM.get())) {
                ci.cancel();
                return;
            }

            // Get reputation
            EldermanReputation rep = EldermanReputationData.get(serverLevel)
                .getReputationLevel(staringPlayer.m_20148_());

            // Elder's Chosen = always ignored
            if (rep == EldermanReputation.ELDERS_CHOSEN) {
                ci.cancel();
                return;
            }

            // Get stare ticks required
            int requiredTicks = rep.getEndermanStareTicks();

            // If no stare required for this rep level, allow normal Ender behavior
            if (requiredTicks <= 0) {
                evlario$clearStare(staringPlayer.m_20148_(), self.m_20148_());
                return;
            }

            // Track stare duration
            String stareKey = evlario$getStareKey(staringPlayer.m_20148_(), self.m_20148_());
            int stareTicks = evlario$stareTracker.getOrDefault(stareKey, 0);
            stareTicks++;
            evlario$stareTracker.put(stareKey, stareTicks);

            // Not enough stare time yet - cancel aggro
            if (stareTicks < requiredTicks) {
                ci.cancel();
                return;
            }

            // Enough stare time has passed - check aggro chance
            int aggroChance = rep.getEndermanAggroChance();

            // If 0% aggro, always ignore; if 100%, always aggro
            if (aggroChance <= 0) {
                ci.cancel();
                return;
            }

            if (aggroChance < 100) {
                // Roll for whether this stare triggers aggression
                if (serverLevel.f_46441_.m_188503_(100) >= aggroChance) {
                    // Didn't roll for aggro - reduce stare ticks and cancel
                    // This gives player another chance to avoid aggro
                    int reducedTicks = Math.max(0, stareTicks - 20); // 1 second grace
                    evlario$stareTracker.put(stareKey, reducedTicks);
                    ci.cancel();
                    return;
                }
            }

            // Stare time and aggro roll passed - let vanilla aggro proceed and clear the tracker
            evlario$clearStare(staringPlayer.m_20148_(), self.m_20148_());
        } catch (Exception e) {
            // Fail silently if mixin errors
        }
    }

    /**
     * Generate a unique key for tracking player-specific stare.
     */
    @Unique
    private static String evlario$getStareKey(java.util.UUID playerUUID, java.util.UUID endermanUUID) {
        return playerUUID.toString() + ":" + endermanUUID.toString();
    }

    /**
     * Clear the stare tracker for a specific player-enderman pair.
     */
    @Unique
    private static void evlario$clearStare(java.util.UUID playerUUID, java.util.UUID endermanUUID) {
        String key = evlario$getStareKey(playerUUID, endermanUUID);
        evlario$stareTracker.remove(key);
        evlario$lastStaringPlayer.remove(endermanUUID);

        // Periodically clean up old entries to prevent memory leak
        if (evlario$stareTracker.size() > 1000) {
            evlario$stareTracker.clear();
            evlario$lastStaringPlayer.clear();
        }
    }
}
