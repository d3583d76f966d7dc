// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP7).
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal {
}
