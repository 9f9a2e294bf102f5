// Stand-in for the host game, not the real thing.
package net.minecraft.util.random;

import java.util.List;

public class WeightedList<E> {
    private final List<E> items;
    private WeightedList(List<E> items) { this.items = items; }
    public static <E> WeightedList<E> of() { return new WeightedList<>(List.of()); }
}
