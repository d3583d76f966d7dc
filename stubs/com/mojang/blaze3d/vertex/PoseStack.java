// Stand-in for Minecraft (Mojang libraries), written for this mod (shell, to be filled by its work package WP8).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public enum Pose {
    }
}
