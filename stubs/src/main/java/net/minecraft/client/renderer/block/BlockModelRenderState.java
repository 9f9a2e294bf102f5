// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    public BlockState state;
    public boolean isEmpty() {
        return state == null;
    }
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (state != null) collector.submitBlockModel(pose, state, light, overlay, outlineColor);
    }
}
