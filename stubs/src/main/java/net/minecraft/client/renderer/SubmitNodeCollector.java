// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface SubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light, int overlay, int outlineColor);
    default void submitModelPart(ModelPart part, PoseStack pose, Identifier texture, int light, int overlay) {
        submitModelPart(part, pose, texture, light, overlay, false);
    }
    void submitModelPart(ModelPart part, PoseStack pose, Identifier texture, int light, int overlay, boolean foil);
    void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay, int outlineColor);
    void submitBlockModel(PoseStack pose, BlockState state, int light, int overlay, int outlineColor);
}
