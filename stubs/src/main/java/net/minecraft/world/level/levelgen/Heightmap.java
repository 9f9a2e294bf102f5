// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class Heightmap {
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk) { Arrays.fill(data, chunk.getMinY()); }
    public int getFirstAvailable(int x, int z) { return data[(x & 15) + (z & 15) * 16]; }
    public void setHeight(int x, int z, int height) { data[(x & 15) + (z & 15) * 16] = height; }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    int top = chunk.getMinY();
                    for (int y = chunk.getMinY() + chunk.getHeight() - 1; y >= chunk.getMinY(); y--) {
                        LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(y));
                        if (type.isOpaque(section.getBlockState(x, y & 15, z))) {
                            top = y + 1;
                            break;
                        }
                    }
                    map.setHeight(x, z, top);
                }
            }
        }
    }

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public boolean isOpaque(BlockState state) {
            if (state.isAir()) return false;
            return switch (this) {
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> state.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> !state.is(BlockTags.LEAVES);
                default -> true;
            };
        }
    }
}
