// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;
    public Feature(Codec<FC> codec) { this.configCodec = codec; }
    public abstract boolean place(FeaturePlaceContext<FC> context);
    /**
     * Not in Minecraft: parses a JSON config through the codec, treats null as an empty object,
     * and throws on failure.
     */
    public boolean place(JsonElement config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        FC fc = configCodec.parse(config == null ? new JsonObject() : config).getOrThrow();
        return place(new FeaturePlaceContext<>(level, random, origin, fc));
    }
}
