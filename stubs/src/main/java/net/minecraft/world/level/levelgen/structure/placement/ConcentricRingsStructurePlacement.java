// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class ConcentricRingsStructurePlacement extends StructurePlacement {
    private final int distance, spread, count;
    private final HolderSet<Biome> preferredBiomes;

    public ConcentricRingsStructurePlacement(int distance, int spread, int count, HolderSet<Biome> preferredBiomes) {
        super(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, 0, Optional.empty());
        this.distance = distance;
        this.spread = spread;
        this.count = count;
        this.preferredBiomes = preferredBiomes;
    }

    public int distance() { return distance; }
    public int spread() { return spread; }
    public int count() { return count; }
    public HolderSet<Biome> preferredBiomes() { return preferredBiomes; }

    /**
     * Always false here, while Minecraft checks the chunk against the ring positions it has
     * computed.
     */
    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) { return false; }

    /**
     * Null here, unlike Minecraft's concentric rings type.
     */
    @Override
    public StructurePlacementType<?> type() { return null; }
}
