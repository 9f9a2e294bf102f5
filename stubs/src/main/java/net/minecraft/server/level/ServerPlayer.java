// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    @Override public void sendSystemMessage(Component message) { System.out.println("[to " + getName().getString() + "] " + message.getString()); }
    @Override public void sendOverlayMessage(Component message) { System.out.println("[overlay to " + getName().getString() + "] " + message.getString()); }
}
