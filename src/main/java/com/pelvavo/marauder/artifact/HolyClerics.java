package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.mixin.AbstractVillagerInvoker;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;

/**
 * Blessed players see a cleric's trades up to master level. The extra offers come from
 * the trade sets of the higher tiers; the cleric's own offers and level are saved and
 * restored when trading ends.
 */
public final class HolyClerics {

    /**
     * The highest villager level.
     */
    private static final int MASTER = 5;

    private record Saved(MerchantOffers offers, int level) {
    }

    /**
     * Weak keys mean a villager that is no longer referenced drops its saved state without close
     * being called.
     */
    private static final Map<Villager, Saved> SAVED = new WeakHashMap<>();

    private HolyClerics() {
    }

    /** Temporarily raises a cleric to master level for a blessed player. */
    public static void open(Villager cleric, Player player) {
        // Only server-side opens by blessed players change the cleric.
        if (!(cleric.level() instanceof ServerLevel level) || !ArtifactPowers.blessed(player)) {
            return;
        }
        VillagerData data = cleric.getVillagerData();
        // The SAVED check stops a second open from saving the already raised offers and level as
        // the cleric's own.
        if (!data.profession().is(VillagerProfession.CLERIC) || data.level() >= MASTER
                || SAVED.containsKey(cleric)) {
            return;
        }
        // The cleric's own offers plus every trade of the higher tiers.
        MerchantOffers own = cleric.getOffers();
        MerchantOffers shown = new MerchantOffers();
        shown.addAll(own);
        // Example: a level 2 cleric gains the trades of tiers 3, 4 and 5.
        for (int tier = data.level() + 1; tier <= MASTER; tier++) {
            ResourceKey<TradeSet> trades = data.profession().value().getTrades(tier);
            if (trades != null) {
                ((AbstractVillagerInvoker) cleric).marauder$addOffersFromTradeSet(level, shown, trades);
            }
        }
        // The original offers and level are saved before the cleric is changed.
        SAVED.put(cleric, new Saved(own, data.level()));
        cleric.setOffers(shown);
        cleric.setVillagerData(data.withLevel(MASTER));
    }

    /** Restores the cleric's own offers and level. */
    public static void close(Villager cleric) {
        // Removing the entry makes close a no-op when there was no open, or when close is
        // repeated.
        Saved saved = SAVED.remove(cleric);
        if (saved != null) {
            cleric.setOffers(saved.offers());
            // Only the level is restored; the rest of the villager data stays as it is now.
            cleric.setVillagerData(cleric.getVillagerData().withLevel(saved.level()));
        }
    }
}
