/*
 * Drives the mod through the console in the shared world. It writes and reloads config files, then
 * checks status lines, hunt timers, announcements and command answers. Joined players stay online
 * across tests. Tests that add Alex send him off again and clear all Marauders at the end.
 */
package com.pelvavo.marauder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's start, its config, the hunt timer and /marauder. */
class MarauderModTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
    }

    /** Applies the config and returns what reload and status said. */
    private static String config(String json) {
        // The reload answer and the status line after it, returned as one string.
        return Game.configure(json) + Game.run("/marauder status");
    }

    @Test
    void startWritesTheDefaultConfigAndAnswersStatus() throws Exception {
        // The default config file exists right after start, before any test has written one.
        assertTrue(Files.exists(Game.dir.resolve("config/marauder.json")));
        String out = Game.run("join Steve", "/marauder status");
        assertTrue(out.contains("Marauder"), out);
    }

    @Test
    void reloadClampsHandEditedValuesAndFallsBackToDefaultsOnABadFile() throws Exception {
        // Every value is out of range. The checks below show where each lands: radius 8 to 9,
        // lifetime 15, health 1, damage 0, speed 0.05, chances into 0 to 1, multiplier 100,
        // monster interval 1, and interval 5-5s with max 1 per player.
        String out = config("{\"minIntervalSeconds\": 1, \"maxIntervalSeconds\": 2, \"spawnRadiusMin\": 0,"
                + " \"spawnRadiusMax\": 3, \"maxActive\": 0, \"lifetimeSeconds\": 1, \"health\": -5,"
                + " \"attackDamage\": -1, \"movementSpeed\": 0, \"starThrowerChance\": 7, \"pairChance\": -1,"
                + " \"artifactLootChanceMultiplier\": 1000, \"artifactMonsterIntervalSeconds\": 0}");
        assertTrue(out.contains("Reloaded config/marauder.json and reset the timer."), out);
        assertTrue(out.contains("(max 1 per player)") && out.contains("interval 5-5s"), out);
        MarauderConfig.Values v = MarauderConfig.get();
        assertEquals(8, v.spawnRadiusMin);
        assertEquals(9, v.spawnRadiusMax);
        assertEquals(15, v.lifetimeSeconds);
        assertEquals(1.0, v.health);
        assertEquals(0.0, v.attackDamage);
        assertEquals(0.05, v.movementSpeed);
        assertEquals(1.0, v.starThrowerChance);
        assertEquals(0.0, v.pairChance);
        assertEquals(100.0, v.artifactLootChanceMultiplier);
        assertEquals(1, v.artifactMonsterIntervalSeconds);

        // A truncated file cannot be parsed, so status shows the default interval of 900-2700
        // seconds.
        out = config("{ \"minIntervalSeconds\": ");
        assertTrue(out.contains("interval 900-2700s"), out);
        Path file = Game.dir.resolve("config/marauder.json");
        // With the file gone, reload writes the defaults back, lifetimeSeconds 240 among them.
        Files.delete(file);
        Game.run("/marauder reload");
        assertTrue(Files.readString(file).contains("\"lifetimeSeconds\": 240"));
    }

    @Test
    void huntTimerSendsOneMarauderAfterEachOnlinePlayerAndAnnouncesIt() throws Exception {
        Game.run("join Steve", "join Alex", "as Steve");
        // A fixed 5 second interval is 100 ticks. A pairChance of 0 sends one Marauder per player,
        // and zero damage keeps both alive.
        String out = config("{\"minIntervalSeconds\": 5, \"maxIntervalSeconds\": 5, \"pairChance\": 0.0,"
                + " \"attackDamage\": 0.0}");
        assertTrue(out.contains("next hunts: Steve pending, Alex pending"), out);
        // After 99 ticks both timers read 0s, yet nobody is sent until the 100th tick.
        out = Game.run("tick 99", "/marauder status");
        assertFalse(out.contains("trail"), out);
        assertTrue(out.contains("next hunts: Steve 0s, Alex 0s"), out);
        out = Game.run("tick 1");
        assertTrue(out.contains("A Marauder has picked up Steve's trail."), out);
        assertTrue(out.contains("A Marauder has picked up Alex's trail."), out);
        ServerPlayer steve = server.getPlayerList().getPlayerByName("Steve");
        assertEquals(1, MarauderSpawner.countHunting(server, steve));
        // The next roll finds Steve already hunted up to maxActive and sends nobody.
        out = Game.run("tick 100");
        assertFalse(out.contains("trail"), out);
        assertEquals(1, MarauderSpawner.countHunting(server, steve));
        // Two active means one each for Steve and Alex.
        assertEquals(2, MarauderSpawner.countActive(server));
        // Clears and lets Alex leave, so later tests see only Steve.
        Game.run("/marauder clear", "leave Alex");
    }

    @Test
    void huntTimerHoldsOffWhileDisabledAndByDayForNightOnlyHunts() throws Exception {
        Game.run("join Steve", "as Steve");
        String timer = "\"minIntervalSeconds\": 5, \"maxIntervalSeconds\": 5, \"attackDamage\": 0.0";
        // Disabled, 120 ticks pass a whole 5 second interval without a hunt.
        assertTrue(config("{\"enabled\": false, " + timer + "}").contains("Marauder: disabled"));
        assertFalse(Game.run("tick 120").contains("trail"));
        config("{\"nightOnly\": true, " + timer + "}");
        // By day, 120 ticks send nobody; at night, 100 ticks are enough for one hunt.
        assertFalse(Game.run("time day", "tick 120").contains("trail"));
        assertTrue(Game.run("time night", "tick 100").contains("A Marauder has picked up Steve's trail."));
        // Back to day with no Marauders, for the tests that follow.
        Game.run("/marauder clear", "time day");
    }

    @Test
    void commandSpawnsOnDemandClearsAndNamesItsFailures() throws Exception {
        config("{\"pairChance\": 0.0, \"attackDamage\": 0.0}");
        // After "as Steve", each bare spawn goes after Steve; with Alex's, three are sent.
        String out = Game.run("join Steve", "join Alex", "as Steve", "tp 0.5 65 0.5", "/marauder spawn Alex",
                "/marauder spawn", "/marauder spawn", "/marauder status", "/marauder spawn Nobody");
        assertTrue(out.contains("Marauder dispatched after Alex."), out);
        assertTrue(out.contains("Marauder dispatched after Steve."), out);
        // A forced spawn ignores maxActive.
        assertTrue(out.contains("active 3 (max 1 per player)"), out);
        assertTrue(out.contains("No player was found"), out);
        out = Game.run("/marauder clear", "/marauder status");
        assertTrue(out.contains("Cleared 3 Marauder(s).") && out.contains("active 0"), out);
        // A spawn ring far out in unloaded land has no ground to stand on.
        config("{\"spawnRadiusMin\": 5000, \"spawnRadiusMax\": 5001}");
        out = Game.run("/marauder spawn");
        assertTrue(out.contains("No valid ground near Steve to spawn on."), out);
        Game.run("leave Alex");
    }

    @Test
    void aDeoppedPlayerIsRefusedTheCommand() {
        // Deopped, Steve gets the command refused as unknown; opped again, status answers.
        String out = Game.run("join Steve", "as Steve", "deop Steve", "/marauder status", "op Steve", "/marauder status");
        assertTrue(out.contains("Unknown or incomplete command: marauder status"), out);
        assertTrue(out.contains("Marauder: "), out);
    }
}
