// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;
    public Feature(Codec<FC> codec) { this.configCodec = codec; }
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
