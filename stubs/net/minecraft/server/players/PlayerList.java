// Stand-in for Minecraft's PlayerList, written for this mod: the server's players in join order, found by UUID.
package net.minecraft.server.players;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> byUuid = new LinkedHashMap<>();
    private int viewDistance = 10;
    private int simulationDistance = 10;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer m_7873_() { return server; }

    /**
     * Adds a player who logs in (placeNewPlayer): the player joins the list and its level (when not already
     * there), then PlayerEvent.PlayerLoggedInEvent is posted.
     */
    public void addPlayer(UUID id, ServerPlayer player) {
        players.add(player);
        byUuid.put(id, player);
        Level level = player.m_9236_();
        if (level != null && !level.getAllEntitiesList().contains(player)) level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove */
    public void m_11286_(ServerPlayer player) {
        players.remove(player);
        byUuid.values().remove(player);
    }

    /** getPlayer(uuid): null when not online */
    public ServerPlayer m_11259_(UUID id) { return byUuid.get(id); }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    /** getPlayerCount */
    public int m_11309_() { return players.size(); }

    /** getViewDistance */
    public int m_11312_() { return viewDistance; }
    /** setViewDistance */
    public void m_11217_(int d) { viewDistance = d; }
    /** getSimulationDistance */
    public int m_184213_() { return simulationDistance; }
    /** setSimulationDistance */
    public void m_184211_(int d) { simulationDistance = d; }
}
