package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.hermit.HermitEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.CrossbowItem;

/** The hermit on the zombie model, aiming his crossbow or shotgun with the crossbow arm poses. */
public class HermitRenderer extends HumanoidMobRenderer<HermitEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private static final Identifier TEXTURE = MarauderMod.id("textures/entity/hermit.png");

    public HermitRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }

    /** Crossbow poses for the main hand while it holds a crossbow-like weapon. */
    @Override
    protected HumanoidModel.ArmPose getArmPose(HermitEntity hermit, HumanoidArm arm) {
        // The double-barrel shotgun is a CrossbowItem too, so both weapons get the aiming pose.
        if (arm == hermit.getMainArm() && hermit.getMainHandItem().getItem() instanceof CrossbowItem) {
            // isChargingCrossbow is synced, so the client sees the reload as it happens.
            return hermit.isChargingCrossbow() ? HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }
        return super.getArmPose(hermit, arm);
    }
}
