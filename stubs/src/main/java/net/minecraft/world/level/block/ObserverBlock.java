// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public class ObserverBlock extends DirectionalBlock {
    public ObserverBlock(Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(FACING, Direction.SOUTH)); }
}
