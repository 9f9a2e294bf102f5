// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;

public class HumanoidRenderState extends LivingEntityRenderState {
    public HumanoidArm mainArm;
    public HumanoidModel.ArmPose mainArmPose = HumanoidModel.ArmPose.EMPTY;
    public HumanoidModel.ArmPose offArmPose = HumanoidModel.ArmPose.EMPTY;
    public final ItemStackRenderState mainHandItem = new ItemStackRenderState();
}
