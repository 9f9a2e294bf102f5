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
 * The mimic: a chest with a hinged lid and lock. Disguised, it is a closed chest and nothing
 * moves; awake, the lid gapes and snaps over a tongue.
 */
public class MimicModel extends EntityModel<MimicRenderer.State> {
    private final ModelPart lid;
    private final ModelPart tongue;

    public MimicModel(ModelPart root) {
        super(root);
        this.lid = root.getChild("lid");
        this.tongue = root.getChild("base").getChild("tongue");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // 14 pixels square like a chest, matching the 0.875 block hitbox; y 24 is the ground.
        PartDefinition base = root.addOrReplaceChild("base",
                CubeListBuilder.create().texOffs(0, 19).addBox(-7.0F, 0.0F, -7.0F, 14, 10, 14), PartPose.offset(0.0F, 14.0F, 0.0F));
        // Lies on the floor of the mouth, hidden under the closed lid; shown only while awake.
        base.addOrReplaceChild("tongue",
                CubeListBuilder.create().texOffs(0, 43).addBox(-3.0F, -1.0F, -6.0F, 6, 1, 9), PartPose.ZERO);
        // The lid hinges at the back top edge (+Z is the back), so turning it opens the front.
        root.addOrReplaceChild("lid", CubeListBuilder.create()
                .addBox(-7.0F, -5.0F, -14.0F, 14, 5, 14)
                .texOffs(56, 0).addBox(-1.0F, -2.0F, -15.0F, 2, 4, 1),   // lock, straddling the seam
                PartPose.offset(0.0F, 14.0F, 7.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(MimicRenderer.State state) {
        super.setupAnim(state);
        // resetPose has already shut the lid; a disguised mimic stays exactly a chest.
        this.tongue.visible = state.awake;
        if (state.awake) {
            // Negative turns lift the front. The lid snaps between about 17 and 46 degrees open,
            // faster while it walks.
            float chomp = 0.5F + 0.5F * Mth.sin(state.ageInTicks * (0.4F + 0.6F * state.walkAnimationSpeed));
            this.lid.xRot = -(0.3F + 0.5F * chomp);
        }
    }
}
