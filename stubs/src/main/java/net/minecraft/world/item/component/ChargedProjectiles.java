// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record ChargedProjectiles(List<ItemStack> items) {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    public static ChargedProjectiles ofNonEmpty(List<ItemStack> items) {
        return new ChargedProjectiles(items.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy).toList());
    }
    public boolean isEmpty() { return items.isEmpty(); }
    public List<ItemStack> itemCopies() { return items.stream().map(ItemStack::copy).toList(); }
}
