// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.animal.golem;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;

public class IronGolemModel extends EntityModel<IronGolemRenderState> {
    private final ModelPart head, rightArm, leftArm, rightLeg, leftLeg;
    public IronGolemModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The head is one plain box here; the game's golem head also carries a separate nose cube.
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -10, -5, 8, 10, 8), PartPose.offset(0, -7, -2));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 40).addBox(-9, -2, -6, 18, 12, 11), PartPose.offset(0, -7, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(60, 21).addBox(-13, -2.5F, -3, 4, 30, 6), PartPose.offset(0, -7, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(60, 58).addBox(9, -2.5F, -3, 4, 30, 6), PartPose.offset(0, -7, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(37, 0).addBox(-3.5F, -3, -3, 6, 16, 5), PartPose.offset(-4, 11, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(60, 0).mirror().addBox(-3.5F, -3, -3, 6, 16, 5), PartPose.offset(5, 11, 0));
        return LayerDefinition.create(mesh, 128, 128);
    }
    @Override
    public void setupAnim(IronGolemRenderState state) {
        super.setupAnim(state);
        head.yRot = state.yRot * ((float) Math.PI / 180F);
        head.xRot = state.xRot * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        rightLeg.xRot = -1.5F * swing;
        leftLeg.xRot = 1.5F * swing;
        if (state.attackTicksRemaining > 0) {
            // The attack swing falls off linearly with the remaining ticks here, where the game
            // uses a triangle wave.
            rightArm.xRot = leftArm.xRot = -2.0F + 1.5F * state.attackTicksRemaining / 10.0F;
        } else {
            rightArm.xRot = -swing;
            leftArm.xRot = swing;
        }
    }
}
