/*
 * Renders night owls with one texture per woodland kind, taken from a table built once with an
 * entry for every Woodland value. On each extraction it copies the owl's woodland and flying flag
 * into the render state. The model is scaled 1.1 on every axis and casts a 0.3 shadow.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.creature.NightOwl;
import com.pelvavo.marauder.creature.Woodland;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class OwlRenderer extends MobRenderer<NightOwl, OwlRenderer.State, OwlModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(MarauderMod.id("night_owl"), "main");

    /**
     * Filled once in the static block, so each frame's texture lookup is a map read rather than a
     * string build.
     */
    private static final Map<Woodland, Identifier> TEXTURES = new EnumMap<>(Woodland.class);

    static {
        for (Woodland wood : Woodland.values()) {
            // Each path is built from the woodland's id; an id of oak, for example, would give
            // textures/entity/night_owl/oak.png.
            TEXTURES.put(wood, MarauderMod.id("textures/entity/night_owl/" + wood.id() + ".png"));
        }
    }

    public static class State extends LivingEntityRenderState {
        /**
         * Defaults to OAK, so a fresh state already points at a texture before its first
         * extraction.
         */
        Woodland woodland = Woodland.OAK;
        boolean flying;
    }

    public OwlRenderer(EntityRendererProvider.Context context) {
        super(context, new OwlModel(context.bakeLayer(LAYER)), 0.3f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NightOwl owl, State state, float partialTicks) {
        super.extractRenderState(owl, state, partialTicks);
        state.woodland = owl.woodland();
        state.flying = owl.isFlying();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // Every Woodland constant is in the table, so any woodland copied from the owl finds a
        // texture.
        return TEXTURES.get(state.woodland);
    }

    @Override
    protected void scale(State state, PoseStack poseStack) {
        // A fixed 10% enlargement that, unlike the drake's scale, does not depend on any state
        // field.
        poseStack.scale(1.1f, 1.1f, 1.1f);
    }
}
