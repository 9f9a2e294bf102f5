/*
 * A renderer shared by several humanoid mob types, each built with a texture name and a size
 * factor. The constructor turns the name into a path under textures/entity. The size multiplies
 * both the 0.5 shadow radius and the model scale applied on every frame. Pillagers holding a
 * crossbow in the main hand get crossbow arm poses, and all other mobs and arms fall back to the
 * superclass pose.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvavo.marauder.MarauderMod;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.item.CrossbowItem;

/** Zombie-model humanoid renderer with a per-type texture and size. */
public class KingdomHumanoidRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private final Identifier texture;
    private final float size;

    public KingdomHumanoidRenderer(EntityRendererProvider.Context context, String texture, float size) {
        // Shadow radius scales with the model size
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f * size);
        // For example, "pirate" resolves to textures/entity/pirate.png in the mod's namespace.
        this.texture = MarauderMod.id("textures/entity/" + texture + ".png");
        this.size = size;
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return texture;
    }

    @Override
    protected void scale(HumanoidRenderState state, PoseStack poseStack) {
        // Uniform scale: a size of 1.1 draws the model 10% larger on every axis, matching the 0.55
        // shadow set in the constructor.
        poseStack.scale(size, size, size);
    }

    /** Crossbow poses for a pillager's main hand while it holds a crossbow; everything else uses the default pose. */
    @Override
    protected HumanoidModel.ArmPose getArmPose(T mob, HumanoidArm arm) {
        // All three checks must hold: the mob is a Pillager, the arm asked about is its main arm,
        // and the main-hand item is a CrossbowItem. The off arm therefore always takes the default
        // pose.
        if (mob instanceof Pillager gunner && arm == mob.getMainArm() && mob.getMainHandItem().getItem() instanceof CrossbowItem) {
            // A charging pillager gets the charge pose; otherwise it gets the hold pose.
            return gunner.isChargingCrossbow() ? HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }
        return super.getArmPose(mob, arm);
    }
}
