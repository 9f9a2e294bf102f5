/*
 * Draws a wood golem with the iron golem model and a texture chosen by its Woodland. A static
 * block builds one texture path per Woodland constant from that constant's id. extractRenderState
 * copies the woodland and the attack timer into the state, and getTextureLocation looks the
 * texture up from it. setupRotations adds a side-to-side tilt while the golem walks.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.creature.WoodGolem;
import com.pelvavo.marauder.creature.Woodland;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.animal.golem.IronGolemModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.resources.Identifier;

public class WoodGolemRenderer extends MobRenderer<WoodGolem, WoodGolemRenderer.State, IronGolemModel> {

    /**
     * The static block fills this map for every Woodland constant, so a lookup with any non-null
     * woodland finds a texture.
     */
    private static final Map<Woodland, Identifier> TEXTURES = new EnumMap<>(Woodland.class);

    static {
        for (Woodland wood : Woodland.values()) {
            TEXTURES.put(wood, MarauderMod.id("textures/entity/wood_golem/" + wood.id() + ".png"));
        }
    }

    public static class State extends IronGolemRenderState {
        /**
         * OAK is only the value before the first extraction.
         */
        Woodland woodland = Woodland.OAK;
    }

    public WoodGolemRenderer(EntityRendererProvider.Context context) {
        super(context, new IronGolemModel(context.bakeLayer(ModelLayers.IRON_GOLEM)), 0.7F);
    }

    @Override public State createRenderState() {
        return new State();
    }

    @Override public void extractRenderState(WoodGolem golem, State state, float partialTicks) {
        super.extractRenderState(golem, state, partialTicks);
        // The attack swing follows the golem's own timer; wood golems never offer a flower.
        state.attackTicksRemaining = golem.getAttackAnimationTick() > 0
                ? golem.getAttackAnimationTick() - partialTicks : 0.0F;
        // Zero keeps the iron golem model's flower-offering pose from ever showing.
        state.offerFlowerTick = 0;
        state.woodland = golem.woodland();
    }

    @Override public Identifier getTextureLocation(State state) {
        return TEXTURES.get(state.woodland);
    }

    /** Adds a side-to-side sway while walking. */
    @Override protected void setupRotations(State state, PoseStack poseStack, float bodyRot, float entityScale) {
        super.setupRotations(state, poseStack, bodyRot, entityScale);
        // Below 0.01 walk speed the golem is treated as standing and gets no sway.
        if (state.walkAnimationSpeed >= 0.01F) {
            float wp = state.walkAnimationPos + 6.0F;
            // A triangle wave with period 13. For wp = 6: 6 % 13 = 6, |6 - 6.5| = 0.5, and (0.5 -
            // 3.25) / 3.25 ≈ -0.85. At wp = 0 or 13 the wave reaches +1, and at wp = 6.5 it
            // reaches -1.
            float triangleWave = (Math.abs(wp % 13.0F - 6.5F) - 3.25F) / 3.25F;
            // Scales the wave to at most 6.5 degrees of roll about Z either way.
            poseStack.mulPose(Axis.ZP.rotationDegrees(6.5F * triangleWave));
        }
    }
}
