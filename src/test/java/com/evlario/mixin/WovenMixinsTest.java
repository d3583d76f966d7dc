/*
 * Checks that the mod's mixin handlers are present in EnderMan and ServerPlayer, then tests their
 * effects in one running game. An enderman targets a staring player at reputation 0. It ignores a
 * player at the level 4 reputation threshold, or one under Enderman Form. A plain teleport to the
 * End records one changedDimension call on the player. Entering the End through a registered void
 * rift records none and leaves no skip flag behind. The return rift at the far end brings the
 * player back to the overworld.
 */
package com.evlario.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.data.EldermanReputationData;
import com.evlario.data.VoidRiftEntry;
import com.evlario.data.VoidRiftSavedData;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModEffects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** The mod's mixins, as the build weaves them into the host: enderman stares by reputation, rift entry without a dimension trigger. */
class WovenMixinsTest {
    private final Launcher.Game game = Launcher.start();
    private final ServerPlayer player = game.player();
    private final ServerLevel overworld = game.level(Level.f_46428_);
    private final ServerLevel end = game.level(Level.f_46430_);

    /**
     * Matches by name suffix, so a handler counts even if its declared name has a prefix before
     * the given handler name.
     */
    private static boolean holds(Class<?> type, String handler) {
        return Arrays.stream(type.getDeclaredMethods()).map(Method::getName).anyMatch(n -> n.endsWith(handler));
    }

    /** An enderman 8 blocks due +x of the player, who looks at its eyes. */
    private EnderMan stareAtNewEnderman(double x) {
        // Places the player and faces them toward +x (yaw -90). Pitch is set after the enderman
        // exists, because it depends on the enderman's eye height.
        player.m_8999_(overworld, x, 64, 0.5, 0, 0);
        EnderMan enderman = EntityType.f_20566_.m_20615_(overworld);
        enderman.m_6034_(x + 8, 64, 0.5);
        overworld.m_7967_(enderman);
        // The pitch looks up the eye-height difference over the 8 blocks. For a difference of 0.8,
        // atan2 gives about 5.7 degrees, and the minus sign makes the pitch -5.7, which looks
        // upward.
        float pitch = (float) -Math.toDegrees(Math.atan2(enderman.m_20188_() - player.m_20188_(), 8));
        player.m_8999_(overworld, x, 64, 0.5, -90, pitch);
        return enderman;
    }

    private long dimensionChanges() {
        // Counts the player's recorded calls whose first element is "changedDimension". Calls with
        // other shapes are skipped.
        return player.recordedCalls.stream().filter(c -> c instanceof List<?> l && l.get(0).equals("changedDimension")).count();
    }

    @Test
    void endermenLeaveTheElderChosenAndEndermanFormAloneAndARiftSkipsTheDimensionTriggerOnce() {
        // Both enderman handlers and the player's dimension-trigger handler must be present as
        // declared methods before their effects are tested.
        assertTrue(holds(EnderMan.class, "evlario$onIsLookingAtMe") && holds(EnderMan.class, "evlario$onSetBeingStaredAt"));
        assertTrue(holds(ServerPlayer.class, "evlario$onTriggerDimensionChange"));
        EldermanReputationData rep = EldermanReputationData.get(overworld);

        // Reputation 0: after 10 ticks the stared-at enderman targets the player. It is then
        // discarded so it cannot affect the next case.
        rep.setReputation(player.m_20148_(), 0);
        EnderMan seen = stareAtNewEnderman(6600.5);
        game.tick(10);
        assertSame(player, seen.m_5448_(), "a stranger who stares is targeted");
        seen.m_146870_();

        // At exactly the level 4 threshold, the enderman's check on the player returns false, and
        // after 40 ticks it has no target.
        rep.setReputation(player.m_20148_(), EvlaRioConfig.COMMON.eldermanRepLevel4Threshold.get());
        EnderMan chosen = stareAtNewEnderman(6650.5);
        assertFalse(chosen.m_32534_(player));
        game.tick(40);
        assertNull(chosen.m_5448_());
        chosen.m_146870_();

        rep.setReputation(player.m_20148_(), 0);
        // The Enderman Form effect gives the same immunity at reputation 0. It is removed
        // afterwards so it does not carry into the rift part.
        player.m_7292_(new MobEffectInstance(ModEffects.ENDERMAN_FORM.get(), 100));
        EnderMan formed = stareAtNewEnderman(6700.5);
        assertFalse(formed.m_32534_(player));
        game.tick(40);
        assertNull(formed.m_5448_());
        formed.m_146870_();
        player.m_21195_(ModEffects.ENDERMAN_FORM.get());

        // A plain teleport to the End records exactly one change, from the overworld to the End.
        long before = dimensionChanges();
        player.m_8999_(end, 6700.5, 64, 0.5, 0, 0);
        assertEquals(before + 1, dimensionChanges());
        assertTrue(player.recordedCalls.contains(List.of("changedDimension", Level.f_46428_, Level.f_46430_)));

        BlockPos rift = new BlockPos(6750, 70, 0);
        BlockPos spot = new BlockPos(6750, 60, 0);
        // The rift expires 5000 ticks after the current game time. Its block entity and the
        // saved-data entry share the same rift position, End spot and expiry.
        long expire = overworld.m_46467_() + 5000;
        overworld.m_7731_(rift, ModBlocks.VOID_RIFT.get().m_49966_(), 3);
        ((VoidRiftBlockEntity) overworld.m_7702_(rift)).setEndPos(spot);
        ((VoidRiftBlockEntity) overworld.m_7702_(rift)).setExpireTick(expire);
        VoidRiftSavedData.get(overworld).register(new VoidRiftEntry(rift, spot, expire));
        // The player stands next to the rift block before using it.
        player.m_8999_(overworld, 6751.5, 70, 0.5, 0, 0);
        before = dimensionChanges();
        BlockState state = overworld.m_8055_(rift);
        state.m_60734_().m_6227_(state, overworld, rift, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(rift), Direction.UP, rift, false));
        // Using the rift moves the player to the End without recording a dimension change, and the
        // skip flag is cleared once used.
        assertSame(end, player.m_9236_());
        assertEquals(before, dimensionChanges());
        assertFalse(player.getPersistentData().m_128441_("evlario:skip_dimension_trigger"));

        // back through the return rift, which unlinks the player
        BlockState back = end.m_8055_(spot);
        // The block at the End spot is the return rift, and using it brings the player back to the
        // overworld.
        back.m_60734_().m_6227_(back, end, spot, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(spot), Direction.UP, spot, false));
        assertSame(overworld, player.m_9236_());
    }
}
