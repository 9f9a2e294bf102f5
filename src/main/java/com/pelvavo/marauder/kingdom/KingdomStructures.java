/*
 * Builds the structure sets the world generator uses from the registry's sets. The stronghold set
 * keeps its structures under a tighter ring placement. The village set becomes one fixed-position
 * set per VILLAGES entry, and the outpost set becomes one per OUTPOSTS entry. Every other set in
 * LEFT_OUT is dropped, and all remaining sets pass through unchanged. Each fixed set gets its own
 * salt: villages count up from 41000 and outposts from 42000.
 */
package com.pelvavo.marauder.kingdom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

/**
 * Replaces vanilla's structure-set placements so the kingdom's villages and
 * outposts stand at fixed spots. VILLAGES below says where each village stands.
 */
final class KingdomStructures {
    /** Vanilla sets that are not passed through unchanged. */
    private static final Set<ResourceKey<StructureSet>> LEFT_OUT = Set.of(
            BuiltinStructureSets.VILLAGES, BuiltinStructureSets.PILLAGER_OUTPOSTS,
            BuiltinStructureSets.WOODLAND_MANSIONS, BuiltinStructureSets.JUNGLE_TEMPLES,
            BuiltinStructureSets.ANCIENT_CITIES);

    /**
     * Each value is {structure key, block x, block z}, and the casts in structureSetsFor depend on
     * this order and these types.
     */
    private static final Map<String, Object[]> VILLAGES = Map.of( // style, x, z
            "northwatch", new Object[]{BuiltinStructures.VILLAGE_TAIGA, -110, -675},
            "westvale", new Object[]{BuiltinStructures.VILLAGE_PLAINS, -760, -175},
            "eastbrook", new Object[]{BuiltinStructures.VILLAGE_TAIGA, 740, -255},
            "capital", new Object[]{BuiltinStructures.VILLAGE_PLAINS, 20, -40},
            "southridge", new Object[]{BuiltinStructures.VILLAGE_PLAINS, 215, 325});

    /** Pillager outpost positions. */
    static final int[][] OUTPOSTS = {{-408, -120}, {-420, 200}};

    private KingdomStructures() {}

    static Stream<Holder<StructureSet>> structureSetsFor(HolderLookup<StructureSet> sets) {
        List<Holder<StructureSet>> result = new ArrayList<>();
        sets.listElements().forEach(holder -> {
            // If the stronghold set does not use concentric rings, this branch is skipped.
            // STRONGHOLDS is not in LEFT_OUT, so that set then passes through unchanged.
            if (holder.is(BuiltinStructureSets.STRONGHOLDS)
                    && holder.value().placement() instanceof ConcentricRingsStructurePlacement rings) {
                // Keep the stronghold rings, but with only three strongholds placed close in.
                result.add(Holder.direct(new StructureSet(holder.value().structures(),
                        new ConcentricRingsStructurePlacement(6, 3, 3, rings.preferredBiomes()))));
            } else if (holder.is(BuiltinStructureSets.VILLAGES)) {
                // The salt goes up only when a village is added. A village whose style is not
                // found is skipped and uses no salt.
                int salt = 41000;
                for (Object[] village : VILLAGES.values()) {
                    // Reuses the structure holder from the vanilla village set, so each village
                    // keeps its registered definition.
                    Holder<Structure> style = find(holder.value(), (ResourceKey<Structure>) village[0]);
                    if (style != null) {
                        result.add(Holder.direct(new StructureSet(style,
                                FixedPlacement.at((int) village[1], (int) village[2], salt++))));
                    }
                }
            } else if (holder.is(BuiltinStructureSets.PILLAGER_OUTPOSTS)) {
                // Each outpost keeps the full vanilla outpost structure list, pinned to one spot.
                // Two outposts get salts 42000 and 42001.
                int salt = 42000;
                for (int[] at : OUTPOSTS) {
                    result.add(Holder.direct(new StructureSet(holder.value().structures(),
                            FixedPlacement.at(at[0], at[1], salt++))));
                }
            } else if (LEFT_OUT.stream().noneMatch(holder::is)) {
                result.add(holder);
            }
        });
        // The result follows the registry's listing order, with each village or outpost set added
        // at the point where its vanilla set was met.
        return result.stream();
    }

    /**
     * Searches linearly. It returns null when no entry has the key, and the caller then skips that
     * village.
     */
    private static Holder<Structure> find(StructureSet villages, ResourceKey<Structure> key) {
        for (StructureSet.StructureSelectionEntry entry : villages.structures()) {
            if (entry.structure().is(key)) return entry.structure();
        }
        return null;
    }
}
