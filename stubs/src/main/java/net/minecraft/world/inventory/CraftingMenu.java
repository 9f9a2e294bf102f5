// Stand-in for the host game, not the real thing.
package net.minecraft.world.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

public class CraftingMenu extends AbstractContainerMenu {
    public static final int RESULT_SLOT = 0;
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        this.player = inventory.player;
        addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
        for (int i = 0; i < 9; i++) addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
    }
    public CraftingContainer getCraftSlots() { return craftSlots; }
    public ResultContainer getResultSlots() { return resultSlots; }
    @Override public void slotsChanged(Container container) { if (container == craftSlots) slotChangedCraftingGrid(); }
    /**
     * The game runs this only on the server, checks whether the player may use the recipe under
     * limited crafting, and sends the result slot to the client; here the lookup sets the result
     * directly.
     */
    protected void slotChangedCraftingGrid() {
        CraftingInput input = craftSlots.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> recipe = RecipeManager.get().getRecipeFor(input, player.level());
        resultSlots.setRecipeUsed(recipe.orElse(null));
        resultSlots.setItem(0, recipe.map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY));
    }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        if (index == RESULT_SLOT) {
            if (!moveItemStackTo(stack, 10, 46, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, before);
        } else if (index < 10 ? !moveItemStackTo(stack, 10, 46, false) : !moveItemStackTo(stack, 1, 10, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == before.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        if (index == RESULT_SLOT && !stack.isEmpty()) player.drop(stack, false);
        return before;
    }
    @Override public void removed(Player player) {
        super.removed(player);
        clearContainer(player, craftSlots);
    }

    /**
     * This helper is not in the game's menu. It fills a temporary grid from the inventory and
     * prints the result, then clicks it. If the inventory is short of any item, it stops before
     * the grid is touched. The finally block always closes the menu and restores the previous one.
     */
    public static void craft(Player player, List<ItemStack> grid, boolean shiftClick) {
        AbstractContainerMenu previous = player.containerMenu;
        CraftingMenu menu = new CraftingMenu(1, player.getInventory());
        player.containerMenu = menu;
        try {
            Inventory inv = player.getInventory();
            Map<Item, Integer> need = new LinkedHashMap<>();
            for (ItemStack s : grid) if (!s.isEmpty()) need.merge(s.getItem(), s.getCount(), Integer::sum);
            for (Map.Entry<Item, Integer> e : need.entrySet()) {
                int have = 0;
                for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(e.getKey())) have += inv.getItem(i).getCount();
                if (have < e.getValue()) { System.out.println("[craft] " + player.getName().getString() + " has only " + have + " " + e.getKey() + " (give first)"); return; }
            }
            for (int g = 0; g < grid.size() && g < 9; g++) {
                ItemStack want = grid.get(g), placed = ItemStack.EMPTY;
                for (int i = 0; i < inv.getContainerSize() && placed.getCount() < want.getCount(); i++) {
                    if (!inv.getItem(i).is(want.getItem())) continue;
                    ItemStack taken = inv.removeItem(i, want.getCount() - placed.getCount());
                    if (placed.isEmpty()) placed = taken; else placed.grow(taken.getCount());
                }
                menu.getSlot(1 + g).set(placed);
            }
            System.out.println("[craft] grid: " + ContainerHelper.contents(menu.craftSlots));
            RecipeHolder<?> used = menu.resultSlots.getRecipeUsed();
            System.out.println("[craft] result: " + (used == null ? "none" : menu.resultSlots.getItem(0) + " (recipe " + used + ")"));
            if (used == null) return;
            menu.clicked(RESULT_SLOT, shiftClick, player);
            System.out.println("[craft] grid after: " + ContainerHelper.contents(menu.craftSlots) + "; result now: " + (menu.resultSlots.getItem(0).isEmpty() ? "none" : menu.resultSlots.getItem(0)));
        } finally {
            menu.removed(player);
            player.containerMenu = previous;
        }
    }
}
