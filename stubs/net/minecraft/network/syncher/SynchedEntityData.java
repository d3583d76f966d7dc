// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP2).
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
