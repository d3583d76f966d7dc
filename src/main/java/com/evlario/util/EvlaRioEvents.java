/*
 * Routes Forge game events into the mod's own hooks. Server-side handlers react to level and
 * player ticks, logins, dimension changes, deaths, hits, arrow spawns and impacts, and pearl
 * landings, and pass each to the rift, weather, quiver, bow and Tinkers hooks. Voidsteel weapon
 * charge lives in each stack's tag under one key: hits raise it up to the configured maximum, and
 * the teleport key's packet spends it. Pearl data written by tryUseVoidsteelCharge is read back in
 * onEnderPearlLanded, so those tag keys must match. Two nested subscribers handle the mod-bus
 * spawn rules and client-only input.
 */
package com.evlario.util;

import com.evlario.client.ModKeybinds;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.CallOfTheVoidItem;
import com.evlario.content.DormantVoidsteelBowItem;
import com.evlario.content.EldermanEntity;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.EnderPearlChargeModifier;
import com.evlario.content.GravityHammerItem;
import com.evlario.content.TouchOfVoidModifier;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.content.VoidArrowEntity;
import com.evlario.content.VoidJellyEntity;
import com.evlario.content.VoidQuiverItem;
import com.evlario.content.VoidTropicalFishEntity;
import com.evlario.content.VoidedEffect;
import com.evlario.content.WarpedFishEntity;
import com.evlario.content.block.VoidTeleporterControllerBlock;
import com.evlario.data.VoidIslandCache;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.data.VoidWeatherManager;
import com.evlario.network.CrateDropChancesPacket;
import com.evlario.network.EnderPearlKeyPacket;
import com.evlario.network.ModNetworking;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModTags;
import com.evlario.worldgen.VoidIslandFeature;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's game-event handlers: they call the hooks that the content, data and Tinkers classes
 * offer from the server ticks, logins, deaths, hits and projectile impacts, and keep the ender pearl
 * charge of voidsteel weapons, the counterpart of the Ender Pearl Charge modifier on Tinkers' tools.
 */
@Mod.EventBusSubscriber(modid = "evlario")
public final class EvlaRioEvents {
    /** Ender pearl charge stored on a voidsteel weapon. */
    private static final String VOIDSTEEL_CHARGE_KEY = "evlarioVoidsteelEnderCharge";
    /** Marks an arrow imbued by the Void Quiver. */
    private static final String VOID_QUIVER_IMBUED_KEY = "evlarioVoidQuiverImbued";
    /** VoidWeatherManager.tick advances its timers by 20 ticks, so it runs once a second. */
    private static final int WEATHER_TICK_INTERVAL = 20;

    private EvlaRioEvents() {
    }

    /**
     * A stack without a tag reads as 0, and so does a tag without the key, so an uncharged weapon
     * never needs a tag of its own.
     */
    public static int getVoidsteelEnderCharge(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(VOIDSTEEL_CHARGE_KEY) : 0;
    }

    /**
     * Fires a charged ender pearl from a fully charged voidsteel weapon in either hand, emptying its
     * charge. Returns true when a pearl was thrown.
     */
    public static boolean tryUseVoidsteelCharge(ServerPlayer player) {
        // The configured maximum is floored at 1, so a config value of 0 or less still needs one
        // charge; otherwise every weapon would count as full from the start.
        int max = Math.max(1, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
        ItemStack weapon = player.m_21205_();
        // The main hand is tried first. If it is not a voidsteel weapon, or is not yet full, the
        // off hand is tried instead. For example, with max 5, a main-hand sword at 3 and an
        // off-hand axe at 5, the axe is spent.
        if (!weapon.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS) || getVoidsteelEnderCharge(weapon) < max) {
            weapon = player.m_21206_();
            if (!weapon.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS) || getVoidsteelEnderCharge(weapon) < max) {
                return false;
            }
        }
        // The charge is reset before the pearl is spawned, so one key press spends exactly one
        // full charge. The write goes through the getter that creates a tag when needed, so it
        // cannot fail on a stack that has no tag yet.
        weapon.m_41784_().m_128405_(VOIDSTEEL_CHARGE_KEY, 0);
        Level level = player.m_9236_();
        ThrownEnderpearl pearl = new ThrownEnderpearl(level, player);
        // The pearl is aimed along the player's current pitch and yaw, at speed 1.5 with an
        // inaccuracy of 1.0.
        pearl.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
        // These three keys are the same ones onEnderPearlLanded reads, so the pearl carries its
        // own Speed settings to its landing.
        CompoundTag data = pearl.getPersistentData();
        data.m_128379_("evlarioEnderPearlCharged", true);
        // A negative configured duration is stored as 0. On landing, a 0 falls back to the config
        // again, and then no Speed is given at all.
        data.m_128405_("evlarioEnderPearlSpeedTicks", Math.max(0, EvlaRioConfig.COMMON.enderPearlSpeedDurationTicks.get()));
        // A stored level of 1 becomes amplifier max(0, 1 - 2) = 0 on landing, which is Speed I.
        data.m_128405_("evlarioEnderPearlSpeedLevel", 1);
        level.m_7967_(pearl);
        return true;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Work runs only once per tick, in the END phase, and only on server levels. A client
        // level or the START phase returns at once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        long gameTime = level.m_46467_();
        // In the End, the weather advances only on ticks where game time is a multiple of 20,
        // while the island cache is checked every tick and refreshes itself only when it asks to.
        if (level.m_46472_() == Level.f_46430_) {
            if (gameTime % WEATHER_TICK_INTERVAL == 0) {
                VoidWeatherManager.get(level).tick(level);
            }
            VoidIslandCache cache = VoidIslandCache.get(level);
            if (cache.needsRefresh(gameTime)) {
                cache.backgroundRefresh(level, level.m_213780_());
            }
        } else if (level.m_46472_() == Level.f_46428_ && gameTime % WEATHER_TICK_INTERVAL == 0) {
            // Expired rifts in this other dimension are pruned on the same once-a-second schedule,
            // using the current game time.
            VoidRiftSavedData.get(level).pruneExpired(gameTime);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            // Runs after the player's own tick, in the END phase, and only for server players.
            VoidRiftManager.tickLinkedPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Rift state is restored first. The joining player then receives the current weather for
        // their level and the crate chance table, which is computed on first use and cached for
        // later logins.
        VoidRiftManager.handlePlayerLogin(player);
        VoidWeatherManager.get((ServerLevel) player.m_9236_()).syncToPlayer(player);
        ModNetworking.sendToPlayer(new CrateDropChancesPacket(CrateDropChanceCache.getOrCompute(player.f_8924_)), player);
    }

    /** A player arriving in the End sees the Void Tide under way there. */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only the End has weather to sync. Moves between other dimensions send nothing.
        if (event.getTo() == Level.f_46430_ && event.getEntity() instanceof ServerPlayer player) {
            VoidWeatherManager.get(player.m_284548_()).syncToPlayer(player);
        }
    }

    /** Crate chances are computed again, and island spacing starts afresh, for the next world. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Both are process-wide caches, so without this step their values would carry over into
        // the next world loaded in the same session.
        CrateDropChanceCache.clear();
        VoidIslandFeature.clearPlacedCenters();
    }

    /** Crafting the void bow advances the bow chain. */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // The level check keeps quest progress to the server side.
        if (event.getCrafting().m_150930_(ModItems.VOID_BOW.get()) && event.getEntity().m_9236_() instanceof ServerLevel level) {
            EldermanReputationEvents.updateEventQuestProgress(level, event.getEntity(), "evlario:craft_void_bow");
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof ServerPlayer player) {
            // Rift handling for players runs before the crate check, and any entity type can carry
            // the crate tag.
            VoidRiftManager.handlePlayerDeath(player);
        }
        // A Warped Crate stalker drops the crate it stole.
        if (entity.getPersistentData().m_128441_(EvlaRioDataKeys.WARPED_CRATE_STACK) && !entity.m_9236_().f_46443_) {
            // The stack is rebuilt from the stored compound and dropped only on the server, so
            // clients never create a duplicate item.
            entity.m_19983_(ItemStack.m_41712_(entity.getPersistentData().m_128469_(EvlaRioDataKeys.WARPED_CRATE_STACK)));
        }
        if (entity instanceof VoidAnglerEntity && event.getSource().m_7639_() instanceof Player killer) {
            // Only a player killer counts. heldBow returns the main-hand bow if there is one, and
            // otherwise the off-hand item, whatever it is.
            DormantVoidsteelBowItem.onVoidAnglerKilled(heldBow(killer), killer);
        }
    }

    /**
     * The game skips a block's use when a sneaking player holds an item, but sneak-clicking a
     * teleporter controller with an item sets its icon.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Forcing ALLOW makes the block's use run even while a sneaking player holds an item, for
        // controller blocks only. Every other block keeps the default behaviour.
        if (event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof VoidTeleporterControllerBlock) {
            event.setUseBlock(Event.Result.ALLOW);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Voided scales the damage by a factor taken from its amplifier. This happens before the
        // charge step, which does not depend on the amount.
        MobEffectInstance voided = event.getEntity().m_21124_(ModEffects.VOIDED.get());
        if (voided != null) {
            event.setAmount(event.getAmount() * VoidedEffect.getDamageMultiplier(voided.m_19564_()));
        }
        // A hit made with a voidsteel weapon charges it, as a hit charges the Tinkers modifier.
        if (event.getSource().m_7639_() instanceof Player attacker && !attacker.m_9236_().f_46443_) {
            ItemStack weapon = attacker.m_21205_();
            if (weapon.m_204117_(ModTags.Items.VOIDSTEEL_WEAPONS)) {
                // The new charge is current + gain, capped at max. For example, max 5, gain 2 and
                // current 4 give 5, not 6. A negative gain in the config counts as 0, so hits
                // never drain charge.
                int max = Math.max(1, EvlaRioConfig.COMMON.enderPearlChargeMax.get());
                int gain = Math.max(0, EvlaRioConfig.COMMON.enderPearlChargePerHit.get());
                weapon.m_41784_().m_128405_(VOIDSTEEL_CHARGE_KEY, Math.min(max, getVoidsteelEnderCharge(weapon) + gain));
            }
        }
    }

    /**
     * Arrows shot with the Void Quiver in the off hand: each shot either is imbued or shortens the
     * quiver's cooldown.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Arrows loaded back from disk are skipped, so a saved arrow does not spend quiver charge
        // or cooldown a second time.
        if (event.loadedFromDisk() || !(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(event.getLevel() instanceof ServerLevel level) || !(arrow.m_19749_() instanceof Player player)) return;
        // A null result means there is no quiver in the off hand, and the arrow is left untouched.
        ItemStack quiver = VoidQuiverItem.getQuiverFromOffhand(player);
        if (quiver == null) return;
        if (VoidQuiverItem.tryImbueArrow(player, quiver)) {
            // The mod's own arrow type carries its Voided flag natively. Any other arrow gets a
            // persistent-data flag, which onProjectileImpact later checks.
            if (arrow instanceof VoidArrowEntity voidArrow) {
                voidArrow.setAppliesVoided(true);
            } else {
                arrow.getPersistentData().m_128379_(VOID_QUIVER_IMBUED_KEY, true);
            }
            VoidQuiverItem.onImbuedArrowFired(player, level);
        } else {
            VoidQuiverItem.onNormalArrowFired(player, level);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!(arrow.m_9236_() instanceof ServerLevel level)) return;
        HitResult hit = event.getRayTraceResult();
        // Block hits leave hitEntity null, so every entity-specific branch below is skipped for
        // them.
        Entity hitEntity = hit instanceof EntityHitResult entityHit ? entityHit.m_82443_() : null;
        Entity owner = arrow.m_19749_();
        if (arrow.getPersistentData().m_128471_("CallOfTheVoidArrow")) {
            // The Call of the Void hook runs on any hit, block or entity, at the hit location.
            CallOfTheVoidItem.onArrowHit(arrow, hit.m_82450_(), level);
        }
        // The quiver effect needs both a living target and the flag set in onEntityJoinLevel. Void
        // arrows, which carry their own flag, do not take this path.
        if (hitEntity instanceof LivingEntity target && arrow.getPersistentData().m_128471_(VOID_QUIVER_IMBUED_KEY)) {
            VoidQuiverItem.onImbuedArrowHit(arrow, target, level);
        }
        // Only a server player owner counts, and the hook also receives the crystal's position.
        if (hitEntity instanceof EndCrystal crystal && owner instanceof ServerPlayer player) {
            DormantVoidsteelBowItem.onEndCrystalDestroyed(heldBow(player), player, crystal.m_20182_());
        }
        // The modifier classes are Tinkers' types, so they are reached only with that mod loaded.
        if (owner instanceof LivingEntity shooter && ModList.get().isLoaded("tconstruct")) {
            // The pearl charge hook runs for any hit by a living shooter, while Touch of Void
            // needs a living target.
            EnderPearlChargeModifier.handleProjectileHit(shooter, arrow);
            if (hitEntity instanceof LivingEntity target) {
                TouchOfVoidModifier.handleProjectileHit(shooter, target, arrow);
            }
        }
    }

    /**
     * A charged pearl (from a Tinkers tool's modifier or a voidsteel weapon) gives Speed on landing.
     */
    @SubscribeEvent
    public static void onEnderPearlLanded(EntityTeleportEvent.EnderPearl event) {
        Player player = event.getPlayer();
        CompoundTag pearlData = event.getPearlEntity().getPersistentData();
        // Either value missing ends the handler. Only pearls that carry the charged flag go any
        // further.
        if (player == null || pearlData == null) return;
        if (!pearlData.m_128471_("evlarioEnderPearlCharged")) return;
        int duration = pearlData.m_128451_("evlarioEnderPearlSpeedTicks");
        // A stored duration of 0 or less falls back to the config value. If both are 0 or less, no
        // effect is applied.
        if (duration <= 0) duration = Math.max(0, EvlaRioConfig.COMMON.enderPearlSpeedDurationTicks.get());
        if (duration <= 0) return;
        int level = pearlData.m_128451_("evlarioEnderPearlSpeedLevel");
        // Amplifier is the stored level minus 2, floored at 0. Levels 0 to 2 all give Speed I, and
        // level 4 gives amplifier 2, which is Speed III.
        int amplifier = Math.max(0, level - 2);
        // The three true flags mark the effect as ambient, with particles and an icon shown.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, amplifier, true, true, true));
    }

    /**
     * An anvil repair of a broken ender rod (with ender pearls, its repair item) unbreaks it.
     */
    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        // The output's item type is checked, so any anvil repair that produces an ender rod
        // triggers it, and onRepair is handed the output stack.
        if (event.getOutput().m_41720_() instanceof EnderFishingRodItem) {
            EnderFishingRodItem.onRepair(event.getOutput());
        }
    }

    private static ItemStack heldBow(Player player) {
        ItemStack main = player.m_21205_();
        // A bow in the main hand wins. Otherwise the off-hand stack is returned without a type
        // check, and callers get it as is.
        return main.m_41720_() instanceof DormantVoidsteelBowItem ? main : player.m_21206_();
    }

    /**
     * Registers the natural spawn rules of the four mobs that spawn on their own.
     */
    @Mod.EventBusSubscriber(modid = "evlario", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        private ModBusEvents() {
        }

        @SubscribeEvent
        public static void onSpawnPlacementRegister(SpawnPlacementRegisterEvent event) {
            // Each REPLACE overrides any placement rule already registered for that type. The
            // Elderman is the only one of the four restricted to ground placement.
            event.register(ModEntities.ELDERMAN.get(), SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, EldermanEntity::checkEldermanSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE);
            event.register(ModEntities.VOID_JELLY.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, VoidJellyEntity::checkVoidJellySpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE);
            event.register(ModEntities.WARPED_FISH.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WarpedFishEntity::checkWarpedFishSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE);
            event.register(ModEntities.VOID_TROPICAL_FISH.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, VoidTropicalFishEntity::checkVoidTropicalFishSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE);
        }
    }

    /**
     * The client's part: the teleport key asks the server to fire a charged pearl, and a swing of
     * the Gravity Hammer at the air asks for its slam.
     */
    @Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Nothing is sent before a local player exists, such as on the title screen.
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;
            // The loop drains every key press queued since the last tick, sending one packet per
            // press, so quick double presses are not lost.
            while (ModKeybinds.TELEPORT.m_90859_()) {
                ModNetworking.sendToServer(new EnderPearlKeyPacket());
            }
        }

        @SubscribeEvent
        public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
            Player player = event.getEntity();
            // Only a main-hand hammer counts. The charge level read on the client is sent along
            // with the swing.
            if (player.m_21205_().m_41720_() instanceof GravityHammerItem) {
                ModNetworking.sendGravityHammerSwing(GravityHammerItem.getChargeLevel(player));
            }
        }
    }
}
