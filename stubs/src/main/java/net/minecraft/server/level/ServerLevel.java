// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level implements WorldGenLevel {
    public static int LOAD_RADIUS = 4;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final long seed;
    private final GameRules gameRules = new GameRules();
    private final EnderDragonFight dragonFight;
    private final Climate.Sampler sampler = new Climate.Sampler();
    private LevelData.RespawnData respawnData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, long seed) {
        super(dimension, false);
        TagLoader.ensureLoaded();
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator);
        this.dragonFight = dimension == END ? new EnderDragonFight() : null;
        this.respawnData = LevelData.RespawnData.of(dimension, BlockPos.ZERO, 0.0F, 0.0F);
    }
    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    public EnderDragonFight getDragonFight() { return dragonFight; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public GameRules getGameRules() { return gameRules; }
    public LevelData.RespawnData getRespawnData() { return respawnData; }
    public void setRespawnData(LevelData.RespawnData data) { respawnData = data; }
    @Override public int getSeaLevel() { ChunkGenerator g = chunkSource.getGenerator(); return g == null ? 63 : g.getSeaLevel(); }
    @Override public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z); }
    @Override public LevelChunk getChunkIfExists(int x, int z) { return chunkSource.getChunkNow(x, z); }
    @Override public boolean hasChunk(int x, int z) { return chunkSource.hasChunk(x, z); }
    @Override public Holder<Biome> getBiome(BlockPos pos) {
        ChunkGenerator g = chunkSource.getGenerator();
        // Gives null when the chunk source has no generator, whereas the game always resolves a
        // biome holder for the position.
        return g == null ? null : g.getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, sampler);
    }
    @Override public List<ServerPlayer> players() { List<ServerPlayer> l = new ArrayList<>(); for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.isRemoved()) l.add(p); return l; }
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e.getType() == type && !e.isRemoved() && filter.test((T) e)) out.add((T) e);
        return out;
    }
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved() || entities.get(entity.getId()) == entity) return false;
        entities.put(entity.getId(), entity);
        if (entity instanceof ServerPlayer) loadAround(entity.blockPosition());
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return sendParticles(particle, false, false, x, y, z, count, dx, dy, dz, speed);
    }
    /**
     * Sends nothing and spawns no particles. It returns 1 when any player is in the level and 0
     * otherwise. The game instead sends a particle packet to each player in range and returns how
     * many players it was sent to.
     */
    public int sendParticles(ParticleOptions particle, boolean force, boolean always, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return players().isEmpty() ? 0 : 1; }

    public void tick() {
        gameTime++;
        if (gameRules.get(GameRules.ADVANCE_TIME)) dayTime++;
        for (ServerPlayer p : players()) loadAround(p.blockPosition());
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.isRemoved() && e.level() == this) e.tick();
            if (e.isRemoved() || e.level() != this) {
                entities.remove(e.getId(), e);
                if (!e.isRemoved() && e.level() instanceof ServerLevel other) other.addFreshEntity(e);
            }
        }
        for (LevelChunk c : new ArrayList<>(chunkSource.loadedChunks()))
            for (BlockEntity be : new ArrayList<>(c.getBlockEntities().values())) if (!be.isRemoved()) be.serverTick();
        randomTicks();
        NaturalSpawner.tick(this);
    }
    public void loadAround(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        for (int r = 0; r <= LOAD_RADIUS; r++)
            for (int x = cx - r; x <= cx + r; x++) for (int z = cz - r; z <= cz + r; z++)
                if (Math.max(Math.abs(x - cx), Math.abs(z - cz)) == r && !hasChunk(x, z)) getChunk(x, z);
    }
    private void randomTicks() {
        int speed = gameRules.get(GameRules.RANDOM_TICK_SPEED);
        if (speed <= 0) return;
        for (LevelChunk c : new ArrayList<>(chunkSource.loadedChunks())) {
            for (int i = 0; i < c.getHeight() >> 4; i++) {
                LevelChunkSection s = c.getSection(i);
                if (s.hasOnlyAir()) continue;
                for (int n = 0; n < speed; n++) {
                    int x = random.nextInt(16), y = random.nextInt(16), z = random.nextInt(16);
                    BlockState st = s.getBlockState(x, y, z);
                    if (st.isRandomlyTicking()) st.randomTick(this, new BlockPos(c.getPos().getMinBlockX() + x, c.getMinY() + i * 16 + y, c.getPos().getMinBlockZ() + z), random);
                }
            }
        }
    }
}
