package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.client.CrossbowLook;

import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Gives every {@link net.minecraft.world.item.CrossbowItem}, such as the
 * rigged crossbow and the shotgun, the crossbow arm poses that vanilla keeps
 * for its own crossbow ({@link CrossbowLook#isCrossbowCheck}).
 */
@Mixin(HumanoidMobRenderer.class)
public abstract class HumanoidMobRendererMixin {
    /**
     * Redirects the held-item check inside the arm pose choice. Checks against any other item
     * keep their vanilla answer.
     */
    @Redirect(method = "getArmPose(Lnet/minecraft/world/entity/Mob;Lnet/minecraft/world/entity/HumanoidArm;)"
            + "Lnet/minecraft/client/model/HumanoidModel$ArmPose;",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/world/item/Item;)Z"))
    private boolean marauder$crossbowLike(ItemStack stack, Item item) {
        return item == Items.CROSSBOW ? CrossbowLook.isCrossbowCheck(stack, item) : stack.is(item);
    }
}
