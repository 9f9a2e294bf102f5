// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.village;

public class ReputationEventType {
    public static final ReputationEventType ZOMBIE_VILLAGER_CURED = new ReputationEventType("zombie_villager_cured");
    public static final ReputationEventType TRADE = new ReputationEventType("trade");
    private final String name;

    public ReputationEventType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
