// Stand-in for Minecraft's MobEffectCategory (host game), written for this mod.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
