package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.Artifacts;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells {@link Artifacts#onWornOut} when a stack breaks from wear, so a worn
 * out artifact is released.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    /**
     * Right before the broken stack is shrunk, while it still holds its item and ledger serial.
     */
    @Inject(method = "hurtAndBreak(ILnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/EquipmentSlot;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"))
    private void marauder$artifactWornOut(int amount, LivingEntity user, EquipmentSlot slot, CallbackInfo ci) {
        // Only the server's stack counts; a client copy breaking must not release anything.
        if (user != null && user.level().isClientSide()) return;
        // Mobs and other non-player users pass no player; the artifact is released all the same.
        Artifacts.onWornOut((ItemStack) (Object) this, user instanceof ServerPlayer player ? player : null);
    }
}
