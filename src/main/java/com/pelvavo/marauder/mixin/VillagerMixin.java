/*
 * Hooks the villager so the cleric handler is told when trading opens and closes, and so that
 * favoured players get extra gossip after reputation events. Open runs before the villager's own
 * trade start and close runs after its trade stop, so the handler wraps the whole session.
 */
package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.ArtifactPowers;
import com.pelvavo.marauder.artifact.HolyClerics;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies {@link HolyClerics} when trading starts and stops, and grants bonus
 * gossip for curing and trading to players whom
 * {@link ArtifactPowers#befriendsVillages} favours.
 */
@Mixin(Villager.class)
public abstract class VillagerMixin {
    /**
     * The villager's own gossip store; entries added here feed the same reputation used for its
     * prices and attitude.
     */
    @Shadow @Final private GossipContainer gossips;

    @Inject(method = "startTrading(Lnet/minecraft/world/entity/player/Player;)V", at = @At("HEAD"))
    private void marauder$holyCleric(Player player, CallbackInfo ci) {
        HolyClerics.open((Villager) (Object) this, player);
    }

    @Inject(method = "stopTrading()V", at = @At("TAIL"))
    private void marauder$holyClericDone(CallbackInfo ci) {
        HolyClerics.close((Villager) (Object) this);
    }

    @Inject(method = "onReputationEventFrom(Lnet/minecraft/world/entity/ai/village/ReputationEventType;Lnet/minecraft/world/entity/Entity;)V",
            at = @At("TAIL"))
    private void marauder$merlinIsLiked(ReputationEventType type, Entity source, CallbackInfo ci) {
        // Only players are eligible; other entities that trigger reputation events are ignored.
        if (!(source instanceof Player player)) return;
        if (!ArtifactPowers.befriendsVillages(player)) return;
        // Since this runs at TAIL, these amounts come on top of whatever the villager already
        // recorded for the cure.
        if (type == ReputationEventType.ZOMBIE_VILLAGER_CURED) {
            this.gossips.add(source.getUUID(), GossipType.MAJOR_POSITIVE, 20);
            this.gossips.add(source.getUUID(), GossipType.MINOR_POSITIVE, 25);
        } else if (type == ReputationEventType.TRADE) {
            // Adds 2 trading gossip per trade event, on top of the villager's normal trade gossip.
            this.gossips.add(source.getUUID(), GossipType.TRADING, 2);
        }
    }
}
