/*
 * Shared setup for the weapons tests. One game is started when the class loads, and one player is
 * reused by every test. Helpers move that player, spawn entities near it and list the entities
 * around it. Because the game and the player are static, each test calls at() first, so that state
 * left by an earlier test is reset before the test runs.
 */
package com.evlario.weapons;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.launcher.Launcher;

/** The loaded game and the player that the weapons tests share. */
final class Fixture {
    private Fixture() {
    }

    /**
     * Static initialisation runs in textual order, so game must stay declared above player, which
     * reads from it.
     */
    static final Launcher.Game game = Launcher.start();
    static final ServerPlayer player = game.player();

    /** The player alone at (x, 100, z) in the level, empty-handed, full health, facing +z. */
    static ServerLevel at(ResourceKey<Level> dim, double x, double z) {
        ServerLevel level = game.level(dim);
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_21153_(player.m_21233_());
        player.m_8999_(level, x, 100, z, 0F, 0F);
        player.m_20256_(Vec3.f_82478_);
        return level;
    }

    static final ResourceKey<Level> OVERWORLD = Level.f_46428_, END = Level.f_46430_;

    /**
     * The entity is positioned before it is added, so it enters the level at its final spot. The
     * same instance is returned, typed as the caller's T.
     */
    static <T extends Entity> T spawn(ServerLevel level, T e, double x, double y, double z) {
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    /** An endermite with 100 health. */
    static Endermite mite(ServerLevel level, double x, double y, double z) {
        Endermite m = new Endermite(EntityType.f_20567_, level);
        // Both the attribute and the health are set to 100, because the tests detect any damage by
        // comparing health with 100F.
        m.m_21051_(Attributes.f_22276_).m_22100_(100);
        m.m_21153_(100);
        return spawn(level, m, x, y, z);
    }

    static <T extends Entity> List<T> near(ServerLevel level, Class<T> type) {
        // The predicate accepts every entity of the type within a margin of 30 around the player's
        // bounds. Callers that check a count therefore see every match in that reach, including
        // ones left by earlier steps.
        return level.m_6443_(type, player.m_20191_().m_82400_(30), e -> true);
    }
}
