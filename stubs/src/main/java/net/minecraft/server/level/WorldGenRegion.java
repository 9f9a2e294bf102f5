// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    public WorldGenRegion(ServerLevel level, ChunkPos center) { this.level = level; this.center = center; }
    public ChunkPos getCenter() { return center; }
    private LevelChunk chunk(int x, int z) { return level.getChunkSource().noise(x >> 4, z >> 4); }
    @Override public ServerLevel getLevel() { return level; }
    @Override public long getSeed() { return level.getSeed(); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinY() { return level.getMinY(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return chunk(pos.getX(), pos.getZ()).getBlockEntity(pos); }
    @Override public BlockState getBlockState(BlockPos pos) { return chunk(pos.getX(), pos.getZ()).getBlockState(pos); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return !isOutsideBuildHeight(pos.getY()) && chunk(pos.getX(), pos.getZ()).setBlockState(pos, state) != null; }
    @Override public RandomSource getRandom() { return level.getRandom(); }
    @Override public MinecraftServer getServer() { return level.getServer(); }
    @Override public Difficulty getDifficulty() { return level.getDifficulty(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return level.getCurrentDifficultyAt(pos); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return chunk(x, z).getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    @Override public boolean hasChunk(int x, int z) { return Math.abs(x - center.x()) <= 1 && Math.abs(z - center.z()) <= 1; }
    @Override public int getSeaLevel() { return level.getSeaLevel(); }
    /**
     * Adds the entity straight to the live level and fires its load event. The game's region
     * instead adds it to the chunk being generated, so it joins the level only when that chunk
     * loads.
     */
    @Override public boolean addFreshEntity(Entity entity) { return level.addFreshEntity(entity); }
    @Override public boolean noCollision(Entity entity) { return level.noCollision(entity); }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return level.getEntitiesOfClass(type, box, filter); }
}
