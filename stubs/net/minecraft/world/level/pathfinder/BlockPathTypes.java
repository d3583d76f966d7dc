// Stand-in for Minecraft's BlockPathTypes (path node kinds), written for this mod.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED,
    OPEN,
    WALKABLE,
    WATER,
    LAVA,
    DANGER_FIRE,
    DAMAGE_FIRE
}
