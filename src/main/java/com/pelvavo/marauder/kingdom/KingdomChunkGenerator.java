/*
 * Generates Kingdom terrain by writing every block of a chunk in one pass instead of running
 * vanilla noise, surface rules and carvers. fillFromNoise samples KingdomTerrain heights over an
 * 18x18 window, derives a slope for each of the 256 columns and hands both to fillColumn.
 * fillColumn picks a Surface through surfaceFor (or mountainSurface), places blocks straight into
 * chunk sections and may add a bridge deck. buildSurface and applyCarvers are deliberately empty
 * because that pass already did their work. getBaseHeight and getBaseColumn answer height queries
 * from the same height function without building a chunk.
 */
package com.pelvavo.marauder.kingdom;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Builds the Kingdom's world column by column. Each column is classified by {@link KingdomLayout} and shaped by
 * {@link KingdomTerrain}; this class turns those heights into actual blocks with depth-appropriate materials, carves caves,
 * and decides when a column becomes a bridge.
 *
 * <p>Heights are sampled once per chunk over an 18x18 window so slope can be measured without re-running the noise stack for
 * each neighbour of every column.
 */
public class KingdomChunkGenerator extends ChunkGenerator {
    /**
     * Only the biome source is serialized; everything else is fixed in code, so one decoded
     * generator behaves the same as any other with that source.
     */
    public static final MapCodec<KingdomChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    BiomeSource.CODEC.fieldOf("biome_source")
                            .forGetter(generator -> generator.biomeSource))
                    .apply(instance, instance.stable(KingdomChunkGenerator::new)));

    /** Lowest block of the world. */
    private static final int MIN_Y = -64;
    /** Total column height: -64 .. 319. */
    private static final int HEIGHT = 384;

    /**
     * Shared immutable block states, reused for every column rather than looked up each time.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState LAVA = Blocks.LAVA.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    private static final BlockState BEDROCK = Blocks.BEDROCK.defaultBlockState();

    /** Coloured layers of the Painted Hills; cycled by height to give the signature banding. */
    private static final BlockState[] TERRACOTTA_BANDS = {
            Blocks.TERRACOTTA.defaultBlockState(),
            terracotta(DyeColor.ORANGE),
            terracotta(DyeColor.RED),
            Blocks.TERRACOTTA.defaultBlockState(),
            terracotta(DyeColor.YELLOW),
            terracotta(DyeColor.BROWN),
            terracotta(DyeColor.WHITE),
            terracotta(DyeColor.ORANGE),
    };

    /**
     * Returns the default state of whatever block DYED_TERRACOTTA.pick yields for the colour; it
     * is used both for the band table and for the low mesa filler.
     */
    private static BlockState terracotta(DyeColor color) {
        return Blocks.DYED_TERRACOTTA.pick(color).defaultBlockState();
    }

    public KingdomChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSetLookup, RandomState randomState, long seed) {
        // Structure placement is built with the flat-world factory, which takes an explicit list
        // of structure sets, so only the sets KingdomStructures returns for this lookup can
        // generate.
        return ChunkGeneratorStructureState.createForFlat(randomState, seed, biomeSource, KingdomStructures.structureSetsFor(structureSetLookup));
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                        StructureManager structureManager, ChunkAccess chunkAccess) {
        int originX = chunkAccess.getPos().getMinBlockX();
        int originZ = chunkAccess.getPos().getMinBlockZ();

        // Sample heights once with a one-block border so slope never needs a cross-chunk query.
        int span = 16 + 2;
        // Index of sample (dx, dz) is (dz + 1) * 18 + (dx + 1). Local column (0, 0) sits at index
        // 19, its west neighbour at 18, east at 20, north at 1 and south at 37.
        int[] surfaces = new int[span * span];
        for (int dz = -1; dz <= 16; dz++) {
            for (int dx = -1; dx <= 16; dx++) {
                surfaces[(dz + 1) * span + (dx + 1)] = KingdomTerrain.height(originX + dx, originZ + dz);
            }
        }

        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int surface = surfaces[(dz + 1) * span + (dx + 1)];
                // Slope is the largest absolute height step to the four orthogonal neighbours;
                // diagonals are ignored. For example, a surface of 70 with neighbours 68, 75, 70
                // and 69 gives slope 5.
                int slope = 0;
                slope = Math.max(slope, Math.abs(surface - surfaces[(dz + 1) * span + dx]));
                slope = Math.max(slope, Math.abs(surface - surfaces[(dz + 1) * span + dx + 2]));
                slope = Math.max(slope, Math.abs(surface - surfaces[dz * span + dx + 1]));
                slope = Math.max(slope, Math.abs(surface - surfaces[(dz + 2) * span + dx + 1]));

                fillColumn(chunkAccess, originX + dx, originZ + dz, dx, dz, surface, slope);
            }
        }

        // This must run after every column is written so the worldgen heightmaps reflect the
        // finished blocks. The future is already complete because all the work above is
        // synchronous.
        Heightmap.primeHeightmaps(chunkAccess, EnumSet.of(Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG));
        return CompletableFuture.completedFuture(chunkAccess);
    }

    /**
     * Writes one full column. Doing the block placement here (instead of in {@link #buildSurface}) means caves, water and the
     * regional surface can all be decided from the same data in a single pass.
     */
    private void fillColumn(ChunkAccess chunk, int x, int z, int localX, int localZ, int surface, int slope) {
        int terrainClass = KingdomLayout.classAt(x, z);
        boolean mountains = terrainClass == KingdomLayout.MOUNTAINS;
        boolean underwater = surface < KingdomTerrain.WATER_TOP;
        long hash = columnHash(x, z);
        Surface cap = surfaceFor(terrainClass, x, z, surface, slope, underwater);

        // The loop climbs to the water top even when the ground is lower, so submerged columns get
        // water above their floor.
        int ceiling = Math.max(surface, KingdomTerrain.WATER_TOP);
        // floorMod keeps the result in 0..3 even for a negative hash, so bedrock reaches between y
        // -64 and y -61 and varies per column.
        int bedrockTop = MIN_Y + (int) Math.floorMod(hash, 4L);
        // The deepslate boundary is taken from different hash bits, giving 0..7, so stone below y
        // 0 turns to deepslate at a ragged line.
        int deepslateTop = (int) Math.floorMod(hash >> 8, 8L);

        for (int y = MIN_Y; y <= ceiling; y++) {
            BlockState state;
            if (y <= bedrockTop) {
                state = BEDROCK;
            } else if (y <= surface) {
                int depth = surface - y;

                // depth > 2 keeps the surface block and the two below it solid. For a submerged
                // column, caves must also lie at least 12 blocks under the floor.
                if (depth > 2 && (!underwater || depth >= 12) && KingdomTerrain.isCave(x, y, z, surface, mountains)) {
                    // MIN_Y + 10 is y -54, so cave cells at y -55 and lower become lava.
                    state = y < MIN_Y + 10 ? LAVA : AIR; // deep caves fill with lava
                } else if (depth == 0) {
                    state = cap.top(y);
                } else if (depth <= cap.fillerDepth()) {
                    // Filler covers depths 1 through fillerDepth. With a grass cap and depth 3,
                    // the surface is grass, three dirt blocks lie below it and stone starts at
                    // depth 4.
                    state = cap.filler(y);
                } else {
                    state = y < deepslateTop ? DEEPSLATE : STONE;
                }
            } else {
                state = WATER; // open water above the ground, up to y 62
            }

            // Air is never written, so cave cells keep what the fresh section already holds.
            if (state != AIR) {
                setBlock(chunk, localX, y, localZ, state);
            }
        }

        // A road column becomes a bridge only when its ground lies below the water top. The deck
        // is written after the water fill so it replaces water at that height.
        if (terrainClass == KingdomLayout.ROAD && underwater) {
            placeBridge(chunk, x, z, localX, localZ);
        }
    }

    /** Cheap per-column hash used to vary the bedrock and deepslate boundaries. */
    private static long columnHash(int x, int z) {
        // Multiplication overflow wraps silently; it only needs to scramble the coordinates. The
        // final shift drops the low bits, which vary least.
        long hash = x * 3129871L ^ z * 116129781L;
        hash = hash * hash * 42317861L + hash * 11L;
        return hash >> 16;
    }

    private static void setBlock(ChunkAccess chunk, int localX, int blockY, int localZ, BlockState state) {
        // blockY & 15 gives the y inside the section for negative heights too; y -60 maps to 4 in
        // the section that starts at -64. The final false skips the section's locking during
        // generation.
        LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(blockY));
        section.setBlockState(localX, blockY & 15, localZ, state, false);
    }

    private static void placeBridge(ChunkAccess chunk, int x, int z, int localX, int localZ) {
        // The deck height is fixed at y 64 rather than derived from the water level. Planks go
        // there, and a fence goes one block above when the column borders a non-road column.
        int deck = 64;
        setBlock(chunk, localX, deck, localZ, Blocks.SPRUCE_PLANKS.defaultBlockState());

        // Fence the deck wherever a neighbouring column is not part of the crossing.
        boolean edge = KingdomLayout.classAt(x + 1, z) != KingdomLayout.ROAD
                || KingdomLayout.classAt(x - 1, z) != KingdomLayout.ROAD
                || KingdomLayout.classAt(x, z + 1) != KingdomLayout.ROAD
                || KingdomLayout.classAt(x, z - 1) != KingdomLayout.ROAD;
        if (edge) {
            setBlock(chunk, localX, deck + 1, localZ, Blocks.SPRUCE_FENCE.defaultBlockState());
        }
    }

    /**
     * When terracotta is true, the stored top and filler (null for banded mesa) are ignored and
     * the block is chosen by height. floorMod keeps negative y in range.
     */
    private record Surface(BlockState top, BlockState filler, int fillerDepth, boolean terracotta) {
        BlockState top(int y) {
            // For example, y 75 gives index 3 (plain terracotta) and y 76 gives index 4 (yellow),
            // so each block layer shifts one band.
            return terracotta ? TERRACOTTA_BANDS[Math.floorMod(y, TERRACOTTA_BANDS.length)] : top;
        }

        BlockState filler(int y) {
            return terracotta ? TERRACOTTA_BANDS[Math.floorMod(y, TERRACOTTA_BANDS.length)] : filler;
        }
    }

    /**
     * Builds the ordinary, non-banded form with fixed top and filler blocks.
     */
    private static Surface surface(BlockState top, BlockState filler, int depth) {
        return new Surface(top, filler, depth, false);
    }

    /** The surface blocks each terrain class wears. */
    private static Surface surfaceFor(int terrainClass, int x, int z, int surface, int slope, boolean underwater) {
        // mottle is a per-column detail value compared against thresholds to scatter patches such
        // as gravel or clay.
        double mottle = KingdomTerrain.detail(x, z);

        // This branch is checked first, so any class with ground below the water top (a road
        // included) gets a sea floor. Classes not listed fall back to sand.
        if (underwater) {
            return switch (terrainClass) {
                case KingdomLayout.DEEP_OCEAN -> surface(mottle > 0.2 ? Blocks.GRAVEL.defaultBlockState() : Blocks.SAND.defaultBlockState(),
                        Blocks.SAND.defaultBlockState(), 3);
                case KingdomLayout.RIVER, KingdomLayout.LAKE -> surface(mottle > 0.4 ? Blocks.GRAVEL.defaultBlockState()
                        : (mottle < -0.5 ? Blocks.CLAY.defaultBlockState() : Blocks.SAND.defaultBlockState()),
                        Blocks.SAND.defaultBlockState(), 3);
                case KingdomLayout.SWAMP, KingdomLayout.SWAMP_WATER -> surface(Blocks.MUD.defaultBlockState(), Blocks.DIRT.defaultBlockState(), 3);
                default -> surface(Blocks.SAND.defaultBlockState(), Blocks.SAND.defaultBlockState(), 3);
            };
        }

        // Low, wet ground next to the water line becomes a sandy shore.
        boolean shore = surface <= 64 && KingdomTerrain.wetness(x, z) > 0.12F && terrainClass != KingdomLayout.SWAMP
                && terrainClass != KingdomLayout.SWAMP_WATER && terrainClass != KingdomLayout.ROAD;
        if (shore) {
            return surface(Blocks.SAND.defaultBlockState(), Blocks.SAND.defaultBlockState(), 3);
        }

        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        BlockState stone = Blocks.STONE.defaultBlockState();

        return switch (terrainClass) {
            case KingdomLayout.BEACH -> surface(Blocks.SAND.defaultBlockState(), Blocks.SANDSTONE.defaultBlockState(), 4);
            case KingdomLayout.SWAMP -> surface(mottle > 0.45 ? Blocks.MUD.defaultBlockState() : grass, dirt, 3);
            case KingdomLayout.DESERT -> surface(Blocks.SAND.defaultBlockState(), Blocks.SANDSTONE.defaultBlockState(), 6);

            // Painted Hills: banded terracotta above y 72, red sand over orange terracotta below.
            case KingdomLayout.MESA -> surface > 72
                    ? new Surface(null, null, 8, true)
                    : surface(Blocks.RED_SAND.defaultBlockState(), terracotta(DyeColor.ORANGE), 4);

            // Slopes above 4 expose stone with a one-block filler, so steep faces read as rock
            // instead of grass.
            case KingdomLayout.SNOW -> slope > 4 ? surface(stone, stone, 1) : surface(grass, dirt, 3);

            // Peaks allow one more block of slope than the snowy lowlands before turning to ice or
            // stone.
            case KingdomLayout.SNOW_PEAKS -> slope > 5
                    ? surface(mottle > 0.0 ? Blocks.PACKED_ICE.defaultBlockState() : stone, stone, 1)
                    : surface(Blocks.SNOW_BLOCK.defaultBlockState(), Blocks.SNOW_BLOCK.defaultBlockState(), 2);

            case KingdomLayout.HILLS, KingdomLayout.ISLAND -> slope > 4 ? surface(stone, stone, 1) : surface(grass, dirt, 3);

            // Mountains: steep faces show the rock directly; summits snowcap.
            case KingdomLayout.MOUNTAINS -> mountainSurface(surface, slope, mottle);

            // Roads are packed dirt path with patches of gravel and coarse dirt.
            case KingdomLayout.ROAD -> surface(mottle > 0.55 ? Blocks.GRAVEL.defaultBlockState()
                    : (mottle < -0.6 ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.DIRT_PATH.defaultBlockState()), dirt, 3);
            default -> surface(grass, dirt, 3);
        };
    }

    /**
     * Order matters here. Gentle summits above y 170 snowcap first, and gentle low ground (slope
     * at most 2, below y 120) gets gravel or coarse dirt. Everything else, such as a column at 150
     * with slope 1, falls through to bare rock.
     */
    private static Surface mountainSurface(int surface, int slope, double mottle) {
        if (surface > 170 && slope < 5) {
            return surface(Blocks.SNOW_BLOCK.defaultBlockState(), Blocks.STONE.defaultBlockState(), 2);
        }
        if (slope <= 2 && surface < 120) {
            return surface(mottle > 0.3 ? Blocks.GRAVEL.defaultBlockState() : Blocks.COARSE_DIRT.defaultBlockState(),
                    Blocks.STONE.defaultBlockState(), 2);
        }
        // Rock by mottle: above 0.5 blackstone, above 0.1 andesite, below -0.5 tuff, otherwise
        // stone.
        BlockState rock = mottle > 0.5 ? Blocks.BLACKSTONE.defaultBlockState()
                : (mottle > 0.1 ? Blocks.ANDESITE.defaultBlockState()
                : (mottle < -0.5 ? Blocks.TUFF.defaultBlockState() : Blocks.STONE.defaultBlockState()));
        return surface(rock, Blocks.STONE.defaultBlockState(), 1);
    }

    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // Tame chunks skip vanilla features entirely, but landmarks are still placed below.
        if (!KingdomLandmarks.isTame(chunk.getPos())) {
            super.applyBiomeDecoration(level, chunk, structureManager);
        }
        // Landmarks are placed even in tame chunks that skip biome decoration.
        KingdomLandmarks.place(level, chunk.getPos());
    }

    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        // Everything a column needs is decided in fillFromNoise so one pass owns the block data.
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk) {
        // No vanilla carvers: caves are cut in fillColumn instead.
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
        // The biome is sampled at the chunk's minimum corner at the top of the region.
        ChunkPos pos = region.getCenter();
        Holder<Biome> biome = region.getBiome(pos.getWorldPosition().atY(region.getMaxY()));
        // setDecorationSeed reseeds the random from the world seed and chunk corner, replacing the
        // initial unique seed. This makes the spawn roll repeat for the same world.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(RandomSupport.generateUniqueSeed()));
        random.setDecorationSeed(region.getSeed(), pos.getMinBlockX(), pos.getMinBlockZ());
        NaturalSpawner.spawnMobsForChunkGeneration(region, biome, pos, random);
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        int surface = KingdomTerrain.height(x, z);
        // Ocean floor heightmaps ignore water; the others stop at the water surface.
        int result = switch (type) {
            case OCEAN_FLOOR, OCEAN_FLOOR_WG -> surface;
            default -> Math.max(surface, KingdomTerrain.WATER_TOP);
        };
        // For a floor below the water top, OCEAN_FLOOR reports surface + 1, while WORLD_SURFACE
        // reports WATER_TOP + 1.
        return result + 1; // heightmaps hold the first free block above the ground
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        // This is a coarse column built from stone, water and air only. It has no bedrock, caves
        // or surface materials, so it matches fillColumn's shape but not its blocks.
        int surface = KingdomTerrain.height(x, z);
        BlockState[] column = new BlockState[HEIGHT];
        for (int i = 0; i < HEIGHT; i++) {
            // Array index i maps to y MIN_Y + i, so index 0 is y -64 and index 383 is y 319.
            int blockY = MIN_Y + i;
            column[i] = blockY <= surface ? STONE : (blockY <= KingdomTerrain.WATER_TOP ? WATER : AIR);
        }
        return new NoiseColumn(MIN_Y, column);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) {
        info.add("Fallen Kingdom: " + regionName(KingdomLayout.regionAt(pos.getX(), pos.getZ())));
    }

    /**
     * Any region id not listed falls through to "The Heartland".
     */
    static String regionName(int region) {
        return switch (region) {
            case KingdomLayout.BLACKMARSH -> "The Blackmarsh";
            case KingdomLayout.SHATTERED_SEA -> "The Shattered Sea";
            case KingdomLayout.WESTVALE -> "Westvale";
            case KingdomLayout.DESERT_WASTELAND -> "Desert Wasteland";
            case KingdomLayout.FROZEN_WASTES -> "The Frozen Wastes";
            case KingdomLayout.EASTBROOK -> "Eastbrook";
            case KingdomLayout.MONSTER_MOUNTAINS -> "Monster Mountains";
            default -> "The Heartland";
        };
    }

    @Override
    public int getGenDepth() {
        // Together with MIN_Y, this gives the full range of y -64 through 319 that fillFromNoise
        // and getBaseColumn fill.
        return HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return KingdomTerrain.SEA_LEVEL;
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getSpawnHeight(LevelHeightAccessor level) {
        // The spawn height is a constant and does not depend on the terrain at spawn.
        return 69;
    }
}
