// Stand-in for the host game, not the real thing.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.forKey(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = Registry.forKey(Registries.ITEM);
    public static final Registry<Block> BLOCK = Registry.forKey(Registries.BLOCK);
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.forKey(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = Registry.forKey(Registries.PARTICLE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = Registry.forKey(Registries.RECIPE_SERIALIZER);
    public static final Registry<Feature<?>> FEATURE = Registry.forKey(Registries.FEATURE);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = Registry.forKey(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = Registry.forKey(Registries.BIOME_SOURCE);
    public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = Registry.forKey(Registries.STRUCTURE_PLACEMENT);
}
