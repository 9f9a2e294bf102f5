// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.geom;

public class ModelLayers {
}
