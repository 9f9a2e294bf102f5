// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState out, BlockState state, BlockDisplayContext context) {
        out.state = state;
    }
}
