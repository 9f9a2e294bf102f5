// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.PlainStructure;

/**
 * Chunks stay in memory once made and are never saved or unloaded, and generation runs
 * synchronously on the calling thread, unlike the game's ticket-driven pipeline with many
 * statuses.
 */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<LevelChunk> full = new ArrayList<>();
    private final RandomState randomState = new RandomState();
    private final StructureManager structureManager;
    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        PlainStructure.bootstrap();
        structureManager = new StructureManager(generator == null ? null : generator.createState(Registry.forKey(Registries.STRUCTURE_SET), randomState, level.getSeed()));
    }
    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
    public LevelChunk getChunkNow(int x, int z) { return chunks.get(ChunkPos.pack(x, z)); }
    public boolean hasChunk(int x, int z) { LevelChunk c = getChunkNow(x, z); return c != null && c.isFull(); }
    public Collection<LevelChunk> loadedChunks() { return full; }
    public int getLoadedChunksCount() { return full.size(); }

    public LevelChunk noise(int x, int z) {
        LevelChunk c = getChunkNow(x, z);
        if (c != null) return c;
        ChunkPos pos = new ChunkPos(x, z);
        c = new LevelChunk(level, pos);
        c.status = LevelChunk.NOISE;
        chunks.put(pos.pack(), c);
        if (generator != null) {
            generator.fillFromNoise(new Blender(), randomState, structureManager, c).join();
            WorldGenRegion region = new WorldGenRegion(level, pos);
            generator.buildSurface(region, structureManager, randomState, c);
            generator.applyCarvers(region, level.getSeed(), randomState, new BiomeManager(), structureManager, c);
        }
        Heightmap.primeHeightmaps(c, EnumSet.allOf(Heightmap.Types.class));
        return c;
    }

    private LevelChunk decorate(int x, int z) {
        LevelChunk c = noise(x, z);
        if (c.status >= LevelChunk.DECORATED) return c;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) noise(x + dx, z + dz);
        c.status = LevelChunk.DECORATED;
        if (generator != null) {
            WorldGenRegion region = new WorldGenRegion(level, c.getPos());
            generator.applyBiomeDecoration(region, c, structureManager);
            generator.spawnOriginalMobs(region);
        }
        return c;
    }

    public LevelChunk getChunk(int x, int z) {
        LevelChunk c = getChunkNow(x, z);
        if (c != null && c.isFull()) return c;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) decorate(x + dx, z + dz);
        c = getChunkNow(x, z);
        if (c.isFull()) return c;
        c.status = LevelChunk.FULL;
        full.add(c);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, c, true);
        return c;
    }
}
