// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP3).
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Builder {
    }
    public static class ItemDisplayParameters {
    }
    public static class Output {
    }
}
