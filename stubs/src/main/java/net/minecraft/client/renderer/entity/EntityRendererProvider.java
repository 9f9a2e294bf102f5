// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);
    /**
     * Offers only the model set and two resolvers; the game's context exposes more, such as the
     * font.
     */
    class Context {
        private final EntityModelSet modelSet;
        private final ItemModelResolver itemModelResolver;
        private final BlockModelResolver blockModelResolver;
        public Context(EntityModelSet modelSet, ItemModelResolver itemModelResolver, BlockModelResolver blockModelResolver) {
            this.modelSet = modelSet;
            this.itemModelResolver = itemModelResolver;
            this.blockModelResolver = blockModelResolver;
        }
        public EntityModelSet getModelSet() {
            return modelSet;
        }
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }
        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }
        public BlockModelResolver getBlockModelResolver() {
            return blockModelResolver;
        }
    }
}
