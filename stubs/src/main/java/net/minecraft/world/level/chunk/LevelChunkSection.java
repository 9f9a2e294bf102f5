// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState[] states;

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states == null ? null : states[y << 8 | z << 4 | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        if (states == null) {
            if (state.isAir()) return Blocks.AIR.defaultBlockState();
            states = new BlockState[4096];
        }
        BlockState old = getBlockState(x, y, z);
        states[y << 8 | z << 4 | x] = state;
        return old;
    }
    /**
     * This stays false once anything has been stored, while the game counts non-air blocks
     * instead.
     */
    public boolean hasOnlyAir() { return states == null; }
}
