package com.pelvavo.marauder.client;

import com.pelvavo.marauder.hermit.HermitEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.CrossbowItem;

/** The hermit on the zombie model, aiming his crossbow or shotgun with the crossbow arm poses. */
public class HermitRenderer extends KingdomHumanoidRenderer<HermitEntity> {
    public HermitRenderer(EntityRendererProvider.Context context) {
        super(context, "hermit", 1.0f);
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
