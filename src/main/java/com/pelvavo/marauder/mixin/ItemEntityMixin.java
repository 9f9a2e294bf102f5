package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.Artifacts;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops a player from picking up an artifact that
 * {@link Artifacts#refusesPickup} does not let them carry.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    /**
     * HEAD runs before vanilla moves the stack into the inventory, so a refused pickup leaves both
     * the item on the ground and the inventory as they were.
     */
    @Inject(method = "playerTouch(Lnet/minecraft/world/entity/player/Player;)V", at = @At("HEAD"), cancellable = true)
    private void marauder$refusePickup(Player player, CallbackInfo ci) {
        ItemEntity item = (ItemEntity) (Object) this;
        // Pickups are decided on the server. An item still under its pickup delay would not be
        // taken anyway, so the player is not told off for standing on it.
        if (item.level().isClientSide() || item.hasPickUpDelay()) return;
        if (Artifacts.refusesPickup(player, item.getItem())) {
            ci.cancel();
        }
    }
}
