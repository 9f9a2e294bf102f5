// Stand-in for the host game, not the real thing.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final String textName;
    private final int permissionLevel;
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, String textName, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Entity getEntity() { return entity; }
    public String getTextName() { return textName; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    /**
     * This prints to standard output and ignores broadcastToOps, whereas Minecraft messages the
     * source and may notify operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { System.out.println(message.get().getString()); }
    /**
     * This is printed too, not sent to the source.
     */
    public void sendFailure(Component message) { System.out.println(message.getString()); }
}
