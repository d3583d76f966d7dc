package com.evlario.client;

import com.evlario.config.EvlaRioConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles client-side proximity feedback for rifts.
 * Spawns particle trails towards rifts and plays subtle ambient sounds.
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public class RiftProximityHandler {

    /**
     * tickCounter only ever grows. The particle spawn interval is taken as a modulo of it.
     */
    private static int tickCounter = 0;
    private static int soundCooldown = 0;

    // Cached rift proximity data
    private static BlockPos riftPos = null;
    private static double riftDistance = 0;
    private static int riftDataTimeout = 0; // Ticks until data is considered stale

    private static final double DEFAULT_MAX_RANGE = 96.0;

    /**
     * Updates the cached rift proximity data.
     */
    public static void onRiftProximity(BlockPos pos, double distance) {
        riftPos = pos;
        riftDistance = distance;
        riftDataTimeout = 60; // 3 seconds
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per client tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;

        if (!EvlaRioConfig.CLIENT.riftProximityEnabled.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91104_()) return;

        LocalPlayer player = mc.f_91074_;

        tickCounter++;

        if (soundCooldown > 0) {
            soundCooldown--;
        }

        // Decay timeout
        if (riftDataTimeout > 0) {
            riftDataTimeout--;
        } else {
            // Data went stale, clear it
            riftPos = null;
        }

        // Nothing is shown until onRiftProximity has supplied a position.
        if (riftPos == null) return;

        // Calculate intensity based on distance (closer = stronger)
        float intensity = 1.0f - (float)(riftDistance / DEFAULT_MAX_RANGE);
        intensity = Mth.m_14036_(intensity, 0.1f, 1.0f);

        // Particle trails — spawn particles towards the rift
        float particleIntensity = intensity * EvlaRioConfig.CLIENT.riftProximityParticleIntensity.get().floatValue();
        if (particleIntensity > 0) {
            spawnParticleTrail(mc.f_91073_, player, riftPos, particleIntensity);
        }

        // Ambient sound
        if (EvlaRioConfig.CLIENT.riftProximitySoundEnabled.get()) {
            playAmbientSound(player, riftPos, riftDistance, intensity);
        }
    }

    private static void spawnParticleTrail(Level level, LocalPlayer player, BlockPos riftPos, float intensity) {
        // Number of particles per tick scales with intensity
        int particlesPerTick = Math.max(1, (int)(intensity * 3.0f));

        // Spawn at a lower rate when far away, faster when close
        int spawnInterval = Math.max(1, 5 - (int)(intensity * 4.0f));
        if (tickCounter % spawnInterval != 0) return;

        Vec3 playerPos = player.m_20182_();
        Vec3 riftCenter = Vec3.m_82512_(riftPos);
        // This is a unit vector from the player to the block centre, so speed alone sets how fast
        // particles drift toward it.
        Vec3 direction = riftCenter.m_82546_(playerPos).m_82541_();

        for (int i = 0; i < particlesPerTick; i++) {
            // Spawn particles in a ring around the player
            double angle = player.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 + player.m_9236_().f_46441_.m_188500_() * 2.0;
            double height = player.m_9236_().f_46441_.m_188500_() * 2.0;

            double spawnX = playerPos.f_82479_ + Math.cos(angle) * radius;
            double spawnY = playerPos.f_82480_ + height;
            double spawnZ = playerPos.f_82481_ + Math.sin(angle) * radius;

            // Velocity towards the rift
            double speed = 0.02 + intensity * 0.03;
            double vx = direction.f_82479_ * speed + (player.m_9236_().f_46441_.m_188500_() - 0.5) * 0.01;
            double vy = direction.f_82480_ * speed * 0.5 + (player.m_9236_().f_46441_.m_188500_() - 0.5) * 0.01;
            double vz = direction.f_82481_ * speed + (player.m_9236_().f_46441_.m_188500_() - 0.5) * 0.01;

            // Randomly pick one of two particle types
            if (player.m_9236_().f_46441_.m_188499_()) {
                level.m_7106_(ParticleTypes.f_123760_,
                        spawnX, spawnY, spawnZ,
                        vx * 10, vy * 10, vz * 10);
            } else {
                level.m_7106_(ParticleTypes.f_123789_,
                        spawnX, spawnY, spawnZ,
                        vx * 5, vy * 5, vz * 5);
            }
        }
    }

    private static void playAmbientSound(LocalPlayer player, BlockPos riftPos, double distance, float intensity) {
        // Base interval: ~3 seconds (60 ticks), modified by intensity
        // Closer = more frequent sounds
        int baseInterval = 60;
        // The interval is computed before the cooldown check but is stored only after a sound has
        // played. Intensity 0.5 gives 120 ticks and 0.1 gives 600.
        int interval = (int)(baseInterval / intensity);
        interval = Math.max(20, interval); // minimum 1 second

        // Cooldown counts down once per tick in onClientTick.
        if (soundCooldown > 0) return;

        // Volume and pitch scale with intensity
        float volume = 0.1f + intensity * 0.4f;
        float pitch = 0.5f + intensity * 0.3f;

        // Play at player position for constant volume (no distance falloff)
        player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11689_.get(),
                SoundSource.AMBIENT,
                volume, pitch, false);

        // At higher intensities, play a second, quieter sound too
        if (intensity > 0.5f) {
            player.m_9236_().m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12286_,
                    SoundSource.AMBIENT,
                    volume * 0.3f, 0.8f + player.m_9236_().f_46441_.m_188501_() * 0.2f,
                    false);
        }

        soundCooldown = interval;
    }
}
