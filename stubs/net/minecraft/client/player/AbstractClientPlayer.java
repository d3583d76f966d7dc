// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** A player as seen by the client; its game mode (creative / spectator) is set by code. */
public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_;
    private boolean creative;
    private boolean spectator;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, profile);
        this.f_108545_ = level;
    }

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }

    public boolean m_5833_() { return spectator; }
    public boolean m_7500_() { return creative; }
}
