// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final long seed;
    private final GameRules gameRules = new GameRules();
    private final EnderDragonFight dragonFight;
    private LevelData.RespawnData respawnData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, long seed) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
        this.seed = seed;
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
    public List<ServerPlayer> players() { return new ArrayList<>(); }
    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) { return new ArrayList<>(); }
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return sendParticles(particle, false, false, x, y, z, count, dx, dy, dz, speed);
    }
    public int sendParticles(ParticleOptions particle, boolean force, boolean always, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
