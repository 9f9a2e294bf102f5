// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA, result;
    public MerchantOffer(ItemStack costA, ItemStack result) { this.costA = costA; this.result = result; }
    public ItemStack getCostA() { return costA; }
    public ItemStack getResult() { return result; }
    @Override public String toString() { return costA + " -> " + result; }
}
