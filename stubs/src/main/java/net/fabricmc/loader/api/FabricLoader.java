// Stand-in for the host game, not the real thing.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Path configDir = Path.of("config");
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return configDir; }
}
