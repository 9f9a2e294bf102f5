package com.pelvavo.marauder.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link AbstractVillager}'s trade-offer populator so offers from a
 * trade set can be added to any MerchantOffers list.
 */
@Mixin(AbstractVillager.class)
public interface AbstractVillagerInvoker {
    /**
     * The string must match the target method's name. To call it, cast an AbstractVillager to this
     * interface.
     */
    @Invoker("addOffersFromTradeSet")
    void marauder$addOffersFromTradeSet(ServerLevel level, MerchantOffers offers, ResourceKey<TradeSet> tradeSet);
}
