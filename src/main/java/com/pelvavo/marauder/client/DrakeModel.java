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
 * The drake: a flat flying body with a head, two-part wings and a two-part tail. The wings beat
 * and the tail sways on the drake's own flap clock; pitch and size come from the renderer.
 */
public class DrakeModel extends EntityModel<DrakeRenderer.State> {
    /** Radians of flap phase per tick: one wing beat takes about 18 ticks. */
    private static final float FLAP_SPEED = 0.35F;
    /** Wing swing in radians each side of level, at the shoulder and again at the wing tip. */
    private static final float FLAP_ANGLE = 0.35F;

    private final ModelPart head;
    private final ModelPart leftWingBase;
    private final ModelPart leftWingTip;
    private final ModelPart rightWingBase;
    private final ModelPart rightWingTip;
    private final ModelPart tailBase;
    private final ModelPart tailTip;

    public DrakeModel(ModelPart root) {
        super(root);
        ModelPart body = root.getChild("body");
        this.head = body.getChild("head");
        this.leftWingBase = body.getChild("left_wing_base");
        this.leftWingTip = leftWingBase.getChild("left_wing_tip");
        this.rightWingBase = body.getChild("right_wing_base");
        this.rightWingTip = rightWingBase.getChild("right_wing_tip");
        this.tailBase = body.getChild("tail_base");
        this.tailTip = tailBase.getChild("tail_tip");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Near the model origin rather than the usual ground line at y 24: DrakeRenderer.scale
        // shifts the whole model into place under its size scaling.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 8).addBox(-3.0F, -1.5F, -5.0F, 6, 3, 10), PartPose.offset(0.0F, 1.0F, 0.0F));
        // -Z is the front: the head leads and the tail trails.
        body.addOrReplaceChild("head",
                CubeListBuilder.create().addBox(-2.5F, -1.5F, -5.0F, 5, 3, 5), PartPose.offset(0.0F, 0.0F, -5.0F));
        // Each wing is a shoulder piece with the tip as its child, so the tip's turn adds to the
        // shoulder's and the wing bends as it beats.
        PartDefinition leftWing = body.addOrReplaceChild("left_wing_base",
                CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, 0.0F, 0.0F, 6, 1, 8), PartPose.offset(3.0F, -1.5F, -4.0F));
        leftWing.addOrReplaceChild("left_wing_tip",
                CubeListBuilder.create().texOffs(0, 30).addBox(0.0F, 0.0F, 0.0F, 12, 1, 8), PartPose.offset(6.0F, 0.0F, 0.0F));
        PartDefinition rightWing = body.addOrReplaceChild("right_wing_base",
                CubeListBuilder.create().texOffs(0, 21).mirror().addBox(-6.0F, 0.0F, 0.0F, 6, 1, 8), PartPose.offset(-3.0F, -1.5F, -4.0F));
        rightWing.addOrReplaceChild("right_wing_tip",
                CubeListBuilder.create().texOffs(0, 30).mirror().addBox(-12.0F, 0.0F, 0.0F, 12, 1, 8), PartPose.offset(-6.0F, 0.0F, 0.0F));
        PartDefinition tail = body.addOrReplaceChild("tail_base",
                CubeListBuilder.create().texOffs(32, 8).addBox(-2.0F, 0.0F, 0.0F, 4, 2, 6), PartPose.offset(0.0F, -1.0F, 5.0F));
        tail.addOrReplaceChild("tail_tip",
                CubeListBuilder.create().texOffs(32, 16).addBox(-1.0F, 0.0F, 0.0F, 2, 1, 6), PartPose.offset(0.0F, 0.5F, 6.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(DrakeRenderer.State state) {
        super.setupAnim(state);
        float phase = state.flapTime * FLAP_SPEED;
        // Model Y points down, so a positive turn lowers the left wing (on +X) and raises the
        // right; the right wing takes the opposite sign to beat in step with the left.
        float flap = FLAP_ANGLE * Mth.cos(phase);
        this.leftWingBase.zRot = flap;
        this.leftWingTip.zRot = flap;
        this.rightWingBase.zRot = -flap;
        this.rightWingTip.zRot = -flap;
        // The tail sways at twice the wing rate, its tip a step behind the base.
        this.tailBase.xRot = 0.1F * Mth.sin(phase * 2.0F);
        this.tailTip.xRot = 0.15F * Mth.sin(phase * 2.0F - 1.0F);
        // Only the head turns with the look; the renderer pitches the whole body.
        this.head.yRot = state.yRot * Mth.DEG_TO_RAD;
    }
}
