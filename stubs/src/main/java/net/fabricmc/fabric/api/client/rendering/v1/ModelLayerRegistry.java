// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.client.rendering.v1;

public class ModelLayerRegistry {
}
