// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.item.trading.TradeSets;
import net.minecraft.world.level.Level;

public class AbstractVillager extends PathfinderMob {
    protected MerchantOffers offers;
    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            if (level() instanceof ServerLevel server) updateTrades(server);
        }
        return offers;
    }
    public void setOffers(MerchantOffers offers) { this.offers = offers; }
    protected void updateTrades(ServerLevel level) {}
    protected void addOffersFromTradeSet(ServerLevel level, MerchantOffers offers, ResourceKey<TradeSet> tradeSet) {
        if (tradeSet == null) return;
        int before = offers.size();
        TradeSets.addOffers(tradeSet, offers);
        String path = tradeSet.identifier().getPath();
        int tier = path.charAt(path.length() - 1) - '0';
        // When a trade set yields no offers, this stub adds one offer of tier emeralds for tier
        // redstone. From tier 4 up it is golden apples instead, so a set whose path ends in 5
        // gives 5 emeralds for 5 golden apples; the game adds no such offer.
        if (offers.size() == before) offers.add(new MerchantOffer(new ItemStack(Items.EMERALD, tier), new ItemStack(tier >= 4 ? Items.GOLDEN_APPLE : Items.REDSTONE, tier)));
    }
}
