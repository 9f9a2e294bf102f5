// Stand-in for the host game, not the real thing.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    default int getContainerSize() { return 0; }
    default ItemStack getItem(int slot) { return ItemStack.EMPTY; }
    default void setItem(int slot, ItemStack stack) {}
    default void setChanged() {}
}
