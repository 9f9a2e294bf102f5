/*
 * Drives a running server through console commands to check artifact loot in structure chests. One
 * server, started once with every loot chance multiplied a hundredfold and Steve joined, is shared
 * by both tests. The first test opens castle chests below and then at level 25 and reads the
 * announcements. The second kills an artifact holder, then opens one by one every recorded
 * unopened chest whose loot table could hold the lost bow, and expects the bow to call out only
 * after that.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Artifacts in the kingdom's structure chests, and lost ones waiting for those chests. */
class ArtifactLootTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("kingdom");
        // Every listed chance times 100 is certain.
        Game.configure("{\"artifactLootChanceMultiplier\": 100.0}");
        Game.run("join Steve");
    }

    @Test
    void castleChestsYieldArtifactsToOpenersOfLevel25Only() {
        // The library's two stronghold_library chests and the treasury's two stronghold_corridor chests.
        String out = Game.run("tp -1 78 -370", "open -1 77 -371", "close");
        // At level 0 the library chest gives out no item of this mod at all.
        assertFalse(out.contains("marauder:"), out);
        out = Game.run("/xp set Steve 25 levels", "open 11 77 -371", "close");
        assertTrue(out.contains("Merlin's Staff has been found by Steve!"), out);
        assertTrue(out.contains("1 marauder:merlins_staff"), out);
        out = Game.run("tp -6 87 -371", "open -7 86 -371", "close", "open -5 86 -371", "close");
        assertTrue(out.contains("Excalibur has been found by Steve!"), out);
        // The first mod item named in the output must be the last mention of Excalibur, so
        // Excalibur is named once and no other mod item comes before it.
        assertTrue(out.indexOf("marauder:") == out.lastIndexOf("marauder:excalibur"), out);
        assertFalse(Artifacts.isAvailable(server, ArtifactType.EXCALIBUR));
    }

    @Test
    void aLostArtifactWaitsUntilEveryUnopenedChestThatCouldHoldItIsOpened() {
        Game.run("join Bob", "/xp set Bob 30 levels", "/artifact give Bob bow_of_will_treaty", "tick 10");
        String out = Game.run("tp 0 300 -300", "tick 200");
        assertTrue(out.contains("Bob died"), out);
        List<String> chests = new ArrayList<>();
        // The unopened map goes from a chest key to a loot table id; a chest counts when its table
        // is one the bow can be found in.
        for (Map.Entry<String, String> e : LostArtifacts.State.get(server).unopened.entrySet()) {
            if (ArtifactType.WILL_TREATY_BOW.lootChances().keySet().stream().anyMatch(k -> k.identifier().toString().equals(e.getValue()))) {
                chests.add(e.getKey());
            }
        }
        assertFalse(chests.isEmpty());
        out = Game.run("/xp set Bob 0 levels", "tick 100");
        // While any such chest stays unopened, the bow does not call out.
        assertFalse(out.contains("calls out"), out);
        for (String chest : chests) {
            // The key holds x, y and z as its second to fourth fields when split on the bar.
            String[] p = chest.split("\\|");
            Game.run("open " + p[1] + " " + p[2] + " " + p[3], "close");
        }
        out = Game.run("tick 100");
        assertTrue(out.contains("Bow of Will Treaty calls out!"), out);
    }
}
