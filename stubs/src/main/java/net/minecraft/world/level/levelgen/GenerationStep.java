// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration {
        TOP_LAYER_MODIFICATION
    }
}
