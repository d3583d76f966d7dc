// Stand-in for Minecraft's Level, written for this mod: block states and block entities in maps, an entity list,
// times, weather and a record of the sounds, particles and events it was asked to play.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimensionKey("the_end");
    public static final ResourceKey<Level> OVERWORLD = f_46428_;
    public static final ResourceKey<Level> NETHER = f_46429_;
    public static final ResourceKey<Level> END = f_46430_;
    private static final int MAX_RECORDS = 10_000;

    /** isClientSide (both names, final: one state) */
    public final boolean f_46443_;
    public final boolean isClientSide;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final Map<Long, BlockState> states;
    private final Map<Long, BlockEntity> blockEntities;
    private final List<Entity> entities;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<String> records = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    private Difficulty difficulty = Difficulty.NORMAL;
    private DimensionType dimensionType;
    private Holder<Biome> biome;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, isClientSide, null);
    }

    /** A level that sees the blocks, block entities and entities of another (single player: the client sees the server's). */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Level mirror) {
        this.states = mirror == null ? new HashMap<>() : mirror.states;
        this.blockEntities = mirror == null ? new LinkedHashMap<>() : mirror.blockEntities;
        this.entities = mirror == null ? new ArrayList<>() : mirror.entities;
        this.dimension = dimension;
        this.f_46443_ = this.isClientSide = isClientSide;
        boolean overworld = f_46428_.equals(dimension);
        this.minY = overworld ? -64 : 0;
        this.height = overworld ? 384 : 256;
        this.dimensionType = overworld ? DimensionType.OVERWORLD
                : f_46429_.equals(dimension) ? DimensionType.NETHER : f_46430_.equals(dimension) ? DimensionType.END : null;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(path));
    }

    // ---- identity, time, settings ----

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    @Override public RandomSource m_213780_() { return f_46441_; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return m_46467_(); }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    @Override public MinecraftServer m_7654_() { return null; }
    public net.minecraft.world.damagesource.DamageSources m_269111_() { return damageSources; }
    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.SHARED; }
    @Override public Difficulty m_46791_() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * Inhabited time and moon brightness are always zero here. Minecraft reads the chunk's
     * inhabited time and the moon phase, so local difficulty here can come out lower than in the
     * game.
     */
    @Override public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty, dayTime, 0L, 0.0F); }
    @Override public DimensionType m_6042_() { return dimensionType; }
    /** Set by the launcher (dimension types are data in the game). */
    public void setDimensionType(DimensionType type) { this.dimensionType = type; }
    @Override public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /** One biome for the whole level (no world generation); set by the launcher. */
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }
    /** getWorldBorder */
    public WorldBorder m_6857_() { return worldBorder; }
    @Override public int m_141937_() { return minY; }
    @Override public int m_151558_() { return minY + height; }

    /** isRainingAt: rain falls where the level is raining and the sky is open. */
    public boolean m_46758_(BlockPos pos) { return raining && m_45527_(pos); }

    // ---- blocks ----

    private static long key(BlockPos pos) { return pos.m_121878_(); }

    private boolean outsideBuildHeight(BlockPos pos) { return pos.m_123342_() < minY || pos.m_123342_() >= minY + height; }

    /** Air where nothing was set. */
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(key(pos));
        // A position outside the build height also gives plain air here, whereas Minecraft gives
        // void air.
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }
    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(key(pos)); }
    public BlockEntity getBlockEntity(BlockPos pos) { return m_7702_(pos); }

    /** All block entities of the level, by position order of creation. */
    public List<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return m_7731_(pos, state, flags); }

    /**
     * setBlock. Flags as in the game: 1 neighbours get neighborChanged, 2 the change is sent (recorded),
     * 16 no shape updates of the neighbours, 64 moved by a piston. The old block's onRemove and the new one's
     * onPlace run on the server; a block entity is created for an EntityBlock and dropped when the block changes.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (outsideBuildHeight(pos)) return false;
        pos = pos.m_7949_();
        long k = key(pos);
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60713_(Blocks.f_50016_)) states.remove(k); else states.put(k, state);
        boolean moving = (flags & 64) != 0;
        boolean sameBlock = old.m_60734_() == state.m_60734_();
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        BlockEntity be = blockEntities.get(k);
        if (be != null) {
            if (sameBlock) be.m_155250_(state);
            else { blockEntities.remove(k); be.m_7651_(); }
        }
        if (!blockEntities.containsKey(k) && state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) {
                created.m_142339_(this);
                blockEntities.put(k, created);
                created.onLoad();
            }
        }
        if (!f_46443_) state.m_60696_(this, pos, old, moving);
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        // Here neighborChanged runs on the client as well, and no comparator update follows.
        // Minecraft does flag 1 only on the server and also updates comparators next to a block
        // with an analog output.
        if ((flags & 1) != 0) {
            for (Direction dir : Direction.values()) {
                BlockPos n = pos.m_121945_(dir);
                m_8055_(n).m_60690_(this, n, state.m_60734_(), pos, false);
            }
        }
        // Neighbours are visited in Direction order and keep flag 1. Minecraft uses west, east,
        // north, south, down, up, clears flags 1 and 32 for neighbours, and destroys a neighbour
        // whose updated state is air (with drops unless flag 32 is set), where this code just sets
        // air.
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction dir : Direction.values()) {
                BlockPos n = pos.m_121945_(dir);
                BlockState neighbour = m_8055_(n);
                BlockState updated = neighbour.m_60728_(dir.m_122424_(), state, this, n, pos);
                if (updated != neighbour) setBlock(n, updated, flags & ~32, recursionLeft - 1);
            }
        }
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // The position always becomes air. Minecraft leaves the block of the fluid that was there,
        // so removing a waterlogged block leaves water in the game but air here.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    /** sendBlockUpdated: recorded. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        record("blockUpdated " + pos + " " + newState);
    }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { m_7260_(pos, oldState, newState, flags); }

    /** hasNeighborSignal: some neighbour sends a redstone signal towards this position. */
    public boolean m_276867_(BlockPos pos) {
        // Only each neighbour's own signal counts. Minecraft also counts the power that a solid
        // neighbour conducts, so a lever on a stone block beside this position powers it in the
        // game but not here.
        for (Direction dir : Direction.values()) {
            BlockPos n = pos.m_121945_(dir);
            if (m_8055_(n).m_60746_(this, n, dir) > 0) return true;
        }
        return false;
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        for (ScheduledTick t : scheduledTicks) if (t.block == block && t.pos.equals(at)) return;
        scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay));
    }

    // ---- entities ----

    /** addFreshEntity: EntityJoinLevelEvent first; canceled = not added (false). */
    @Override public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return true;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this, false))) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }



    /** Takes an entity out of this level's list without removing it (it moves to another level). */
    public void takeEntityOut(Entity entity) { entities.remove(entity); }

    /** broadcastEntityEvent: recorded (the one entity object is both sides here). */
    public void m_7605_(Entity entity, byte event) { record("entityEvent " + entity + " " + event); }

    // ---- effects: recorded ----

    private void record(String what) {
        if (records.size() >= MAX_RECORDS) records.remove(0);
        records.add(what);
    }

    /** What the level was asked to play or send (sounds, particles, events, block updates), oldest first. */
    public List<String> getRecords() { return records; }

    /** The explode calls made on this level. */
    public List<Explosion> getExplosions() { return explosions; }

    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_5594_(except, pos, sound, source, volume, pitch);
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record("sound " + sound + " " + source + " at " + x + "," + y + "," + z);
    }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, x, y, z, sound, source, volume, pitch);
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        record("localSound " + sound + " " + source + " at " + x + "," + y + "," + z);
    }

    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        record("particle " + particle + " at " + x + "," + y + "," + z);
    }

    @Override public void m_142346_(Entity entity, GameEvent event, BlockPos pos) { record("gameEvent " + event + " at " + pos); }
    @Override public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) { record("gameEvent " + event + " at " + pos); }

    /** explode: recorded as an Explosion, no blast is simulated. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, radius, false, interaction);
    }

    /** explode */
    public Explosion m_254877_(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
                               float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, damageSource, x, y, z, radius, fire, interaction);
        explosions.add(explosion);
        record("explosion " + radius + " at " + x + "," + y + "," + z);
        return explosion;
    }

    // ---- the loop ----

    /**
     * One game tick: times advance, due scheduled block ticks run (server), each entity ticks (removed ones
     * leave the list), then each block entity whose block gives a ticker is ticked.
     */
    public void tick() {
        gameTime++;
        // Day time advances on every tick. Minecraft advances it only while the daylight cycle
        // game rule is on.
        dayTime++;
        // Only scheduled block ticks run here. The fluid ticks, weather and block events of
        // Minecraft's server tick do not run.
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.time <= gameTime) { due.add(t); it.remove(); }
            }
            for (ScheduledTick t : due) {
                BlockState state = m_8055_(t.pos);
                if (state.m_60734_() == t.block) state.m_222963_(server, t.pos, f_46441_);
            }
        }
        for (Entity e : new ArrayList<>(entities)) { if (!e.m_213877_()) e.m_8119_(); }
        entities.removeIf(Entity::m_213877_);
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            tickBlockEntity(be);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockState state = m_8055_(be.m_58899_());
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntityTicker ticker = entityBlock.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

        /** Every entity in the level (players too) that is not removed. */
        public List<Entity> getAllEntitiesList() {
            List<Entity> out = new ArrayList<>();
            for (Entity e : entities) if (!e.m_213877_()) out.add(e);
            return out;
        }

        /** getEntities */
    public List<Entity> m_45933_(Entity except, AABB box) { return getEntities(except, box); }

    public List<Entity> getEntities(Entity except, AABB box) {
            List<Entity> out = new ArrayList<>();
            for (Entity e : getAllEntitiesList()) if (e != except && e.m_20191_().m_82381_(box)) out.add(e);
            return out;
        }

        /** getEntitiesOfClass (spectators left out, as in the game) */
        public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

        /** getEntitiesOfClass */
        public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
            List<T> out = new ArrayList<>();
            for (Entity e : getAllEntitiesList()) {
                if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
            }
            return out;
        }

        /** getEntity by network id */
        public Entity m_6815_(int id) {
            for (Entity e : getAllEntitiesList()) if (e.m_19879_() == id) return e;
            return null;
        }

        /** players */
        public List<? extends Player> m_6907_() {
            List<Player> out = new ArrayList<>();
            for (Entity e : getAllEntitiesList()) if (e instanceof Player p) out.add(p);
            return out;
        }

        /** getPlayerByUUID */
        public Player m_46003_(UUID id) {
            for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
            return null;
        }

        /** getNearestPlayer to the entity (not spectators); a negative distance means no limit. */
        public Player m_45930_(Entity entity, double distance) {
            return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, false);
        }

        /** getNearestPlayer; with noCreative, creative players are left out too. */
        public Player m_45924_(double x, double y, double z, double distance, boolean noCreative) {
            Player best = null;
            double bestSq = Double.MAX_VALUE;
            for (Player p : m_6907_()) {
                if (p.m_5833_() || (noCreative && p.m_7500_())) continue;
                double d = p.m_20275_(x, y, z);
                if ((distance < 0 || d < distance * distance) && d < bestSq) { best = p; bestSq = d; }
            }
            return best;
        }

    private record ScheduledTick(BlockPos pos, Block block, long time) { }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        BLOW
    }
}
