// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.DataLoader;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private static int now() { return DataLoader.server() == null ? 0 : DataLoader.server().getTickCount(); }
    /**
     * Keyed by item; Minecraft keys by cooldown group, shareable across items.
     */
    public void addCooldown(ItemStack stack, int ticks) { endTicks.put(stack.getItem(), now() + ticks); }
    public boolean isOnCooldown(ItemStack stack) { return endTicks.getOrDefault(stack.getItem(), 0) > now(); }
    public int remainingTicks(ItemStack stack) { return Math.max(0, endTicks.getOrDefault(stack.getItem(), 0) - now()); }
    public void tick() { endTicks.values().removeIf(end -> end <= now()); }
}
