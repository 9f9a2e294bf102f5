// Stand-in for the host game, not the real thing.
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.Mods;

/**
 * Fabric Loader, not the game's Main, runs mod entrypoints, and a dedicated server never runs
 * client ones; this stub runs both kinds itself.
 */
public final class Main {
    private Main() {}
    public static void main(String[] args) throws Exception {
        start(args).run(System.in);
        System.out.flush();
        System.exit(0);
    }
    /** Everything the start does before the console reads its first line. */
    public static Console start(String... args) {
        Path world = Path.of("run", "world");
        String type = null;
        Long seed = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--world" -> world = Path.of(args[i + 1]);
                case "--type" -> type = args[i + 1];
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + " (--world DIR, --type normal|kingdom, --seed N)");
            }
        }
        Path parent = world.toAbsolutePath().getParent();
        Mods.gameDir = parent == null ? Path.of(".") : parent;
        if (!Mods.agentLoaded) System.out.println("warning: started without -javaagent:<stubs jar>, the mods' mixins are not applied");
        for (ModInitializer m : Mods.entrypoints("main", ModInitializer.class)) m.onInitialize();
        for (ClientModInitializer m : Mods.entrypoints("client", ClientModInitializer.class)) m.onInitializeClient();
        MinecraftServer server = new MinecraftServer(world, type, seed);
        server.start();
        return new Console(server);
    }
}
