// Stand-in for Minecraft, written for this mod (shell, to be filled by its work package WP6).
package net.minecraft.world.entity.boss.enderdragon;

public class EnderDragon {
}
