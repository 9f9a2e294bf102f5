// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class CraftingInput {
    private final int width, height;
    private final List<ItemStack> items;
    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }
    /**
     * No trimming happens here, whereas the game's of trims empty border rows and columns.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(width, height, items); }
    public int size() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
}
