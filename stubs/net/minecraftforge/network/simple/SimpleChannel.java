// Stand-in for Forge, written for this mod (shell, to be filled by its work package WP1).
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
