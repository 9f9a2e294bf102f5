// Stand-in for the host game, not the real thing.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer extends Container {
    /**
     * Gives a null table and no-op setters here, while the game leaves these abstract.
     */
    default ResourceKey<LootTable> getLootTable() { return null; }
    default void setLootTable(ResourceKey<LootTable> lootTable) {}
    default void setLootTableSeed(long seed) {}
    static void setBlockEntityLootTable(WorldGenLevel level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainer container) {
            container.setLootTable(lootTable);
            container.setLootTableSeed(random.nextLong());
        }
    }
}
