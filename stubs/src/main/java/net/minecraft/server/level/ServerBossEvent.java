// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

public class ServerBossEvent {
}
