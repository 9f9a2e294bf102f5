// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.biome.v1;

public class BiomeModifications {
}
