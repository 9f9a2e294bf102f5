// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public LevelChunk(ChunkPos pos, int minY, int height) { super(pos, minY, height); }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
