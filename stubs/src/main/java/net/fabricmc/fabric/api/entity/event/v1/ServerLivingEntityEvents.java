// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.entity.event.v1;

public class ServerLivingEntityEvents {
}
