/*
 * Marks only the listed chunks as structure start chunks, so a structure begins at fixed places
 * instead of being scattered. The codec writes the base placement fields plus the chunk list, and
 * `at` builds a single-chunk placement from block coordinates with no offset, no exclusion zone
 * and a frequency of 1.
 */
package com.pelvavo.marauder.kingdom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * A placement that puts a structure's start in exactly the chunks it names,
 * and nowhere else.
 */
public class FixedPlacement extends StructurePlacement {
    /**
     * Chunks are stored as packed longs: `pack` on write and `ChunkPos::unpack` on read, so the
     * list keeps its order through a save and load.
     */
    public static final MapCodec<FixedPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> placementCodec(i)
            .and(Codec.LONG.listOf().fieldOf("chunks").forGetter(p -> p.chunks.stream().map(c -> c.pack()).toList()))
            .apply(i, (o, m, f, s, e, cs) -> new FixedPlacement(o, m, f, s, e,
                    cs.stream().map(ChunkPos::unpack).toList())));

    private final List<ChunkPos> chunks;

    private FixedPlacement(Vec3i offset, FrequencyReductionMethod method, float frequency, int salt,
                           Optional<ExclusionZone> exclusionZone, List<ChunkPos> chunks) {
        super(offset, method, frequency, salt, exclusionZone);
        // `List.copyOf` makes an unmodifiable copy, so later changes to the caller's list do not
        // move the placement.
        this.chunks = List.copyOf(chunks);
    }

    /**
     * Block coordinates become their containing chunk, e.g. x = -5, z = 17 gives chunk (-1, 1).
     */
    public static FixedPlacement at(int x, int z, int salt) {
        return new FixedPlacement(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, salt,
                Optional.empty(), List.of(ChunkPos.containing(new BlockPos(x, 0, z))));
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState chunkGeneratorStructureState, int sourceX, int sourceZ) {
        // A linear scan: an empty list matches no chunk, and a duplicate entry changes nothing.
        for (ChunkPos chunk : this.chunks) {
            if (chunk.x() == sourceX && chunk.z() == sourceZ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public StructurePlacementType<?> type() {
        return KingdomContent.FIXED_PLACEMENT;
    }
}
