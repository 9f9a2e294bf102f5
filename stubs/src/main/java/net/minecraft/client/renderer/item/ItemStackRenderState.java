// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    public ItemStack stack;
    public ItemDisplayContext displayContext;
    public Identifier itemId;
    public boolean foil;
    SpecialModelRenderer<Object> special;
    Object argument;
    public void clear() {
        stack = null;
        displayContext = null;
        itemId = null;
        foil = false;
        special = null;
        argument = null;
    }
    public boolean isEmpty() {
        return stack == null || stack.isEmpty();
    }
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (isEmpty()) return;
        collector.submitItem(pose, stack, displayContext, light, overlay, outlineColor);
        if (special == null) return;
        pose.pushPose();
        special.submit(argument, displayContext, pose, collector, light, overlay, foil, outlineColor);
        pose.popPose();
    }
}
