// Stand-in for the host game, not the real thing.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public ServerPlayer getPlayer() { return player; }
    public void send(Packet packet) { System.out.println(packet); }
}
