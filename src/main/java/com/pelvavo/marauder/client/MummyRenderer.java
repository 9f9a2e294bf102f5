package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.kingdom.MummyEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** The Mummy: the vanilla zombie model with the mummy's wrappings as its texture. */
public class MummyRenderer extends HumanoidMobRenderer<MummyEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private static final Identifier TEXTURE = MarauderMod.id("textures/entity/mummy.png");

    public MummyRenderer(EntityRendererProvider.Context context) {
        // Reuses the vanilla zombie layer, so the texture must follow the zombie's UV layout.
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
}
