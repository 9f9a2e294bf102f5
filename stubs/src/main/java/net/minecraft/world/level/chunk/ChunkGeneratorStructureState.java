// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final BiomeSource biomeSource;
    private final long levelSeed;
    private final List<Holder<StructureSet>> possibleStructureSets;

    private ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed, List<Holder<StructureSet>> sets) {
        this.randomState = randomState;
        this.biomeSource = biomeSource;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = sets;
    }

    /**
     * Keeps every set from the stream, unlike the game's method, which drops sets whose structures
     * fit none of the biome source's biomes.
     */
    public static ChunkGeneratorStructureState createForFlat(RandomState randomState, long seed, BiomeSource biomeSource, Stream<Holder<StructureSet>> sets) {
        return new ChunkGeneratorStructureState(randomState, biomeSource, seed, sets.toList());
    }

    public List<Holder<StructureSet>> possibleStructureSets() { return possibleStructureSets; }
    public long getLevelSeed() { return levelSeed; }
}
