// Stand-in for Minecraft's Projectile (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraftforge.event.ForgeEventFactory;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    private boolean leftOwner, hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(@Nullable Entity owner) { this.cachedOwner = owner; this.ownerUUID = owner == null ? null : owner.m_20148_(); }
    /**
     * Returns only the cached entity, so null after loading; the game looks the owner up by UUID
     * on the server.
     */
    @Nullable public Entity m_19749_() { return cachedOwner; }
    public boolean m_150171_(Entity e) { return e.m_20148_().equals(ownerUUID); }
    protected boolean m_5603_(Entity target) { return !target.m_5833_() && target.m_6084_() && target.m_6087_() && (leftOwner || target != cachedOwner); }
    /**
     * Always true here; the game asks a player owner, or else checks the mob-griefing rule.
     */
    public boolean m_142265_(Level level, BlockPos pos) { return true; }
    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult e) m_5790_(e);
        else if (hit instanceof BlockHitResult b) m_8060_(b);
    }
    /**
     * Applies a hit the way the game's tick does: a hit that is not a miss posts ProjectileImpactEvent first,
     * and a canceled event means no hit. Returns whether onHit ran.
     */
    public boolean applyHit(HitResult hit) {
        if (hit.m_6662_() != HitResult.Type.MISS && ForgeEventFactory.onProjectileImpact(this, hit)) return false;
        m_6532_(hit);
        return true;
    }
    /** The hit along this tick's motion: the nearest hittable entity, else the first non-air block on the move (stepped every quarter block), else a miss. */
    protected HitResult findHit() {
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS || m_9236_() == null) return hit;
        Vec3 v = m_20184_();
        int steps = Math.max(1, (int) Math.ceil(v.m_82553_() * 4));
        Vec3 to = null;
        BlockPos pos = null;
        for (int i = 1; i <= steps && to == null; i++) {
            Vec3 at = m_20182_().m_82549_(v.m_82490_((double) i / steps));
            BlockPos p = BlockPos.m_274446_(at);
            if (!m_9236_().m_8055_(p).m_60795_()) { to = at; pos = p; }
        }
        if (to == null) return hit;
        Direction face = Math.abs(v.f_82480_) >= Math.max(Math.abs(v.f_82479_), Math.abs(v.f_82481_)) ? (v.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(v.f_82479_) >= Math.abs(v.f_82481_) ? (v.f_82479_ > 0 ? Direction.WEST : Direction.EAST) : (v.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
        return new BlockHitResult(to, face, pos, false);
    }
    /** Plain flight for one tick (server side): hit check and hit, then the move, drag and gravity. */
    protected void flightTick(double gravity) {
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_()) return;
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS) applyHit(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_37283_();
        double drag = m_20069_() ? 0.8 : 0.99;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * drag - (m_20068_() ? 0.0 : gravity), v.f_82481_ * drag);
    }
    protected void m_5790_(EntityHitResult hit) {}
    /**
     * Empty here; the game lets the struck block state react to the projectile.
     */
    protected void m_8060_(BlockHitResult hit) {}
    /**
     * The inaccuracy argument is ignored here; the game adds random spread.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        double vx = x / len * velocity, vy = y / len * velocity, vz = z / len * velocity;
        m_20334_(vx, vy, vz);
        double h = Math.sqrt(vx * vx + vz * vz);
        m_146922_((float) (Math.atan2(vx, vz) * (180F / Math.PI)));
        m_146926_((float) (Math.atan2(vy, h) * (180F / Math.PI)));
        this.f_19859_ = m_146908_(); this.f_19860_ = m_146909_();
        hasBeenShot = true;
    }
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float r = (float) Math.PI / 180F;
        float x = -(float) Math.sin(yRot * r) * (float) Math.cos(xRot * r);
        float y = -(float) Math.sin((xRot + zOffset) * r);
        float z = (float) Math.cos(yRot * r) * (float) Math.cos(xRot * r);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        m_20334_(m_20184_().f_82479_ + sv.f_82479_, m_20184_().f_82480_ + (shooter.m_20096_() ? 0.0 : sv.f_82480_), m_20184_().f_82481_ + sv.f_82481_);
    }
    /**
     * Sets the angles straight from the motion; the game eases them from the previous angles.
     */
    protected void m_37283_() {
        Vec3 v = m_20184_();
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        m_146926_((float) (Math.atan2(v.f_82480_, h) * (180F / Math.PI)));
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
    }
    /**
     * A squared distance over 4, that is 2 blocks, counts as leaving here; the game instead tests
     * whether its grown box still overlaps the owner.
     */
    @Override public void m_8119_() { if (!leftOwner) leftOwner = cachedOwner == null || m_20280_(cachedOwner) > 4.0; super.m_8119_(); }
    @Override protected void m_7380_(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); tag.m_128379_("HasBeenShot", hasBeenShot); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner"); hasBeenShot = tag.m_128471_("HasBeenShot"); }
}
