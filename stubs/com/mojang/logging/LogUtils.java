// Stand-in for Minecraft (Mojang libraries), written for this mod (shell, to be filled by its work package WP1).
package com.mojang.logging;

public class LogUtils {
}
