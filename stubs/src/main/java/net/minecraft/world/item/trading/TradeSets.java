// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class TradeSets {
    public static final ResourceKey<Registry<TradeSet>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trade_set"));
    public static final Map<Integer, ResourceKey<TradeSet>> CLERIC = Map.of(
            1, register("cleric/level_1", "rotten_flesh 32 emerald 1", "emerald 1 redstone 2"),
            2, register("cleric/level_2", "gold_ingot 3 emerald 1", "emerald 1 lapis_lazuli 1"),
            3, register("cleric/level_3", "rabbit_foot 2 emerald 1", "emerald 4 glowstone 1"),
            4, register("cleric/level_4", "turtle_scute 4 emerald 1", "glass_bottle 9 emerald 1", "emerald 5 ender_pearl 1"),
            5, register("cleric/level_5", "nether_wart 22 emerald 1", "emerald 3 experience_bottle 1"));

    public static void addOffers(ResourceKey<TradeSet> key, MerchantOffers offers) {
        TradeSet set = Registry.forKey(REGISTRY).getValue(key.identifier());
        if (set != null) set.addTo(offers);
    }
    private static ResourceKey<TradeSet> register(String name, String... trades) {
        List<MerchantOffer> offers = new ArrayList<>();
        for (String t : trades) {
            String[] p = t.split(" ");
            offers.add(new MerchantOffer(stack(p[0], p[1]), stack(p[2], p[3])));
        }
        ResourceKey<TradeSet> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        Registry.register(Registry.forKey(REGISTRY), key, new TradeSet(offers));
        return key;
    }
    private static ItemStack stack(String item, String count) { return new ItemStack(Items.byId(Identifier.withDefaultNamespace(item)), Integer.parseInt(count)); }
}
