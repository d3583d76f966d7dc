// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP8).
package net.minecraft.client;

public class Camera {
}
