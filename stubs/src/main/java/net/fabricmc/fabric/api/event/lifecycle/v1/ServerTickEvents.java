// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerTickEvents {
}
