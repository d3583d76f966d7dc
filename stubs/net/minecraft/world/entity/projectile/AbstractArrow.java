// Stand-in for Minecraft's AbstractArrow (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    public boolean f_36703_;                 // inGround
    public Pickup f_36705_ = Pickup.DISALLOWED;
    public int f_36704_;                     // shakeTime
    protected int f_36696_;                  // inGroundTime
    private double baseDamage = 2.0;
    private int knockback;
    private boolean crit, shotFromCrossbow;
    private byte pierceLevel;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = Pickup.ALLOWED;
    }
    @Override protected void m_8097_() {}
    /** In flight: plain flight with the arrow's gravity (0.05); in the ground it stays, and is gone after 1200 ticks. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (f_36704_ > 0) f_36704_--;
            if (m_9236_() != null && !m_9236_().f_46443_ && ++f_36696_ >= 1200) m_146870_();
            return;
        }
        flightTick(0.05);
    }
    protected abstract ItemStack m_7941_();
    public void m_36781_(double d) { this.baseDamage = d; }
    public double m_36789_() { return baseDamage; }
    public void m_36735_(int k) { this.knockback = k; }
    public int m_150123_() { return knockback; }
    public void m_36762_(boolean c) { this.crit = c; }
    public boolean m_36792_() { return crit; }
    public void m_36793_(boolean b) { this.shotFromCrossbow = b; }
    public boolean m_36795_() { return shotFromCrossbow; }
    public void m_36767_(byte p) { this.pierceLevel = p; }
    public byte m_36796_() { return pierceLevel; }
    protected void m_7761_(LivingEntity target) {}
    /** Entity hit: damage from base damage and speed (crit adds up to half again), knockback, post-hurt effects, then the arrow is gone. */
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        double speed = Math.sqrt(m_20184_().f_82479_ * m_20184_().f_82479_ + m_20184_().f_82480_ * m_20184_().f_82480_ + m_20184_().f_82481_ * m_20184_().f_82481_);
        int dmg = (int) Math.ceil(Math.max(speed * baseDamage, 0.0));
        if (crit) dmg += f_19796_.m_188503_(dmg / 2 + 2);
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner), (float) dmg)) {
            if (target instanceof LivingEntity living) {
                if (knockback > 0) living.m_147240_(knockback * 0.6, -m_20184_().f_82479_, -m_20184_().f_82481_);
                m_7761_(living);
            }
            // Removed even with pierce level left, and never sets the target on fire. Minecraft's
            // arrow pierces, and burns its target when the arrow is on fire.
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }
    /**
     * Unlike Minecraft, the arrow is not snapped to the hit point and plays no hit sound.
     */
    @Override protected void m_8060_(BlockHitResult hit) { this.f_36703_ = true; this.f_36704_ = 7; m_36762_(false); }
    /**
     * Pickup, shake time, pierce level and the crossbow flag are not saved, unlike Minecraft's
     * AbstractArrow.
     */
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128347_("damage", baseDamage); tag.m_128379_("crit", crit); tag.m_128379_("inGround", f_36703_); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); baseDamage = tag.m_128459_("damage"); crit = tag.m_128471_("crit"); f_36703_ = tag.m_128471_("inGround"); }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY; public static Pickup m_36808_(int i) { return i < 0 || i >= values().length ? DISALLOWED : values()[i]; } }
}
