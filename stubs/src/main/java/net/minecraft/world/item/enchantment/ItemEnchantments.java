// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;
    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels)); }
    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && levels.equals(e.levels); }
    @Override public int hashCode() { return levels.hashCode(); }
    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        levels.forEach((h, l) -> b.append(b.isEmpty() ? "" : ", ").append(h.unwrapKey().map(k -> k.identifier().toString()).orElse(String.valueOf(h.value()))).append(' ').append(l));
        return "[" + b + "]";
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;
        public Mutable(ItemEnchantments from) { this.levels = new LinkedHashMap<>(from.levels); }
        public void set(Holder<Enchantment> enchantment, int level) {
            // Keeps any positive level as given, whereas the game caps it at 255.
            if (level <= 0) levels.remove(enchantment); else levels.put(enchantment, level);
        }
        public void removeIf(Predicate<Holder<Enchantment>> test) { levels.keySet().removeIf(test); }
        public ItemEnchantments toImmutable() { return levels.isEmpty() ? EMPTY : new ItemEnchantments(levels); }
    }
}
