/*
 * Tests wood golem arrival and behaviour on one normal-world overworld, with Steve joined by day.
 * penned builds a hollow 5 by 5 ring, three blocks high, around x 40 and a given z, then summons a
 * golem in its middle; count tallies one block kind in that same 5 x 3 x 5 box, so the chopping
 * tests judge the golem by block counts. The spawn test sets summoned witches against naturally
 * spawned ones. The last test blocks the golem's way with a leaf hedge and checks that it reaches
 * Steve through a gap.
 */
package com.pelvavo.marauder.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Wood golems come with naturally spawned witches and hew wooden handiwork. */
class WoodGolemTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        Game.run("join Steve", "time day");
    }

    private static List<WoodGolem> golems(BlockPos at, double r) {
        // Finds only live golems, in the block at `at` grown by r each way.
        return level.getEntitiesOfClass(WoodGolem.class, new AABB(at).inflate(r), Entity::isAlive);
    }

    /** A golem summoned at x 40.5, z; a ring of blocks two out, at heights 65 to 67. */
    private static WoodGolem penned(int z, Block low, Block high) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Chebyshev distance 2 picks the 16 border cells of the 5 x 5 square and leaves
                // the 3 x 3 inside open.
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 2) {
                    for (int y = 65; y <= 67; y++) {
                        // The bottom layer gets `low` and the two layers above get `high`, so
                        // planks under logs give 16 planks and 32 logs.
                        level.setBlock(new BlockPos(40 + dx, y, z + dz), (y == 65 ? low : high).defaultBlockState(), 3);
                    }
                }
            }
        }
        Game.run("summon marauder:wood_golem 40.5 65 " + z + ".5");
        // The golem is looked up within one block of the ring's centre; get(0) throws if the
        // summon failed.
        return golems(new BlockPos(40, 65, z), 1).get(0);
    }

    private static int count(int z, Block block) {
        int n = 0;
        // x 38 to 42, y 65 to 67 and z ± 2 make a 75-block box that includes the ring's open
        // inside.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(38, 65, z - 2), new BlockPos(42, 67, z + 2))) {
            n += level.getBlockState(p).is(block) ? 1 : 0;
        }
        return n;
    }

    @Test
    void woodGolemsComeWithSomeNaturalWitchesButNotSummonedOnes() {
        BlockPos at = new BlockPos(-40, 65, -40);
        assertTrue(level.getBiome(at).is(Biomes.BIRCH_FOREST), "world layout");
        // Steve waits 40 blocks north of the witches' spot, outside the 12-block search box.
        Game.run("tp -40 65 -80");
        for (int i = 0; i < 40; i++) {
            // Forty summoned witches must bring no golem at all.
            Game.run("summon witch -40.5 65 -40.5");
        }
        assertTrue(golems(at, 12).isEmpty(), "a golem came with a summoned witch");
        // Up to 200 witches are created and finalized with the NATURAL spawn reason, stopping at
        // the first golem found; exactly one golem must then exist, and it must be birch, matching
        // the biome.
        for (int i = 0; i < 200 && golems(at, 12).isEmpty(); i++) {
            Witch witch = EntityTypes.WITCH.create(level, EntitySpawnReason.NATURAL);
            witch.snapTo(-40.5, 65, -40.5, 0.0F, 0.0F);
            witch.finalizeSpawn(level, level.getCurrentDifficultyAt(at), EntitySpawnReason.NATURAL, null);
            level.addFreshEntity(witch);
        }
        List<WoodGolem> golems = golems(at, 12);
        assertEquals(1, golems.size());
        assertEquals(Woodland.BIRCH, golems.get(0).woodland());
    }

    @Test
    void idleGolemHewsPlanksAfterDarkButLeavesLogs() {
        penned(40, Blocks.OAK_PLANKS, Blocks.OAK_LOG);
        // Steve stands 60 blocks south, and after 600 daytime ticks all 16 planks must still be
        // there.
        Game.run("tp 40 65 100", "time day", "tick 600");
        assertEquals(16, count(40, Blocks.OAK_PLANKS), "hewed by day");
        Game.run("time night", "tick 1600");
        // After 1600 night ticks some planks are gone, while all 32 logs remain.
        assertTrue(count(40, Blocks.OAK_PLANKS) < 16, "no planks hewn");
        assertEquals(32, count(40, Blocks.OAK_LOG));
    }

    @Test
    void fightingGolemChopsTheLogsInItsWay() {
        // Every one of the ring's 48 blocks is a log.
        penned(160, Blocks.OAK_LOG, Blocks.OAK_LOG);
        // Steve stands ten blocks south of the golem's centre.
        Game.run("tp 40 65 170", "time day");
        // Penned in, it loses sight of Steve; each new hit sets it at him again.
        for (int i = 0; i < 4; i++) {
            Game.run("attack marauder:wood_golem", "tick 50");
        }
        // Fewer than the 48 logs means at least one was chopped.
        assertTrue(count(160, Blocks.OAK_LOG) < 48, "no log chopped");
    }

    @Test
    void fightingGolemGoesRoundAGapTooNarrowForItsBody() {
        // A hedge of leaves (never chopped) three high across its way, with a gap one block wide at z 46.
        for (int z = 43; z <= 49; z++) {
            // At z 46 the condition is false from the start, so the loop places nothing there and
            // leaves a one-block gap in the hedge at x 114, which stands between the golem at
            // 108.5 and Steve at 120.5.
            for (int y = 65; y <= 67 && z != 46; y++) {
                Game.run("setblock 114 " + y + " " + z + " oak_leaves");
            }
        }
        ServerPlayer steve = level.getServer().getPlayerList().getPlayerByName("Steve");
        Game.run("tp 120.5 65 46.5", "summon marauder:wood_golem 108.5 65 46.5", "attack marauder:wood_golem");
        WoodGolem golem = golems(new BlockPos(108, 65, 46), 1).get(0);
        // Checks every 10 ticks, up to 400 ticks in all, until the golem is within three blocks of
        // Steve.
        for (int i = 0; i < 40 && golem.distanceTo(steve) > 3; i++) {
            Game.run("tick 10");
        }
        assertTrue(golem.distanceTo(steve) <= 3, "stalled at " + golem.position());
        // Removed from the shared level once the check is done.
        golem.discard();
    }
}
