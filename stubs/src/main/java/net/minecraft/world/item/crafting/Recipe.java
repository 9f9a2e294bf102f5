// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);
    ItemStack assemble(I input);
    RecipeSerializer<?> getSerializer();
}
