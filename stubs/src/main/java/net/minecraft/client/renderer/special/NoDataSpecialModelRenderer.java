// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    @Override
    default void submit(Void argument, ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean hasFoil, int outlineColor) {
        submit(context, pose, collector, light, overlay, hasFoil, outlineColor);
    }
    /**
     * This stub gives an empty default here, whereas Minecraft leaves this method abstract.
     */
    default void submit(ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean hasFoil, int outlineColor) {
    }
}
