// Stand-in for the host game, not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;

public final class ClientFrame {
    private static EntityRendererProvider.Context context;
    private static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERS = new HashMap<>();
    private ClientFrame() {
    }
    public static synchronized EntityRendererProvider.Context context() {
        if (context == null) {
            EntityModelSet models = EntityModelSet.vanilla();
            context = new EntityRendererProvider.Context(models, new ItemModelResolver(models), new BlockModelResolver());
        }
        return context;
    }
    public static synchronized EntityRenderer<?, ?> renderer(EntityType<?> type) {
        EntityRendererProvider<?> provider = EntityRendererRegistry.PROVIDERS.get(type);
        return provider == null ? null : RENDERERS.computeIfAbsent(type, t -> provider.create(context()));
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized List<String> render(List<? extends Entity> entities, LivingEntity viewer) {
        RecordingSubmitNodeCollector out = new RecordingSubmitNodeCollector();
        CameraRenderState camera = new CameraRenderState();
        out.add("frame: " + entities.size() + " entities");
        if (viewer != null && !viewer.getMainHandItem().isEmpty()) {
            // The local player's own held item, drawn in first person like the real client's hand.
            ItemStackRenderState held = new ItemStackRenderState();
            context().getItemModelResolver().updateForLiving(held, viewer.getMainHandItem(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, viewer);
            out.add("first person " + BuiltInRegistries.ITEM.getKey(viewer.getMainHandItem().getItem()));
            int before = out.lines().size();
            held.submit(new PoseStack(), out, 0xF000F0, 0, 0);
            for (int i = before; i < out.lines().size(); i++) out.lines().set(i, "  " + out.lines().get(i));
        }
        for (Entity entity : entities) {
            String head = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " #" + entity.getId()
                    + String.format(" at (%.1f %.1f %.1f) yaw %d", entity.getX(), entity.getY(), entity.getZ(), Math.round(entity.getYRot()));
            int before = out.lines().size() + 1;
            try {
                EntityRenderer renderer = renderer(entity.getType());
                if (renderer == null) {
                    out.add(head + ": no renderer registered");
                    continue;
                }
                out.add(head + " renderer " + renderer.getClass().getName());
                net.minecraft.world.level.Level.clientFrame = true;
                EntityRenderState state;
                try {
                    state = renderer.createRenderState(entity, 1.0F);
                } finally {
                    net.minecraft.world.level.Level.clientFrame = false;
                }
                renderer.submit(state, new PoseStack(), out, camera);
            } catch (RuntimeException | Error e) {
                StackTraceElement[] st = e.getStackTrace();
                out.add("render failed: " + e + (st.length > 0 ? " at " + st[0] : ""));
            }
            for (int i = before; i < out.lines().size(); i++) out.lines().set(i, "  " + out.lines().get(i));
        }
        out.lines().forEach(System.out::println);
        return out.lines();
    }
}
