package com.pelvavo.marauder.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The night owl: an upright body with head, wings and tail, plus two legs. Perched or on the
 * ground it sits upright with folded wings; in flight it leans forward, beats its wings and tucks
 * its legs back.
 */
public class OwlModel extends EntityModel<OwlRenderer.State> {
    /** How far the body leans forward in flight, in radians (about 57 degrees). */
    private static final float FLIGHT_LEAN = 1.0F;

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public OwlModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
        this.leftLeg = root.getChild("left_leg");
        this.rightLeg = root.getChild("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Pivot at the body's centre, so leaning for flight turns it about its middle. The head,
        // wings and tail are its children and lean with it.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 11).addBox(-3.0F, -3.0F, -2.5F, 6, 6, 5), PartPose.offset(0.0F, 19.0F, 0.0F));
        body.addOrReplaceChild("head", CubeListBuilder.create()
                .addBox(-2.5F, -5.0F, -3.0F, 5, 5, 5)
                .texOffs(20, 0).addBox(-0.5F, -2.5F, -4.0F, 1, 2, 1)      // beak
                .texOffs(24, 0).addBox(-2.5F, -6.0F, -1.0F, 1, 1, 1)      // ear tufts
                .texOffs(24, 0).addBox(1.5F, -6.0F, -1.0F, 1, 1, 1),
                PartPose.offset(0.0F, -3.0F, 0.0F));
        // The wings hang from the shoulders, so a turn about Z swings them out sideways.
        body.addOrReplaceChild("left_wing",
                CubeListBuilder.create().texOffs(22, 11).addBox(0.0F, 0.0F, -2.0F, 1, 6, 4), PartPose.offset(3.0F, -2.5F, 0.0F));
        body.addOrReplaceChild("right_wing",
                CubeListBuilder.create().texOffs(22, 11).mirror().addBox(-1.0F, 0.0F, -2.0F, 1, 6, 4), PartPose.offset(-3.0F, -2.5F, 0.0F));
        body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(0, 22).addBox(-2.0F, 0.0F, 0.0F, 4, 3, 1), PartPose.offsetAndRotation(0.0F, 2.5F, 2.5F, 0.5F, 0.0F, 0.0F));
        // The legs stay on the root, so they keep standing on the ground when the body leans.
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(10, 22).addBox(-0.5F, 0.0F, -0.5F, 1, 2, 1), PartPose.offset(1.5F, 22.0F, 0.0F));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(10, 22).addBox(-0.5F, 0.0F, -0.5F, 1, 2, 1), PartPose.offset(-1.5F, 22.0F, 0.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(OwlRenderer.State state) {
        super.setupAnim(state);
        float lean = state.flying ? FLIGHT_LEAN : 0.0F;
        this.body.xRot = lean;
        this.head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // The head is a child of the body, so its pitch takes the lean back out and the owl keeps
        // looking where it looks.
        this.head.xRot = state.xRot * Mth.DEG_TO_RAD - lean;
        if (state.flying) {
            // Spread wings beating about 1.3 to 1.9 radians out, two beats a second. The left
            // wing sits on +X, so it swings out with a negative turn.
            float spread = 1.3F + 0.6F * Mth.cos(state.ageInTicks * 1.3F);
            this.leftWing.zRot = -spread;
            this.rightWing.zRot = spread;
            // Legs tucked back under the tail.
            this.leftLeg.xRot = 0.8F;
            this.rightLeg.xRot = 0.8F;
        } else {
            // Folded wings; the legs step with the walk cycle when it hops along the ground.
            float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
            this.leftLeg.xRot = swing;
            this.rightLeg.xRot = -swing;
        }
    }
}
