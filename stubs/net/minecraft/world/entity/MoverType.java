// Stand-in for Minecraft's MoverType (host game), written for this mod.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
