package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvavo.marauder.artifact.ThrownNeptuneTrident;
import com.pelvavo.marauder.mixin.ThrownTridentAccessor;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * The thrown Neptune's trident: the vanilla trident model in the golden texture of the held item,
 * pointing along its flight and glinting.
 */
public class NeptuneTridentRenderer extends EntityRenderer<ThrownNeptuneTrident, NeptuneTridentRenderer.State> {
    private final ModelPart trident;

    public static class State extends EntityRenderState {
        float yRot;
        float xRot;
        boolean foil;
    }

    public NeptuneTridentRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.trident = context.bakeLayer(ModelLayers.TRIDENT);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ThrownNeptuneTrident thrown, State state, float partialTicks) {
        super.extractRenderState(thrown, state, partialTicks);
        state.yRot = Mth.rotLerp(partialTicks, thrown.yRotO, thrown.getYRot());
        state.xRot = Mth.lerp(partialTicks, thrown.xRotO, thrown.getXRot());
        // The synced foil flag, which every thrown artifact sets when primed, so the glint shows
        // whatever the thrown stack's enchantments.
        state.foil = thrown.getEntityData().get(ThrownTridentAccessor.marauder$foil());
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        pose.pushPose();
        // The model stands along its Y axis; the extra 90 degrees of pitch lay it along the
        // flight path with the prongs in front.
        pose.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(state.xRot + 90.0F));
        nodeCollector.submitModelPart(this.trident, pose, GoldenTridentSpecialRenderer.TEXTURE,
                state.lightCoords, OverlayTexture.NO_OVERLAY, state.foil);
        pose.popPose();
        super.submit(state, pose, nodeCollector, cameraRenderState);
    }
}
