/*
 * Sends one Marauder at a time after Steve in cleared patches of the shared overworld. hunt resets
 * the config, Steve and the Marauders, then spawns one through the command. Each test ticks the
 * server and checks chasing, wall climbing, star throwing or the lifetime running out. The tests
 * sit at x 300, 400, 500 and 600, so their block edits stay apart.
 */
package com.pelvavo.marauder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Marauder chases and hits, climbs walls, throws stars and vanishes in time. */
class MarauderEntityTest {
    /**
     * Collected by the ENTITY_LOAD listener; the star test clears it just before ticking, so only
     * its own throws count.
     */
    private static final List<ThrowingStar> STARS = new ArrayList<>();
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer steve;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
        level = server.overworld();
        // Registered once, in setup, so it keeps listening for the later tests too.
        ServerEntityEvents.ENTITY_LOAD.register((entity, at) -> {
            if (entity instanceof ThrowingStar star) {
                STARS.add(star);
            }
        });
        Game.run("join Steve");
        steve = server.getPlayerList().getPlayerByName("Steve");
    }

    /** Fells the trees around x, z. */
    private static void clear(int x, int z) {
        // Empties a 25 by 25 area from y 65 to 79; flag 3 updates neighbours and sends the change
        // to clients.
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                for (int y = 65; y < 80; y++) {
                    level.setBlock(new BlockPos(x + dx, y, z + dz), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }

    /** Applies the config, puts Steve at x, z with full health and sends one Marauder after him. */
    private static MarauderEntity hunt(int x, int z, String json) {
        // Removes any Marauder left by an earlier test, so the one fetched below is the new one.
        Game.run("/marauder clear");
        // A pairChance of 0 and a spawn ring of 8 to 9 blocks give a single Marauder close by;
        // json adds the test's own keys.
        Game.configure("{\"pairChance\": 0.0, \"spawnRadiusMin\": 8, \"spawnRadiusMax\": 9, " + json + "}");
        Game.run("tp " + x + ".5 65 " + z + ".5", "tick 1");
        steve.setHealth(steve.getMaxHealth());
        // A knock-back from the last hunt would carry him off.
        steve.setDeltaMovement(Vec3.ZERO);
        assertTrue(Game.run("/marauder spawn").contains("Marauder dispatched after Steve."));
        // The first living Marauder in the overworld, which after the clear is the one just
        // dispatched.
        return level.getEntities(MarauderMod.MARAUDER, MarauderEntity::isAlive).get(0);
    }

    @Test
    void meleeMarauderChasesItsVictimAndHitsHim() throws Exception {
        clear(300, 0);
        MarauderEntity marauder = hunt(300, 0, "\"starThrowerChance\": 0.0");
        assertFalse(marauder.isStarThrower());
        assertEquals(steve, marauder.getTarget());
        // 80 ticks, four seconds at 20 ticks a second, to close in and land a hit.
        Game.run("tick 80");
        assertTrue(marauder.distanceTo(steve) < 3.0, "distance " + marauder.distanceTo(steve));
        assertTrue(steve.getHealth() < steve.getMaxHealth());
    }

    @Test
    void marauderClimbsAWallAroundItsVictim() throws Exception {
        clear(400, 0);
        // Puts stone only on the edge cells of a 7 by 7 square around 400, 0, from y 65 to 69, so
        // Steve stands walled in.
        for (int x = 397; x <= 403; x++) {
            for (int z = -3; z <= 3; z++) {
                if (Math.abs(x - 400) == 3 || Math.abs(z) == 3) {
                    for (int y = 65; y < 70; y++) {
                        Game.run("setblock " + x + " " + y + " " + z + " stone");
                    }
                }
            }
        }
        MarauderEntity marauder = hunt(400, 0, "\"starThrowerChance\": 0.0");
        double highest = 0;
        // Ticks one at a time, at most 160 times, until it is within 2 blocks, keeping its highest
        // y; 70 or more means it topped the five-high wall.
        for (int i = 0; i < 160 && marauder.distanceTo(steve) > 2.0; i++) {
            Game.run("tick 1");
            highest = Math.max(highest, marauder.getY());
        }
        assertTrue(highest >= 70.0, "highest " + highest);
        assertTrue(marauder.distanceTo(steve) <= 2.0, "distance " + marauder.distanceTo(steve));
    }

    @Test
    void starThrowerHitsFromRangeWithThrowingStars() throws Exception {
        clear(500, 0);
        MarauderEntity marauder = hunt(500, 0, "\"starThrowerChance\": 1.0");
        assertTrue(marauder.isStarThrower());
        assertTrue(marauder.getMainHandItem().is(MarauderGear.THROWING_STAR));
        STARS.clear();
        // Ticks until Steve first loses health, giving up after 100 ticks.
        for (int i = 0; i < 100 && steve.getHealth() == steve.getMaxHealth(); i++) {
            Game.run("tick 1");
        }
        assertFalse(STARS.isEmpty());
        assertEquals(marauder, STARS.get(0).getOwner());
        assertTrue(steve.getHealth() < steve.getMaxHealth());
        // More than 4 blocks off when the hit lands, so the damage came from range.
        assertTrue(marauder.distanceTo(steve) > 4.0, "distance " + marauder.distanceTo(steve));
    }

    @Test
    void marauderVanishesWhenItsLifetimeRunsOut() throws Exception {
        // 15 seconds is 300 ticks; zero damage leaves Steve unharmed while the time runs.
        MarauderEntity marauder = hunt(600, 0, "\"lifetimeSeconds\": 15, \"attackDamage\": 0.0");
        Game.run("tick 300");
        // Still alive after 300 ticks and removed after the 301st, with nothing left counted as
        // active.
        assertTrue(marauder.isAlive());
        Game.run("tick 1");
        assertTrue(marauder.isRemoved());
        assertEquals(0, MarauderSpawner.countActive(server));
    }
}
