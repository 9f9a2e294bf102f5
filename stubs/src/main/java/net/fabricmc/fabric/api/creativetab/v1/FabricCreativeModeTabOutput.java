// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput {
    private final List<ItemStack> stacks = new ArrayList<>();
    public List<ItemStack> getStacks() { return stacks; }
    public void accept(ItemStack stack) { stacks.add(stack); }
    public void accept(Item item) { accept(new ItemStack(item)); }
    public void insertAfter(Item after, ItemStack stack) {
        for (int i = stacks.size() - 1; i >= 0; i--) {
            if (stacks.get(i).getItem() == after) { stacks.add(i + 1, stack); return; }
        }
        stacks.add(stack);
    }
    public void insertAfter(Item after, Item item) { insertAfter(after, new ItemStack(item)); }
}
