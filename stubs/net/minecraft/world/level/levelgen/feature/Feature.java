// Stand-in for Minecraft's Feature (worldgen piece placed into a level on request; no chunk generation), written for this mod.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> codec) { this.configCodec = codec; }

    public Codec<FC> configuredCodec() { return configCodec; }

    /** place(context) */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place(config, level, random, origin): builds the context and places */
    public boolean place(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
