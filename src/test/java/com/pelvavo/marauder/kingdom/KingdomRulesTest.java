/*
 * Checks the kingdom's rules without running a server. It covers layout and terrain lookups inside
 * the 2048-block map and past its edges, and the fixed placement's chunk check. It also covers the
 * Build record and its split by chunk, the prison cells that CastleDepths lays out, and Build's
 * hash.
 */
package com.pelvavo.marauder.kingdom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The kingdom's rules: layout lookups in and outside the map, fixed placement, Build's records and the prison cells. */
class KingdomRulesTest {
    @Test
    void layoutLookupsOutsideTheMapGiveDeepShatteredSea() {
        // Cells are four blocks wide over x -1024 to 1023: (1023 + 1024) / 4 floors to 511, while
        // -1025 floors to -1 and 1024 gives 512, the first indices outside the 512-cell grid.
        assertEquals(List.of(0, 511, -1, 512), List.of(KingdomLayout.cellOf(-1024), KingdomLayout.cellOf(1023),
                KingdomLayout.cellOf(-1025), KingdomLayout.cellOf(1024)));
        // One block past each edge, plus a far corner, must read as deep ocean in the Shattered
        // Sea, with ground below WATER_TOP.
        for (int[] p : new int[][] {{-1025, 0}, {1024, 0}, {0, -1025}, {0, 1024}, {5000, -5000}}) {
            assertEquals(KingdomLayout.DEEP_OCEAN, KingdomLayout.classAt(p[0], p[1]));
            assertEquals(KingdomLayout.SHATTERED_SEA, KingdomLayout.regionAt(p[0], p[1]));
            assertTrue(KingdomTerrain.height(p[0], p[1]) < KingdomTerrain.WATER_TOP, "sea floor at " + p[0] + ", " + p[1]);
        }
        // Far west gives plain deep ocean, but the far north-east corner a cold one.
        assertEquals(Biomes.DEEP_OCEAN, KingdomBiomeSource.biomeAt(-5000, 0));
        assertEquals(Biomes.DEEP_COLD_OCEAN, KingdomBiomeSource.biomeAt(5000, -5000));
        assertEquals(KingdomLayout.CASTLE, KingdomLayout.classAt(5, -300));
        assertEquals(KingdomLayout.CENTRAL, KingdomLayout.regionAt(5, -300));
        assertTrue(KingdomLayout.isWater(KingdomLayout.SWAMP_WATER));
        assertFalse(KingdomLayout.isWater(KingdomLayout.SWAMP) || KingdomLayout.isWater(KingdomLayout.BEACH));
    }

    @Test
    void fixedPlacementStartsOnlyInTheChunkHoldingItsSpot() {
        // Only chunk -1, -20 is accepted; one chunk over in x, to 0, or in z, to -19, is not, and
        // a null first argument is passed throughout.
        FixedPlacement placement = FixedPlacement.at(-1, -320, 41000);
        assertTrue(placement.isPlacementChunk(null, -1, -20));
        assertFalse(placement.isPlacementChunk(null, 0, -20));
        assertFalse(placement.isPlacementChunk(null, -1, -19));
    }

    @Test
    void buildKeepsTheLastWriteAndSharesItOutByChunkInWriteOrder() {
        Build b = new Build();
        // The corners are given from x 17 down to 14; the set and clear that follow overwrite x 15
        // and 16.
        b.fill(17, 64, 0, 14, 64, 0, Blocks.STONE);
        b.set(15, 64, 0, Blocks.GOLD_BLOCK);
        // clear records air rather than dropping the entry, as AIR at x 16 in chunk 1 shows.
        b.clear(16, 64, 0);
        // Block -1 floors to chunk -1, so this dirt lands in chunk -1, -1.
        b.set(-1, 70, -1, Blocks.DIRT);
        assertEquals(Blocks.GOLD_BLOCK.defaultBlockState(), b.get(15, 64, 0));
        // A spot never written gives null, unlike the cleared one.
        assertNull(b.get(15, 65, 0));

        Map<Long, Build.ChunkShare> shares = b.byChunk();
        // Exactly three chunks: x 14 and 15 in chunk 0, x 16 and 17 in chunk 1, and the dirt.
        assertEquals(Set.of(new ChunkPos(0, 0).pack(), new ChunkPos(1, 0).pack(), new ChunkPos(-1, -1).pack()), shares.keySet());
        Build.ChunkShare first = shares.get(new ChunkPos(0, 0).pack());
        Build.ChunkShare second = shares.get(new ChunkPos(1, 0).pack());
        // x 16 still comes before 17 in chunk 1 though it was cleared after 17 was filled, so
        // rewriting a spot keeps its place and takes the newest block.
        assertArrayEquals(new long[] {BlockPos.asLong(14, 64, 0), BlockPos.asLong(15, 64, 0)}, first.positions());
        assertArrayEquals(new BlockState[] {Blocks.STONE.defaultBlockState(), Blocks.GOLD_BLOCK.defaultBlockState()}, first.states());
        assertArrayEquals(new long[] {BlockPos.asLong(16, 64, 0), BlockPos.asLong(17, 64, 0)}, second.positions());
        assertArrayEquals(new BlockState[] {Blocks.AIR.defaultBlockState(), Blocks.STONE.defaultBlockState()}, second.states());
        assertArrayEquals(new long[] {BlockPos.asLong(-1, 70, -1)}, shares.get(new ChunkPos(-1, -1).pack()).positions());
    }

    @Test
    void eachPrisonCellKeepsItsHayBetweenItsBarsAndItsBackWall() {
        Build b = new Build();
        // Writes the whole dungeon into the record; the cells are then found by scanning every
        // recorded block, with no world needed.
        CastleDepths.build(b);
        int cells = 0;
        // The cell rows lie west of x -32 (the King's cell with its own hay is east of it), at y 60.
        for (Build.ChunkShare share : b.byChunk().values()) {
            for (int i = 0; i < share.positions().length; i++) {
                BlockPos hay = BlockPos.of(share.positions()[i]);
                // Keeps hay at y 60 with x -32 or less; every other block is skipped.
                if (!share.states()[i].is(Blocks.HAY_BLOCK) || hay.getY() != 60 || hay.getX() > -32) {
                    continue;
                }
                cells++;
                // Its cell's back wall (bone or skull, one column west) lies behind it and the bars five rows in front.
                boolean inside = false;
                // Looks 4 blocks each way along z, seeking the bars 5 onward from a spot before
                // the hay and 5 back from one after it: with hay at z 10 and wall at z 8, the bars
                // must be at z 13, y 62.
                for (int z = hay.getZ() - 4; z <= hay.getZ() + 4; z++) {
                    BlockState back = b.get(hay.getX() - 1, 60, z);
                    int front = z < hay.getZ() ? z + 5 : z - 5;
                    // The hay's own z is excluded, so a wall directly west of it does not count.
                    inside |= z != hay.getZ() && back != null && (back.is(Blocks.BONE_BLOCK) || back.is(Blocks.SKELETON_SKULL))
                            && Blocks.IRON_BARS.defaultBlockState().equals(b.get(hay.getX(), 62, front));
                }
                assertTrue(inside, "hay outside its cell at " + hay.toShortString());
            }
        }
        // Eight cells in all lie west of x -32.
        assertEquals(8, cells);
    }

    @Test
    void theBuildHashIsDeterministicAndNeverNegative() {
        // Extremes, values next to zero and values around the map's edges take the hash through
        // overflow and sign cases.
        int[] values = {Integer.MIN_VALUE, -1_000_003, -1025, -1, 0, 1, 7, 1023, 999_983, Integer.MAX_VALUE};
        for (int x : values) {
            for (int y : values) {
                for (int z : values) {
                    // Each of the 1000 combinations must hash to zero or more and give the same
                    // hash and ruinStone on a second call.
                    long h = Build.hash(x, y, z);
                    assertTrue(h >= 0, x + ", " + y + ", " + z);
                    assertEquals(h, Build.hash(x, y, z));
                    assertEquals(Build.ruinStone(x, y, z), Build.ruinStone(x, y, z));
                }
            }
        }
    }
}
