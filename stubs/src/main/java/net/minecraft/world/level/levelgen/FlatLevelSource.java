// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
    public static final int SURFACE = 64, CELL = 128;
    public static final MapCodec<FlatLevelSource> CODEC = MapCodec.unit(FlatLevelSource::new);
    static final List<ResourceKey<Biome>> CELLS = List.of(Biomes.FOREST, Biomes.PLAINS, Biomes.BIRCH_FOREST, Biomes.WINDSWEPT_HILLS, Biomes.TAIGA,
            Biomes.DESERT, Biomes.BADLANDS, Biomes.DARK_FOREST, Biomes.MEADOW, Biomes.STONY_PEAKS, Biomes.SNOWY_PLAINS, Biomes.SWAMP);

    /**
     * The no-argument form uses the biome patchwork below, while Minecraft's flat generator is
     * built from flat-world settings with a single fixed biome.
     */
    public FlatLevelSource() { super(new Patchwork()); }
    public FlatLevelSource(BiomeSource source) { super(source); }
    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    static ResourceKey<Biome> biomeAt(int x, int z) {
        int cx = Math.floorDiv(x, CELL), cz = Math.floorDiv(z, CELL);
        if (cx == 0 && cz == 0) return Biomes.PLAINS;
        if (cx == -1 && cz == 0) return Biomes.FOREST;
        if (cx == 0 && cz == -1) return Biomes.WINDSWEPT_HILLS;
        if (cx == -1 && cz == -1) return Biomes.BIRCH_FOREST;
        return CELLS.get(Math.floorMod(cx * 31 + cz * 17, CELLS.size()));
    }
    static BlockState top(ResourceKey<Biome> b) {
        if (b == Biomes.DESERT) return Blocks.SAND.defaultBlockState();
        if (b == Biomes.BADLANDS) return Blocks.RED_SAND.defaultBlockState();
        if (b == Biomes.STONY_PEAKS) return Blocks.STONE.defaultBlockState();
        if (b == Biomes.SNOWY_PLAINS) return Blocks.SNOW_BLOCK.defaultBlockState();
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    /**
     * Lays the same column everywhere except the top and filler blocks, which follow the patchwork
     * biome: bedrock at the lowest y, deepslate below 0, then stone, three filler blocks, and the
     * top at y 64. Minecraft copies its configured layers instead.
     */
    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        int minY = chunk.getMinY();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            ResourceKey<Biome> b = biomeAt(chunk.getPos().getMinBlockX() + x, chunk.getPos().getMinBlockZ() + z);
            BlockState top = top(b), fill = top.is(Blocks.GRASS_BLOCK) || top.is(Blocks.SNOW_BLOCK) ? Blocks.DIRT.defaultBlockState() : top.is(Blocks.STONE) ? top : Blocks.SANDSTONE.defaultBlockState();
            for (int y = minY; y <= SURFACE; y++) {
                BlockState s = y == minY ? Blocks.BEDROCK.defaultBlockState() : y == SURFACE ? top : y > SURFACE - 4 ? fill : y < 0 ? Blocks.DEEPSLATE.defaultBlockState() : Blocks.STONE.defaultBlockState();
                chunk.getSection(chunk.getSectionIndex(y)).setBlockState(x, y & 15, z, s, false);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }
    @Override public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}
    @Override public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk) {}
    @Override public void spawnOriginalMobs(WorldGenRegion region) {}
    /**
     * Fixed at 65 here, while Minecraft's flat generator counts it from its layers.
     */
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return SURFACE + 1; }
    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] col = new BlockState[level.getHeight()];
        for (int i = 0; i < col.length; i++) col[i] = level.getMinY() + i <= SURFACE ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
        return new NoiseColumn(level.getMinY(), col);
    }
    @Override public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) { info.add("Flat: " + biomeAt(pos.getX(), pos.getZ()).identifier()); }
    @Override public int getGenDepth() { return 384; }
    @Override public int getSeaLevel() { return 63; }
    @Override public int getMinY() { return -64; }
    @Override public int getSpawnHeight(LevelHeightAccessor level) { return SURFACE + 1; }

    public static class Patchwork extends BiomeSource {
        @Override protected MapCodec<? extends BiomeSource> codec() { return MapCodec.unit(Patchwork::new); }
        @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return CELLS.stream().map(Patchwork::holder); }
        @Override public Holder<Biome> getNoiseBiome(int qx, int qy, int qz, Climate.Sampler sampler) { return holder(biomeAt(qx << 2, qz << 2)); }
        static Holder<Biome> holder(ResourceKey<Biome> key) { return Registry.forKey(Registries.BIOME).getOrThrow(key); }
    }
}
