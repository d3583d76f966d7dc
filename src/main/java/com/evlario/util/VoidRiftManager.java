/*
 * Runs temporary rifts from the overworld to the End and back. tryEnterRift checks the rift's
 * VoidRiftSavedData entry and its expiry tick, places a matching return rift in the End and spawns
 * endermen around it. It then moves the player there, stores the link in the player's persistent
 * data and tells the client with VoidRiftLinkPacket. tryReturnThroughRift reverses the trip and
 * clears the link. The login and per-tick hooks pull a linked player in the End back, with hunger
 * and nausea, once the rift has expired or vanished; expiry is compared against the overworld's
 * tick.
 */
package com.evlario.util;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.content.VoidRiftReturnBlockEntity;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.network.ModNetworking;
import com.evlario.network.VoidRiftLinkPacket;
import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class VoidRiftManager {
    /**
     * Set to true on the player's persistent data just before the entry teleport; nothing in this
     * class clears it.
     */
    private static final String SKIP_DIMENSION_TRIGGER_KEY = "evlario:skip_dimension_trigger";

    private VoidRiftManager() {
    }

    public static boolean tryEnterRift(ServerLevel overworld, BlockPos riftPos, ServerPlayer player) {
        if (!EvlaRioConfig.COMMON.voidRiftsEnabled.get()) {
            return false;
        }
        VoidRiftSavedData data = VoidRiftSavedData.get(overworld);
        VoidRiftEntry entry = data.get(riftPos).orElse(null);
        if (entry == null) {
            return false;
        }
        long now = overworld.m_46467_();
        // Expired entries are removed only when someone tries to use them: an entry with
        // expireTick 1000 is dropped at tick 1000 or later.
        if (entry.expireTick() <= now) {
            data.unregister(riftPos);
            return false;
        }
        ServerLevel endLevel = overworld.m_7654_().m_129880_(Level.f_46430_);
        if (endLevel == null) {
            return false;
        }

        BlockPos endPos = entry.endPos();
        // If the stored End position is neither air nor an existing return rift, the rift goes one
        // block up; only that single step is tried.
        BlockState endState = endLevel.m_8055_(endPos);
        if (!endState.m_60795_() && !endState.m_60713_(ModBlocks.VOID_RIFT_RETURN.get())) {
            endPos = endPos.m_7494_();
        }
        // The return rift is placed before the player arrives and carries the same expiry as the
        // overworld rift; if one already stands at endPos it is left untouched and keeps its old
        // stored values.
        spawnReturnRift(endLevel, endPos, riftPos, entry.expireTick());
        spawnEndermanNearRift(endLevel, endPos);
        // The flag is written before the teleport call, so it is already present while the
        // dimension change runs.
        player.getPersistentData().m_128379_(SKIP_DIMENSION_TRIGGER_KEY, true);
        // Adding 0.5 to x and z puts the player at the centre of the block column.
        player.m_8999_(endLevel, endPos.m_123341_() + 0.5, endPos.m_123342_(), endPos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_183634_();
        // The overworld rift position becomes the player's return position, which getReturnPos
        // reads back later.
        linkPlayerToRift(player, riftPos, entry.expireTick());
        EvlaRioAdvancements.recordRiftEntered(player);
        EldermanReputationEvents.updateEventQuestProgress(endLevel, player, "evlario:use_void_rift");
        return true;
    }

    private static void spawnReturnRift(ServerLevel endLevel, BlockPos endPos, BlockPos overworldPos, long expireTick) {
        if (endLevel.m_8055_(endPos).m_60713_(ModBlocks.VOID_RIFT_RETURN.get())) {
            return;
        }
        endLevel.m_7731_(endPos, ModBlocks.VOID_RIFT_RETURN.get().m_49966_(), 3);
        BlockEntity be = endLevel.m_7702_(endPos);
        // The return target and expiry are filled in only if the placed block produced a
        // VoidRiftReturnBlockEntity.
        if (be instanceof VoidRiftReturnBlockEntity returnEntity) {
            returnEntity.setOverworldPos(overworldPos);
            returnEntity.setExpireTick(expireTick);
        }
    }

    private static void spawnEndermanNearRift(ServerLevel endLevel, BlockPos riftPos) {
        int minCount = EvlaRioConfig.COMMON.voidRiftsEndermanSpawnMin.get();
        int maxCount = EvlaRioConfig.COMMON.voidRiftsEndermanSpawnMax.get();
        // A maximum of zero or less turns spawning off, and a minimum above the maximum is pulled
        // down to it.
        if (maxCount <= 0) {
            return;
        }
        if (minCount > maxCount) {
            minCount = maxCount;
        }
        RandomSource random = endLevel.m_213780_();
        int count = Mth.m_216271_(random, minCount, maxCount);
        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = findEndermanSpawnPos(endLevel, riftPos, random);
            // When the position search or entity creation fails, that enderman is skipped, so
            // fewer than count may appear.
            if (spawnPos == null) {
                continue;
            }
            Mob enderman = EntityType.f_20566_.m_20615_(endLevel);
            if (enderman == null) {
                continue;
            }
            enderman.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5, random.m_188501_() * 360.0F, 0.0F);
            // Spawn-time setup runs with MobSpawnType.EVENT before the mob is added to the level.
            enderman.m_6518_(endLevel, endLevel.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
            endLevel.m_7967_(enderman);
        }
    }

    private static BlockPos findEndermanSpawnPos(ServerLevel level, BlockPos center, RandomSource random) {
        final int radius = 8;
        final int attempts = 15;
        for (int attempt = 0; attempt < attempts; attempt++) {
            // Offsets run from -8 to 8 on each axis, and the 3 by 3 square centred on the rift is
            // rejected: dx 1, dz -1 is retried, while dx 2, dz 0 is kept.
            int dx = random.m_188503_(radius * 2 + 1) - radius;
            int dz = random.m_188503_(radius * 2 + 1) - radius;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            // The candidate is the heightmap position for that column, ignoring leaves. The block
            // there and the one above must both pass the shape test, and the block below must pass
            // the face check on its upper side.
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    center.m_7918_(dx, 0, dz));
            BlockPos groundPos = spawnPos.m_7495_();
            BlockState spawnState = level.m_8055_(spawnPos);
            BlockState aboveState = level.m_8055_(spawnPos.m_7494_());
            if (!spawnState.m_60812_(level, spawnPos).m_83281_()) {
                continue;
            }
            if (!aboveState.m_60812_(level, spawnPos.m_7494_()).m_83281_()) {
                continue;
            }
            BlockState groundState = level.m_8055_(groundPos);
            if (groundState.m_60783_(level, groundPos, Direction.UP)) {
                return spawnPos;
            }
        }
        // After 15 failed tries no position is returned.
        return null;
    }

    public static void deletePlayerEnderPearlsInEnd(ServerLevel endLevel, ServerPlayer player) {
        // Pearls in flight anywhere in the level are removed when their owner matches the player
        // by m_20148_.
        for (Entity entity : endLevel.m_8583_()) {
            if (entity instanceof net.minecraft.world.entity.projectile.ThrownEnderpearl pearl) {
                if (pearl.m_19749_() != null && pearl.m_19749_().m_20148_().equals(player.m_20148_())) {
                    pearl.m_146870_();
                }
            }
        }

        // Dropped stacks of Items.f_42584_ are searched only within 256 blocks of the player on x
        // and z, over the level's whole height, and removed when the player threw them.
        AABB searchArea = new AABB(
                player.m_20185_() - 256.0,
                endLevel.m_141937_(),
                player.m_20189_() - 256.0,
                player.m_20185_() + 256.0,
                endLevel.m_151558_(),
                player.m_20189_() + 256.0);
        for (net.minecraft.world.entity.item.ItemEntity itemEntity : endLevel.m_45976_(
                net.minecraft.world.entity.item.ItemEntity.class, searchArea)) {
            if (itemEntity.m_32055_().m_150930_(net.minecraft.world.item.Items.f_42584_)) {
                Entity thrower = itemEntity.m_19749_();
                if (thrower != null && thrower.m_20148_().equals(player.m_20148_())) {
                    itemEntity.m_146870_();
                }
            }
        }
    }

    public static boolean tryReturnThroughRift(ServerLevel endLevel, BlockPos riftPos, ServerPlayer player,
            VoidRiftReturnBlockEntity returnEntity) {
        if (!EvlaRioConfig.COMMON.voidRiftsEnabled.get()) {
            return false;
        }
        BlockPos overworldPos = returnEntity.getOverworldPos();
        if (overworldPos == null) {
            return false;
        }
        ServerLevel overworld = endLevel.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) {
            return false;
        }
        BlockEntity overworldBe = overworld.m_7702_(overworldPos);
        // The overworld rift records this player as having used it before the trip back; an absent
        // or different block entity is skipped.
        if (overworldBe instanceof VoidRiftBlockEntity overworldRift) {
            overworldRift.markPlayerUsed(player.m_20148_());
        }

        // Cleanup runs while the player is still in the End, before the teleport.
        deletePlayerEnderPearlsInEnd(endLevel, player);
        BlockPos safePos = resolveReturnPos(overworld, overworldPos);
        player.m_8999_(overworld, safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_183634_();
        // The link is cleared last, after the teleport, and the false packet updates the client.
        clearLink(player);
        return true;
    }

    public static void handlePlayerLogin(ServerPlayer player) {
        if (!isLinked(player)) {
            return;
        }
        net.minecraft.server.MinecraftServer server = player.m_20194_();
        if (server == null) {
            clearLink(player);
            return;
        }
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            clearLink(player);
            return;
        }
        BlockPos returnPos = getReturnPos(player);
        if (returnPos == null) {
            clearLink(player);
            return;
        }
        VoidRiftEntry entry = VoidRiftSavedData.get(overworld).get(returnPos).orElse(null);
        long now = overworld.m_46467_();
        // If the rift is live and the player is still in the End, the link stays and the packet is
        // resent to restore client state after login. If the rift is live but the player is
        // elsewhere, the link is just dropped.
        if (entry != null && entry.expireTick() > now) {
            if (player.m_9236_().m_46472_() != Level.f_46430_) {
                clearLink(player);
                return;
            }
            ModNetworking.sendToPlayer(new VoidRiftLinkPacket(true, entry.expireTick()), player);
            return;
        }
        // With the rift expired or gone, a player who logs in inside the End is marked as a user
        // of the rift and sent back with debuffs; anywhere else, the link is simply cleared.
        if (player.m_9236_().m_46472_() == Level.f_46430_) {
            BlockEntity be = overworld.m_7702_(returnPos);
            if (be instanceof VoidRiftBlockEntity riftEntity) {
                riftEntity.markPlayerUsed(player.m_20148_());
            }
            teleportPlayerBack(player, overworld, returnPos, true);
        }
        clearLink(player);
    }

    public static void handlePlayerDeath(ServerPlayer player) {
        // With the link cleared, tickLinkedPlayer and handlePlayerLogin return early from then on.
        if (isLinked(player)) {
            clearLink(player);
        }
    }

    public static void tickLinkedPlayer(ServerPlayer player) {
        if (!isLinked(player)) {
            return;
        }
        net.minecraft.server.MinecraftServer server = player.m_20194_();
        if (server == null) {
            clearLink(player);
            return;
        }
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            clearLink(player);
            return;
        }
        BlockPos returnPos = getReturnPos(player);
        if (returnPos == null) {
            clearLink(player);
            return;
        }
        // Leaving the End by any route ends the link.
        if (player.m_9236_().m_46472_() != Level.f_46430_) {
            clearLink(player);
            return;
        }
        long now = overworld.m_46467_();
        VoidRiftEntry entry = VoidRiftSavedData.get(overworld).get(returnPos).orElse(null);
        // The rift counts as expired if its entry is gone or past. Otherwise it still counts as
        // expired if the tick stored on the player is positive and already reached: entry 1000,
        // stored 800 and now 900 means expired.
        boolean expired = entry == null || entry.expireTick() <= now;
        if (!expired) {
            long expireTick = player.getPersistentData().m_128454_("evlarioVoidRiftExpireTick");
            expired = expireTick > 0 && expireTick <= now;
        }
        if (!expired) {
            return;
        }
        BlockEntity be = overworld.m_7702_(returnPos);
        if (be instanceof VoidRiftBlockEntity riftEntity) {
            riftEntity.markPlayerUsed(player.m_20148_());
        }
        // The link is cleared only after the teleport back with debuffs.
        teleportPlayerBack(player, overworld, returnPos, true);
        clearLink(player);
    }

    private static void linkPlayerToRift(ServerPlayer player, BlockPos returnPos, long expireTick) {
        player.getPersistentData().m_128379_("evlarioVoidRiftLinked", true);
        player.getPersistentData().m_128405_("evlarioVoidRiftReturnX", returnPos.m_123341_());
        player.getPersistentData().m_128405_("evlarioVoidRiftReturnY", returnPos.m_123342_());
        player.getPersistentData().m_128405_("evlarioVoidRiftReturnZ", returnPos.m_123343_());
        player.getPersistentData().m_128356_("evlarioVoidRiftExpireTick", expireTick);
        ModNetworking.sendToPlayer(new VoidRiftLinkPacket(true, expireTick), player);
    }

    private static void clearLink(ServerPlayer player) {
        player.getPersistentData().m_128473_("evlarioVoidRiftLinked");
        player.getPersistentData().m_128473_("evlarioVoidRiftReturnX");
        player.getPersistentData().m_128473_("evlarioVoidRiftReturnY");
        player.getPersistentData().m_128473_("evlarioVoidRiftReturnZ");
        player.getPersistentData().m_128473_("evlarioVoidRiftExpireTick");
        ModNetworking.sendToPlayer(new VoidRiftLinkPacket(false, 0L), player);
    }

    private static boolean isLinked(ServerPlayer player) {
        return player.getPersistentData().m_128471_("evlarioVoidRiftLinked");
    }

    private static BlockPos getReturnPos(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_("evlarioVoidRiftReturnX")) {
            return null;
        }
        int x = player.getPersistentData().m_128451_("evlarioVoidRiftReturnX");
        int y = player.getPersistentData().m_128451_("evlarioVoidRiftReturnY");
        int z = player.getPersistentData().m_128451_("evlarioVoidRiftReturnZ");
        return new BlockPos(x, y, z);
    }

    private static void teleportPlayerBack(ServerPlayer player, ServerLevel overworld, BlockPos returnPos,
            boolean applyDebuffs) {
        BlockPos safePos = resolveReturnPos(overworld, returnPos);
        player.m_8999_(overworld, safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_183634_();

        if (applyDebuffs) {
            // Each configured duration is multiplied by 20 for the effect length, so 10 becomes
            // 200. A value of zero or less skips that effect, and both effects use amplifier 0.
            int hungerDuration = EvlaRioConfig.COMMON.voidRiftsKickHungerDuration.get();
            int nauseaDuration = EvlaRioConfig.COMMON.voidRiftsKickNauseaDuration.get();
            if (hungerDuration > 0) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19612_,
                        hungerDuration * 20, 0));
            }
            if (nauseaDuration > 0) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19604_,
                        nauseaDuration * 20, 0));
            }
        }
    }

    private static BlockPos resolveReturnPos(ServerLevel overworld, BlockPos returnPos) {
        BlockState state = overworld.m_8055_(returnPos);
        BlockState above = overworld.m_8055_(returnPos.m_7494_());
        // When the stored block and the one above pass the same test tryEnterRift uses for air,
        // the stored position is used unchanged. Otherwise the player goes one block above the
        // column's heightmap position, so a heightmap of 70 gives 71.
        if (state.m_60795_() && above.m_60795_()) {
            return returnPos;
        }
        BlockPos surface = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, returnPos);
        return surface.m_7494_();
    }

}
