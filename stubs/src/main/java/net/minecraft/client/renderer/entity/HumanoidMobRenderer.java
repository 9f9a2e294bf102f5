// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.Items;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>> extends MobRenderer<T, S, M> {
    private final ItemModelResolver itemModelResolver;
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        this.itemModelResolver = context.getItemModelResolver();
    }
    @Override
    public void extractRenderState(T mob, S state, float partialTicks) {
        super.extractRenderState(mob, state, partialTicks);
        state.mainArm = mob.getMainArm();
        for (HumanoidArm arm : HumanoidArm.values()) {
            if (arm == state.mainArm) state.mainArmPose = getArmPose(mob, arm);
            else state.offArmPose = getArmPose(mob, arm);
        }
        itemModelResolver.updateForLiving(state.mainHandItem, mob.getMainHandItem(),
                state.mainArm == HumanoidArm.LEFT ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, mob);
    }
    protected HumanoidModel.ArmPose getArmPose(T mob, HumanoidArm arm) {
        if (arm == mob.getMainArm() && mob.getMainHandItem().is(Items.CROSSBOW)) return mob.isUsingItem() ? HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD;
        return arm == mob.getMainArm() && !mob.getMainHandItem().isEmpty() ? HumanoidModel.ArmPose.ITEM : HumanoidModel.ArmPose.EMPTY;
    }
    /**
     * Draws only the main-hand item, directly; the game renders both hands' items through a
     * held-item layer.
     */
    @Override
    protected void submitLayers(S state, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        boolean left = state.mainArm == HumanoidArm.LEFT;
        (left ? model.leftArm : model.rightArm).translateAndRotate(pose);
        pose.translate(left ? 0.0625F : -0.0625F, 0.625F, -0.125F);
        state.mainHandItem.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();
    }
}
