package com.pelvavo.marauder.mixin;

import java.util.function.Consumer;

import com.pelvavo.marauder.artifact.Artifacts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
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
     * This is the server-side overload that the other hurtAndBreak forms lead to.
     */
    @Inject(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Ljava/util/function/Consumer;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"))
    private void marauder$artifactWornOut(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak,
            CallbackInfo ci) {
        // player is null when a mob or nothing wore the stack out; the artifact is released all the
        // same.
        Artifacts.onWornOut((ItemStack) (Object) this, player);
    }
}
