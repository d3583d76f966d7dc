// Stand-in for Minecraft's FishingHook (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    public static final EntityType<FishingHook> TYPE = EntityType.Builder.<FishingHook>m_20704_(FishingHook::new, MobCategory.MISC).m_20698_().m_20699_(0.25F, 0.25F).m_20712_("minecraft:fishing_bobber");
    private static final ResourceLocation FISHING = new ResourceLocation("minecraft", "gameplay/fishing");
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
        super(type, level); this.f_37096_ = Math.max(0, luck); this.f_37097_ = Math.max(0, lureSpeed);
    }
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(TYPE, level, luck, lureSpeed);
        m_5602_(player);
        // Starts at the player's eyes with no speed. Minecraft's hook is placed in front of the
        // player and thrown along the look direction with random spread.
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
    @Override protected boolean m_5603_(Entity e) { return super.m_5603_(e) || e.m_6084_() && e instanceof ItemEntity; }
    @Override protected void m_5790_(EntityHitResult hit) { super.m_5790_(hit); if (!m_9236_().f_46443_) m_150157_(hit.m_82443_()); }
    protected void m_150155_(Entity e) {
        Entity owner = m_19749_();
        if (owner == null) return;
        Vec3 d = new Vec3((owner.m_20185_() - m_20185_()) * 0.1, (owner.m_20186_() - m_20186_()) * 0.1, (owner.m_20189_() - m_20189_()) * 0.1);
        e.m_20256_(new Vec3(e.m_20184_().f_82479_ + d.f_82479_, e.m_20184_().f_82480_ + d.f_82480_, e.m_20184_().f_82481_ + d.f_82481_));
    }
    /**
     * Retrieve: pulls a hooked entity, or during a bite lands the catch (minecraft:gameplay/fishing rolled with the fishing
     * context, handed to ItemFishedEvent, then thrown towards the player), then removes the hook; returns the rod
     * damage (5 for an entity, 3 for an item entity, 1 for a catch, 2 when on the ground).
     */
    public int m_37156_(ItemStack stack) {
        Player player = m_37168_();
        if (m_9236_().f_46443_ || player == null || m_37136_(player)) return 0;
        int dmg = 0;
        if (f_37094_ != null) { m_150155_(f_37094_); dmg = f_37094_ instanceof ItemEntity ? 3 : 5; }
        else if (f_37089_ > 0) {
            ServerLevel level = (ServerLevel) m_9236_();
            LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, m_20182_())
                    .m_287286_(LootContextParams.f_81463_, stack).m_287286_(LootContextParams.f_81455_, this)
                    .m_287286_(LootContextParams.f_81458_, player).m_287239_(f_37096_ + player.m_36336_()).m_287235_(LootContextParamSets.f_81414_);
            ItemFishedEvent event = new ItemFishedEvent(level.m_7654_().m_278653_().m_278676_(FISHING).m_287195_(params), m_20096_() ? 2 : 1, this);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                for (ItemStack caught : event.getDrops()) {
                    ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), caught);
                    // No experience orb is dropped and no fish-caught stat is awarded. The catch
                    // rises a fixed 0.2 plus the pull, instead of Minecraft's upward push that
                    // grows with the distance to the player.
                    item.m_20334_(0, 0.2, 0);
                    m_150155_(item);
                    level.m_7967_(item);
                }
            }
            m_146870_();
            return event.getRodDamage();
        }
        if (m_20096_()) dmg = 2;
        m_146870_();
        return dmg;
    }
    /**
     * tick: flies (gravity, entity hits) until it hooks an entity or reaches water; in water it floats at the top of
     * the water and, on the server, fishes: a wait (shorter with lure), a fish approaching, then a bite of 20-40 ticks.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        Player player = m_37168_();
        if (player == null) { m_146870_(); return; }
        if (!m_9236_().f_46443_ && m_37136_(player)) return;
        Level level = m_9236_();
        BlockPos top = m_20183_();
        boolean water = level.m_6425_(top).m_205070_(FluidTags.f_13131_);
        if (f_37095_ == FishHookState.HOOKED_IN_ENTITY) {
            if (f_37094_ == null || f_37094_.m_213877_() || f_37094_.m_9236_() != level) { m_150157_(null); f_37095_ = FishHookState.FLYING; }
            else m_6034_(f_37094_.m_20185_(), f_37094_.m_20227_(0.8), f_37094_.m_20189_());
            return;
        }
        if (f_37095_ == FishHookState.FLYING && f_37094_ != null) { m_20256_(Vec3.f_82478_); f_37095_ = FishHookState.HOOKED_IN_ENTITY; return; }
        f_37095_ = water ? FishHookState.BOBBING : FishHookState.FLYING;
        if (!water) {
            m_37171_();
            m_20256_(m_20184_().m_82520_(0, -0.03, 0).m_82490_(0.92));
            m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
            m_37283_();
            // Minecraft's hook is removed after 1200 ticks resting on the ground; this stub's hook
            // stays.
            if (m_20096_()) m_20256_(Vec3.f_82478_);
            return;
        }
        while (level.m_6425_(top.m_7494_()).m_205070_(FluidTags.f_13131_)) top = top.m_7494_();
        m_20256_(Vec3.f_82478_);
        m_6034_(m_20185_(), top.m_123342_() + level.m_6425_(top).m_76155_(level, top), m_20189_());
        if (level.f_46443_) return;
        // Counts down one per tick. Minecraft's hook counts faster in rain and slower without open
        // sky, shows particles and plays sounds, and rechecks open water, which here stays true.
        if (f_37089_ > 0) { if (--f_37089_ <= 0) { f_37090_ = f_37091_ = 0; setBiting(false); } }
        else if (f_37091_ > 0) { if (--f_37091_ <= 0) { f_37089_ = Mth.m_216271_(f_19796_, 20, 40); setBiting(true); } }
        else if (f_37090_ > 0) { if (--f_37090_ <= 0) f_37091_ = Mth.m_216271_(f_19796_, 20, 80); }
        else f_37090_ = Math.max(1, Mth.m_216271_(f_19796_, 100, 600) - f_37097_ * 100);
    }
    private void setBiting(boolean biting) { f_37099_ = biting; m_20088_().m_135381_(f_37102_, biting); }
    @Override public void m_142687_(RemovalReason reason) { m_150147_(null); super.m_142687_(reason); }
    @Override public boolean m_6072_() { return false; }
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}

    public enum FishHookState { FLYING, HOOKED_IN_ENTITY, BOBBING }
}
