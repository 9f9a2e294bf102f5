// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Just three of the game's many layers.
 */
public class ModelLayers {
    public static final ModelLayerLocation IRON_GOLEM = main("iron_golem");
    public static final ModelLayerLocation TRIDENT = main("trident");
    public static final ModelLayerLocation ZOMBIE = main("zombie");
    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", name), "main");
    }
}
