/*
 * Renders the mimic with its own baked model layer, no shadow and one fixed texture. Each frame it
 * copies the entity's awake flag into the render state. The texture lookup ignores that flag, so
 * it is carried in the state only for other readers of it.
 */
package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.creature.Mimic;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class MimicRenderer extends MobRenderer<Mimic, MimicRenderer.State, MimicModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(MarauderMod.id("mimic"), "main");
    private static final Identifier TEXTURE = MarauderMod.id("textures/entity/mimic.png");

    public static class State extends LivingEntityRenderState {
        /**
         * Filled from isAwake in extractRenderState each frame.
         */
        boolean awake;
    }

    public MimicRenderer(EntityRendererProvider.Context context) {
        // No shadow
        super(context, new MimicModel(context.bakeLayer(LAYER)), 0.0f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Mimic mimic, State state, float partialTicks) {
        super.extractRenderState(mimic, state, partialTicks);
        // The superclass fills the shared living-entity fields first, then the flag is added.
        state.awake = mimic.isAwake();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // The same texture is used whether the mimic is awake or dormant.
        return TEXTURE;
    }
}
