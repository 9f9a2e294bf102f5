// Stand-in for the host game, not the real thing.
package net.fabricmc.loader.api;

public class FabricLoader {
}
