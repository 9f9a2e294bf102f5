package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderEntity;
import com.pelvavo.marauder.MarauderMod;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/**
 * The Marauder on the vanilla zombie model. A star thrower shows its throwing star in the main
 * hand, drawn by the humanoid renderer's held-item pass.
 */
public class MarauderRenderer extends HumanoidMobRenderer<MarauderEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private static final Identifier TEXTURE = MarauderMod.id("textures/entity/marauder.png");

    public MarauderRenderer(EntityRendererProvider.Context context) {
        // Reuses the vanilla zombie layer, so no layer registration is needed.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    // No star-thrower flag is copied into the state: isStarThrower() is a server-side field the
    // client never receives. setStarThrower puts the star in the main-hand slot, and equipment is
    // synced, so the held item alone tells the client which role this Marauder has.

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }
}
