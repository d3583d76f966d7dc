// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP7).
package net.minecraft.world.entity.projectile;

public class FishingHook {
    public static class FishHookState {
    }
}
