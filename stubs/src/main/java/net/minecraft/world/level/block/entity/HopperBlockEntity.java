// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class HopperBlockEntity {
    public static boolean addItem(Container container, ItemEntity entity) {
        ItemStack left = entity.getItem().copy();
        for (int i = 0; i < container.getContainerSize() && !left.isEmpty(); i++) {
            ItemStack s = container.getItem(i);
            if (s.isEmpty()) { container.setItem(i, left); left = ItemStack.EMPTY; }
            else if (ItemStack.isSameItemSameComponents(s, left)) {
                int n = Math.min(left.getCount(), s.getMaxStackSize() - s.getCount());
                if (n > 0) { s.grow(n); left.shrink(n); }
            }
        }
        boolean moved = left.getCount() < entity.getItem().getCount();
        if (left.isEmpty()) entity.discard(); else entity.setItem(left);
        if (moved) container.setChanged();
        // True only when the whole stack went in; a partial fit leaves the rest on the entity.
        return left.isEmpty();
    }
}
