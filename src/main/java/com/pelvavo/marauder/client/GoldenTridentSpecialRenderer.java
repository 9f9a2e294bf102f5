package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.pelvavo.marauder.MarauderMod;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Special item model for Neptune's trident: the vanilla trident model in a golden texture. The
 * neptunes_trident item definition names it by {@link #TYPE_ID}.
 */
public class GoldenTridentSpecialRenderer implements NoDataSpecialModelRenderer {
    public static final Identifier TYPE_ID = MarauderMod.id("golden_trident");
    /** Shared with the thrown trident, so the trident looks the same in hand and in flight. */
    static final Identifier TEXTURE = MarauderMod.id("textures/entity/golden_trident.png");

    private final ModelPart trident;

    public GoldenTridentSpecialRenderer(ModelPart trident) {
        this.trident = trident;
    }

    @Override
    public void submit(ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector,
                       int light, int overlay, boolean hasFoil, int outlineColor) {
        pose.pushPose();
        // Entity models are built with Y pointing down; flipping Y and Z stands the trident
        // upright in item space, where the item definition's transforms expect it.
        pose.scale(1.0F, -1.0F, -1.0F);
        collector.submitModelPart(this.trident, pose, TEXTURE, light, overlay, hasFoil);
        pose.popPose();
    }

    /** The unbaked form read from the item definition; it has no fields of its own. */
    public record Unbaked() implements SpecialModelRenderer.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<?> bake(SpecialModelRenderer.BakingContext context) {
            // Baked from the vanilla trident layer, so only the texture differs from a trident.
            return new GoldenTridentSpecialRenderer(context.entityModelSet().bakeLayer(ModelLayers.TRIDENT));
        }
    }
}
