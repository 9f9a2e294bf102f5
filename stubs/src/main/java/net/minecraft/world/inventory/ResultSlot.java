// Stand-in for the host game, not the real thing.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }
    @Override public boolean mayPlace(ItemStack stack) { return false; }
    @Override public ItemStack remove(int amount) {
        if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
        return super.remove(amount);
    }
    @Override public void onQuickCraft(ItemStack now, ItemStack before) {
        removeCount += before.getCount() - now.getCount();
        checkTakeAchievements(before);
    }
    protected void checkTakeAchievements(ItemStack stack) {
        if (removeCount > 0) System.out.println("[craft] " + player.getName().getString() + " crafted " + removeCount + " " + stack.getItem());
        removeCount = 0;
    }
    /**
     * The game also puts each recipe's remaining items, such as an empty bucket, back into the
     * grid; here each filled grid slot just loses one item.
     */
    @Override public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) craftSlots.removeItem(i, 1);
        }
    }
}
