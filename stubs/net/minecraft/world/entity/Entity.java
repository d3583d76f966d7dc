// Stand-in for Minecraft's Entity (host game), written for this mod.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;          // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_;          // xOld, yOld, zOld
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot, xRot;
    public float f_19859_, f_19860_;                      // yRotO, xRotO
    public boolean f_19862_, f_19863_, f_19864_, f_19812_, f_19794_, f_19850_; // collisions, hurtMarked, hasImpulse, noPhysics, blocksBuilding
    public float f_19789_;                                // fallDistance
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;                                  // tickCount
    protected final SynchedEntityData f_19804_;
    private boolean onGround, inWater, inLava, noGravity, invulnerable, silent, shiftKey, sprinting, customNameVisible;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Component customName;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    public final List<Object> recordedCalls = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {}
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // identity
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void m_284535_(Level level) { this.level = level; }
    public RandomSource m_217043_() { return f_19796_; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    @Nullable public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type == null ? "entity" : type.m_20675_()); }
    public Component m_5446_() { return m_7755_(); }
    public String m_6302_() { return uuid.toString(); }
    public boolean m_8077_() { return customName != null; }
    public boolean hasCustomName() { return m_8077_(); }
    @Nullable public Component m_7770_() { return customName; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }

    // position
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public double m_20227_(double scale) { return y + dimensions.f_20378_ * scale; }
    public double m_20188_() { return y + m_20192_(); }
    public float m_20192_() { return m_6380_(pose, dimensions); }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos blockPosition() { return m_20183_(); }
    public void m_20343_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_20090_() { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = this.f_19790_ = x; this.f_19855_ = this.f_19791_ = y; this.f_19856_ = this.f_19792_ = z;
        m_146922_(yRot); m_146926_(xRot); this.f_19859_ = yRot; this.f_19860_ = xRot;
    }
    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }
    /**
     * Moves on any side and leaves passengers behind; the game's version acts only on a server
     * level and repositions passengers too.
     */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { m_6021_(x, y, z); }
    public void m_146867_() { f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z; f_19859_ = yRot; f_19860_ = xRot; }
    public AABB m_20191_() {
        double hw = dimensions.f_20377_ / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + dimensions.f_20378_, z + hw);
    }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public EntityDimensions m_6972_(Pose pose) { return type == null ? dimensions : type.m_20680_(); }
    public void m_6210_() { this.dimensions = m_6972_(pose); }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }

    // motion and rotation
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_246865_(Vec3 add) { m_20334_(deltaMovement.f_82479_ + add.f_82479_, deltaMovement.f_82480_ + add.f_82480_, deltaMovement.f_82481_ + add.f_82481_); }
    public void m_5997_(double x, double y, double z) { m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z); this.f_19812_ = true; }
    /**
     * Plain move: the position is shifted by the given amount. Without noPhysics, a fall stops on the top of the
     * highest block with a collision shape under the entity (it is then on the ground, with no vertical motion);
     * no other collisions.
     */
    public void m_6478_(MoverType type, Vec3 by) {
        double dy = by.f_82480_, floor = y + dy;
        if (!f_19794_ && dy < 0 && level != null) {
            AABB box = m_20191_().m_82386_(by.f_82479_, 0, by.f_82481_);
            BlockPos from = BlockPos.m_274561_(box.f_82288_, floor, box.f_82290_), to = BlockPos.m_274561_(box.f_82291_ - 1e-7, y, box.f_82293_ - 1e-7);
            for (BlockPos p : BlockPos.m_121940_(from, to)) {
                net.minecraft.world.phys.shapes.VoxelShape shape = level.m_8055_(p).m_60812_(level, p);
                double top = shape.m_83281_() ? floor : p.m_123342_() + shape.max(1);
                if (top <= y + 1e-7 && top > floor) floor = top;
            }
        }
        this.onGround = this.f_19863_ = floor > y + dy;
        m_6034_(x + by.f_82479_, floor, z + by.f_82481_);
        if (onGround) m_20334_(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { this.yRot = r; }
    public void m_146926_(float r) { this.xRot = r; }
    public float m_6080_() { return 0.0F; }
    public Vec3 m_20154_() { return m_20171_(xRot, yRot); }
    /**
     * partial is ignored; the game interpolates the rotation with it.
     */
    public Vec3 m_20252_(float partial) { return m_20154_(); }
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F), f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = (float) Math.cos(f1), f3 = (float) Math.sin(f1), f4 = (float) Math.cos(f), f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }
    public double m_20270_(Entity e) { return Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }

    // state flags
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean b) { this.onGround = b; }
    public boolean m_20069_() { return inWater; }
    public boolean m_20072_() { return inWater; }
    public boolean m_20077_() { return inLava; }
    /** Reports the in-water flag (set by the base tick; no bubble columns or rain here). */
    public boolean m_20073_() { return inWater; }
    /** As the game's base tick: in water / in lava when the box (less 0.001) touches such a fluid up to its height. */
    protected void updateFluidFlags() {
        if (level == null) return;
        AABB box = m_20191_().m_82400_(-0.001);
        inWater = touchesFluid(box, net.minecraft.tags.FluidTags.f_13131_);
        inLava = touchesFluid(box, net.minecraft.tags.FluidTags.f_13132_);
    }
    private boolean touchesFluid(AABB box, net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        BlockPos from = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), to = BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_);
        for (BlockPos p : BlockPos.m_121940_(from, to)) {
            net.minecraft.world.level.material.FluidState fluid = level.m_6425_(p);
            if (fluid.m_205070_(tag) && p.m_123342_() + fluid.m_76155_(level, p) >= box.f_82289_) return true;
        }
        return false;
    }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { this.noGravity = b; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { this.invulnerable = b; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean b) { this.silent = b; }
    public boolean m_6144_() { return shiftKey; }
    public void m_20260_(boolean b) { this.shiftKey = b; }
    /**
     * Reports the shift-key flag; the game checks for the crouching pose instead.
     */
    public boolean m_6047_() { return shiftKey; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean b) { this.sprinting = b; }
    public boolean m_6087_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean canChangeDimensions() { return m_6072_(); }
    public boolean m_6072_() { return true; }
    protected MovementEmission m_142319_() { return MovementEmission.ALL; }
    public void m_183634_() { this.f_19789_ = 0; }
    /**
     * Always false with no effect; the game's base version passes the fall on to each passenger.
     */
    public boolean m_142535_(float dist, float mult, DamageSource source) { return false; }
    /**
     * Never adds to fallDistance; the game increases it while moving down and calls the landed-on
     * block's fall handler.
     */
    protected void m_7840_(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) { if (onGround) f_19789_ = 0; }

    // fire
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }
    /**
     * No fire protection reduction; the game shortens the time by a living entity's armour
     * enchantment.
     */
    public void m_20254_(int seconds) { m_7311_(Math.max(remainingFireTicks, seconds * 20)); }
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_20095_() { m_7311_(0); }
    public boolean m_5825_() { return type != null && type.m_20672_(); }
    /**
     * Sets fire only; the game also deals 4 lava damage.
     */
    public void m_20093_() { if (!m_5825_()) m_20254_(15); }

    // ticking and removal
    public void m_8119_() { m_6075_(); }
    /**
     * Only counts fire down: the game also burns for 1 every 20 ticks, counts down faster for
     * fire-immune types, and lets water put out fire.
     */
    public void m_6075_() {
        m_146867_();
        f_19797_++;
        updateFluidFlags();
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (inLava) m_20093_();
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /**
     * The game also sends a death game event.
     */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public void m_142687_(RemovalReason reason) { m_142467_(reason); }
    /**
     * The game also unseats passengers here, and the entity itself when the reason destroys it.
     */
    public void m_142467_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public boolean m_213877_() { return removalReason != null; }
    @Nullable public RemovalReason m_146911_() { return removalReason; }
    public boolean m_6084_() { return !m_213877_(); }

    // damage
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        this.f_19864_ = true;
        return false;
    }
    public boolean m_7327_(Entity target) { return false; }

    // tags, persistent data, save and load
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    /**
     * Saves only UUID and ForgeData besides subclass data; the game also stores position, motion,
     * rotation, fire, tags, custom name and more.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    // riding
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public List<Entity> m_20197_() { return getPassengers(); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean m_20160_() { return isVehicle(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean m_20159_() { return isPassenger(); }
    @Nullable public Entity m_20202_() { return vehicle; }
    /**
     * Refuses while already riding and ignores force; the game first dismounts, rejects cycles and
     * checks whether riding is allowed unless forced.
     */
    public boolean startRiding(Entity v, boolean force) { if (v == this || vehicle != null) return false; vehicle = v; v.passengers.add(this); return true; }
    public boolean m_7998_(Entity v, boolean force) { return startRiding(v, force); }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void m_8127_() { stopRiding(); }

    // sounds, game events, drops: recorded
    public void m_5496_(SoundEvent sound, float volume, float pitch) { recordedCalls.add(List.of("playSound", sound == null ? "null" : sound, volume, pitch)); }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public void m_146850_(GameEvent event) { recordedCalls.add(List.of("gameEvent", event == null ? "null" : event)); }
    @Nullable public ItemEntity m_19983_(ItemStack stack) { return m_20000_(stack, 0.0F); }
    /**
     * Always adds the item to the level; Forge collects it instead while drops are captured.
     */
    @Nullable public ItemEntity m_20000_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public enum MovementEmission { NONE, SOUNDS, EVENTS, ALL }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
