package com.pelvavo.marauder.crossbow;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The improvised items the crossbow can fire, each with a distinct on-hit behaviour. */
public enum ShotType {

    /**
     * Constants are checked in order and the first match wins. String maps to WEB.
     */
    SNOWBALL(Items.SNOWBALL),
    GUNPOWDER(Items.GUNPOWDER),
    WEB(Items.STRING),
    COPPER_NUGGET(Items.COPPER_NUGGET);

    private final Item item;

    ShotType(Item item) {
        this.item = item;
    }

    /** The shot for this stack, or {@code null} if it is not legal crossbow ammunition. */
    public static ShotType of(ItemStack stack) {
        for (ShotType type : values()) {
            if (stack.is(type.item)) return type;
        }
        return null;
    }
}
