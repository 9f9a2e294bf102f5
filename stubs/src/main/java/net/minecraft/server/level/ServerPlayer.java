// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelData;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final Set<Entity> seen = new HashSet<>();
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    /**
     * Prints the text to standard output instead of sending a chat packet to the client, as the
     * game does.
     */
    @Override public void sendSystemMessage(Component message) { System.out.println("[to " + getName().getString() + "] " + message.getString()); }
    @Override public void sendOverlayMessage(Component message) { System.out.println("[overlay to " + getName().getString() + "] " + message.getString()); }

    @Override
    public void tick() {
        super.tick();
        if (tickCount % 10 == 0) trackEntities(false);
    }

    @Override
    public void remove(RemovalReason reason) {
        if (!isRemoved()) trackEntities(true);
        super.remove(reason);
    }

    public void trackEntities(boolean forget) {
        Set<Entity> now = forget ? Set.of() : new HashSet<>(level().getEntities(this, getBoundingBox().inflate(64.0), e -> !e.isRemoved()));
        for (Entity e : now) if (seen.add(e)) e.startSeenByPlayer(this);
        for (Iterator<Entity> it = seen.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (!now.contains(e)) { it.remove(); e.stopSeenByPlayer(this); }
        }
    }

    @Override
    public void die(ServerLevel level, DamageSource source) {
        if (isRemoved() || dead) return;
        String by = source.getEntity() != null && source.getEntity() != this ? " by " + source.getEntity().getName().getString() : "";
        System.out.println("[death] " + getName().getString() + " died (" + source.getMsgId() + ")" + by);
        super.die(level, source);
    }

    @Override
    protected void tickDeath() {
        // Revives this same player object at the overworld spawn after 20 ticks, with no client
        // request. In the game, a dead player stays dead until the client asks to respawn, and the
        // respawned player is a new object.
        if (++deathTime < 20) return;
        ServerLevel target = server != null ? server.overworld() : level();
        LevelData.RespawnData spawn = target.getRespawnData();
        BlockPos pos = spawn == null ? BlockPos.ZERO : spawn.pos();
        dead = false;
        deathTime = 0;
        removeAllEffects();
        clearFire();
        setDeltaMovement(0.0, 0.0, 0.0);
        setHealth(getMaxHealth());
        teleportTo(target, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), spawn == null ? 0.0F : spawn.yaw(), 0.0F, true);
        System.out.println("[respawn] " + getName().getString() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }
}
