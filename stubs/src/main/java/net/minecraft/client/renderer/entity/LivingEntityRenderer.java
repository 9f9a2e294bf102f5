// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> {
    protected M model;
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }
    public M getModel() {
        return model;
    }
    /**
     * Returns null here; the game declares it abstract.
     */
    public Identifier getTextureLocation(S state) {
        return null;
    }
    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.bodyRot = Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot());
        // Head yaw relative to the body is fixed at zero here; the game derives it from head
        // rotation.
        state.yRot = 0.0F;
        state.xRot = entity.getXRot(partialTicks);
        Vec3 motion = entity.getDeltaMovement();
        // Walk speed and position come from current motion and age, not the game's walk animation
        // state.
        state.walkAnimationSpeed = Math.min(1.0F, (float) Math.sqrt(motion.x * motion.x + motion.z * motion.z) * 4.0F);
        state.walkAnimationPos = state.ageInTicks * state.walkAnimationSpeed;
    }
    protected void scale(S state, PoseStack pose) {
    }
    protected void setupRotations(S state, PoseStack pose, float bodyRot, float entityScale) {
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }
    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        pose.scale(state.scale, state.scale, state.scale);
        setupRotations(state, pose, state.bodyRot, state.scale);
        pose.scale(-1.0F, -1.0F, 1.0F);
        scale(state, pose);
        pose.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        collector.submitModel(model, state, pose, getTextureLocation(state), state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        submitLayers(state, pose, collector);
        pose.popPose();
        super.submit(state, pose, collector, camera);
    }
    protected void submitLayers(S state, PoseStack pose, SubmitNodeCollector collector) {
    }
}
