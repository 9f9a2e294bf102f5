// Stand-in for the host game, not the real thing.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BlockItemTags {
    public static final Pair SAPLINGS = create("saplings");

    private static Pair create(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new Pair(TagKey.create(Registries.BLOCK, id), TagKey.create(Registries.ITEM, id));
    }

    public record Pair(TagKey<Block> block, TagKey<Item> item) {}
}
