// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final LevelChunkSection[] sections;
    private final int minY, height;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.chunkPos = pos;
        this.minY = minY;
        this.height = height;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() { return chunkPos; }
    public int getMinY() { return minY; }
    public int getHeight() { return height; }
    public int getSectionIndex(int y) { return (y >> 4) - (minY >> 4); }
    public LevelChunkSection getSection(int index) { return sections[index]; }
    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this)); }
}
