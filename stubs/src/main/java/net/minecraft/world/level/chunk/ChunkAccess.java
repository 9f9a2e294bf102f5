// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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
    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }
    /**
     * The heightmap is created unprimed, so blocks set before it existed are not counted. The game
     * primes a missing heightmap by scanning the chunk first.
     */
    public int getHeight(Heightmap.Types type, int x, int z) { return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1; }
    public BlockState getBlockState(BlockPos pos) { return getBlockState(pos.getX(), pos.getY(), pos.getZ()); }
    public BlockState getBlockState(int x, int y, int z) {
        if (y < minY || y >= minY + height) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(y)].getBlockState(x & 15, y & 15, z & 15);
    }
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        int y = pos.getY();
        if (y < minY || y >= minY + height) return null;
        BlockState old = sections[getSectionIndex(y)].setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state, false);
        if (old == state) return null;
        for (Heightmap map : heightmaps.values()) map.update(pos.getX() & 15, y, pos.getZ() & 15, state);
        return old;
    }
}
