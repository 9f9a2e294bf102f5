package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.wizard.CountedRecipe;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes taking a {@link CountedRecipe} result consume each part's full count:
 * the grid is measured before the stock take and the rest is removed after it.
 * Shift-click crafting takes its results through the same method.
 */
@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {
    /**
     * The crafting grid this result slot takes from.
     */
    @Shadow @Final private CraftingContainer craftSlots;

    /** The counted recipe being taken, from HEAD to TAIL of one take. */
    @Unique private CountedRecipe marauder$counted;

    /** Grid slots used by each part before the stock take. */
    @Unique private int[] marauder$slotsUsed;

    /**
     * HEAD, because the stock take changes the grid, and with it the result container's recipe.
     */
    @Inject(method = "onTake(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;)V", at = @At("HEAD"))
    private void marauder$countBefore(Player player, ItemStack stack, CallbackInfo ci) {
        this.marauder$counted = null;
        if (((Slot) (Object) this).container instanceof ResultContainer result
                && result.getRecipeUsed() instanceof RecipeHolder<?> holder
                && holder.value() instanceof CountedRecipe counted) {
            this.marauder$counted = counted;
            this.marauder$slotsUsed = counted.slotsUsed(this.craftSlots);
        }
    }

    /**
     * TAIL runs after vanilla has taken one item from every filled slot.
     */
    @Inject(method = "onTake(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;)V", at = @At("TAIL"))
    private void marauder$takeExtra(Player player, ItemStack stack, CallbackInfo ci) {
        CountedRecipe counted = this.marauder$counted;
        if (counted != null) {
            // Cleared first, so a take that throws cannot leave a stale recipe for the next one.
            this.marauder$counted = null;
            counted.takeExtra(this.craftSlots, this.marauder$slotsUsed);
        }
    }
}
