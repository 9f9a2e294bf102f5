// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class ChunkGenerator {
    private static final Set<ResourceKey<?>> MISSING = new HashSet<>();
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    protected abstract MapCodec<? extends ChunkGenerator> codec();
    public BiomeSource getBiomeSource() { return biomeSource; }

    /**
     * Every set in the lookup is passed on. The game uses createForNormal, which keeps only sets
     * whose structures can appear in the biome source's biomes.
     */
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSetLookup, RandomState randomState, long seed) {
        return ChunkGeneratorStructureState.createForFlat(randomState, seed, biomeSource, structureSetLookup.listElements().map(h -> (Holder<StructureSet>) h));
    }

    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);

    /**
     * This is a simpler pass than the game's decoration. It samples a single biome at the chunk
     * centre's surface, places structures by set, plants hand-written trees and runs only
     * Fabric-added features. The game runs every biome's configured features and structure pieces
     * step by step.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0));
        long seed = random.setDecorationSeed(level.getSeed(), x0, z0);
        Holder<Biome> biome = level.getBiome(new BlockPos(x0 + 8, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x0 + 8, z0 + 8), z0 + 8));
        ChunkGeneratorStructureState state = structureManager == null ? null : structureManager.structureState();
        if (state != null) for (int i = 0; i < state.possibleStructureSets().size(); i++) {
            Holder<StructureSet> set = state.possibleStructureSets().get(i);
            if (set.value().structures().isEmpty() || !set.value().placement().isStructureChunk(state, chunk.getPos().x(), chunk.getPos().z())) continue;
            random.setSeed(seed + 31L * i);
            set.value().structures().get(random.nextInt(set.value().structures().size())).structure().value().place(level, chunk.getPos(), random);
        }
        if (biome == null) return;
        int trees = treeCount(biome, random);
        for (int i = 0; i < trees; i++) {
            int x = x0 + random.nextInt(16), z = z0 + random.nextInt(16);
            tree(level, new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z), biome, random);
        }
        List<BiomeModifications.AddedFeature> added = BiomeModifications.FEATURES;
        for (int i = 0; i < added.size(); i++) {
            BiomeModifications.AddedFeature f = added.get(i);
            if (!f.selector().test(NaturalSpawner.context(biome))) continue;
            PlacedFeature placed = PlacedFeature.get(f.feature());
            if (placed == null) { if (MISSING.add(f.feature())) System.out.println("[worldgen] no placed feature " + f.feature().identifier() + " in the data"); continue; }
            // The game seeds each feature with setFeatureSeed from the decoration seed, index and
            // step, not with this sum, so placements differ from the game's.
            random.setSeed(seed + i * 1000L + f.step().ordinal() * 10000L);
            placed.place(level, random, new BlockPos(x0, level.getMinY(), z0), h -> f.selector().test(NaturalSpawner.context(h)));
        }
    }

    private static int treeCount(Holder<Biome> b, WorldgenRandom r) {
        if (b.is(Biomes.DARK_FOREST) || b.is(Biomes.PALE_GARDEN)) return 10;
        if (b.is(BiomeTags.IS_FOREST) || b.is(BiomeTags.IS_TAIGA)) return 5 + r.nextInt(2);
        if (b.is(Biomes.GROVE) || b.is(Biomes.WINDSWEPT_FOREST) || b.is(Biomes.MANGROVE_SWAMP)) return 3;
        if (b.is(Biomes.SWAMP) || b.is(Biomes.JUNGLE)) return 2;
        if (b.is(Biomes.PLAINS) || b.is(Biomes.MEADOW) || b.is(Biomes.SNOWY_PLAINS) || b.is(Biomes.WINDSWEPT_HILLS) || b.is(Biomes.SAVANNA) || b.is(Biomes.SUNFLOWER_PLAINS))
            return r.nextInt(6) == 0 ? 1 : 0;
        return 0;
    }

    private static void tree(WorldGenLevel level, BlockPos base, Holder<Biome> b, WorldgenRandom r) {
        BlockState ground = level.getBlockState(base.below());
        if (!(ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.DIRT) || ground.is(Blocks.COARSE_DIRT) || ground.is(Blocks.SNOW_BLOCK) || ground.is(Blocks.MUD) || ground.is(Blocks.MOSS_BLOCK))) return;
        Block log = Blocks.OAK_LOG, leaves = Blocks.OAK_LEAVES;
        if (b.is(Biomes.BIRCH_FOREST) || b.is(Biomes.OLD_GROWTH_BIRCH_FOREST)) { log = Blocks.BIRCH_LOG; leaves = Blocks.BIRCH_LEAVES; }
        else if (b.is(Biomes.DARK_FOREST) || b.is(Biomes.PALE_GARDEN)) { log = Blocks.DARK_OAK_LOG; leaves = Blocks.DARK_OAK_LEAVES; }
        else if (b.is(BiomeTags.IS_TAIGA) || b.is(Biomes.GROVE) || b.is(Biomes.SNOWY_PLAINS) || b.is(Biomes.WINDSWEPT_FOREST)) { log = Blocks.SPRUCE_LOG; leaves = Blocks.SPRUCE_LEAVES; }
        else if (b.is(Biomes.FOREST) && r.nextInt(5) == 0) { log = Blocks.BIRCH_LOG; leaves = Blocks.BIRCH_LEAVES; }
        int h = 4 + r.nextInt(3), top = base.getY() + h;
        if (top + 2 > level.getMaxY()) return;
        for (int y = top - 2; y <= top + 1; y++) {
            int rad = y < top ? 2 : 1;
            for (int dx = -rad; dx <= rad; dx++) for (int dz = -rad; dz <= rad; dz++) {
                if (Math.abs(dx) == rad && Math.abs(dz) == rad && (y > top - 2 || r.nextBoolean())) continue;
                BlockPos p = new BlockPos(base.getX() + dx, y, base.getZ() + dz);
                if (level.getBlockState(p).canBeReplaced()) level.setBlock(p, leaves.defaultBlockState(), 2);
            }
        }
        for (int y = base.getY(); y < top; y++) level.setBlock(new BlockPos(base.getX(), y, base.getZ()), log.defaultBlockState(), 2);
        level.setBlock(base.below(), Blocks.DIRT.defaultBlockState(), 2);
    }

    public abstract void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);

    public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk);

    public abstract void spawnOriginalMobs(WorldGenRegion region);

    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState);

    public abstract void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos);

    public abstract int getGenDepth();

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public int getSpawnHeight(LevelHeightAccessor level) { return 64; }
}
