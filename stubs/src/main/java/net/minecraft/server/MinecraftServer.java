// Stand-in for the host game, not the real thing.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.DataLoader;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

/**
 * World settings persist as a JSON level.json with type, seed, spawn and the dragon flag, in place
 * of the game's NBT level.dat.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    /**
     * An empty anonymous registry access, whereas the game's holds the world's loaded registries.
     */
    private final RegistryAccess registryAccess = new RegistryAccess() {};
    private final Commands commands = new Commands();
    private final Path worldDir, serverDir;
    private DimensionDataStorage dataStorage;
    private String worldType;
    private long seed;
    private int tickCount;
    public MinecraftServer(Path worldDir, String worldType, Long seed) {
        this.worldDir = worldDir;
        Path parent = worldDir.toAbsolutePath().getParent();
        this.serverDir = parent == null ? Path.of(".") : parent;
        this.worldType = worldType;
        this.seed = seed == null ? 0L : seed;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
    }
    public Map<ResourceKey<Level>, ServerLevel> levels() { return levels; }
    public PlayerList getPlayerList() { return playerList; }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Path getServerDirectory() { return serverDir; }
    public Path getWorldPath() { return worldDir; }
    public String getWorldType() { return worldType; }
    public int getTickCount() { return tickCount; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, level, Vec3.atBottomCenterOf(level.getRespawnData().pos()), null, "Server", 4);
    }
    public void start() {
        JsonObject saved = null;
        Path levelFile = worldDir.resolve("level.json");
        try {
            if (Files.isRegularFile(levelFile)) saved = JsonParser.parseString(Files.readString(levelFile)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            System.out.println("[save] cannot read " + levelFile + ": " + e);
        }
        if (saved != null) {
            String was = saved.get("type").getAsString();
            if (worldType != null && !worldType.equals(was)) System.out.println("[world] this world is of type " + was + "; --type " + worldType + " ignored");
            worldType = was;
            seed = saved.get("seed").getAsLong();
        }
        if (worldType == null) worldType = "normal";
        DataLoader.loadAll(this);
        for (Map.Entry<ResourceKey<Level>, ChunkGenerator> e : WorldPresets.generators(worldType).entrySet())
            levels.put(e.getKey(), new ServerLevel(this, e.getKey(), e.getValue(), seed));
        ServerLevel overworld = overworld();
        if (saved != null && saved.has("spawn")) {
            JsonObject s = saved.getAsJsonObject("spawn");
            overworld.setRespawnData(LevelData.RespawnData.of(Level.OVERWORLD, new BlockPos(s.get("x").getAsInt(), s.get("y").getAsInt(), s.get("z").getAsInt()),
                    s.get("yaw").getAsFloat(), s.get("pitch").getAsFloat()));
        } else {
            // A new world spawns at x 0, z 0 on the top solid block, while the game searches for a
            // suitable spawn spot.
            overworld.getChunk(0, 0);
            int y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
            overworld.setRespawnData(LevelData.RespawnData.of(Level.OVERWORLD, new BlockPos(0, y, 0), 0.0F, 0.0F));
        }
        if (saved != null && saved.has("dragon_killed")) getLevel(Level.END).getDragonFight().setPreviouslyKilled(saved.get("dragon_killed").getAsBoolean());
        System.out.println("[world] " + worldDir + ": type " + worldType + ", seed " + seed + (saved == null ? ", new" : ", loaded"));
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {}, Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        LevelData.RespawnData spawn = overworld.getRespawnData();
        System.out.println("[world] spawn " + spawn.pos().toShortString() + "; server started");
    }
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        if (tickCount % 6000 == 0) saveAll();
    }
    /**
     * Writes only saved data and level.json, while the game also saves chunks and player data;
     * this stub writes neither.
     */
    public void saveAll() {
        int n = dataStorage.saveAll();
        JsonObject o = new JsonObject();
        o.addProperty("type", worldType);
        o.addProperty("seed", seed);
        LevelData.RespawnData r = overworld().getRespawnData();
        JsonObject s = new JsonObject();
        s.addProperty("x", r.pos().getX());
        s.addProperty("y", r.pos().getY());
        s.addProperty("z", r.pos().getZ());
        s.addProperty("yaw", r.yaw());
        s.addProperty("pitch", r.pitch());
        o.add("spawn", s);
        o.addProperty("dragon_killed", getLevel(Level.END).getDragonFight().hasPreviouslyKilledDragon());
        try {
            Files.createDirectories(worldDir);
            Files.writeString(worldDir.resolve("level.json"), new GsonBuilder().setPrettyPrinting().create().toJson(o));
        } catch (IOException e) {
            System.out.println("[save] cannot write level.json: " + e);
        }
        System.out.println("[save] saved the world (" + n + " saved data file(s) written) in " + worldDir);
    }
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (var p : java.util.List.copyOf(playerList.getPlayers())) playerList.remove(p);
        saveAll();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        System.out.println("[server] stopped");
    }
}
