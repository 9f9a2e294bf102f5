/*
 * Reads two 512x512 byte grids, terrain classes then regions, from a gzip resource when the class
 * loads, and answers class and region queries by block or cell coordinate. Block coordinates map
 * to cells by adding HALF_SIZE and floor-dividing by CELL_SIZE; cells outside the grid read as
 * DEEP_OCEAN for class and SHATTERED_SEA for region. A missing or short resource throws during
 * class initialisation, so the first use of the class fails.
 */
package com.pelvavo.marauder.kingdom;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * The landmass of the Fallen Kingdom: a 2048x2048 block map covered by a 512x512 grid of
 * four-block cells, each with a terrain class and a region.
 * The grid is carried in {@code resources/kingdom/layout.bin}: gzip, all classes then all
 * regions, one byte per cell.
 */
public final class KingdomLayout {
    public static final int CELLS = 512;
    public static final int CELL_SIZE = 4;
    /**
     * 512 * 4 / 2 = 1024.
     */
    public static final int HALF_SIZE = CELLS * CELL_SIZE / 2; // the map spans -1024..1023 both ways

    // Surface classes.
    public static final int DEEP_OCEAN = 0;
    public static final int OCEAN = 1;
    public static final int BEACH = 2;
    public static final int RIVER = 3;
    public static final int LAKE = 4;
    public static final int SWAMP = 5;
    public static final int SWAMP_WATER = 6;
    public static final int PLAINS = 7;
    public static final int MEADOW = 8;
    public static final int FOREST = 9;
    public static final int DARK_FOREST = 10;
    public static final int DESERT = 11;
    public static final int MESA = 12;
    public static final int SNOW = 13;
    public static final int SNOW_PEAKS = 14;
    public static final int HILLS = 15;
    public static final int MOUNTAINS = 16;
    public static final int CASTLE = 17;
    public static final int ROAD = 18;
    public static final int ISLAND = 19;
    public static final int VILLAGE = 20;

    public static final int CLASS_COUNT = 21;

    // Regions.
    public static final int CENTRAL = 0;
    public static final int BLACKMARSH = 1;
    public static final int SHATTERED_SEA = 2;
    public static final int WESTVALE = 3;
    public static final int DESERT_WASTELAND = 4;
    public static final int FROZEN_WASTES = 5;
    public static final int EASTBROOK = 6;
    public static final int MONSTER_MOUNTAINS = 7;

    /**
     * Row-major: cell (x, z) is at index z * CELLS + x.
     */
    private static final byte[] CLASSES = new byte[CELLS * CELLS];
    private static final byte[] REGIONS = new byte[CELLS * CELLS];

    static {
        try (InputStream raw = KingdomLayout.class.getResourceAsStream("/kingdom/layout.bin")) {
            if (raw == null) {
                throw new IllegalStateException("kingdom/layout.bin is missing from the mod jar");
            }
            // readFully throws on a short stream, so a truncated file fails; bytes past the two
            // grids are ignored.
            DataInputStream in = new DataInputStream(new GZIPInputStream(raw));
            in.readFully(CLASSES);
            in.readFully(REGIONS);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the Fallen Kingdom layout", e);
        }
    }

    private KingdomLayout() {}

    public static boolean inMap(int cellX, int cellZ) {
        return cellX >= 0 && cellZ >= 0 && cellX < CELLS && cellZ < CELLS;
    }

    /** The cell for a block coordinate; 0..511 inside the map. */
    public static int cellOf(int block) {
        // Block -1024 gives cell 0, 1023 gives 511, 5 gives 257 and -1025 gives -1; floorDiv keeps
        // negatives from rounding toward zero.
        return Math.floorDiv(block + HALF_SIZE, CELL_SIZE);
    }

    public static int classOfCell(int cellX, int cellZ) {
        // Cells outside the grid count as deep ocean, so the world beyond the map reads as sea.
        return inMap(cellX, cellZ) ? CLASSES[cellZ * CELLS + cellX] : DEEP_OCEAN;
    }

    public static int classAt(int x, int z) {
        return classOfCell(cellOf(x), cellOf(z));
    }

    public static int regionOfCell(int cellX, int cellZ) {
        return inMap(cellX, cellZ) ? REGIONS[cellZ * CELLS + cellX] : SHATTERED_SEA;
    }

    public static int regionAt(int x, int z) {
        return regionOfCell(cellOf(x), cellOf(z));
    }

    public static boolean isWater(int terrainClass) {
        // Beach, swamp and island count as land; swamp water counts as water.
        return terrainClass == DEEP_OCEAN || terrainClass == OCEAN || terrainClass == RIVER
                || terrainClass == LAKE || terrainClass == SWAMP_WATER;
    }
}
