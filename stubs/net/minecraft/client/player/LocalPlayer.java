// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player: its movement input and the client it belongs to. */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;
    public Input f_108618_ = new Input();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    /** closeContainer: the close reaches the server (single player: its player closes the menu there), then the client's menu closes. */
    @Override public void m_6915_() {
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.current();
        net.minecraft.server.level.ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        if (player != null) player.m_9230_();
        super.m_6915_();
    }
}
