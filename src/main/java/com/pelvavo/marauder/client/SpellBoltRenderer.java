/*
 * Draws a spell bolt in flight as its item model, turned to face the camera. extractRenderState
 * chooses a scale from the bolt's spell and resolves the item model into the state. Snow bolts are
 * fixed at half size; other bolts use their tier's ballScale. submit scales the model, rotates it
 * by the camera orientation and draws it. Block light is forced to full for every element except
 * snow.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvavo.marauder.wizard.Spell;
import com.pelvavo.marauder.wizard.SpellBolt;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;

/** The bolt in flight: the bolt's item, facing the camera and scaled to the spell's tier. */
public class SpellBoltRenderer extends EntityRenderer<SpellBolt, SpellBoltRenderer.State> {

    private final ItemModelResolver itemModelResolver;

    public static class State extends ThrownItemRenderState {
        /**
         * Overwritten on every extraction; 1.0 only holds before the first one.
         */
        float scale = 1.0F;
    }

    public SpellBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemModelResolver = context.getItemModelResolver();
    }

    /** Bolts render at full block light, except snow bolts, which take the world's light. */
    @Override protected int getBlockLightLevel(SpellBolt bolt, BlockPos pos) {
        // Returning 15 makes non-snow bolts look lit even in darkness. Snow bolts use the normal
        // light lookup at their position.
        return bolt.spell().element() == Spell.Element.SNOW
                ? super.getBlockLightLevel(bolt, pos) : 15;
    }

    @Override public State createRenderState() {
        return new State();
    }

    @Override public void extractRenderState(SpellBolt bolt, State state, float partialTicks) {
        super.extractRenderState(bolt, state, partialTicks);
        Spell spell = bolt.spell();
        // Snow bolts stay small whatever the tier.
        state.scale = spell.element() == Spell.Element.SNOW ? 0.5F : spell.tier().ballScale;
        // The GROUND display context selects how the item model is posed.
        this.itemModelResolver.updateForNonLiving(state.item, bolt.getItem(), ItemDisplayContext.GROUND, bolt);
    }

    @Override public void submit(State state, PoseStack pose, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        pose.pushPose();
        // The scale is uniform, so applying it before the camera rotation changes only size, not
        // shape.
        pose.scale(state.scale, state.scale, state.scale);
        // Multiplying by the camera's orientation turns the item's face toward the viewer from any
        // angle.
        pose.mulPose(cameraRenderState.orientation); // face the camera
        state.item.submit(pose, nodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();
        // Called after popPose so the superclass works from the unscaled, unrotated entity pose.
        super.submit(state, pose, nodeCollector, cameraRenderState);
    }
}
