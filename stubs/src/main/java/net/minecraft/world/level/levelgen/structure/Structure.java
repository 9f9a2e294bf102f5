// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public abstract class Structure {
    public void place(WorldGenLevel level, ChunkPos chunk, RandomSource random) {}
}
