// Stand-in for the host game, not the real thing.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * The game's ContainerHelper has neither addItem nor contents; here addItem tops up matching
 * stacks, then fills empty slots, and returns what is left.
 */
public class ContainerHelper {
    public static ItemStack addItem(Container container, ItemStack stack) {
        ItemStack left = stack.copy();
        for (int pass = 0; pass < 2 && !left.isEmpty(); pass++) {
            for (int i = 0; i < container.getContainerSize() && !left.isEmpty(); i++) {
                ItemStack s = container.getItem(i);
                if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, left)) {
                    int n = Math.min(left.getCount(), Math.min(s.getMaxStackSize(), container.getMaxStackSize()) - s.getCount());
                    if (n > 0) { s.grow(n); left.shrink(n); }
                } else if (pass == 1 && s.isEmpty() && container.canPlaceItem(i, left)) {
                    container.setItem(i, left.split(Math.min(left.getMaxStackSize(), container.getMaxStackSize())));
                }
            }
        }
        container.setChanged();
        return left.isEmpty() ? ItemStack.EMPTY : left;
    }
    public static String contents(Container container) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (!s.isEmpty()) b.append(b.isEmpty() ? "" : ", ").append('[').append(i).append("] ").append(s);
        }
        return b.isEmpty() ? "(empty)" : b.toString();
    }
}
