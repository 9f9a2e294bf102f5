// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GossipContainer {
    private final Map<UUID, EnumMap<GossipType, Integer>> gossips = new HashMap<>();

    public void add(UUID target, GossipType type, int amount) {
        gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class)).merge(type, amount, Integer::sum);
    }

    public int getReputation(UUID target) {
        // Sums raw amounts, where the game weights them by gossip type.
        return gossips.getOrDefault(target, new EnumMap<>(GossipType.class)).values().stream().mapToInt(Integer::intValue).sum();
    }
}
