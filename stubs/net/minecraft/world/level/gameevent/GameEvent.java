// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP4).
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static class Context {
    }
}
