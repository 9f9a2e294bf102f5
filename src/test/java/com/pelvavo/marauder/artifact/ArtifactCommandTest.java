/*
 * Uses the /artifact command as Steve. status shows where each artifact is and its serial, give
 * hands one out under the next serial, and release puts it back in the treasure-chest pool. Bad
 * ids, unknown players, pooled releases and non-ops each get their own answer.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /artifact status, give and release. */
class ArtifactCommandTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
        Game.run("join Steve", "/xp set Steve 30 levels");
    }

    @Test
    void giveIssuesASerialStatusNamesTheCarrierReleasePoolsIt() {
        String out = Game.run("/artifact status");
        // Before any give, Excalibur is pooled at serial 0; each give raises the serial by one.
        assertTrue(out.contains("Excalibur (excalibur): in the treasure-chest pool, serial 0"), out);
        out = Game.run("/artifact give Steve excalibur", "tick 10", "/artifact status");
        ServerPlayer steve = server.getPlayerList().getPlayerByName("Steve");
        // The given copy lands in Steve's first slot, stamped with serial 1.
        assertEquals(1, Artifacts.serialOf(steve.getInventory().getItem(0)));
        assertTrue(out.contains("Gave Excalibur to Steve."), out);
        assertTrue(out.contains("Excalibur (excalibur): out in the world, last carried by Steve, serial 1"), out);
        out = Game.run("/artifact release excalibur", "/artifact status");
        assertTrue(out.contains("Released Excalibur back into the treasure-chest pool."), out);
        assertTrue(out.contains("Excalibur (excalibur): in the treasure-chest pool, serial 1"), out);
        // Steve's copy is now behind a fresh issue and crumbles on the next sweep.
        out = Game.run("/artifact give Steve excalibur", "tick 10", "/artifact status");
        // The old copy in slot 0 crumbles, and the new one went into slot 1 with serial 2.
        assertTrue(out.contains("crumbles to dust"), out);
        assertTrue(out.contains("last carried by Steve, serial 2"), out);
        assertEquals(2, Artifacts.serialOf(steve.getInventory().getItem(1)));
    }

    @Test
    void unknownIdsAndPlayersAndPooledReleasesAreAnswered() {
        // "sword" and "wand" are no artifact ids and Nobody is not online; Mjolnir was never
        // given, so its release only reports the pool.
        String out = Game.run("/artifact give Steve sword", "/artifact give Nobody mjolnir", "/artifact release wand",
                "/artifact release mjolnir");
        assertTrue(out.contains("Unknown artifact 'sword'."), out);
        assertTrue(out.contains("No player was found"), out);
        assertTrue(out.contains("Unknown artifact 'wand'."), out);
        assertTrue(out.contains("Mjolnir is already in the treasure-chest pool."), out);
        assertTrue(Artifacts.isAvailable(server, ArtifactType.MJOLNIR));
        // Deopped, Steve cannot use the command; op gives it back for the other tests.
        out = Game.run("deop Steve", "/artifact status", "op Steve");
        assertTrue(out.contains("Unknown or incomplete command: artifact status"), out);
    }
}
