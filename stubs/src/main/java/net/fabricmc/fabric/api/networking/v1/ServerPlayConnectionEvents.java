// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.networking.v1;

public class ServerPlayConnectionEvents {
}
