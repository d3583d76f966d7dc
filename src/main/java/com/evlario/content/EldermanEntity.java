package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.EldermanBarterConfig;
import com.evlario.data.EldermanBarterableItems;
import com.evlario.data.EldermanQuest;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.network.EldermanShopPurchasePacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.OpenEldermanScreenPacket;
import com.evlario.registry.ModItems;
import com.evlario.util.EvlaRioAdvancements;
import com.evlario.util.EldermanReputationEvents;
import com.evlario.util.TeleportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Elderman is a mysterious entity that barters rare items.
 * Players can give it barterable items and it will consume them
 * over 5 seconds, then drop rare loot.
 * 
 * Spawns only after the Ender Dragon is defeated.
 * Teleports randomly during idle and when attacked (like Enderman).
 * Can be attacked by players.
 */
public class EldermanEntity extends Monster {
    
    // Synced data
    private static final EntityDataAccessor<Boolean> DATA_BARTERING = 
        SynchedEntityData.m_135353_(EldermanEntity.class, EntityDataSerializers.f_135035_);
    private static final int BARTER_DURATION_TICKS = 100; // 5 seconds
    private static final int TELEPORT_COOLDOWN_TICKS = 100;
    private static final double DEFENSIVE_TELEPORT_RANGE_MIN = 16.0;
    private static final double DEFENSIVE_TELEPORT_RANGE_MAX = 32.0;
    
    private int barterTimer = 0;
    private int teleportCooldown = 0;
    private int barterCount = 0; // Track how many times we've bartered
    private int barterCooldown = 0; // Cooldown after exhaustion
    @Nullable
    private UUID barteringPlayerUUID = null;
    
    // Track which players have the Elderman GUI open (to prevent idle teleport)
    private final Set<UUID> playersWithOpenGui = new HashSet<>();
    
    public EldermanEntity(EntityType<? extends EldermanEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 5; // XP drop
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, EvlaRioConfig.COMMON.eldermanMaxHealth.get())
            .m_22268_(Attributes.f_22279_, EvlaRioConfig.COMMON.eldermanMoveSpeed.get())
            .m_22268_(Attributes.f_22277_, 64.0)
            .m_22268_(Attributes.f_22281_, 0.0); // No melee damage
    }
    
    // Synced data for eating animation
    private static final EntityDataAccessor<Integer> DATA_EAT_ANIM_TICK =
        SynchedEntityData.m_135353_(EldermanEntity.class, EntityDataSerializers.f_135028_);
    private static final int EAT_CYCLE_TICKS = 20; // 1 second full chewing cycle (20 ticks)
    private static final int EAT_SOUND_INTERVAL = 8; // Play gobbling/crunching sound every 8 ticks

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_BARTERING, false);
        this.f_19804_.m_135372_(DATA_EAT_ANIM_TICK, 0);
    }
    
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 with MOVE and LOOK keeps the stroll and look goals (4 to 6) from running
        // while bartering. The GUI goal at 2 takes only MOVE, so looking around still works while
        // a screen is open.
        this.f_21345_.m_25352_(1, new EldermanBarterGoal(this));
        this.f_21345_.m_25352_(2, new EldermanGuiInteractionGoal(this));
        this.f_21345_.m_25352_(3, new EldermanIdleTeleportGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0, 0.0F));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // No target goal - players must attack us, we don't attack back
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (!this.m_9236_().f_46443_) {
            // Tick cooldowns
            if (teleportCooldown > 0) {
                // Cooldowns count down only on the server, once per tick.
                teleportCooldown--;
            }
            if (barterCooldown > 0) {
                barterCooldown--;
            }
            
            // Barter logic with gobbling animation
            if (barterTimer > 0) {
                barterTimer--;
                
                // Animate eating progress (cycles via synced data for client rendering)
                int eatTick = getEatAnimTick();
                // The tick cycles 0 to 19. It is synced so the client renderer can read it through
                // getEatAnimProgress.
                if (++eatTick >= EAT_CYCLE_TICKS) {
                    eatTick = 0;
                }
                setEatAnimTick(eatTick);
                
                // Play deep quiet "gobble gobble gobble" sound during eating
                if (this.f_19797_ % EAT_SOUND_INTERVAL == 0) {
                    // Low-pitched quiet eating noises
                    this.m_5496_(SoundEvents.f_11912_, 0.6F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
                }
                
                // Spawn eating particles (small item bits going into mouth)
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // Particles visible during chewing phase (around half cycle)
                    int peakTick = EAT_CYCLE_TICKS / 2; // 10 ticks = maximum chewing
                    // With a cycle of 20 the peak is 10, so particles spawn on ticks 8 to 12, 5 of
                    // every 20 ticks.
                    if (eatTick >= peakTick - 2 && eatTick <= peakTick + 2) {
                        spawnEatingParticles(serverLevel);
                    }
                }
                
                // Completion runs on the same tick the timer hits zero. With BARTER_DURATION_TICKS
                // at 100, that is the 100th server tick after startBarter.
                if (barterTimer == 0) {
                    completeBarter();
                }
            } else if (getEatAnimTick() != 0) {
                // Reset eating animation when not bartering
                setEatAnimTick(0);
            }
            
            // Periodic cleanup of stale GUI players (every second)
            if (this.f_19797_ % 20 == 0 && !playersWithOpenGui.isEmpty()) {
                cleanupStaleGuiPlayers();
            }
        }
    }
    
    /**
     * Periodically removes players from the set if they're no longer valid.
     * This catches edge cases like players disconnecting unexpectedly.
     */
    private void cleanupStaleGuiPlayers() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            playersWithOpenGui.removeIf(uuid -> {
                Player player = serverLevel.m_46003_(uuid);
                // Drops players no longer present in this level or beyond the 100.0 value of
                // m_20280_ from the Elderman.
                return player == null || player.m_20280_(this) > 100.0; // Remove if offline or too far
            });
        }
    }
    
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Check if we can accept this item for barter
        EldermanBarterableItems.BarterableItem barterable = EldermanBarterableItems.getBarterable(stack);
        // Checked before the hand test, so a barterable item works from either hand. When a barter
        // is already running or the Elderman is exhausted, a main-hand item falls through and
        // opens the screen instead.
        if (barterable != null && !isBartering() && canBarter()) {
            if (!this.m_9236_().f_46443_) {
                startBarter(player, stack, barterable);
            }
            // The barter itself starts only on the server, but both sides return a consuming
            // result so the hand swing matches.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        
        // Open Elderman screen if using empty hand or non-barterable item
        if (hand == InteractionHand.MAIN_HAND) {
            if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
                openReputationScreen(serverPlayer);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        
        // Only reached for the off hand with an item that cannot start a barter.
        return super.m_6071_(player, hand);
    }
    
    /**
     * Open the Elderman's reputation screen for the player.
     * Sends all reputation data to the client.
     */
    private void openReputationScreen(ServerPlayer player) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        EldermanReputationData data = EldermanReputationData.get(serverLevel);
        int repPoints = data.getReputation(player.m_20148_());
        EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);
        EldermanQuest quest = data.getQuest(player.m_20148_());
        
        // Build shop data
        List<EldermanShopPurchasePacket.ShopItemData> shopItems;
        int playerCoins;
        // Only level 2 and above get shop entries and a coin count. Lower levels are sent an empty
        // shop and 0 coins.
        if (repLevel.getLevel() >= 2) {
            // Reputation level 2 and above can access the shop
            shopItems = EldermanShopPurchasePacket.buildShopData(serverLevel, repLevel.getLevel());
            // Count Ender Coins in player's inventory
            playerCoins = countPlayerCoins(player);
        } else {
            shopItems = Collections.emptyList();
            playerCoins = 0;
        }
        
        // Legendary quests
        List<OpenEldermanScreenPacket.LegendaryQuestData> legendaryQuests = 
            new ArrayList<>();
        // Only quests that exist are sent, hammer before bow, so the client list may have zero,
        // one or two entries.
        EldermanQuest hammerQuest = data.getLegendaryQuest(player.m_20148_(), "hammer");
        if (hammerQuest != null) {
            legendaryQuests.add(new OpenEldermanScreenPacket.LegendaryQuestData("hammer", hammerQuest));
        }
        EldermanQuest bowQuest = data.getLegendaryQuest(player.m_20148_(), "bow");
        if (bowQuest != null) {
            legendaryQuests.add(new OpenEldermanScreenPacket.LegendaryQuestData("bow", bowQuest));
        }
        
        // Mark that a player has the GUI open (prevents idle teleport)
        // Uses player UUID since this is called on server-side entity instance
        onPlayerOpenGui(player.m_20148_());
        
        ModNetworking.sendToPlayer(new OpenEldermanScreenPacket(
            this.m_19879_(),
            repPoints,
            repLevel.getLevel(),
            quest,
            shopItems,
            playerCoins,
            Collections.emptyList(),
            legendaryQuests
        ), player);
    }
    
    /**
     * Count the number of Ender Coins in a player's inventory.
     */
    private int countPlayerCoins(ServerPlayer player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Sums stack counts across every inventory slot, so coins split over several stacks
            // are all counted.
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
    
    /**
     * Called when a player opens the Elderman GUI.
     * Prevents idle teleport while GUI is open.
     */
    public void onPlayerOpenGui(UUID playerUUID) {
        this.playersWithOpenGui.add(playerUUID);
    }
    
    /**
     * Called when a player closes the Elderman GUI.
     */
    public void onPlayerCloseGui(UUID playerUUID) {
        this.playersWithOpenGui.remove(playerUUID);
    }
    
    /**
     * Check if any player has the Elderman GUI open.
     */
    public boolean hasPlayerWithOpenGui() {
        return !this.playersWithOpenGui.isEmpty();
    }
    
    /**
     * Spawn small particle bits going into the Elderman's mouth during eating animation.
     * Creates the effect of items being "eaten" - small bits disappearing into its mouth.
     */
    private void spawnEatingParticles(ServerLevel serverLevel) {
        // lastBarterItem is not saved, so a barter resumed after loading has no item to show and
        // spawns no chewing particles.
        if (this.lastBarterItem.m_41619_()) return;
        
        // Calculate mouth position
        double mouthY = this.m_20186_() + 2.5;
        float yawRad = (float) Math.toRadians(this.m_146908_());
        
        // Mouth is located in front of entity based on facing direction
        double offsetX = -Math.sin(yawRad) * 0.4;
        double offsetZ = Math.cos(yawRad) * 0.4;
        double mouthX = this.m_20185_() + offsetX;
        double mouthZ = this.m_20189_() + offsetZ;
        
        // Spawn 2-4 small particle bits
        int particleCount = 2 + this.f_19796_.m_188503_(3);
        for (int i = 0; i < particleCount; i++) {
            // Particles spawn near mouth, spread in a small area
            double px = mouthX + (this.f_19796_.m_188500_() - 0.5) * 0.3;
            double py = mouthY + (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double pz = mouthZ + (this.f_19796_.m_188500_() - 0.5) * 0.3;
            
            // Small random horizontal drift
            double vx = (this.f_19796_.m_188500_() - 0.5) * 0.1;
            double vy = -0.05 - this.f_19796_.m_188500_() * 0.05; // Falling into mouth
            double vz = (this.f_19796_.m_188500_() - 0.5) * 0.1;
            
            // Use the item that was given for particles
            serverLevel.m_8767_(new ItemParticleOption(
                    ParticleTypes.f_123752_, this.lastBarterItem),
                    px, py, pz, 1, vx, vy, vz, 0.05);
        }
    }
    
    private boolean canBarter() {
        if (barterCooldown > 0) {
            return false; // Still on cooldown after exhaustion
        }
        int maxBarters = EvlaRioConfig.COMMON.eldermanMaxBarters.get();
        // A configured maximum of zero or below means unlimited barters.
        return maxBarters <= 0 || barterCount < maxBarters;
    }
    
    // Track what item was given for the current barter (for particle effects)
    @Nullable
    private EldermanBarterableItems.BarterableItem currentBarterableItem = null;
    private ItemStack lastBarterItem = ItemStack.f_41583_;
    
    private void startBarter(Player player, ItemStack stack, EldermanBarterableItems.BarterableItem barterable) {
        if (!stack.m_41619_()) {
            // Remember what we ate for particle effects
            this.lastBarterItem = stack.m_41777_();
            this.lastBarterItem.m_41764_(1);
            
            stack.m_41774_(1);
            setBartering(true);
            barterTimer = BARTER_DURATION_TICKS;
            this.barteringPlayerUUID = player.m_20148_();
            this.currentBarterableItem = barterable;
            
            // Play eating sound
            this.m_5496_(SoundEvents.f_11899_, 1.0f, 1.0f);
            
            // Spawn particles
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 10; i++) {
                    double x = m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.5;
                    double y = m_20186_() + 1.0 + f_19796_.m_188500_() * 0.5;
                    double z = m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.5;
                    serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0);
                }
            }
        }
    }
    
    private void completeBarter() {
        setBartering(false);
        barterCount++;
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Get player and track statistics, get reputation level for loot bonus
            Player player = null;
            // STRANGER is used when the player is offline, is not a ServerPlayer, or the
            // reputation system is disabled in config.
            EldermanReputation repLevel = EldermanReputation.STRANGER; // Default
            if (barteringPlayerUUID != null) {
                player = serverLevel.m_46003_(barteringPlayerUUID);
                if (player instanceof ServerPlayer serverPlayer) {
                    EvlaRioAdvancements.recordEldermanBarter(serverPlayer);
                    // Update Elderman reputation system (only if enabled)
                    if (EvlaRioConfig.COMMON.eldermanReputationEnabled.get()) {
                        // Reputation is read before onBarter records this barter, so the loot roll
                        // and XP use the level the player had before this trade.
                        repLevel = EldermanReputationEvents.getReputation(serverLevel, barteringPlayerUUID);
                        EldermanReputationEvents.onBarter(serverLevel, player, this, lastBarterItem);
                    }
                }
            }
            // Cleared before the loot roll, so a later barter cannot credit the wrong player.
            barteringPlayerUUID = null;
            
            // Roll for barter from pool using config weights, with higher rep = better loot
            ItemStack barterResult = EldermanBarterConfig.rollBarter(repLevel.getLevel(), this.f_19796_);
            
            // The rolled pool may return an empty stack, and then nothing is dropped.
            if (!barterResult.m_41619_()) {
                this.m_19983_(barterResult);
            }
            
            // Completion sound
            this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
            
            // Particles
            for (int i = 0; i < 15; i++) {
                double x = m_20185_() + (f_19796_.m_188500_() - 0.5) * 2.0;
                double y = m_20186_() + 1.0 + f_19796_.m_188500_();
                double z = m_20189_() + (f_19796_.m_188500_() - 0.5) * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0);
            }
            
            // Higher reputation = more XP (bonus looting)
            int baseXp = 3 + f_19796_.m_188503_(5);
            int xp = (int)(baseXp * repLevel.getLootBonusMultiplier());
            ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), xp);
            
            // Clear tracked item
            this.currentBarterableItem = null;
            this.lastBarterItem = ItemStack.f_41583_;
            
            // Check if we've exhausted our barters
            int maxBarters = EvlaRioConfig.COMMON.eldermanMaxBarters.get();
            // Uses the same rule as canBarter, so with an unlimited maximum exhaustion never
            // happens.
            if (maxBarters > 0 && barterCount >= maxBarters) {
                onBarterExhausted(serverLevel);
            }
        }
    }
    
    /**
     * Called when the Elderman has exhausted all available barters.
     * Rolls to determine if it despawns; if not, it teleports away to rest
     * and becomes available again after a cooldown.
     */
    private void onBarterExhausted(ServerLevel serverLevel) {
        double despawnChance = EvlaRioConfig.COMMON.eldermanDespawnAfterExhaustionChance.get();
        // nextDouble is in [0, 1): a chance of 0 never despawns and a chance of 1 or more always
        // does.
        boolean shouldDespawn = this.f_19796_.m_188500_() < despawnChance;
        
        if (shouldDespawn) {
            // Despawn effect
            this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
            for (int i = 0; i < 30; i++) {
                double px = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;
                double py = this.m_20186_() + this.f_19796_.m_188500_() * 2.5;
                double pz = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0, 0.1, 0, 0.1);
            }
            this.m_146870_();
        } else {
            // Teleport far away to rest, become available again after cooldown
            this.barterCount = 0;
            this.barterCooldown = EvlaRioConfig.COMMON.eldermanBarterCooldownTicks.get();
            
            // Try to teleport to a far-away location
            for (int i = 0; i < 16; i++) {
                // Range is 48 to 80, giving offsets of up to ±80 on X and Z and ±8 on Y.
                double range = 48.0 + f_19796_.m_188500_() * 32.0;
                double x = this.m_20185_() + (f_19796_.m_188500_() - 0.5) * range * 2;
                double y = this.m_20186_() + (f_19796_.m_188500_() - 0.5) * 16;
                double z = this.m_20189_() + (f_19796_.m_188500_() - 0.5) * range * 2;
                
                if (doTeleport(x, y, z)) {
                    return;
                }
            }
        }
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Don't take void damage while still above the bottom of the world
        if (source == this.m_269291_().m_269318_()
                && this.m_20186_() >= this.m_9236_().m_141937_()) {
            return false;
        }
        
        // Elder's Chosen are revered by the Elderman and never harmed
        if (this.m_9236_() instanceof ServerLevel serverLevel
                && source.m_7639_() instanceof Player player) {
            EldermanReputation rep = EldermanReputationData.get(serverLevel)
                    .getReputationLevel(player.m_20148_());
            // Returns before super is called, so Elder's Chosen attackers deal no damage and
            // provoke neither a teleport nor nearby Endermen.
            if (rep == EldermanReputation.ELDERS_CHOSEN) {
                return false;
            }
        }
        
        // Perform damage FIRST by calling super
        boolean hurt = super.m_6469_(source, amount);
        
        // Teleport defensively if we took damage and cooldown is ready
        if (hurt && !this.m_9236_().f_46443_ && teleportCooldown <= 0) {
            // Teleport like Enderman - find a safe spot
            teleportDefensively();
            teleportCooldown = TELEPORT_COOLDOWN_TICKS;
        }
        
        // Retaliation: aggro nearby Endermen
        if (hurt && !this.m_9236_().f_46443_ && source.m_7639_() instanceof Player attacker) {
            tryAggroNearbyEnderman(attacker);
        }
        
        return hurt;
    }
    
    /**
     * Chance-based retaliation: when the Elderman is struck, nearby Endermen
     * may be provoked to chase the attacker.
     */
    private void tryAggroNearbyEnderman(Player attacker) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // About 75% chance to trigger neighbors
        if (this.f_19796_.m_188501_() > 0.75f) return;
        double range = 16.0;
        AABB searchBox = this.m_20191_().m_82400_(range);
        List<EnderMan> nearbyEndermen =
                serverLevel.m_6443_(EnderMan.class, searchBox,
                        em -> em.m_5448_() == null && em.m_6084_());
        if (!nearbyEndermen.isEmpty()) {
            // Pick one at random to aggro so not all swarm
            EnderMan chosen = nearbyEndermen.get(this.f_19796_.m_188503_(nearbyEndermen.size()));
            chosen.m_6710_(attacker);
            // Make them briefly angry toward the attacker
            chosen.m_6925_(attacker.m_20148_());
            chosen.m_7870_(200);
            serverLevel.m_8767_(ParticleTypes.f_123792_, chosen.m_20185_(), chosen.m_20186_() + chosen.m_20206_(), chosen.m_20189_(), 3, 0.3, 0.2, 0.3, 0.0);
        }
    }
    
    private void teleportDefensively() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The range is uniform between 16 and 32.
        double range = DEFENSIVE_TELEPORT_RANGE_MIN
                + this.f_19796_.m_188500_() * (DEFENSIVE_TELEPORT_RANGE_MAX - DEFENSIVE_TELEPORT_RANGE_MIN);
        Vec3 destination = TeleportUtil.findVisibleSafeDestination(serverLevel, this, this, range, 32);
        // When TeleportUtil finds nothing, up to 16 random spots are tried within ±range on X and
        // Z and ±8 on Y. If every one fails, the Elderman stays put.
        if (destination == null) {
            for (int i = 0; i < 16; i++) {
                double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * range * 2;
                double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 16;
                double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * range * 2;
                if (doTeleport(x, y, z)) {
                    return;
                }
            }
            return;
        }

        // The Vec3 overload drops doTeleport's result, so a rejected destination is not retried
        // here.
        doTeleport(destination);
    }

    private void doTeleport(Vec3 destination) {
        doTeleport(destination.f_82479_, destination.f_82480_, destination.f_82481_);
    }
    
    private boolean doTeleport(double x, double y, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        
        // Find ground level
        y = Mth.m_14008_(y, this.m_9236_().m_141937_(), this.m_9236_().m_151558_() - 1);
        pos.m_122169_(x, y, z);
        
        // Go down to find solid ground
        while (pos.m_123342_() > this.m_9236_().m_141937_() && !this.m_9236_().m_8055_(pos).m_280555_()) {
            pos.m_122173_(Direction.DOWN);
        }
        
        // Check if we found a valid spot
        BlockState state = this.m_9236_().m_8055_(pos);
        // The landing block must pass m_280555_ and must not hold fluid in tag f_13131_. Otherwise
        // the attempt fails and callers try another random spot.
        boolean validGround = state.m_280555_() && !state.m_60819_().m_205070_(FluidTags.f_13131_);
        
        if (!validGround) {
            return false;
        }
        
        // Check clearance
        BlockPos spawnPos = pos.m_7494_();
        // Needs two empty blocks above the ground block for the entity to stand in. If they are
        // missing, nothing moves and false is returned.
        if (this.m_9236_().m_8055_(spawnPos).m_60795_() && 
            this.m_9236_().m_8055_(spawnPos.m_7494_()).m_60795_()) {
            
            // Particles at old location
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 20; i++) {
                    double px = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2;
                    double py = this.m_20186_() + this.f_19796_.m_188500_() * 2;
                    double pz = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2;
                    serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0, 0, 0, 0);
                }
            }
            // This sound plays at the old position. The one after the move plays at the new
            // position.
            this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
            
            // Do teleport
            this.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
            this.m_9236_().m_214171_(GameEvent.f_238175_,
                    this.m_20182_(),
                    GameEvent.Context.m_223717_(this));
            
            // Particles at new location
            this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 20; i++) {
                    double px = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2;
                    double py = this.m_20186_() + this.f_19796_.m_188500_() * 2;
                    double pz = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2;
                    serverLevel.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0, 0, 0, 0);
                }
            }
            
            return true;
        }
        
        return false;
    }
    
    private void idleTeleport() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Offsets are ±16 on X and Z and ±8 on Y. A single try, so a failed spot means no teleport
        // this time.
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 32;
        double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 16;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 32;
        
        doTeleport(x, y, z);
    }
    
    public boolean isBartering() {
        return this.f_19804_.m_135370_(DATA_BARTERING);
    }
    
    public void setBartering(boolean bartering) {
        this.f_19804_.m_135381_(DATA_BARTERING, bartering);
    }
    
    public int getEatAnimTick() {
        return this.f_19804_.m_135370_(DATA_EAT_ANIM_TICK);
    }
    
    public void setEatAnimTick(int tick) {
        this.f_19804_.m_135381_(DATA_EAT_ANIM_TICK, tick);
    }
    
    /**
     * Get the eating animation progress for rendering.
     * @param partialTicks Partial tick for smooth interpolation
     * @return Progress from 0.0 to 1.0 for the full chewing cycle
     */
    public float getEatAnimProgress(float partialTicks) {
        if (!isBartering()) return 0.0f;
        int tick = getEatAnimTick();
        // Return tick + partialTicks for smooth interpolation
        return (tick + partialTicks) / (float) EAT_CYCLE_TICKS;
    }
    
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BarterTimer", barterTimer);
        tag.m_128405_("TeleportCooldown", teleportCooldown);
        tag.m_128405_("BarterCount", barterCount);
        tag.m_128405_("BarterCooldown", barterCooldown);
    }
    
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        barterTimer = tag.m_128451_("BarterTimer");
        teleportCooldown = tag.m_128451_("TeleportCooldown");
        barterCount = tag.m_128451_("BarterCount");
        barterCooldown = tag.m_128451_("BarterCooldown");
        // Restores the synced flag from the timer so the barter goal and the tick loop resume. The
        // bartering player is not saved, so such a barter completes at STRANGER level.
        setBartering(barterTimer > 0);
    }
    
    /**
     * Ambient sound; silent while bartering.
     */
    @Override
    protected SoundEvent m_7515_() {
        // A null ambient sound keeps the Elderman silent while bartering.
        return isBartering() ? null : SoundEvents.f_11899_;
    }
    
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11849_;
    }
    
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11900_;
    }
    
    /**
     * Sounds that are played at a lower pitch by this entity.
     */
    private static final SoundEvent[] PITCHED_SOUNDS = {
        SoundEvents.f_11899_, SoundEvents.f_11849_,
        SoundEvents.f_11900_, SoundEvents.f_11850_,
        SoundEvents.f_11851_,  SoundEvents.f_11852_
    };

    /**
     * Override sound playing to apply lower pitch for the listed sounds.
     */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        boolean shouldPitch = false;
        for (SoundEvent pitched : PITCHED_SOUNDS) {
            if (sound == pitched) {
                shouldPitch = true;
                break;
            }
        }
        if (shouldPitch) {
            // Example: f_11852_ played at pitch 1.0 goes out at 0.7. Sounds not in the list keep
            // the pitch they were called with.
            pitch *= 0.7f; // Lower pitch for a deeper sound
        }
        super.m_5496_(sound, volume, pitch);
    }
    
    /**
     * Check if the Ender Dragon has been defeated in this world.
     */
    public static boolean isDragonDefeated(ServerLevel level) {
        // Outside the End this always returns false, so the spawn rule below fails in other
        // dimensions.
        if (!level.m_46472_().equals(Level.f_46430_)) return false; // Must be in The End
        EndDragonFight dragonFight = level.m_8586_();
        return dragonFight != null && dragonFight.m_64099_();
    }
    
    /**
     * Spawn rules - only spawns in The End after dragon is defeated.
     */
    public static boolean checkEldermanSpawnRules(
            EntityType<EldermanEntity> type, ServerLevelAccessor level, 
            MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (!level.m_6042_().m_63967_()) return false;
        ServerLevel serverLevel = level.m_6018_();
        if (!isDragonDefeated(serverLevel)) return false;
        // Only reached after the dimension check and the dragon check pass.
        return Monster.m_219013_(type, level, spawnType, pos, random);
    }
    
    /**
     * May be removed when far away from players.
     */
    @Override
    public boolean m_6785_(double distance) {
        return true;
    }
    
    // === Custom Goals ===
    
    private static class EldermanBarterGoal extends Goal {
        private final EldermanEntity elderman;
        
        EldermanBarterGoal(EldermanEntity elderman) {
            this.elderman = elderman;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            return elderman.isBartering();
        }
        
        @Override
        public boolean m_8045_() {
            return elderman.isBartering();
        }
        
        @Override
        public void m_8056_() {
            // Navigation is stopped on start and again every tick, so nothing can restart movement
            // during the barter.
            elderman.m_21573_().m_26573_();
        }
        
        @Override
        public void m_8037_() {
            elderman.m_21573_().m_26573_();
        }
    }
    
    /**
     * Declares no flags, so the goal selector never blocks it for sharing MOVE or LOOK with the
     * barter or GUI goals. That is why canUse checks bartering, open GUIs and the teleport
     * cooldown itself.
     */
    private static class EldermanIdleTeleportGoal extends Goal {
        private final EldermanEntity elderman;
        private int nextTeleportTime;
        
        EldermanIdleTeleportGoal(EldermanEntity elderman) {
            this.elderman = elderman;
            this.nextTeleportTime = 200 + elderman.f_19796_.m_188503_(400);
        }
        
        @Override
        public boolean m_8036_() {
            // Don't idle teleport while bartering
            if (elderman.isBartering()) return false;
            // Don't idle teleport if any player has the GUI open
            if (elderman.hasPlayerWithOpenGui()) return false;
            // Don't teleport if cooldown
            if (elderman.teleportCooldown > 0) return false;
            
            // The countdown only advances on checks that get past the three guards above, so it
            // pauses while bartering, while a GUI is open and during the teleport cooldown. The
            // first wait is 200 to 599 checks.
            nextTeleportTime--;
            return nextTeleportTime <= 0;
        }
        
        @Override
        public boolean m_8045_() {
            // Returning false makes the goal run for a single step. The chance roll and the reset
            // both happen in start.
            return false;
        }
        
        @Override
        public void m_8056_() {
            double chance = EvlaRioConfig.COMMON.eldermanIdleTeleportChance.get();
            if (elderman.f_19796_.m_188500_() < chance) {
                elderman.idleTeleport();
            }
            // The timer is reset even when the chance roll fails. Later waits are 200 to 799,
            // longer than the first.
            nextTeleportTime = 200 + elderman.f_19796_.m_188503_(600);
        }
    }
    
    /**
     * Goal that makes the Elderman stand still while a player has the GUI open.
     */
    private static class EldermanGuiInteractionGoal extends Goal {
        private final EldermanEntity elderman;

        EldermanGuiInteractionGoal(EldermanEntity elderman) {
            this.elderman = elderman;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return elderman.hasPlayerWithOpenGui();
        }

        @Override
        public boolean m_8045_() {
            return elderman.hasPlayerWithOpenGui();
        }

        @Override
        public void m_8056_() {
            elderman.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // Re-stopped every tick while any GUI is registered, since other movement sources
            // could otherwise resume pathing.
            elderman.m_21573_().m_26573_();
        }
    }
}
