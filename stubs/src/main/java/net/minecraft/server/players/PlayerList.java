// Stand-in for the host game, not the real thing.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelData;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Operators by player; every console player joins as one, until it is de-opped. */
    private final Set<ServerPlayer> ops = new HashSet<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }
    /**
     * Only prints the line to standard output, whereas the game sends the message to every
     * connected player.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) { System.out.println((overlay ? "[overlay] " : "[chat] ") + message.getString()); }
    public ServerPlayer placeNewPlayer(String name) {
        ServerLevel level = server.overworld();
        LevelData.RespawnData spawn = level.getRespawnData();
        BlockPos at = spawn.pos();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, spawn.yaw(), spawn.pitch());
        players.add(player);
        ops.add(player);
        level.addFreshEntity(player);
        broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        return player;
    }
    public void op(ServerPlayer player) { ops.add(player); }
    public void deop(ServerPlayer player) { ops.remove(player); }
    public boolean isOp(ServerPlayer player) { return ops.contains(player); }
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        players.remove(player);
        ops.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        broadcastSystemMessage(Component.literal(player.getName().getString() + " left the game"), false);
    }
}
