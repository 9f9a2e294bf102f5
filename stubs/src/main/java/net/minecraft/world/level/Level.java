// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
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
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime, dayTime = 1000;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.isClientSide = isClientSide; }
    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }
    public ResourceKey<Level> dimension() { return dimension; }
    public static boolean clientFrame;
    /**
     * Also true for every level while the static clientFrame flag is set, whereas the game's check
     * depends only on the level itself.
     */
    public boolean isClientSide() { return isClientSide || clientFrame; }
    @Override public MinecraftServer getServer() { return null; }
    @Override public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return getServer() == null ? null : getServer().registryAccess(); }
    public DamageSources damageSources() { return new DamageSources(registryAccess()); }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    @Override public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    /**
     * Uses a fixed overworld range for every dimension, whereas the game takes height and minimum
     * Y from the dimension type.
     */
    @Override public int getHeight() { return 384; }
    @Override public int getMinY() { return -64; }
    @Override public int getSeaLevel() { return 63; }

    /**
     * Returns null here, so block reads give air and writes fail unless a subclass overrides it;
     * the game loads the chunk.
     */
    public LevelChunk getChunk(int x, int z) { return null; }
    public LevelChunk getChunkIfExists(int x, int z) { return null; }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    @Override public boolean hasChunk(int x, int z) { return false; }
    public boolean isLoaded(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) <= 30000000 && Math.abs(pos.getZ()) <= 30000000; }
    @Override public BlockState getBlockState(BlockPos pos) {
        // Out of the build range this gives plain air, where the game gives void air.
        LevelChunk c = isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos);
        return c == null ? Blocks.AIR.defaultBlockState() : c.getBlockState(pos);
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk c = isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos);
        return c == null ? null : c.getBlockEntity(pos);
    }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        LevelChunk c = getChunkAt(pos);
        return c != null && c.setBlockState(pos, state) != null;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Always sets air, whereas the game leaves the fluid's own block, so a waterlogged block
     * becomes water.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity be = getBlockEntity(pos);
        if (drop) Block.dropResources(state, this, pos, be, breaker, breaker instanceof LivingEntity l ? l.getMainHandItem() : ItemStack.EMPTY);
        if (be instanceof Container c && !isClientSide) dropContents(pos, c);
        // Also always leaves air and raises no break effect, whereas the game leaves the fluid's
        // block and shows break particles.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
    public void dropContents(BlockPos pos, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack s = c.getItem(i);
            if (!s.isEmpty()) { Block.popResource(this, pos, s.copy()); c.setItem(i, ItemStack.EMPTY); }
        }
    }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk c = getChunk(x >> 4, z >> 4);
        return c == null ? getMinY() : c.getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15);
    }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return null; }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()); }
    /**
     * Sky light is 15 at or above the surface and 0 below; block light is an emitter's level minus
     * Manhattan distance and is never blocked, so a level 14 emitter three blocks away gives 11.
     * The game's light engine lets opaque blocks stop light.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (int cx = (pos.getX() >> 4) - 1; cx <= (pos.getX() >> 4) + 1; cx++)
            for (int cz = (pos.getZ() >> 4) - 1; cz <= (pos.getZ() >> 4) + 1; cz++) {
                LevelChunk c = getChunkIfExists(cx, cz);
                if (c == null) continue;
                for (BlockPos p : c.getLights())
                    best = Math.max(best, c.getBlockState(p).getLightEmission() - Math.abs(p.getX() - pos.getX()) - Math.abs(p.getY() - pos.getY()) - Math.abs(p.getZ() - pos.getZ()));
            }
        return Math.min(15, best);
    }
    /**
     * Ramps linearly over dusk and dawn and ignores weather, so day time 12500 gives 5; the game
     * derives it from the sun angle and the weather.
     */
    public int getSkyDarken() {
        long t = Math.floorMod(dayTime, 24000L);
        if (t >= 13000 && t < 23000) return 11;
        if (t >= 12000 && t < 13000) return (int) ((t - 12000) * 11 / 1000);
        if (t >= 23000) return (int) ((24000 - t) * 11 / 1000);
        return 0;
    }
    public int getRawBrightness(BlockPos pos, int darken) { return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - darken); }
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }
    public boolean isDarkOutside() { return getSkyDarken() >= 4; }
    public boolean isBrightOutside() { return !isDarkOutside(); }

    @Override public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) return false;
        entities.putIfAbsent(entity.getId(), entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity.getId(), entity); }
    public Entity getEntity(int id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
    public List<Entity> getAllEntities() { List<Entity> l = new ArrayList<>(); for (Entity e : entities.values()) if (!e.isRemoved()) l.add(e); return l; }
    public List<? extends Player> players() { List<Player> l = new ArrayList<>(); for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) l.add(p); return l; }
    @Override public boolean noCollision(Entity entity) {
        AABB b = entity.getBoundingBox();
        for (int x = (int) Math.floor(b.minX); x < Math.ceil(b.maxX); x++)
            for (int y = (int) Math.floor(b.minY); y < Math.ceil(b.maxY); y++)
                for (int z = (int) Math.floor(b.minZ); z < Math.ceil(b.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = getBlockState(p);
                    // Any fluid counts as a collision, and a non-empty shape anywhere in an
                    // overlapped cell blocks. The game ignores fluids, tests the real shapes and
                    // also checks entities and the world border.
                    if (!s.getCollisionShape(this, p).isEmpty() || !s.getFluidState().isEmpty()) return false;
                }
        return true;
    }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e.getType() == type && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test((T) e)) out.add((T) e);
        return out;
    }
    public Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean noCreative) {
        Player best = null;
        double bestD = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (p.isSpectator() || noCreative && p.isCreative() || !p.isAlive()) continue;
            double d = p.distanceToSqr(x, y, z);
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }

    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 - from.x : from.x - x) * tdx);
        double ty = dy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 - from.y : from.y - y) * tdy);
        double tz = dz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 - from.z : from.z - z) * tdz);
        Direction face = Direction.getApproximateNearest(-dx, -dy, -dz);
        double t = 0;
        for (int i = 0; i < 1024 && t <= 1; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = getBlockState(p);
            // A hit block fills its whole cell, and the reported point is where the ray enters it;
            // the game intersects the ray with the chosen shape.
            boolean hit = ctx.getBlockMode() == ClipContext.Block.OUTLINE ? !s.isAir() && s.getFluidState().isEmpty() : !s.getCollisionShape(this, p).isEmpty();
            if (!hit && ctx.getFluidMode() != ClipContext.Fluid.NONE && !s.getFluidState().isEmpty()) hit = ctx.getFluidMode() != ClipContext.Fluid.SOURCE_ONLY || s.getFluidState().isSource();
            if (hit) return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), face, p, false);
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(dx, dy, dz), BlockPos.containing(to));
    }
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (!isClientSide() && !sound.location().getNamespace().equals("minecraft")) System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound, x, y, z);
    }
    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(int type, BlockPos pos, int data) {}
    public ServerExplosion explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) { return explode(source, null, null, x, y, z, power, false, interaction); }
    public ServerExplosion explode(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        ServerExplosion e = new ServerExplosion(this, source, damage, calculator, new Vec3(x, y, z), power, fire, interaction);
        if (!isClientSide) e.explode();
        return e;
    }
    public ServerExplosion explode(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction,
            ParticleOptions small, ParticleOptions large, WeightedList<ExplosionParticleInfo> blockParticles, Holder<SoundEvent> sound) {
        return explode(source, damage, calculator, x, y, z, power, fire, interaction);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
