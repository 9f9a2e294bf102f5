// Stand-in for the host game, not the real thing.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
