// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkEvents {
    public static final Event<Load> CHUNK_LOAD = new Event<>(ls -> (level, chunk, generated) -> { for (Load l : ls) l.onChunkLoad(level, chunk, generated); });

    public interface Load { void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated); }
}
