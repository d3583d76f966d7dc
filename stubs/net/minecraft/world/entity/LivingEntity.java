// Stand-in for Minecraft's LivingEntity (host game), written for this mod.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;   // yBodyRot, yBodyRotO, yHeadRot, yHeadRotO
    public int f_20916_, f_20919_;                          // hurtTime, deathTime
    public int f_19802_;                                    // invulnerableTime
    protected int f_20922_;                                 // attackStrengthTicker
    public boolean f_20911_;                                // swinging
    public InteractionHand f_20912_;                        // swingingArm
    public float f_20900_, f_20901_, f_20902_;              // xxa, yya, zza
    public boolean f_20899_;                                // jumping
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, speed;
    private boolean dead;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private DamageSource lastDamageSource;
    protected ItemStack f_20935_ = ItemStack.f_41583_;      // useItem
    protected int f_20936_;                                 // useItemRemaining
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
        this.f_20885_ = this.f_20883_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // attributes
    public AttributeMap m_21204_() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public double m_21172_(Attribute a) { return attributes.m_22185_(a); }
    public int m_21230_() { return attributes.m_22171_(Attributes.f_22284_) ? (int) Math.floor(m_21133_(Attributes.f_22284_)) : 0; }

    // health
    public float m_21223_() { return health; }
    public void m_21153_(float h) { this.health = Math.max(0.0F, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Forge's heal posts LivingHealEvent and uses its amount, but here the amount is applied
     * directly with no event.
     */
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float a) { this.absorption = Math.max(0.0F, a); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    /** isPickable: living entities can be hit while not removed. */
    @Override public boolean m_6087_() { return !m_213877_(); }
    public boolean m_5789_() { return false; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || m_21224_()) return false;
        // The game lets a stronger hit inside this window deal its excess over the last hit, but
        // here any hit is refused while the timer is above 10.
        if (f_19802_ > 10) return false;
        f_19802_ = 20; f_20916_ = 10;
        this.f_19864_ = true;
        if (source.m_7639_() instanceof LivingEntity attacker) { m_6703_(attacker); attacker.lastHurtMob = this; }
        this.lastDamageSource = source;
        m_6475_(source, amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** actuallyHurt: LivingHurtEvent first (its amount is used; canceled or not above 0 = no damage), then absorption and health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (amount <= 0.0F) return;
        // Unlike the game, no armor, enchantment or effect reduction and no LivingDamageEvent come
        // before absorption here.
        float afterAbsorb = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - afterAbsorb));
        m_21153_(m_21223_() - afterAbsorb);
    }
    /** die: LivingDeathEvent first; canceled = the entity does not die. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        // Only the custom drop hook runs, with looting 0, while the game also drops loot-table
        // items, equipment and experience.
        m_7472_(source, 0, source.m_7639_() instanceof LivingEntity);
    }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    @Nullable public DamageSource m_21225_() { return lastDamageSource; }
    /**
     * The game kills a living entity through a maximal hurt, so death events and drops follow, but
     * here health is set to 0 and the entity is removed directly.
     */
    @Override public void m_6074_() { m_21153_(0.0F); m_142687_(RemovalReason.KILLED); }
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(@Nullable LivingEntity e) { this.lastHurtByMob = e; }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - (attributes.m_22171_(Attributes.f_22278_) ? m_21133_(Attributes.f_22278_) : 0.0);
        if (strength <= 0) return;
        this.f_19812_ = true;
        double len = Math.sqrt(x * x + z * z);
        // For a direction shorter than 1e-4 the game still halves horizontal speed, since its
        // normalize gives zero, but here motion is left unchanged.
        if (len < 1.0E-4) return;
        double vx = m_20184_().f_82479_ / 2.0 - x / len * strength, vz = m_20184_().f_82481_ / 2.0 - z / len * strength;
        double vy = m_20096_() ? Math.min(0.4, m_20184_().f_82480_ / 2.0 + strength) : m_20184_().f_82480_;
        m_20334_(vx, vy, vz);
    }
    /** No ray casting: same level and within 128 blocks. */
    public boolean m_142582_(Entity e) { return e.m_9236_() == m_9236_() && m_20280_(e) < 128.0 * 128.0; }

    // effects
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }

    /** eat: the food's effects are added, each with its chance, and one item is used up (not by a creative player). */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (stack.m_41720_().m_41473_() != null && !level.f_46443_) {
            for (var effect : stack.m_41720_().m_41473_().m_38749_()) {
                if (effect.getFirst() != null && level.f_46441_.m_188501_() < effect.getSecond()) {
                    m_7292_(new MobEffectInstance(effect.getFirst()));
                }
            }
        }
        if (!(this instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }
    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        if (old.m_19558_(inst)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }
    public void m_147215_(MobEffectInstance inst, @Nullable Entity source) { MobEffectInstance old = activeEffects.remove(inst.m_19544_()); if (old != null) old.m_19544_().m_6386_(this, attributes, old.m_19564_()); m_147207_(inst, source); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        effect.m_6386_(this, attributes, old.m_19564_());
        return true;
    }
    public boolean m_21219_() { boolean any = !activeEffects.isEmpty(); for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e); return any; }
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.m_19552_(this, () -> {})) {
                if (m_9236_() != null && !m_9236_().f_46443_) m_21195_(inst.m_19544_());
            }
        }
    }

    // equipment and hands
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public Iterable<ItemStack> m_6168_() { List<ItemStack> l = new ArrayList<>(); for (EquipmentSlot s : EquipmentSlot.values()) if (s.m_20743_() == EquipmentSlot.Type.ARMOR) l.add(m_6844_(s)); return l; }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public final List<EquipmentSlot> brokenSlots = new ArrayList<>();
    /**
     * Records the slot in brokenSlots instead of sending the break animation as the game does.
     */
    public void m_21166_(EquipmentSlot slot) { brokenSlots.add(slot); }
    public void m_21190_(InteractionHand hand) { m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_6674_(InteractionHand hand) { this.f_20911_ = true; this.f_20912_ = hand; }
    /**
     * The second argument is ignored, and the game's swing-timer reset and broadcast to clients do
     * not happen.
     */
    public void m_21011_(InteractionHand hand, boolean update) { m_6674_(hand); }

    // item use
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.f_20935_ = stack; this.f_20936_ = stack.m_41779_(); this.usedHand = hand;
    }
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }
    public int m_21212_() { return f_20936_; }
    public InteractionHand m_7655_() { return usedHand; }
    public void m_5810_() { this.f_20935_ = ItemStack.f_41583_; this.f_20936_ = 0; }
    public void m_21253_() { m_5810_(); }
    /** completeUsingItem: a use that ran its full duration finishes (the item's finishUsingItem result goes to the hand). */
    protected void m_8095_() {
        ItemStack used = f_20935_, result = used.m_41671_(m_9236_(), this);
        if (result != used) m_21008_(usedHand, result);
        m_5810_();
    }
    /** Blocking: using a shield. */
    public boolean m_21254_() { return m_6117_() && f_20935_.m_41720_() instanceof net.minecraft.world.item.ShieldItem; }

    // rotation, movement
    public void m_5616_(float r) { this.f_20885_ = r; }
    public void m_5618_(float r) { this.f_20883_ = r; }
    @Override public float m_6080_() { return f_20885_; }
    public float m_6113_() { return speed; }
    public void m_7910_(float s) { this.speed = s; }
    public void m_21317_() {}
    public void m_6862_(boolean j) { this.f_20899_ = j; }

    // ticking
    @Override
    public void m_8119_() {
        super.m_8119_();
        ++f_20922_;
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        if (!m_21224_() && m_6117_() && --f_20936_ <= 0) m_8095_();
        m_8107_();
    }
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) { if (++f_20919_ >= 20 && m_9236_() != null && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED); }
        m_21217_();
    }
    public void m_8107_() {}
}
