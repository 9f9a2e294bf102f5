/*
 * Lists the hermit's weapons, each with an attack range (15 for the crossbow, 9 for the shotgun),
 * and builds a fresh one-item stack for each.
 */
package com.pelvavo.marauder.hermit;

import com.pelvavo.marauder.shotgun.ShotgunContent;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum HermitWeapon {
    CROSSBOW(15.0D),
    SHOTGUN(9.0D);

    private final double range;

    HermitWeapon(double range) {
        this.range = range;
    }

    public double range() {
        return range;
    }

    public ItemStack createItem() {
        return this == CROSSBOW ? new ItemStack(Items.CROSSBOW) : new ItemStack(ShotgunContent.SHOTGUN);
    }

    /**
     * Only the exact string "SHOTGUN" gives SHOTGUN. Any other value, including null, gives
     * CROSSBOW.
     */
    static HermitWeapon byName(String name) {
        return "SHOTGUN".equals(name) ? SHOTGUN : CROSSBOW;
    }
}
