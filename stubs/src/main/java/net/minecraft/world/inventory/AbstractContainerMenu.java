// Stand-in for the host game, not the real thing.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    public AbstractContainerMenu() { this(0); }
    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }
    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }
    /**
     * This is abstract in the game, where each menu defines it; the base menu here moves nothing
     * and returns an empty stack.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    public void slotsChanged(Container container) {}
    /**
     * The game's click also takes a mouse button and a click type for splitting, dragging and
     * throwing; this stub handles only a plain click or a shift-click.
     */
    public void clicked(int index, boolean quickMove, Player player) {
        Slot slot = slots.get(index);
        if (quickMove) {
            for (ItemStack moved = quickMoveStack(player, index); !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); moved = quickMoveStack(player, index)) {}
            return;
        }
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (in.isEmpty() || !slot.mayPickup(player)) return;
            carried = slot.remove(in.getCount());
            slot.onTake(player, carried);
        } else if (slot.mayPlace(carried)) {
            if (in.isEmpty()) slot.set(carried.split(slot.getMaxStackSize(carried)));
            else if (ItemStack.isSameItemSameComponents(in, carried)) {
                int n = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - in.getCount());
                if (n > 0) { in.grow(n); carried.shrink(n); slot.setChanged(); }
            }
        } else if (ItemStack.isSameItemSameComponents(in, carried) && slot.mayPickup(player) && in.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
            ItemStack taken = slot.remove(in.getCount());
            carried.grow(taken.getCount());
            slot.onTake(player, taken);
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                if (pass == 0 && stack.isStackable() && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - in.getCount());
                    if (n > 0) { in.grow(n); stack.shrink(n); slot.setChanged(); moved = true; }
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
    public void removed(Player player) {
        if (!carried.isEmpty()) giveBack(player, carried);
        carried = ItemStack.EMPTY;
    }
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) giveBack(player, container.removeItemNoUpdate(i));
    }
    private static void giveBack(Player player, ItemStack stack) {
        if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
    }
}
