/*
 * Checks how artifacts change villagers: a Holy Avenger bearer sees a cleric's master trades, and
 * Merlin's staff doubles the gossip and reputation a villager keeps about its bearer. Tests summon
 * villagers until one is a cleric, then trade, raise reputation events or cure a zombie villager.
 * Each compares a bearer against a player without the artifact. Gossip values are read straight
 * out of the villager's gossip container by reflection.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Clerics open their master trades to the blessed, and villages like Merlin's staff. */
class HolyClericsTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
    }

    /** Summons villagers at (x, 65, 0) until one is a cleric; it is raised to the given level. */
    private static Villager cleric(int x, int tier) {
        // Loops until a summoned villager has the cleric profession; each other one is discarded
        // first, so the box only ever holds the latest summon.
        while (true) {
            Game.run("summon villager " + x + " 65 0");
            Villager v = level.getEntitiesOfClass(Villager.class, new AABB(x - 1, 64, -1, x + 1, 67, 1), Villager::isAlive).get(0);
            if (v.getVillagerData().profession().is(VillagerProfession.CLERIC)) {
                v.setVillagerData(v.getVillagerData().withLevel(tier));
                return v;
            }
            v.discard();
        }
    }

    @SuppressWarnings("unchecked")
    private static int gossip(Villager v, UUID player, GossipType type) throws Exception {
        // The container keeps its gossip in a private map from player to gossip type to value; the
        // field is opened by name, and a missing player or type reads as 0.
        Field f = GossipContainer.class.getDeclaredField("gossips");
        f.setAccessible(true);
        Map<UUID, Map<GossipType, Integer>> all = (Map<UUID, Map<GossipType, Integer>>) f.get(v.getGossips());
        return all.getOrDefault(player, Map.of()).getOrDefault(type, 0);
    }

    @Test
    void aBlessedPlayerTradesWithAClericAtMasterLevelUntilTradingEnds() {
        Game.run("join Ivy", "tp 100 65 2", "/xp set Ivy 30 levels");
        Villager cleric = cleric(100, 2);
        // The cleric is opened once before Ivy has the sword and once after.
        String out = Game.run("interact villager", "close", "/artifact give Ivy holy_avenger", "tick 10",
                "interact villager");
        // Without the sword he shows his own level 2 and four offers; with it, level 5 and eleven
        // offers.
        assertTrue(out.contains("(cleric, level 2, 4 offers)"), out);
        assertTrue(out.contains("(cleric, level 5, 11 offers)"), out);
        Game.run("close");
        // Closing the screen puts back his real level and offers.
        assertEquals(2, cleric.getVillagerData().level());
        assertEquals(4, cleric.getOffers().size());
        // Reopening raises him again from his own offers, not from the raised ones.
        out = Game.run("interact villager", "close");
        assertTrue(out.contains("(cleric, level 5, 11 offers)"), out);
        Game.run("leave Ivy");
    }

    @Test
    void villagersGossipMoreAboutTheBearerOfMerlinsStaff() throws Exception {
        Game.run("join Kim", "tp -100 65 2", "/xp set Kim 30 levels", "join Lou", "tp -100 65 2");
        ServerPlayer kim = level.getServer().getPlayerList().getPlayerByName("Kim");
        ServerPlayer lou = level.getServer().getPlayerList().getPlayerByName("Lou");
        Game.run("/artifact give Kim merlins_staff", "tick 10");
        Villager villager = cleric(-100, 1);
        for (ServerPlayer p : new ServerPlayer[] {kim, lou}) {
            // Both players get the same trade and cure events.
            villager.onReputationEventFrom(ReputationEventType.TRADE, p);
            villager.onReputationEventFrom(ReputationEventType.ZOMBIE_VILLAGER_CURED, p);
        }
        // Kim's values are twice Lou's for the same events: trading 4 against 2, major positive 40
        // against 20.
        assertEquals(4, gossip(villager, kim.getUUID(), GossipType.TRADING));
        assertEquals(40, gossip(villager, kim.getUUID(), GossipType.MAJOR_POSITIVE));
        assertEquals(50, gossip(villager, kim.getUUID(), GossipType.MINOR_POSITIVE));
        assertEquals(2, gossip(villager, lou.getUUID(), GossipType.TRADING));
        assertEquals(20, gossip(villager, lou.getUUID(), GossipType.MAJOR_POSITIVE));
        Game.run("leave Kim", "leave Lou");
    }

    @Test
    void theSameTradeIsGossipedAboutMoreWithMerlinsStaffCarried() {
        Game.run("join Max", "tp 200 65 2", "/xp set Max 30 levels", "/artifact give Max merlins_staff", "tick 10",
                "join Ned", "tp 200 65 2");
        cleric(200, 1);
        String ned = Game.run("give emerald", "interact villager", "trade 2", "trade 2", "close");
        // Ned's second trade fails for want of emeralds, so his 2 comes from a single trade.
        assertTrue(ned.contains("has only 0 minecraft:emerald") && ned.contains("reputation of Ned: 2"), ned);
        // Commands after "as Max" run for Max; one trade gives him 4, twice Ned's.
        String max = Game.run("as Max", "give emerald", "interact villager", "trade 2", "close");
        assertTrue(max.contains("reputation of Max: 4"), max);
        Game.run("leave Max", "leave Ned");
    }

    @Test
    void aCuredZombieVillagerLikesTheBearerOfMerlinsStaffMore() {
        Game.run("join Oda", "tp 300 65 60", "/xp set Oda 30 levels", "/artifact give Oda merlins_staff", "tick 10",
                "join Pia");
        // The cure takes up to 6000 ticks: no monsters spawn meanwhile, and the curer walks off
        // out of the zombie villager's reach.
        level.getGameRules().set(GameRules.SPAWN_MONSTERS, false);
        // The script is joined with bars and split back into commands: summon, step up, give and
        // hold the apple, interact once before weakness and once after it, which starts the cure,
        // then walk back and wait.
        String cure = "summon zombie_villager 300 65 0|tp 300 65 2|give golden_apple|hold golden_apple|interact zombie_villager|"
                + "effect zombie_villager weakness|interact zombie_villager|tp 300 65 60|tick 6000";
        String pia = Game.run(cure.split("\\|"));
        assertTrue(pia.contains("PASS") && pia.contains("starts curing") && pia.contains("reputation of Pia: 45"), pia);
        // The same script prefixed with "as Oda" runs for her; her 90 is twice Pia's 45.
        String oda = Game.run(("as Oda|" + cure).split("\\|"));
        assertTrue(oda.contains("reputation of Oda: 90"), oda);
        // Monster spawning is turned back on for the rest of the shared server.
        level.getGameRules().set(GameRules.SPAWN_MONSTERS, true);
        Game.run("leave Oda", "leave Pia");
    }
}
