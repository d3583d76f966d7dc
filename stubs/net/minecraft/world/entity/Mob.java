// Stand-in for Minecraft's Mob (host game), written for this mod.
package net.minecraft.world.entity;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();   // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector();   // targetSelector
    protected MoveControl f_21342_;
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    protected int f_21364_;                                    // xpReward
    public int f_21363_;                                       // ambientSoundTime
    private LivingEntity target;
    private boolean noAi, persistenceRequired;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    public PathNavigation m_21573_() { return f_21344_; }
    public MoveControl m_21566_() { return f_21342_; }
    public LookControl m_21563_() { return f_21365_; }
    @Nullable public LivingEntity m_5448_() { return target; }
    /** setTarget: LivingChangeTargetEvent first; its new target is set unless canceled. */
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { this.noAi = b; }
    public void m_21530_() { this.persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }
    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }
    public float m_21439_(BlockPathTypes type) { return pathfindingMalus.getOrDefault(type, 0.0F); }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    public int m_5792_() { return 4; }
    public int m_8100_() { return 80; }
    @Nullable protected SoundEvent m_7515_() { return null; }
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    /**
     * Pitch is fixed at 1.0 here, while the game uses the mob's randomized voice pitch.
     */
    public void m_8032_() { SoundEvent s = m_7515_(); if (s != null) m_5496_(s, m_6121_(), 1.0F); }
    public int m_8085_() { return 40; }
    /**
     * Only fall distance is reset and the multiplier is ignored, whereas the game keeps it to slow
     * movement inside the block.
     */
    public void m_7601_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.phys.Vec3 mult) { this.f_19789_ = 0; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public final InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    @Override
    public boolean m_7327_(Entity target) {
        // Only attack damage is dealt, while the game's melee hit also adds enchantment damage,
        // knockback and fire aspect.
        float dmg = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269333_(this), dmg);
    }

    /**
     * Only these two flags are saved, while the game also writes equipment, drop chances and other
     * mob data.
     */
    @Override public void m_7380_(CompoundTag tag) { tag.m_128379_("PersistenceRequired", persistenceRequired); tag.m_128379_("NoAI", noAi); }
    @Override public void m_7378_(CompoundTag tag) { persistenceRequired = tag.m_128471_("PersistenceRequired"); noAi = tag.m_128471_("NoAI"); }

    /** Plain AI step: goal and target selectors, navigation and move control objects tick (no pathfinding). */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (noAi || m_9236_() == null || m_9236_().f_46443_) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }
}
