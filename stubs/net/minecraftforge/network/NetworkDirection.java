// Stand-in for Forge (network), written for this mod.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT, LOGIN_TO_SERVER, LOGIN_TO_CLIENT;

    public boolean isClientbound() {
        return this == PLAY_TO_CLIENT || this == LOGIN_TO_CLIENT;
    }
}
