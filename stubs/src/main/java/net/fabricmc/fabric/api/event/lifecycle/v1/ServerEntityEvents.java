// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>(ls -> (entity, level) -> { for (Load l : ls) l.onLoad(entity, level); });

    public interface Load { void onLoad(Entity entity, ServerLevel level); }
}
