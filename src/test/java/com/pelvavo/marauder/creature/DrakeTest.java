/*
 * Runs drake scenarios against one normal-world overworld, started once for the class, with a
 * player named Steve joined before any test runs. The spawn test moves Steve at night into three
 * biome cells in turn and uses drakes() to find live drakes near each spot, expecting none in the
 * forest and a fixed variant for each biome. The attack test summons one drake beside Steve by day
 * and checks that it stays aloft and bites him. Both tests share the level and Steve, and nothing
 * here removes drakes.
 */
package com.pelvavo.marauder.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Drakes spawn in hills, mountains, badlands and desert after dark and fly at players. */
class DrakeTest {
    /**
     * Overworld of the world started in start(); every search and biome check in the tests reads
     * from it.
     */
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        Game.run("join Steve");
    }

    private static List<Drake> drakes(int x, int z) {
        // The box starts as the single block at (x, 65, z) and grows 64 sideways and 200 up and
        // down, so it spans y -135 to 266 and finds drakes whether they are grounded or high in
        // flight; dead drakes are filtered out.
        return level.getEntitiesOfClass(Drake.class, new AABB(new BlockPos(x, 65, z)).inflate(64, 200, 64), Drake::isAlive);
    }

    @Test
    void drakesSpawnAfterDarkInHillsAndDesertWithTheirHide() {
        // The normal world's 128-block biome cells: forest around (-64, 64) holds every spawn try
        // made from its middle; desert around (64, 192); windswept hills around (64, -64).
        assertTrue(level.getBiome(new BlockPos(-64, 65, 64)).is(Biomes.FOREST)
                && level.getBiome(new BlockPos(64, 65, 192)).is(Biomes.DESERT)
                && level.getBiome(new BlockPos(64, 65, -64)).is(Biomes.WINDSWEPT_HILLS), "world layout");
        // Night plus 1200 ticks, a full minute, at the forest middle gives spawning time to act,
        // so an empty search there means something.
        Game.run("tp -64 65 64", "time night", "tick 1200");
        assertTrue(drakes(-64, 64).isEmpty(), "a drake in the forest");
        // Time stays night from the earlier command; only the place changes.
        Game.run("tp 64 65 192", "tick 1200");
        List<Drake> desert = drakes(64, 192);
        assertFalse(desert.isEmpty());
        // Every desert drake must carry variant 0 and every hills drake variant 1; the drake
        // summoned in the other test also reads 0.
        assertTrue(desert.stream().allMatch(d -> d.getVariant() == 0));
        Game.run("tp 64 65 -64", "tick 1200");
        List<Drake> hills = drakes(64, -64);
        assertFalse(hills.isEmpty());
        assertTrue(hills.stream().allMatch(d -> d.getVariant() == 1));
    }

    @Test
    void drakeFliesAtAPlayerAndBites() {
        // Summoned six blocks east and six south of Steve and four above ground, in daytime, so an
        // attack here does not depend on night.
        Game.run("tp 20 65 20", "time day", "summon marauder:drake 26 69 26");
        Drake drake = drakes(26, 26).get(0);
        ServerPlayer steve = level.getServer().getPlayerList().getPlayerByName("Steve");
        Game.run("tick 5");
        // A y above 68 after five ticks means it held its height instead of dropping toward the
        // ground at 65.
        assertTrue(drake.getY() > 68.0, "it fell");
        Game.run("tick 200");
        // Comparing with assertSame shows it was this drake, and not some other mob, that last
        // hurt Steve during the 200 ticks.
        assertSame(drake, steve.getLastHurtByMob());
        assertEquals(0, drake.getVariant());
    }
}
