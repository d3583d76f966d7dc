package com.evlario.client;

import com.evlario.data.VoidWeatherManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side handler for void weather effects.
 * Spawns particles for Void Tides.
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public class VoidWeatherClientHandler {
    
    // Cached weather state from server
    private static VoidWeatherManager.VoidWeather currentWeather = VoidWeatherManager.VoidWeather.NONE;
    private static int ticksRemaining = 0;
    
    // Particle spawn counter
    private static int tickCounter = 0;
    
    // Abyssal Depths Y range
    private static final double ABYSSAL_MIN_Y = 0;
    private static final double ABYSSAL_MAX_Y = 40;
    
    /**
     * Called when weather sync is received from server.
     */
    public static void onWeatherSync(int weatherId, int remaining) {
        // All state is static, so each sync overwrites the previous one for the whole client.
        currentWeather = VoidWeatherManager.VoidWeather.fromId(weatherId);
        ticksRemaining = remaining;
    }
    
    /**
     * Get current client-side weather state.
     */
    public static VoidWeatherManager.VoidWeather getCurrentWeather() {
        return currentWeather;
    }
    
    /**
     * Check if Void Tide is active.
     */
    public static boolean isVoidTideActive() {
        return currentWeather == VoidWeatherManager.VoidWeather.VOID_TIDE;
    }
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase goes on, so the handler does its work once per client tick rather
        // than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // Both are null before a world is joined, and every later step uses them.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.m_91104_()) return; // Don't spawn particles when paused
        // Particles only appear in the one dimension compared against here.
        if (mc.f_91073_.m_46472_() != Level.f_46430_) return;
        if (currentWeather == VoidWeatherManager.VoidWeather.NONE) return;
        
        LocalPlayer player = mc.f_91074_;
        // Counts only ticks that pass the guards above, including ticks where the player is
        // outside the Y range. The spawn cadences below are measured in these ticks, not in wall
        // time.
        tickCounter++;
        
        // Get player's Y level for depth-based effects
        double playerY = player.m_20186_();
        
        // Only spawn void particles within Abyssal Depths Y range
        if (playerY < ABYSSAL_MIN_Y || playerY > ABYSSAL_MAX_Y) {
            // Both bounds are inclusive, so Y 0 and Y 40 still spawn particles.
            return;
        }
        
        // Spawn void tide particles if active
        if (currentWeather == VoidWeatherManager.VoidWeather.VOID_TIDE) {
            spawnVoidTideParticles(mc.f_91073_, player);
        }
    }
    
    /**
     * Odd counter values return at once. The 10- and 20-tick bursts below still fire only because
     * multiples of 10 and 20 are even and get past this gate.
     */
    private static void spawnVoidTideParticles(Level level, LocalPlayer player) {
        RandomSource random = level.f_46441_;
        
        // Spawn particles every 2 ticks for better performance
        if (tickCounter % 2 != 0) return;
        
        double playerX = player.m_20185_();
        double playerY = player.m_20186_();
        double playerZ = player.m_20189_();
        
        // Calculate intensity based on depth
        float depthFactor = 1.0f - (float)((playerY - ABYSSAL_MIN_Y) / (ABYSSAL_MAX_Y - ABYSSAL_MIN_Y));
        // Within the Y range the raw factor already lies in 0..1, so the 0.3 floor only matters
        // above Y 28. Examples: Y 0 gives 1.0 and 8 particles, Y 20 gives 0.5 and 5, Y 40 gives
        // 0.3 and 4.
        depthFactor = Math.max(0.3f, Math.min(1.0f, depthFactor));
        
        // Number of particles scales with depth (more at lower Y)
        int particleCount = (int)(3 + depthFactor * 5); // 4-8 particles based on depth
        
        for (int i = 0; i < particleCount; i++) {
            // Spawn in a ring around player (simulating current)
            double angle = random.m_188500_() * Math.PI * 2;
            double radius = 3.0 + random.m_188500_() * 12.0; // 3-15 blocks away
            double height = random.m_188500_() * 8.0 - 2.0;  // -2 to +6 relative to player
            
            double spawnX = playerX + Math.cos(angle) * radius;
            double spawnY = playerY + height;
            double spawnZ = playerZ + Math.sin(angle) * radius;
            
            // Keep particles above the floor
            if (spawnY < 0.5) spawnY = 0.5 + random.m_188500_() * 2.0;
            
            // Current-like velocity
            double velX = (random.m_188500_() - 0.5) * 0.05;
            double velY = 0.02 + random.m_188500_() * 0.04; // Slight upward drift
            double velZ = (random.m_188500_() - 0.5) * 0.05;
            
            // Add swirl effect
            double swirlAngle = angle + Math.PI / 2;
            // swirlAngle is 90 degrees ahead of the spawn angle, so this 0.02 push is tangent to
            // the ring and every particle circles the same way.
            velX += Math.cos(swirlAngle) * 0.02;
            velZ += Math.sin(swirlAngle) * 0.02;
            
            // Varied particle types for more dynamic effect
            int particleChoice = random.m_188503_(10);
            
            // The roll is 0..9. Rolls 0-3 (40%) get ten times the velocity, 4-6 (30%) five times,
            // 7-8 (20%) half the upward speed, and 9 (10%) the base velocity.
            if (particleChoice < 4) {
                level.m_7106_(ParticleTypes.f_123760_, spawnX, spawnY, spawnZ,
                    velX * 10, velY * 10, velZ * 10);
            } else if (particleChoice < 7) {
                level.m_7106_(ParticleTypes.f_123789_, spawnX, spawnY, spawnZ,
                    velX * 5, velY * 5, velZ * 5);
            } else if (particleChoice < 9) {
                level.m_7106_(ParticleTypes.f_123799_, spawnX, spawnY, spawnZ,
                    velX, velY * 0.5, velZ);
            } else {
                level.m_7106_(ParticleTypes.f_123771_, spawnX, spawnY, spawnZ,
                    velX, velY, velZ);
            }
        }
        
        // Rising particles from the floor (less frequent)
        if (tickCounter % 10 == 0) {
            // Three particles start at Y 0.5 within 8 blocks horizontally of the player, whatever
            // the player's height.
            for (int i = 0; i < 3; i++) {
                double angle = random.m_188500_() * Math.PI * 2;
                double radius = random.m_188500_() * 8.0;
                
                double spawnX = playerX + Math.cos(angle) * radius;
                double spawnZ = playerZ + Math.sin(angle) * radius;
                // Spawn at floor level
                double spawnY = 0.5;
                
                double velX = (random.m_188500_() - 0.5) * 0.02;
                double velY = 0.1 + random.m_188500_() * 0.1; // Upward
                double velZ = (random.m_188500_() - 0.5) * 0.02;
                
                if (random.m_188499_()) {
                    level.m_7106_(ParticleTypes.f_123746_, spawnX, spawnY, spawnZ,
                        velX, velY, velZ);
                } else {
                    level.m_7106_(ParticleTypes.f_123745_, spawnX, spawnY, spawnZ,
                        velX, velY, velZ);
                }
            }
        }
        
        // Occasional single particle near the player (less frequent)
        if (tickCounter % 20 == 0 && random.m_188501_() < 0.5f) {
            // Fires on every 20th counted tick, and then only when the roll is below 0.5, so about
            // once every 40 counted ticks on average.
            double angle = random.m_188500_() * Math.PI * 2;
            double radius = 2.0 + random.m_188500_() * 4.0;
            
            double spawnX = playerX + Math.cos(angle) * radius;
            double spawnY = playerY + random.m_188500_() * 3.0;
            double spawnZ = playerZ + Math.sin(angle) * radius;
            
            level.m_7106_(ParticleTypes.f_123810_, spawnX, spawnY, spawnZ,
                0, 0.02, 0);
        }
    }
    
    /**
     * Reset cached weather state.
     */
    public static void reset() {
        currentWeather = VoidWeatherManager.VoidWeather.NONE;
        ticksRemaining = 0;
        // Zeroing the counter restarts all spawn cadences from the next counted tick.
        tickCounter = 0;
    }
}
