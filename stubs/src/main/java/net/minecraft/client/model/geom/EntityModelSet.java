// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.animal.golem.IronGolemModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;
    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = roots;
    }
    /**
     * Holds only the zombie, iron golem and trident layers plus registered ones, so bakeLayer
     * throws for any other vanilla layer.
     */
    public static EntityModelSet vanilla() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        roots.put(ModelLayers.ZOMBIE, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64));
        roots.put(ModelLayers.IRON_GOLEM, IronGolemModel.createBodyLayer());
        roots.put(ModelLayers.TRIDENT, trident());
        ModelLayerRegistry.LAYERS.forEach((loc, provider) -> roots.put(loc, provider.createLayerDefinition()));
        return new EntityModelSet(roots);
    }
    private static LayerDefinition trident() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("pole", CubeListBuilder.create().addBox(-0.5F, 2, -0.5F, 1, 25, 1)
                .texOffs(4, 0).addBox(-1.5F, 0, -0.5F, 3, 2, 1).texOffs(4, 3).addBox(-2.5F, -3, -0.5F, 1, 4, 1)
                .texOffs(8, 3).addBox(-0.5F, -4, -0.5F, 1, 4, 1).texOffs(4, 3).addBox(1.5F, -3, -0.5F, 1, 4, 1), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32);
    }
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
