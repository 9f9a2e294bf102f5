/*
 * Maps each block column of the kingdom to a biome from its KingdomLayout terrain class and
 * region, ignoring both height and climate sampling. getNoiseBiome converts quart coordinates to
 * block coordinates and resolves the key from biomeAt through a lazily filled holder cache.
 * collectPossibleBiomes reports the fixed ALL list through the same cache. Fixed-seed simplex
 * noise splits some classes into sub-biomes, a few cases also branch on coordinates, and village
 * columns take their biome from the nearest entry in VILLAGES.
 */
package com.pelvavo.marauder.kingdom;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

/**
 * The kingdom's biome map. Climate parameters are ignored; biomes are picked
 * from the {@link KingdomLayout} terrain class and region at each block
 * column, with simplex noise adding variety within a class.
 */
public class KingdomBiomeSource extends BiomeSource {

    /**
     * The codec's only field is the biome registry getter taken from RegistryOps, so nothing of
     * the source itself is serialized, and decoding rebuilds it with an empty cache.
     */
    public static final MapCodec<KingdomBiomeSource> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    RegistryOps.retrieveGetter(Registries.BIOME)
            ).apply(instance, instance.stable(KingdomBiomeSource::new)));

    /**
     * The fixed seed makes the variety noise, and with it every biome choice, the same in every
     * world and on every run.
     */
    private static final SimplexNoise VARIETY = new SimplexNoise(RandomSource.create(20261004L));

    /**
     * Each key's holder is resolved on first request and then reused; getOrThrow throws if a key
     * is absent from the biome registry.
     */
    private final Map<ResourceKey<Biome>, Holder<Biome>> biomes = new HashMap<>();
    private final HolderGetter<Biome> getter;

    public KingdomBiomeSource(HolderGetter<Biome> getter) {
        this.getter = getter;
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    private Holder<Biome> biome(ResourceKey<Biome> key) {
        return this.biomes.computeIfAbsent(key, this.getter::getOrThrow);
    }

    /**
     * Every biome that biomeAt, villageBiome and roadBiome can return appears here, so any new
     * return value must be added too, or it will be missing from the possible-biomes set.
     */
    private static final ResourceKey<?>[] ALL = {
            Biomes.DEEP_OCEAN, Biomes.OCEAN, Biomes.COLD_OCEAN, Biomes.DEEP_COLD_OCEAN,
            Biomes.LUKEWARM_OCEAN, Biomes.BEACH, Biomes.SNOWY_BEACH, Biomes.STONY_SHORE,
            Biomes.RIVER, Biomes.FROZEN_RIVER, Biomes.SWAMP, Biomes.MANGROVE_SWAMP,
            Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.MEADOW,
            Biomes.FOREST, Biomes.BIRCH_FOREST, Biomes.FLOWER_FOREST, Biomes.DARK_FOREST,
            Biomes.TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA,
            Biomes.DESERT, Biomes.BADLANDS,
            Biomes.SNOWY_PLAINS, Biomes.SNOWY_TAIGA, Biomes.GROVE, Biomes.SNOWY_SLOPES,
            Biomes.FROZEN_PEAKS, Biomes.JAGGED_PEAKS,
            Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_FOREST,
            Biomes.STONY_PEAKS, Biomes.WINDSWEPT_GRAVELLY_HILLS
    };

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.of(ALL).map(KingdomBiomeSource::asBiomeKey).map(this::biome);
    }

    /** Every entry of {@link #ALL} is a biome key. */
    @SuppressWarnings("unchecked")
    private static ResourceKey<Biome> asBiomeKey(ResourceKey<?> key) {
        return (ResourceKey<Biome>) key;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // Multiplying quart coordinates by four gives the block column's corner. quartY and the
        // sampler are ignored, so a column has one biome at all heights.
        return biome(biomeAt(quartX * 4, quartZ * 4));
    }

    /** The biome of the kingdom at a block column. */
    public static ResourceKey<Biome> biomeAt(int x, int z) {
        int cls = KingdomLayout.classAt(x, z);
        int region = KingdomLayout.regionAt(x, z);

        // Dividing by 180 stretches the noise so that v, roughly in -1 to 1, drifts over a few
        // hundred blocks; the thresholds below cut it into sub-biome bands.
        double v = VARIETY.getValue(x / 180.0, z / 180.0);
        boolean cold = region == KingdomLayout.FROZEN_WASTES;

        return switch (cls) {
            // Outside the frozen wastes, deep ocean turns cold only where z < -700 and x > 0. For
            // example, x=100, z=-800 gives DEEP_COLD_OCEAN, while x=-100, z=-800 gives DEEP_OCEAN.
            case KingdomLayout.DEEP_OCEAN -> !cold && (z >= -700 || x <= 0) ? Biomes.DEEP_OCEAN : Biomes.DEEP_COLD_OCEAN;
            case KingdomLayout.OCEAN -> cold ? Biomes.COLD_OCEAN
                    : region == KingdomLayout.DESERT_WASTELAND ? Biomes.LUKEWARM_OCEAN : Biomes.OCEAN;
            case KingdomLayout.BEACH -> cold ? Biomes.SNOWY_BEACH
                    : (region == KingdomLayout.MONSTER_MOUNTAINS || region == KingdomLayout.SHATTERED_SEA)
                    ? Biomes.STONY_SHORE : Biomes.BEACH;
            case KingdomLayout.RIVER, KingdomLayout.LAKE -> cold ? Biomes.FROZEN_RIVER : Biomes.RIVER;
            case KingdomLayout.SWAMP, KingdomLayout.SWAMP_WATER -> v > 0.35 ? Biomes.MANGROVE_SWAMP : Biomes.SWAMP;
            case KingdomLayout.PLAINS -> v > 0.3 ? Biomes.SUNFLOWER_PLAINS : Biomes.PLAINS;
            case KingdomLayout.MEADOW -> v > 0.2 ? Biomes.MEADOW : Biomes.PLAINS;
            // Forest where z < -480 becomes taiga, turning to old-growth spruce when v is above
            // 0.2; elsewhere v above 0.45 gives flower forest and v below -0.4 gives birch forest.
            case KingdomLayout.FOREST -> z < -480
                    ? (v > 0.2 ? Biomes.OLD_GROWTH_SPRUCE_TAIGA : Biomes.TAIGA)
                    : (v > 0.45 ? Biomes.FLOWER_FOREST
                       : v < -0.4 ? Biomes.BIRCH_FOREST : Biomes.FOREST);
            case KingdomLayout.DARK_FOREST -> Biomes.DARK_FOREST;
            case KingdomLayout.DESERT -> Biomes.DESERT;
            case KingdomLayout.MESA -> Biomes.BADLANDS;
            case KingdomLayout.SNOW -> v > 0.25 ? Biomes.SNOWY_PLAINS : v < -0.3 ? Biomes.GROVE : Biomes.SNOWY_TAIGA;
            case KingdomLayout.SNOW_PEAKS -> v > 0.0 ? Biomes.FROZEN_PEAKS : Biomes.SNOWY_SLOPES;
            case KingdomLayout.HILLS -> v > 0.3 ? Biomes.MEADOW : v < -0.3 ? Biomes.WINDSWEPT_HILLS : Biomes.WINDSWEPT_FOREST;
            case KingdomLayout.MOUNTAINS -> v > 0.35 ? Biomes.JAGGED_PEAKS
                    : v < -0.25 ? Biomes.WINDSWEPT_GRAVELLY_HILLS : Biomes.STONY_PEAKS;
            case KingdomLayout.CASTLE -> Biomes.PLAINS;
            case KingdomLayout.ROAD -> roadBiome(region, cold);
            case KingdomLayout.ISLAND -> Biomes.WINDSWEPT_FOREST;
            case KingdomLayout.VILLAGE -> villageBiome(x, z);
            default -> Biomes.PLAINS;
        };
    }

    /**
     * Biome of a village column, chosen by the nearest village in
     * {@link #VILLAGES}: taiga for northwatch and eastbrook, plains otherwise.
     */
    private static ResourceKey<Biome> villageBiome(int x, int z) {
        // nearest village by name — a small fixed table in kingdom space
        String village = null;
        long best = Long.MAX_VALUE;
        for (var e : VILLAGES.entrySet()) {
            // Squared distances are computed in long so the products cannot overflow. For example,
            // at x=700, z=-200 eastbrook is 40²+55²=4625 away, nearer than any other entry, so the
            // column is taiga.
            long dx = x - e.getValue()[0], dz = z - e.getValue()[1];
            // Strict less-than keeps the first of equally near villages, and that depends on
            // Map.of iteration order, which is not fixed.
            if (dx * dx + dz * dz < best) {
                best = dx * dx + dz * dz;
                village = e.getKey();
            }
        }
        if ("northwatch".equals(village) || "eastbrook".equals(village)) return Biomes.TAIGA;
        return Biomes.PLAINS; // capital, southridge, westvale
    }

    static final Map<String, int[]> VILLAGES = Map.of(
            "northwatch", new int[]{-110, -675},
            "westvale", new int[]{-760, -175},
            "eastbrook", new int[]{740, -255},
            "capital", new int[]{20, -40},
            "southridge", new int[]{215, 325}
    );

    /**
     * Roads in the EASTBROOK and WESTVALE regions get a fixed biome whatever the cold flag says;
     * roads elsewhere follow the cold flag.
     */
    private static ResourceKey<Biome> roadBiome(int region, boolean cold) {
        return switch (region) {
            case KingdomLayout.EASTBROOK -> Biomes.WINDSWEPT_FOREST;
            case KingdomLayout.WESTVALE -> Biomes.PLAINS;
            default -> cold ? Biomes.SNOWY_PLAINS : Biomes.PLAINS;
        };
    }
}
