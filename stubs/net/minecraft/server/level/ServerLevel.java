// Stand-in for Minecraft's ServerLevel, written for this mod: a Level of a MinecraftServer with its saved data.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import java.util.function.Predicate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private EndDragonFight dragonFight;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getDragonFight: null unless the launcher gave the End one. */
    public EndDragonFight m_8586_() { return dragonFight; }
    public void setDragonFight(EndDragonFight fight) { this.dragonFight = fight; }

    /** setDayTime */
    public void m_8615_(long time) { this.dayTime = time; }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) { this.raining = raining; }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return getAllEntitiesList(); }

    /** sendParticles: recorded; returns the number of players in the level it is sent to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Count and speed are dropped, and every player in the level is counted, unlike Minecraft,
        // which sends them only to players within 32 blocks and counts those.
        m_7106_(particle, x, y, z, dx, dy, dz);
        return m_6907_().size();
    }
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    public Entity m_8791_(UUID id) {
        for (Entity e : getAllEntitiesList()) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> m_143280_(EntityType<T> type, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) if (e.m_6095_() == type && filter.test((T) e)) out.add((T) e);
        return out;
    }

    /** getChunk: a view of the chunk at these chunk coordinates (every chunk of the world exists here). */
    public net.minecraft.world.level.chunk.ChunkAccess m_6522_(int x, int z, net.minecraft.world.level.chunk.ChunkStatus status, boolean require) {
        // Never null, and a new object each call; Minecraft returns null here when require is
        // false and the chunk is not loaded.
        return new net.minecraft.world.level.chunk.ChunkAccess(this, new net.minecraft.world.level.ChunkPos(x, z));
    }
}
