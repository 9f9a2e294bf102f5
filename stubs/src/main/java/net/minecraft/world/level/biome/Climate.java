// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
    }
}
