package com.evlario.data;

import com.evlario.EvlaRio;
import com.evlario.config.EvlaRioConfig;
import com.evlario.network.ModNetworking;
import com.evlario.network.VoidWeatherSyncPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * VoidWeatherManager - Manages void weather events in the End dimension.
 *
 * Void Events:
 * - VOID_TIDE: Fishing event, raises the fish and angler multipliers
 *
 * Uses SavedData for persistence so the weather state survives server restarts.
 */
public class VoidWeatherManager extends SavedData {

    private static final String DATA_NAME = "evlario_void_weather";

    public enum VoidWeather {
        NONE(0),
        VOID_TIDE(1);

        private final int id;

        VoidWeather(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static VoidWeather fromId(int id) {
            for (VoidWeather weather : values()) {
                if (weather.id == id) {
                    return weather;
                }
            }
            return NONE;
        }
    }

    private VoidWeather currentWeather = VoidWeather.NONE;
    private int weatherTicksRemaining = 0;
    private int ticksUntilNextWeather = 0;
    private long lastTickTime = 0;

    public VoidWeatherManager() {
        this.ticksUntilNextWeather = 12000; // 10 minutes = 12000 ticks
    }

    /**
     * Gets or creates the VoidWeatherManager for a server level.
     */
    public static VoidWeatherManager get(ServerLevel level) {
        // Always use the End for data storage to ensure consistency
        ServerLevel endLevel = level.m_46472_() == Level.f_46430_
            ? level
            : level.m_7654_().m_129880_(Level.f_46430_);

        if (endLevel == null) {
            // Fallback - create without persistence
            return new VoidWeatherManager();
        }

        return endLevel.m_8895_().m_164861_(
            VoidWeatherManager::load,
            VoidWeatherManager::new,
            DATA_NAME
        );
    }

    public static VoidWeatherManager load(CompoundTag tag) {
        VoidWeatherManager manager = new VoidWeatherManager();
        manager.currentWeather = VoidWeather.fromId(tag.m_128451_("currentWeather"));
        manager.weatherTicksRemaining = tag.m_128451_("weatherTicksRemaining");
        manager.ticksUntilNextWeather = tag.m_128451_("ticksUntilNextWeather");
        manager.lastTickTime = tag.m_128454_("lastTickTime");
        return manager;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("currentWeather", currentWeather.getId());
        tag.m_128405_("weatherTicksRemaining", weatherTicksRemaining);
        tag.m_128405_("ticksUntilNextWeather", ticksUntilNextWeather);
        tag.m_128356_("lastTickTime", lastTickTime);
        return tag;
    }

    /**
     * Updates the weather state. Each processed call advances the timers by 20 ticks.
     */
    public void tick(ServerLevel level) {
        if (!EvlaRioConfig.COMMON.voidWeatherEnabled.get()) {
            if (currentWeather != VoidWeather.NONE) {
                endWeather(level);
            }
            return;
        }

        long currentTime = level.m_46467_();

        // Skip if already processed during this game tick
        if (currentTime == lastTickTime) {
            return;
        }
        lastTickTime = currentTime;

        // If weather is active, decrement duration
        if (currentWeather != VoidWeather.NONE) {
            weatherTicksRemaining -= 20; // 1 second = 20 ticks
            if (weatherTicksRemaining <= 0) {
                endWeather(level);
            }
        } else {
            // Check for void weather start
            ticksUntilNextWeather -= 20;
            if (ticksUntilNextWeather <= 0) {
                double chance = EvlaRioConfig.COMMON.voidTideChance.get();
                if (level.m_213780_().m_188500_() < chance) {
                    startWeather(level, VoidWeather.VOID_TIDE);
                } else {
                    // Reset check timer if weather didn't start
                    ticksUntilNextWeather = 6000; // Check again in 5 minutes
                }
            }
        }
    }

    /**
     * Starts a new void weather event.
     */
    public void startWeather(ServerLevel level, VoidWeather weather) {
        if (weather == VoidWeather.NONE) {
            return;
        }

        this.currentWeather = weather;
        this.weatherTicksRemaining = EvlaRioConfig.COMMON.voidTideDurationTicks.get();
        this.m_77762_();

        // Notify players in End
        notifyPlayers(level, true);

        // Sync to all clients
        syncToClients(level);

        EvlaRio.LOGGER.info("Void weather started: {} (duration: {} ticks)",
            weather.name(), weatherTicksRemaining);
    }

    /**
     * Ends the current void weather event.
     */
    public void endWeather(ServerLevel level) {
        if (currentWeather == VoidWeather.NONE) {
            return;
        }

        VoidWeather oldWeather = currentWeather;
        currentWeather = VoidWeather.NONE;
        weatherTicksRemaining = 0;
        ticksUntilNextWeather = EvlaRioConfig.COMMON.voidWeatherCooldownTicks.get();
        this.m_77762_();

        // Notify players in End
        notifyPlayers(level, false);

        // Sync to all clients
        syncToClients(level);

        EvlaRio.LOGGER.info("Void weather ended: {} (cooldown: {} ticks)",
            oldWeather.name(), ticksUntilNextWeather);
    }

    /**
     * Clears all void weather (for commands/debugging).
     */
    public void clearWeather(ServerLevel level) {
        if (currentWeather != VoidWeather.NONE) {
            endWeather(level);
        }
    }

    /**
     * Notifies all players in the End about weather change.
     */
    private void notifyPlayers(ServerLevel level, boolean starting) {
        String messageKey = starting
            ? "message.evlario.weather.void_tide.start"
            : "message.evlario.weather.void_tide.end";

        ChatFormatting color = starting
            ? ChatFormatting.DARK_PURPLE
            : ChatFormatting.GRAY;

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (player.m_9236_().m_46472_() == Level.f_46430_) {
                player.m_5661_(
                    Component.m_237115_(messageKey).m_130940_(color),
                    false
                );

                // Play sound for all players in End
                if (starting) {
                    player.m_6330_(SoundEvents.f_215767_, SoundSource.AMBIENT, 0.5f, 0.5f);
                } else {
                    player.m_6330_(SoundEvents.f_11738_, SoundSource.AMBIENT, 0.3f, 1.2f);
                }
            }
        }
    }

    /**
     * Syncs weather state to all clients in the End.
     */
    private void syncToClients(ServerLevel level) {
        VoidWeatherSyncPacket packet = new VoidWeatherSyncPacket(
            currentWeather.getId(),
            weatherTicksRemaining
        );

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (player.m_9236_().m_46472_() == Level.f_46430_) {
                ModNetworking.sendToPlayer(packet, player);
            }
        }
    }

    /**
     * Syncs weather state to a specific player.
     */
    public void syncToPlayer(ServerPlayer player) {
        VoidWeatherSyncPacket packet = new VoidWeatherSyncPacket(
            currentWeather.getId(),
            weatherTicksRemaining
        );
        ModNetworking.sendToPlayer(packet, player);
    }

    // Getters

    public VoidWeather getCurrentWeather() {
        return currentWeather;
    }

    public int getWeatherTicksRemaining() {
        return weatherTicksRemaining;
    }

    public boolean isVoidTideActive() {
        return currentWeather == VoidWeather.VOID_TIDE;
    }

    /**
     * Gets the fishing bonus multiplier based on current weather.
     */
    public double getFishMultiplier() {
        if (currentWeather == VoidWeather.VOID_TIDE) {
            return EvlaRioConfig.COMMON.voidTideFishMultiplier.get();
        }
        return 1.0;
    }

    /**
     * Gets the angler multiplier based on current weather.
     */
    public double getAnglerMultiplier() {
        if (currentWeather == VoidWeather.VOID_TIDE) {
            return EvlaRioConfig.COMMON.voidTideAnglerMultiplier.get();
        }
        return 1.0;
    }
}
