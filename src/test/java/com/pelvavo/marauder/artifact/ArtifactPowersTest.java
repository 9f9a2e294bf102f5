/*
 * Checks the powers of five weapon artifacts, each test on its own player at its own spot. A
 * shared helper joins a player at level 30 and gives the artifact through the mod's command. Tests
 * then run console commands and read player state, nearby entities and blocks directly. Every test
 * ends by making its player leave.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Weapons: Excalibur, Holy Avenger, Mjolnir, Neptune's trident and the bow of Will Treaty. */
class ArtifactPowersTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
    }

    /** A player of level 30 at (x, 65, z) looking south, holding the given artifact. */
    private static ServerPlayer bearer(String name, int x, int z, String artifact) {
        // Level 30 is above the level 25 the artifacts ask of their holder; the ten ticks run the
        // server with the new holder before the player object is returned.
        Game.run("join " + name, "tp " + x + " 65 " + z + " 0 0", "/xp set " + name + " 30 levels",
                "/artifact give " + name + " " + artifact, "tick 10");
        return server.getPlayerList().getPlayerByName(name);
    }

    private static long count(ServerPlayer near, Class<? extends Entity> type) {
        // Counts live entities of that class within 64 blocks of the player's box in every
        // direction.
        return near.level().getEntitiesOfClass(type, near.getBoundingBox().inflate(64), Entity::isAlive).size();
    }

    @Test
    void excaliburArmsItsBearerWardsOffLightningAndHastensPoison() {
        ServerPlayer ava = bearer("Ava", 100, 0, "excalibur");
        // An armour value of 2 is read with nothing but the sword given.
        assertEquals(2.0, ava.getAttributeValue(Attributes.ARMOR));
        String out = Game.run("summon lightning_bolt 100 65 0", "tick 5");
        // The bolt lands on Ava's own spot, yet her health stays at the full 20.
        assertTrue(out.contains("[lightning] strikes"), out);
        assertEquals(20.0F, ava.getHealth());
        ava.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        Game.run("tick 40");
        // Each second strips one more second: 200 - 40 - 40.
        assertTrue(ava.getEffect(MobEffects.POISON).getDuration() <= 125, "" + ava.getEffect(MobEffects.POISON));
        Game.run("leave Ava");
    }

    @Test
    void holyAvengerCarriesALightAndCuresPoisonAndSlowness() {
        ServerPlayer ben = bearer("Ben", -100, 0, "holy_avenger");
        // The light block sits one above the feet, at head height.
        assertTrue(ben.level().getBlockState(new BlockPos(-100, 66, 0)).is(Blocks.LIGHT));
        ben.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        ben.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 0));
        Game.run("tp -95 65 0", "tick 1");
        // One tick after the move both effects are gone, the old light is removed and a new one
        // stands over the new spot.
        assertFalse(ben.hasEffect(MobEffects.POISON) || ben.hasEffect(MobEffects.SLOWNESS));
        assertTrue(ben.level().getBlockState(new BlockPos(-100, 66, 0)).isAir());
        assertTrue(ben.level().getBlockState(new BlockPos(-95, 66, 0)).is(Blocks.LIGHT));
        // A light someone else set at his head is not his: he lights his feet and leaves it be.
        Game.run("setblock -90 66 0 light", "tp -90 65 0", "tick 1");
        // Ben's own light goes to his feet at y 65 instead.
        assertTrue(ben.level().getBlockState(new BlockPos(-90, 65, 0)).is(Blocks.LIGHT));
        Game.run("tp -95 65 0", "tick 1");
        // After he moves on, the light that was there before him stays.
        assertTrue(ben.level().getBlockState(new BlockPos(-90, 66, 0)).is(Blocks.LIGHT));
        Game.run("leave Ben");
        // Leaving takes away the light he was carrying.
        assertTrue(ben.level().getBlockState(new BlockPos(-95, 66, 0)).isAir());
    }

    @Test
    void mjolnirGrantsFlightIsThrownComesBackAndCallsStorms() {
        ServerPlayer cal = bearer("Cal", 0, 100, "mjolnir");
        assertTrue(cal.getAbilities().mayfly);
        String out = "";
        // Each round summons an armour stand about six blocks south, faces Cal south at it, draws
        // the hammer for 12 ticks and waits 30. The loop stops at the first round whose output
        // shows a strike and gives up after 40 rounds.
        for (int i = 0; i < 40 && !out.contains("[lightning] strikes"); i++) {
            out = Game.run("summon armor_stand 0.5 65 106", "tp 0.5 65 100.5 0 0", "use 12");
            // Throwing empties the hand, and exactly one thrown hammer is in flight.
            assertTrue(out.contains("released after 12 ticks; holds 0 minecraft:air"), out);
            assertEquals(1, count(cal, ThrownMjolnir.class));
            // The wait's output is appended, so a strike during the flight or return is seen by
            // the loop condition.
            out += Game.run("tick 30");
        }
        assertTrue(out.contains("[lightning] strikes"), out);
        // The strike does not hurt the bearer, and the hammer is back in hand.
        assertEquals(20.0F, cal.getHealth());
        assertTrue(cal.getMainHandItem().is(ArtifactContent.MJOLNIR));
        // Letting go of the hammer in the air takes flight away and eases the fall.
        Game.run("tp 0.5 80 100.5", "hold 1", "tick 1");
        assertFalse(cal.getAbilities().mayfly);
        assertTrue(cal.hasEffect(MobEffects.SLOW_FALLING));
        Game.run("leave Cal");
    }

    @Test
    void neptunesTridentKeepsItsHolderBreathingAndIsThrownAndReturns() {
        ServerPlayer dan = bearer("Dan", 0, -100, "neptunes_trident");
        // Air is emptied; twenty ticks with the trident refill it to the maximum and grant conduit
        // power.
        dan.setAirSupply(0);
        Game.run("tick 20");
        assertEquals(dan.getMaxAirSupply(), dan.getAirSupply());
        assertTrue(dan.hasEffect(MobEffects.CONDUIT_POWER));
        String out = Game.run("use 12");
        // Throwing empties the hand and puts one thrown trident in the world; sixty ticks later it
        // is back in hand.
        assertTrue(out.contains("holds 0 minecraft:air"), out);
        assertEquals(1, count(dan, ThrownNeptuneTrident.class));
        Game.run("tick 60");
        assertTrue(dan.getMainHandItem().is(ArtifactContent.NEPTUNE_TRIDENT));
        Game.run("leave Dan");
    }

    @Test
    void bowOfWillTreatyLoosesThreeArrowsFourTicksApartAndKeepsTheArrows() {
        ServerPlayer eve = bearer("Eve", 200, 0, "bow_of_will_treaty");
        // Four arrows, aim 30 degrees up and a full draw of 20 ticks.
        Game.run("give arrow 4", "tp 200 65 0 0 -30", "use 20");
        long[] volley = new long[3];
        for (int i = 0; i < 3; i++) {
            // Arrows with the volley tag are counted at release and after 4 and 8 more ticks, so
            // counts of 1, 2 and 3 mean one arrow every four ticks.
            volley[i] = eve.level().getEntitiesOfClass(AbstractArrow.class, eve.getBoundingBox().inflate(80),
                    a -> a.getTags().contains(Volley.ARROW_TAG)).size();
            Game.run("tick 4");
        }
        assertEquals(1, volley[0]);
        assertEquals(2, volley[1]);
        assertEquals(3, volley[2]);
        // All four arrows are still in slot 1 after three shots, so the volley spends none.
        assertEquals(4, eve.getInventory().getItem(1).getCount());
        Game.run("leave Eve");
    }
}
