package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvavo.marauder.artifact.ThrownMjolnir;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/** The thrown hammer: its item, turned to its flight direction and tumbling end over end. */
public class MjolnirRenderer extends EntityRenderer<ThrownMjolnir, MjolnirRenderer.State> {
    /** 36 degrees a tick gives one full turn every ten ticks. */
    private static final float SPIN_DEGREES_PER_TICK = 36.0F;

    private final ItemModelResolver itemModelResolver;

    public static class State extends ThrownItemRenderState {
        float yRot;
        float xRot;
    }

    public MjolnirRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ThrownMjolnir hammer, State state, float partialTicks) {
        super.extractRenderState(hammer, state, partialTicks);
        // Interpolated between ticks so the hammer turns smoothly; rotLerp takes the short way
        // across the 360 wrap.
        state.yRot = Mth.rotLerp(partialTicks, hammer.yRotO, hammer.getYRot());
        state.xRot = Mth.lerp(partialTicks, hammer.xRotO, hammer.getXRot());
        // On the client getItem() is the shared glinting hammer, so the glint comes with the item.
        this.itemModelResolver.updateForNonLiving(state.item, hammer.getItem(), ItemDisplayContext.FIXED, hammer);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        pose.pushPose();
        // Yaw and pitch lay the item's plane along the flight path, the way arrows are turned.
        pose.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(state.xRot));
        // The spin turns about the axis across the flight, so the hammer tumbles head over handle.
        pose.mulPose(Axis.ZP.rotationDegrees(-state.ageInTicks * SPIN_DEGREES_PER_TICK));
        state.item.submit(pose, nodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();
        // After the pop, so the spin does not reach whatever the base renderer adds.
        super.submit(state, pose, nodeCollector, cameraRenderState);
    }
}
