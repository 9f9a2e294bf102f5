// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    private boolean remove;
    public BlockEntity(BlockPos pos, BlockState state) { worldPosition = pos.immutable(); blockState = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    /**
     * Does nothing here; the game's version marks the chunk as changed and notifies neighbouring
     * comparators.
     */
    public void setChanged() {}
    public void setRemoved() { remove = true; }
    public boolean isRemoved() { return remove; }
    public void serverTick() {}
}
