/*
 * Renders the king with the vanilla zombie humanoid model and a 0.5 shadow. On each extraction it
 * copies the entity's crowned flag into the render state, and the texture lookup then picks the
 * crowned or plain skin from that state alone.
 */
package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.kingdom.KingEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

public class KingRenderer extends HumanoidMobRenderer<KingEntity, KingRenderer.State, HumanoidModel<KingRenderer.State>> {
    private static final Identifier TEXTURE = MarauderMod.id("textures/entity/king.png");
    private static final Identifier CROWNED = MarauderMod.id("textures/entity/king_crowned.png");

    public static class State extends HumanoidRenderState {
        /**
         * Set each frame by extractRenderState; getTextureLocation reads only this, never the
         * entity.
         */
        boolean crowned;
    }

    public KingRenderer(EntityRendererProvider.Context context) {
        // Reuses the vanilla zombie layer, so MarauderClient registers no model layer for the
        // king.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(KingEntity king, State state, float partialTicks) {
        super.extractRenderState(king, state, partialTicks);

        state.crowned = king.isCrowned();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // A crowned king gets king_crowned.png and any other king gets king.png.
        return state.crowned ? CROWNED : TEXTURE;
    }
}
