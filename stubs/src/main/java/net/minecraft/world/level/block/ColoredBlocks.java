// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.item.DyeColor;

public final class ColoredBlocks<B extends Block> {
    private final Map<DyeColor, B> blocks = new EnumMap<>(DyeColor.class);
    public ColoredBlocks(Function<DyeColor, B> factory) { for (DyeColor c : DyeColor.values()) blocks.put(c, factory.apply(c)); }
    public B pick(DyeColor color) { return blocks.get(color); }
}
