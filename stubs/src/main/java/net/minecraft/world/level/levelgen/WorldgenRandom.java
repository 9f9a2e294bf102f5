// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    /**
     * Seeds itself once from the source here, while Minecraft's version keeps drawing from it.
     */
    public WorldgenRandom(RandomSource source) { super(source.nextLong()); }
    public long setDecorationSeed(long levelSeed, int x, int z) {
        setSeed(levelSeed);
        long a = nextLong() | 1L, b = nextLong() | 1L;
        long seed = (long) x * a + (long) z * b ^ levelSeed;
        setSeed(seed);
        return seed;
    }
}
