// Stand-in for Minecraft's FeatureConfiguration, written for this mod.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
