// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.command.v2;

public interface CommandRegistrationCallback {
}
