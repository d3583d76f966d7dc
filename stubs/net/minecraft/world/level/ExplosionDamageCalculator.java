// Stand-in for Minecraft's ExplosionDamageCalculator, written for this mod (named by Level.explode; no blast is simulated).
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
