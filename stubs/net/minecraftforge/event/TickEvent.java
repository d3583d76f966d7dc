// Stand-in for Forge, written for this mod (shell, to be filled by its work package WP1).
package net.minecraftforge.event;

public class TickEvent {
    public static class ClientTickEvent {
    }
    public static class LevelTickEvent {
    }
    public enum Phase {
    }
}
