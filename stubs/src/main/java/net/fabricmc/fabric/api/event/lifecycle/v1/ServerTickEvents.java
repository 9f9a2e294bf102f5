// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(ls -> server -> { for (EndTick l : ls) l.onEndTick(server); });

    public interface EndTick { void onEndTick(MinecraftServer server); }
}
