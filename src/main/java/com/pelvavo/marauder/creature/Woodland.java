package com.pelvavo.marauder.creature;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The woodland kinds a creature can wear: a wood species with its name and log block,
 * picked from the biome it spawns in.
 */
public enum Woodland {
    /**
     * The ordinal is saved and synced, so new kinds must be appended. Reordering changes the wood
     * of existing owls.
     */
    OAK("oak", Blocks.OAK_LOG),
    BIRCH("birch", Blocks.BIRCH_LOG),
    SPRUCE("spruce", Blocks.SPRUCE_LOG),
    JUNGLE("jungle", Blocks.JUNGLE_LOG),
    ACACIA("acacia", Blocks.ACACIA_LOG),
    DARK_OAK("dark_oak", Blocks.DARK_OAK_LOG),
    MANGROVE("mangrove", Blocks.MANGROVE_LOG),
    CHERRY("cherry", Blocks.CHERRY_LOG);

    private final String id;
    private final Block log;

    Woodland(String id, Block log) {
        this.id = id;
        this.log = log;
    }

    /** The species name. */
    public String id() {
        return id;
    }

    /** The species' log block. */
    public Block log() {
        return log;
    }

    /** By persisted index — for the wood-kind entity data. Out-of-range values
     *  wrap around rather than crashing. */
    public static Woodland byOrdinal(int ordinal) {
        Woodland[] all = values();
        // floorMod wraps both ways: −1 gives CHERRY and 8 gives OAK.
        return all[Math.floorMod(ordinal, all.length)];
    }

    /** The woodland for this biome: a few biomes map to their species directly,
     *  else by tag — taiga/mountain/snowy to spruce, jungle to jungle,
     *  savanna/badlands to acacia, everything else oak. */
    public static Woodland of(Holder<Biome> biome) {
        // A holder with no key skips the direct matches and is decided by tags alone.
        Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        if (key.isPresent()) {
            ResourceKey<Biome> k = key.get();
            if (k == Biomes.BIRCH_FOREST || k == Biomes.OLD_GROWTH_BIRCH_FOREST) {
                return BIRCH;
            }
            if (k == Biomes.DARK_FOREST || k == Biomes.PALE_GARDEN) {
                return DARK_OAK;
            }
            if (k == Biomes.MANGROVE_SWAMP) {
                return MANGROVE;
            }
            if (k == Biomes.CHERRY_GROVE) {
                return CHERRY;
            }
        }
        // The first matching tag wins, so a biome tagged both taiga and jungle gets SPRUCE.
        if (biome.is(BiomeTags.IS_TAIGA) || biome.is(BiomeTags.IS_MOUNTAIN)
                || biome.is(BiomeTags.SPAWNS_SNOW_FOXES)) {
            return SPRUCE;
        }
        if (biome.is(BiomeTags.IS_JUNGLE)) {
            return JUNGLE;
        }
        if (biome.is(BiomeTags.IS_SAVANNA) || biome.is(BiomeTags.IS_BADLANDS)) {
            return ACACIA;
        }
        return OAK;
    }
}
