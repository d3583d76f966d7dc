// Stand-in for Minecraft's LightLayer, written for this mod.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
