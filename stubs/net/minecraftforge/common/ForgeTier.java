// Stand-in for Forge, written for this mod (shell, to be filled by its work package WP1).
package net.minecraftforge.common;

public class ForgeTier {
}
