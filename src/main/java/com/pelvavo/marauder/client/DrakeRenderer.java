/*
 * Renders the drake with its own baked model layer, copying flap phase, size and variant into a
 * render state each frame. That state then picks the texture (variant 1 mountain, anything else
 * desert), sets a size-based scale with a fixed offset, and adds a body pitch on top of the usual
 * rotations. LAYER has to be registered with DrakeModel's body layer before the renderer is built,
 * which MarauderClient does.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.creature.Drake;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class DrakeRenderer extends MobRenderer<Drake, DrakeRenderer.State, DrakeModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(MarauderMod.id("drake"), "main");

    private static final Identifier DESERT = MarauderMod.id("textures/entity/drake/desert.png");
    private static final Identifier MOUNTAIN = MarauderMod.id("textures/entity/drake/mountain.png");

    public static class State extends LivingEntityRenderState {
        float flapTime;
        int size;
        int variant;
    }

    public DrakeRenderer(EntityRendererProvider.Context context) {
        super(context, new DrakeModel(context.bakeLayer(LAYER)), 0.6f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Drake drake, State state, float partialTicks) {
        super.extractRenderState(drake, state, partialTicks);
        // Adding a per-drake offset to the age shifts each drake's flap timing, so drakes with
        // different offsets do not flap in step.
        state.flapTime = drake.getUniqueFlapTickOffset() + state.ageInTicks;
        state.size = drake.getPhantomSize();
        state.variant = drake.getVariant();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // Any variant other than 1, including 0 or an unknown value, falls back to the desert
        // texture.
        return state.variant == 1 ? MOUNTAIN : DESERT;
    }

    @Override
    protected void scale(State state, PoseStack poseStack) {
        // Scale grows by 0.15 per size step: size 0 gives 1.25, size 2 gives 1.25 + 0.3 = 1.55.
        float scale = 1.25f + 0.15f * state.size;

        // Because the translate follows the scale, its offset is applied in scaled units and grows
        // with the drake's size.
        poseStack.scale(scale, scale, scale);
        // Offset the scaled model into place
        poseStack.translate(0.0f, 1.3125f, 3.0f / 16.0f);
    }

    @Override
    protected void setupRotations(State state, PoseStack poseStack, float bodyRot, float entityScale) {
        // The superclass rotations run first, so the pitch is applied in the body's already-yawed
        // frame.
        super.setupRotations(state, poseStack, bodyRot, entityScale);

        // Pitch the whole body along the flight path
        poseStack.mulPose(Axis.XP.rotationDegrees(state.xRot));
    }
}
