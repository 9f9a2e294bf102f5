/*
 * Holds the kingdom's site positions in static, mutable fields. They start as empty collections or
 * BlockPos.ZERO and keep whatever values are later assigned to them.
 */
package com.pelvavo.marauder.kingdom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** Block positions of the kingdom's built sites. */
final class KingdomSites {
    /**
     * LinkedHashMap keeps insertion order, so halls and spawner groups are walked in the order
     * they were added.
     */
    static final Map<String, List<BlockPos>> CATACOMB_HALLS = new LinkedHashMap<>();
    static final Map<String, List<BlockPos>> HORDE_SPAWNERS = new LinkedHashMap<>();
    static final List<BlockPos> MINE_GATE = new ArrayList<>();
    static final List<BlockPos> NETHER_GATE = new ArrayList<>();
    static BlockPos kingCell = BlockPos.ZERO;
    static BlockPos keyVault = BlockPos.ZERO;
    static BlockPos throne = BlockPos.ZERO;
    static float throneYaw;

    private KingdomSites() {}

    /**
     * Builds a new list in map order. Positions that appear in more than one group stay
     * duplicated, and changing the result leaves the map unchanged.
     */
    static List<BlockPos> allHordeSpawners() {
        List<BlockPos> all = new ArrayList<>();
        HORDE_SPAWNERS.values().forEach(all::addAll);
        return all;
    }
}
