// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.isClientSide = isClientSide; }
    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    @Override public MinecraftServer getServer() { return null; }
    @Override public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return getServer() == null ? null : getServer().registryAccess(); }
    public DamageSources damageSources() { return new DamageSources(registryAccess()); }
    public long getGameTime() { return 0; }
    @Override public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    @Override public int getHeight() { return 384; }
    @Override public int getMinY() { return -64; }
    @Override public int getSeaLevel() { return 63; }
    @Override public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) { return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return getMinY(); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return null; }
    @Override public boolean hasChunk(int x, int z) { return false; }
    public LevelChunk getChunk(int x, int z) { return null; }
    public boolean isLoaded(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) <= 30000000 && Math.abs(pos.getZ()) <= 30000000; }
    public boolean canSeeSky(BlockPos pos) { return false; }
    public int getBrightness(LightLayer layer, BlockPos pos) { return 0; }
    public boolean isDarkOutside() { return false; }
    public boolean isBrightOutside() { return !isDarkOutside(); }
    @Override public boolean addFreshEntity(Entity entity) { return false; }
    @Override public boolean noCollision(Entity entity) { return true; }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return new ArrayList<>(); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return new ArrayList<>(); }
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) { return new ArrayList<>(); }
    public Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeToo) { return null; }
    public BlockHitResult clip(ClipContext context) {
        Vec3 d = context.getFrom().subtract(context.getTo());
        return BlockHitResult.miss(context.getTo(), Direction.getApproximateNearest(d.x, d.y, d.z), BlockPos.containing(context.getTo()));
    }
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(int type, BlockPos pos, int data) {}
    public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) { explode(source, null, null, x, y, z, power, false, interaction); }
    public void explode(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {}
    public void explode(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction,
            ParticleOptions small, ParticleOptions large, WeightedList<ExplosionParticleInfo> blockParticles, Holder<SoundEvent> sound) {
        explode(source, damage, calculator, x, y, z, power, fire, interaction);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
