// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = Codec.STRING.<MapCodec<? extends BiomeSource>>xmap(
            s -> BuiltInRegistries.BIOME_SOURCE.getValue(Identifier.parse(s)),
            c -> String.valueOf(BuiltInRegistries.BIOME_SOURCE.getKey(c))).dispatch(BiomeSource::codec, c -> c);
    protected abstract MapCodec<? extends BiomeSource> codec();
    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
