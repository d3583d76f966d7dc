// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
