// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.trading;

import java.util.List;

public record TradeSet(List<MerchantOffer> offers) {
    public void addTo(MerchantOffers to) { for (MerchantOffer o : offers) to.add(new MerchantOffer(o.getCostA().copy(), o.getResult().copy())); }
}
