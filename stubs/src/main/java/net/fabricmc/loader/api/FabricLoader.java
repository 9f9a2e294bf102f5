// Stand-in for the host game, not the real thing.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Mods;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Mods.gameDir.resolve("config"); }
}
