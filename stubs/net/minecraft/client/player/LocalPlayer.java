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
}
