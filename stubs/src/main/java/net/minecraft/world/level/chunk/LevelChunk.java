// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    public static final int NOISE = 0, DECORATED = 1, FULL = 2;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private Set<BlockPos> lights;
    private Level level;
    public int status = -1;
    public LevelChunk(ChunkPos pos, int minY, int height) { super(pos, minY, height); }
    public LevelChunk(Level level, ChunkPos pos) { this(pos, level.getMinY(), level.getHeight()); this.level = level; }
    public Level getLevel() { return level; }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean isFull() { return status >= FULL; }

    /**
     * This swaps block entities and tracks light sources, but it calls no placement or removal
     * hooks on the old or new state, which the game's chunk does on the server.
     */
    @Override public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockState old = super.setBlockState(pos, state);
        if (old == null) return null;
        BlockPos p = pos.immutable();
        BlockEntity be = blockEntities.get(p);
        if (be != null && old.getBlock() != state.getBlock()) { blockEntities.remove(p); be.setRemoved(); be = null; }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(p, state);
            if (be != null) { be.setLevel(level); blockEntities.put(p, be); }
        }
        if (lights != null) { if (state.getLightEmission() > 0) lights.add(p); else lights.remove(p); }
        return old;
    }

    public Set<BlockPos> getLights() {
        if (lights == null) {
            lights = new HashSet<>();
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].hasOnlyAir()) continue;
                int y0 = getMinY() + i * 16;
                for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++)
                    if (sections[i].getBlockState(x, y, z).getLightEmission() > 0) lights.add(new BlockPos(chunkPos.getMinBlockX() + x, y0 + y, chunkPos.getMinBlockZ() + z));
            }
        }
        return lights;
    }
}
