// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.item.trading.TradeSets;

public record VillagerProfession(Map<Integer, ResourceKey<TradeSet>> trades) {
    /**
     * This stub registers only five working professions plus none, whereas the game has more, such
     * as nitwit, each tied to its own job site block.
     */
    public static final ResourceKey<VillagerProfession> NONE = register("none"), FARMER = register("farmer"), LIBRARIAN = register("librarian"),
            CLERIC = register("cleric"), ARMORER = register("armorer"), FLETCHER = register("fletcher");
    private static final List<ResourceKey<VillagerProfession>> WORKERS = List.of(FARMER, LIBRARIAN, CLERIC, ARMORER, FLETCHER);
    private static ResourceKey<VillagerProfession> register(String id) {
        ResourceKey<VillagerProfession> key = ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(id));
        Map<Integer, ResourceKey<TradeSet>> trades = new HashMap<>();
        if (!id.equals("none")) for (int level = 1; level <= 5; level++) trades.put(level, ResourceKey.create(TradeSets.REGISTRY, Identifier.withDefaultNamespace(id + "/level_" + level)));
        Registry.register(Registry.forKey(Registries.VILLAGER_PROFESSION), key, new VillagerProfession(trades));
        return key;
    }
    public static Holder<VillagerProfession> holder(ResourceKey<VillagerProfession> key) { return Registry.forKey(Registries.VILLAGER_PROFESSION).getOrThrow(key); }
    public static Holder<VillagerProfession> random(RandomSource random) { return holder(WORKERS.get(random.nextInt(WORKERS.size()))); }
    public ResourceKey<TradeSet> getTrades(int level) { return trades.get(level); }
}
