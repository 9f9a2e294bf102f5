// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private final GossipContainer gossips = new GossipContainer();
    private VillagerData villagerData = new VillagerData(Holder.direct(new VillagerProfession(Map.of())), 1);
    private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerData getVillagerData() { return villagerData; }

    public void setVillagerData(VillagerData data) { this.villagerData = data; }

    public void startTrading(Player player) { this.tradingPlayer = player; }

    public void stopTrading() { this.tradingPlayer = null; }

    public void onReputationEventFrom(ReputationEventType type, Entity source) {
        if (type == ReputationEventType.ZOMBIE_VILLAGER_CURED) {
            gossips.add(source.getUUID(), GossipType.MAJOR_POSITIVE, 20);
            gossips.add(source.getUUID(), GossipType.MINOR_POSITIVE, 25);
        } else if (type == ReputationEventType.TRADE) {
            gossips.add(source.getUUID(), GossipType.TRADING, 2);
        }
    }
}
