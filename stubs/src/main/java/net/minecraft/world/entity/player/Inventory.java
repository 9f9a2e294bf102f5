// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { if (isHotbarSlot(slot)) selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }
    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < items.length) items[slot] = stack == null ? ItemStack.EMPTY : stack; }
    /**
     * The game counts each change here, but this stub does nothing.
     */
    @Override public void setChanged() {}
    @Override public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (items[i].isEmpty()) return i;
        return -1;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.length; i++) if (!items[i].isEmpty() && ItemStack.isSameItemSameComponents(items[i], stack)) return i;
        return -1;
    }

    public boolean contains(Item item) {
        for (ItemStack stack : items) if (stack.is(item)) return true;
        return false;
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (stack.isStackable()) {
            // When merging into existing stacks, the game checks the selected slot, then the
            // offhand, then the other slots, while this order puts the offhand last.
            int[] order = order();
            for (int i : order) {
                ItemStack have = items[i];
                if (have.isEmpty() || !ItemStack.isSameItemSameComponents(have, stack)) continue;
                int move = Math.min(stack.getCount(), have.getMaxStackSize() - have.getCount());
                if (move > 0) { have.grow(move); stack.shrink(move); }
                if (stack.isEmpty()) return true;
            }
        }
        for (int i : order()) {
            if (i >= INVENTORY_SIZE || !items[i].isEmpty()) continue;
            int move = Math.min(stack.getCount(), stack.getMaxStackSize());
            items[i] = stack.copyWithCount(move);
            stack.shrink(move);
            if (stack.isEmpty()) return true;
        }
        return stack.getCount() < before;
    }

    private int[] order() {
        int[] o = new int[INVENTORY_SIZE + 1];
        o[0] = selected;
        int n = 1;
        for (int i = 0; i < INVENTORY_SIZE; i++) if (i != selected) o[n++] = i;
        o[n] = SLOT_OFFHAND;
        return o;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public void dropAll() {
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) continue;
            player.drop(items[i], true, false);
            items[i] = ItemStack.EMPTY;
        }
    }
}
