// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final int[] data = new int[256];
    private final ChunkAccess chunk;
    private final Types type;

    public Heightmap(ChunkAccess chunk) { this(chunk, Types.WORLD_SURFACE); }
    public Heightmap(ChunkAccess chunk, Types type) { this.chunk = chunk; this.type = type; Arrays.fill(data, chunk.getMinY()); }
    public int getFirstAvailable(int x, int z) { return data[(x & 15) + (z & 15) * 16]; }
    public void setHeight(int x, int z, int height) { data[(x & 15) + (z & 15) * 16] = height; }

    /**
     * Returns nothing here, while Minecraft's update reports whether the height changed.
     */
    public void update(int x, int y, int z, BlockState state) {
        int top = getFirstAvailable(x, z);
        if (type.isOpaque(state)) { if (y >= top) setHeight(x, z, y + 1); }
        else if (y == top - 1) setHeight(x, z, scan(x, y - 1, z));
    }
    private int scan(int x, int from, int z) {
        for (int y = from; y >= chunk.getMinY(); y--) {
            if (chunk.getSection(chunk.getSectionIndex(y)).hasOnlyAir()) { y &= ~15; continue; }
            if (type.isOpaque(chunk.getBlockState(x, y, z))) return y + 1;
        }
        return chunk.getMinY();
    }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) map.setHeight(x, z, map.scan(x, chunk.getMinY() + chunk.getHeight() - 1, z));
        }
    }

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public boolean isOpaque(BlockState state) {
            if (state.isAir()) return false;
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> true;
                // Ocean floor and motion blocking types test for a full collision cube here, while
                // Minecraft tests whether the block blocks motion.
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> state.isCollisionShapeFullBlock(null, null);
                case MOTION_BLOCKING -> state.isCollisionShapeFullBlock(null, null) || !state.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> (state.isCollisionShapeFullBlock(null, null) || !state.getFluidState().isEmpty()) && !state.is(BlockTags.LEAVES);
            };
        }
    }
}
