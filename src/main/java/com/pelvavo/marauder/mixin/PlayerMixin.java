package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.ArtifactPowers;
import com.pelvavo.marauder.artifact.Artifacts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes artifacts out of a dying player's inventory before it drops
 * ({@link Artifacts#onDeathDrops}), and spares players whom
 * {@link ArtifactPowers#tireless} favours from food exhaustion.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {
    /**
     * Just before the inventory is dropped, so artifacts are gone before anything reaches the
     * ground. When vanilla keeps the inventory on death, this call is not reached and nothing is
     * taken.
     */
    @Inject(method = "dropEquipment(Lnet/minecraft/server/level/ServerLevel;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;dropAll()V"))
    private void marauder$artifactsVanishOnDeath(ServerLevel level, CallbackInfo ci) {
        if ((Object) this instanceof ServerPlayer player) {
            Artifacts.onDeathDrops(player);
        }
    }

    /**
     * HEAD, so a tireless bearer gains no exhaustion at all, whatever caused it.
     */
    @Inject(method = "causeFoodExhaustion(F)V", at = @At("HEAD"), cancellable = true)
    private void marauder$tireless(float exhaustion, CallbackInfo ci) {
        if (ArtifactPowers.tireless((Player) (Object) this)) {
            ci.cancel();
        }
    }
}
