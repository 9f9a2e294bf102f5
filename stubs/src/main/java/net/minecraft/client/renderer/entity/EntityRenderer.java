// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;
    protected float shadowRadius;
    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.context = context;
    }
    /**
     * Returns null here; in the game this method is abstract.
     */
    public S createRenderState() {
        return null;
    }
    public final S createRenderState(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        return state;
    }
    public void extractRenderState(T entity, S state, float partialTicks) {
        state.entityType = entity.getType();
        // No partialTicks interpolation here, unlike the game.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTicks;
        state.shadowRadius = shadowRadius;
        BlockPos pos = entity.blockPosition();
        state.lightCoords = getBlockLightLevel(entity, pos) << 4 | getSkyLightLevel(entity, pos) << 20;
    }
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.isOnFire() || entity.level() == null ? 15 : entity.level().getBrightness(LightLayer.BLOCK, pos);
    }
    /**
     * Always 15 here; the game reads sky light from the level.
     */
    protected int getSkyLightLevel(T entity, BlockPos pos) {
        return 15;
    }
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
