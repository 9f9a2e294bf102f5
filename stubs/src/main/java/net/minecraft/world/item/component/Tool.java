// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.component;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record Tool(TagKey<Block> mineable, float speed, float defaultMiningSpeed, int damagePerBlock) {
}
