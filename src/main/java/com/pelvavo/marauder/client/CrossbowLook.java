package com.pelvavo.marauder.client;

import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Shared crossbow check for the held-item pose.
 */
public final class CrossbowLook {
    private CrossbowLook() {
    }

    /** True when the compared item is the vanilla crossbow and the stack holds a CrossbowItem. */
    public static boolean isCrossbowCheck(ItemStack stack, Object item) {
        // Reference comparison: only the vanilla crossbow item passes, even if another
        // CrossbowItem is passed as item.
        return item == Items.CROSSBOW && stack.getItem() instanceof CrossbowItem;
    }
}
