/*
 * Plays the kingdom's quest chain on one "kingdom" server with one player. Each test sets or
 * continues the quest stage, performs the deed through console commands, and talks to the King. It
 * then checks his replies, the stage, the items taken and the rewards given. @Order fixes the test
 * order because each test starts from the stage, inventory and world that the earlier ones leave;
 * `/kingdom set` jumps straight to a quest. The last test stops the server and starts a second one
 * on the same world folder to check what was saved.
 */
package com.pelvavo.marauder.kingdom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Console;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The King's dialogue and the nine quests, their dues and rewards, saved across a restart. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KingdomQuestsTest {
    /**
     * Used for the saved quest state and for reaching the overworld, Nether and End levels.
     */
    private static MinecraftServer server;
    /**
     * Looked up once after the join; count reads this player's inventory.
     */
    private static ServerPlayer steve;

    @BeforeAll
    static void start() {
        server = Game.start("kingdom");
        Game.run("join Steve");
        steve = server.getPlayerList().getPlayerByName("Steve");
    }

    private static int stage() {
        // The stage stored on the server: 1 once the King is freed, N while quest N is open, and
        // 10 once all nine are done.
        return KingdomQuestState.get(server).stage;
    }

    /**
     * Sums the counts over every slot, so split stacks add up: 24 rubies plus 3 more read as 27
     * before the King takes 25 and leaves 2.
     */
    private static int count(Item item) {
        Inventory inventory = steve.getInventory();
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            n += inventory.getItem(i).is(item) ? inventory.getItem(i).getCount() : 0;
        }
        return n;
    }

    private static List<KingEntity> kingsOnTheThrone() {
        // The throne's block box grown by one block on each side; a King standing anywhere else,
        // such as in his cell, is not counted.
        return server.overworld().getEntitiesOfClass(KingEntity.class, new AABB(KingdomSites.throne).inflate(1), e -> true);
    }

    /** Walks up to the throne and talks to the King. */
    private static String talk() {
        // Every quest check talks from this same spot, 5, 88, -370, beside the throne.
        return Game.run("tp 5 88 -370", "interact king");
    }

    @Test
    @Order(1)
    void freeingTheKingThenLightingEveryCatacombHallCompletesTheFirstQuest() {
        // The King's cell at -28, 60, -364; one tick passes at the cell before the interact frees
        // him and opens quest 1.
        String out = Game.run("tp -28 60 -364", "tick 1", "interact king");
        assertTrue(out.contains("Steve has freed the King!"), out);
        assertEquals(1, stage());
        assertEquals(1, kingsOnTheThrone().size(), "he waits on his throne");

        // With nothing lit yet, standing in the catacombs must not announce every hall lit, and
        // the King still names an unlit hall.
        out = Game.run("tp 5 51 -298", "tick 100");
        assertFalse(out.contains("Every hall"), out);
        assertTrue(talk().contains("Still dark: the Long Gallery"));
        List<String> lanterns = new ArrayList<>(List.of("tp 5 51 -298"));
        // Puts a lantern two blocks above every third spot of each hall, with i at 0, 3, 6 and so
        // on; a hall of 7 spots gets lanterns over spots 0, 3 and 6, and that spacing must count
        // as lit.
        KingdomSites.CATACOMB_HALLS.values().forEach(spots -> {
            for (int i = 0; i < spots.size(); i += 3) {
                BlockPos p = spots.get(i).above(2);
                lanterns.add("setblock " + p.getX() + " " + p.getY() + " " + p.getZ() + " lantern");
            }
        });
        lanterns.add("tick 100");
        // All setblocks and the 100-tick wait run in one batch after the teleport back into the
        // catacombs.
        out = Game.run(lanterns.toArray(String[]::new));
        assertTrue(out.contains("Every hall of the catacombs is lit! Return to the King."), out);
        out = talk();
        // One reply both completes quest 1, naming Steve, and opens quest 2.
        assertTrue(out.contains("Quest complete: The Catacombs (by Steve)") && out.contains("Quest 2 of 9: The Royal Crown"), out);
        assertEquals(2, stage());
        assertEquals(1, count(Items.DIAMOND_SWORD));
        // A newly joined player starts at level 0, so all 5 levels come from this quest.
        assertEquals(5, steve.experienceLevel);
    }

    @Test
    @Order(2)
    void theKingTakesHisDuesOnlyWhenAllAreCarriedAndGivesTheRewards() {
        // Clearing first makes every count below equal to what this test gives minus what the King
        // takes.
        steve.getInventory().clearContent();
        Game.run("/kingdom set 2", "give royal_crown");
        assertTrue(talk().contains("Quest complete: The Royal Crown"));
        assertEquals(0, count(KingdomItems.ROYAL_CROWN));
        assertEquals(2, count(Items.GOLDEN_APPLE));
        // Handing in the crown also crowns the King on his throne.
        assertTrue(kingsOnTheThrone().getFirst().isCrowned());

        // At quest 4, every due is met but the rubies, which stand at 24 of 25.
        Game.run("/kingdom set 4", "give gold_block 10", "give diamond 50", "give emerald 25", "give ruby 24");
        String out = talk();
        assertTrue(out.contains("gold blocks 10/10, diamonds 50/50, emeralds 25/25, rubies 24/25"), out);
        assertTrue(out.contains("a cove on the western sea, beyond the Blackmarsh (" + LandmarkBuilders.COVE_X + ", "
                + LandmarkBuilders.COVE_Z + ")"), out);
        // Nothing is taken while any due is short: the stage stays 4 and all 24 rubies remain.
        assertEquals(4, stage());
        assertEquals(24, count(KingdomItems.RUBY));
        // With 27 rubies he takes exactly 25, leaving 2, and takes all the gold blocks, diamonds
        // and emeralds.
        out = Game.run("give ruby 3", "interact king");
        assertTrue(out.contains("Quest complete: The King's Treasury"), out);
        assertEquals(List.of(0, 0, 0, 2), List.of(count(Items.GOLD_BLOCK), count(Items.DIAMOND), count(Items.EMERALD),
                count(KingdomItems.RUBY)));
        assertEquals(1, count(Items.TOTEM_OF_UNDYING));
        assertEquals(5, stage());

        // Jumps on to quest 7; quests 3, 5 and 6 follow in later tests, each through its own set.
        Game.run("/kingdom set 7", "give royal_scepter");
        assertTrue(talk().contains("Quest complete: The Royal Scepter"));
        assertEquals(0, count(KingdomItems.ROYAL_SCEPTER));
        assertEquals(10, count(Items.OBSIDIAN));
    }

    @Test
    @Order(3)
    void breakingEveryHordeSpawnerAndBringingTheKeyOpensTheMine() {
        // Setting stage 3 after stage 7 moves the quest back, which the set command allows.
        Game.run("/kingdom set 3");
        String out = "";
        // out keeps only the last pass's output, so the last-spawner announcement must come with
        // the final break.
        for (BlockPos p : KingdomSites.allHordeSpawners()) {
            out = Game.run("tp " + p.getX() + " " + (p.getY() + 3) + " " + p.getZ(), "tick 1",
                    "break " + p.getX() + " " + p.getY() + " " + p.getZ());
        }
        assertTrue(out.contains("The last horde spawner is broken! Find the Royal Key"), out);
        out = talk();
        assertTrue(out.contains("The Great Cave: cleared") && out.contains("Not found yet: the Royal Key"), out);
        BlockPos vault = KingdomSites.keyVault;
        String at = vault.getX() + " " + vault.getY() + " " + vault.getZ();
        // A key taken from the chest and then lost is put back in the chest that stayed.
        Game.run("tp " + at, "tick 1", "open " + at, "close");
        // The cave's guards would otherwise shoot Steve dead while the vault waits for its check.
        server.overworld().getEntitiesOfClass(Monster.class, new AABB(vault).inflate(48), e -> true).forEach(Entity::discard);
        ((Container) server.overworld().getBlockEntity(vault)).clearContent();
        // With the monsters gone, the chest emptied and 100 ticks passed, opening it again shows
        // the key back inside; marauder:royal_key is the key's item id.
        out = Game.run("tick 100", "open " + at, "close");
        assertTrue(out.contains("The Royal Key glints") && out.contains("marauder:royal_key"), out);
        // Breaking the chest spills the key, and 30 ticks let Steve, standing at the vault, pick
        // it up.
        Game.run("break " + at, "tick 30");
        assertEquals(1, count(KingdomItems.ROYAL_KEY));
        assertTrue(talk().contains("Quest complete: The Royal Key"));
        assertEquals(0, count(KingdomItems.ROYAL_KEY));
        // After going to the mine and waiting 100 ticks, no gate spot may still hold iron bars.
        Game.run("/kingdom tp royal_mine", "tick 100");
        assertTrue(KingdomSites.MINE_GATE.stream().noneMatch(p -> server.overworld().getBlockState(p).is(Blocks.IRON_BARS)));
    }

    @Test
    @Order(4)
    void sentryTowersGuardTheVillagesThenTheCastle() {
        // Two towers go to each of the first four villages and one to Southridge, so the progress
        // reads one tower short there.
        Game.run("/kingdom set 5");
        for (String village : new String[] {"northwatch", "westvale", "eastbrook", "capital_village"}) {
            Game.run("/kingdom tp " + village, "summon sentry_tower", "summon sentry_tower");
        }
        Game.run("/kingdom tp southridge", "summon sentry_tower", "tick 2");
        String out = talk();
        assertTrue(out.contains("Capital 2/2, Southridge 1/2"), out);
        // The second Southridge tower completes the quest once 100 ticks pass.
        Game.run("/kingdom tp southridge", "summon sentry_tower", "tick 100");
        assertTrue(talk().contains("Quest complete: Guard the Villages"));
        Game.run("/kingdom tp castle");
        // Four towers at the castle complete quest 6, rewarded with a saddle.
        for (int i = 0; i < 4; i++) {
            Game.run("summon sentry_tower");
        }
        Game.run("tick 100");
        assertTrue(talk().contains("Quest complete: Guard the Castle"));
        assertEquals(1, count(Items.SADDLE));
    }

    @Test
    @Order(5)
    void aBurningNetherGateIsAnnouncedAndRewarded() {
        // At 5, 25, -325, Steve stands by the Nether Gate; talking before it burns gets the
        // still-dark reply.
        Game.run("/kingdom set 8", "tp 5 25 -325", "tick 1");
        assertTrue(talk().contains("The gate is still dark."));
        // The stand-in has no portal lighting: the lit portal block is set as flint and steel would leave it.
        BlockPos gate = KingdomSites.NETHER_GATE.getFirst();
        String out = Game.run("tp 5 25 -325", "setblock " + gate.getX() + " " + gate.getY() + " " + gate.getZ() + " nether_portal",
                "tick 100");
        assertTrue(out.contains("The Nether Gate burns again! Return to the King."), out);
        // Asked from the Nether, the progress still looks at the gate in the overworld.
        steve.teleportTo(server.getLevel(Level.NETHER), 5, 70, -325, Set.of(), 0, 0, false);
        out = Game.run("/kingdom quest");
        steve.teleportTo(server.overworld(), 5, 25, -325, Set.of(), 0, 0, false);
        assertTrue(out.contains("The gate burns!"), out);
        out = talk();
        assertTrue(out.contains("Quest complete: The Nether Gate") && out.contains("The dragon still lives."), out);
        // Twelve ender pearls reward the gate, and stage 9 opens the last quest.
        assertEquals(12, count(Items.ENDER_PEARL));
        assertEquals(9, stage());
        // A de-opped player may still ask after his quest, but not set it.
        out = Game.run("deop Steve", "/kingdom quest", "/kingdom set 1", "op Steve");
        // Without op, the set branch is not offered at all, so the attempt fails as an unknown
        // command.
        assertTrue(out.contains("Quest 9 of 9") && out.contains("Unknown or incomplete command: kingdom set 1"), out);
    }

    @Test
    @Order(6)
    void slayingADragonInTheEndFinishesTheLastQuest() {
        // Steve goes to the End at 0, 70, 0, holding a diamond sword, to fight a summoned dragon.
        String out = Game.run("/kingdom set 9", "tp the_end 0 70 0", "summon ender_dragon", "give diamond_sword", "hold diamond_sword");
        // Up to 40 rounds of one attack and 10 ticks, stopping once the output shows "(dead)"; out
        // gathers every round so the later announcement can be found in it.
        for (int i = 0; i < 40 && !out.contains("(dead)"); i++) {
            out += Game.run("attack ender_dragon", "tick 10");
        }
        out += Game.run("tick 100");
        assertTrue(out.contains("The dragon is dead! Return to the King."), out);
        // tp names the dimension here; the coordinates are talk's spot by the throne.
        out = Game.run("tp overworld 5 88 -370", "interact king");
        assertTrue(out.contains("Quest complete: The Dragon (by Steve)"), out);
        assertEquals(1, count(Items.NETHERITE_CHESTPLATE));
        // Stage 10 lies past the ninth quest: every quest is done.
        assertEquals(10, stage());
    }

    @Test
    @Order(7)
    void theQuestTheFirstSpawnAndTheDragonFightSurviveARestart() {
        // The spawn before stopping, compared with the spawn after the restart.
        BlockPos spawn = server.overworld().getRespawnData().pos();
        // stop ends the first server and saves its world, which the second server loads from
        // Game.dir's world folder.
        Game.run("stop");
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the new server's output can be searched; the
        // finally block restores it even if start throws.
        System.setOut(new PrintStream(buffer, true));
        MinecraftServer again = new MinecraftServer(Game.dir.resolve("world"), null, null);
        try {
            again.start();
            Console console = new Console(again);
            console.execute("join Steve");
            console.execute("/kingdom quest");
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        // The captured text is echoed to the real output, so it still shows in the test log.
        out.print(printed);
        assertTrue(printed.contains("Every quest is done. The kingdom is restored!"), printed);
        // No "first spawn set" line means the restarted world kept its spawn instead of placing it
        // anew.
        assertFalse(printed.contains("first spawn set"), printed);
        assertEquals(spawn, again.overworld().getRespawnData().pos());
        // The End's dragon fight still records the kill from the dragon test.
        assertTrue(again.getLevel(Level.END).getDragonFight().hasPreviouslyKilledDragon());
    }
}
