// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public record BiomeSelectionContext(ResourceKey<Biome> getBiomeKey, Holder<Biome> getBiomeRegistryEntry, boolean inOverworld) {
    public boolean hasTag(TagKey<Biome> tag) { return getBiomeRegistryEntry.is(tag); }
}
