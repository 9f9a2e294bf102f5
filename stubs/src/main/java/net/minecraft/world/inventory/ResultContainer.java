// Stand-in for the host game, not the real thing.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;
    private RecipeHolder<?> recipeUsed;

    public int getContainerSize() { return 1; }
    /**
     * Any slot but 0 gives EMPTY here, unlike the game, which reads its single slot whatever index
     * is passed.
     */
    public ItemStack getItem(int slot) { return slot == 0 ? result : ItemStack.EMPTY; }
    public void setItem(int slot, ItemStack stack) { if (slot == 0) result = stack; }
    public ItemStack removeItem(int slot, int count) { return removeItemNoUpdate(slot); }
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return taken;
    }
    public void setRecipeUsed(RecipeHolder<?> recipe) { recipeUsed = recipe; }
    public RecipeHolder<?> getRecipeUsed() { return recipeUsed; }
}
