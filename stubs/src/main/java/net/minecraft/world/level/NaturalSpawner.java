// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public final class NaturalSpawner {
    public static void spawnMobsForChunkGeneration(ServerLevelAccessor level, Holder<Biome> biome, ChunkPos chunk, RandomSource random) {}
}
