// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
    /**
     * Each default here does nothing or returns null, whereas Minecraft declares these methods
     * abstract.
     */
    default void submit(T argument, ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean hasFoil, int outlineColor) {
    }
    default void getExtents(Consumer<Vector3fc> output) {
    }
    default T extractArgument(ItemStack stack) {
        return null;
    }
    interface Unbaked {
        default MapCodec<? extends Unbaked> type() {
            return null;
        }
        default SpecialModelRenderer<?> bake(BakingContext context) {
            return null;
        }
    }
    record BakingContext(EntityModelSet entityModelSet) {
    }
}
