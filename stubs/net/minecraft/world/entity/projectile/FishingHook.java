// Stand-in for Minecraft's FishingHook (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Projectile {
    public static final EntityType<FishingHook> TYPE = EntityType.Builder.<FishingHook>m_20704_(FishingHook::new, MobCategory.MISC).m_20698_().m_20699_(0.25F, 0.25F).m_20712_("minecraft:fishing_bobber");
    protected static final EntityDataAccessor<Integer> f_37101_ = SynchedEntityData.m_135353_(FishingHook.class, EntityDataSerializers.f_135028_);   // DATA_HOOKED_ENTITY
    protected static final EntityDataAccessor<Boolean> f_37102_ = SynchedEntityData.m_135353_(FishingHook.class, EntityDataSerializers.f_135035_);  // DATA_BITING
    protected int f_37089_;        // nibble
    protected int f_37090_;        // timeUntilLured
    protected int f_37091_;        // timeUntilHooked
    protected float f_37092_;      // fishAngle
    protected boolean f_37093_ = true;  // openWater
    @Nullable protected Entity f_37094_; // hookedIn
    protected FishHookState f_37095_ = FishHookState.FLYING;
    protected final int f_37096_;  // luck
    protected final int f_37097_;  // lureSpeed
    protected boolean f_37099_;    // biting
    protected int f_37100_;        // outOfWaterTime
    protected int f_37103_;        // life

    public FishingHook(EntityType<? extends FishingHook> type, Level level) { this(type, level, 0, 0); }
    protected FishingHook(EntityType<? extends FishingHook> type, Level level, int luck, int lureSpeed) {
        super(type, level); this.f_19794_ = true; this.f_37096_ = Math.max(0, luck); this.f_37097_ = Math.max(0, lureSpeed);
    }
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(TYPE, level, luck, lureSpeed);
        m_5602_(player);
        m_7678_(player.m_20185_(), player.m_20188_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }
    @Override protected void m_8097_() { m_20088_().m_135372_(f_37101_, 0); m_20088_().m_135372_(f_37102_, false); }

    @Nullable public Player m_37168_() { return m_19749_() instanceof Player p ? p : null; }
    @Nullable public Entity m_37170_() { return f_37094_; }
    public boolean m_37166_() { return f_37093_; }
    @Override public void m_5602_(@Nullable Entity owner) { super.m_5602_(owner); m_150147_(this); }
    private void m_150147_(@Nullable FishingHook hook) { Player p = m_37168_(); if (p != null) p.f_36083_ = hook; }
    protected void m_150157_(@Nullable Entity e) { this.f_37094_ = e; m_20088_().m_135381_(f_37101_, e == null ? 0 : e.m_19879_() + 1); }
    protected boolean m_37136_(Player player) {
        ItemStack main = player.m_21205_(), off = player.m_21206_();
        boolean rod = main.m_41720_() instanceof net.minecraft.world.item.FishingRodItem || off.m_41720_() instanceof net.minecraft.world.item.FishingRodItem;
        if (!player.m_213877_() && player.m_6084_() && rod && m_20280_(player) <= 1024.0) return false;
        m_146870_();
        return true;
    }
    protected void m_37171_() { applyHit(ProjectileUtil.m_278158_(this, this::m_5603_)); }
    @Override protected boolean m_5603_(Entity e) { return super.m_5603_(e) || e.m_6084_() && e instanceof net.minecraft.world.entity.item.ItemEntity; }
    @Override protected void m_5790_(EntityHitResult hit) { super.m_5790_(hit); if (!m_9236_().f_46443_) m_150157_(hit.m_82443_()); }
    protected void m_150155_(Entity e) {
        Entity owner = m_19749_();
        if (owner == null) return;
        Vec3 d = new Vec3((owner.m_20185_() - m_20185_()) * 0.1, (owner.m_20186_() - m_20186_()) * 0.1, (owner.m_20189_() - m_20189_()) * 0.1);
        e.m_20256_(new Vec3(e.m_20184_().f_82479_ + d.f_82479_, e.m_20184_().f_82480_ + d.f_82480_, e.m_20184_().f_82481_ + d.f_82481_));
    }
    /** Retrieve: pulls a hooked entity, then removes the hook; returns the rod damage (5 for an entity, 1 when in ground or fishing). */
    public int m_37156_(ItemStack stack) {
        Player player = m_37168_();
        if (m_9236_().f_46443_ || player == null || m_37136_(player)) return 0;
        int dmg = 0;
        if (f_37094_ != null) { m_150155_(f_37094_); dmg = f_37094_ instanceof net.minecraft.world.entity.item.ItemEntity ? 3 : 5; }
        else if (f_37089_ > 0) dmg = 1;
        if (m_20096_()) dmg = 2;
        m_146870_();
        return dmg;
    }
    @Override public void m_8119_() {
        super.m_8119_();
        Player player = m_37168_();
        if (player == null) { m_146870_(); return; }
        if (!m_9236_().f_46443_ && m_37136_(player)) return;
        if (f_37095_ == FishHookState.FLYING && f_37094_ == null) m_37171_();
        m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
        m_37283_();
    }
    @Override public void m_142687_(RemovalReason reason) { m_150147_(null); super.m_142687_(reason); }
    @Override public boolean m_6072_() { return false; }
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}

    public enum FishHookState { FLYING, HOOKED_IN_ENTITY, BOBBING }
}
