// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.trading.TradeSet;

public record VillagerProfession(Map<Integer, ResourceKey<TradeSet>> trades) {
    public static final ResourceKey<VillagerProfession> CLERIC =
            ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.fromNamespaceAndPath("minecraft", "cleric"));

    public ResourceKey<TradeSet> getTrades(int level) { return trades.get(level); }
}
