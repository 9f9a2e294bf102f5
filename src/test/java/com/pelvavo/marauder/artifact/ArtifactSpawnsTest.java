/*
 * Checks which monsters an artifact draws to its bearer, on a server set to call monsters every
 * second at night. Drawn monsters carry a tag, and a helper finds the live tagged ones within 60
 * blocks of a player. One test counts what Excalibur draws and how far away it appears. The other
 * checks that Mjolnir draws only while held.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Artifact bearers draw the monsters their artifacts call. */
class ArtifactSpawnsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
        Game.configure("{\"artifactMonsterIntervalSeconds\": 1}");
        Game.run("time night");
    }

    private static List<Mob> drawn(ServerPlayer near) {
        return near.level().getEntitiesOfClass(Mob.class, near.getBoundingBox().inflate(60),
                m -> m.isAlive() && m.getTags().contains(ArtifactSpawns.DRAWN_TAG));
    }

    @Test
    void excaliburDrawsZombiesAndWitchesUpToFourOfAKind() {
        Game.run("join Ray", "tp 300 65 0", "/xp set Ray 30 levels", "/artifact give Ray excalibur");
        ServerPlayer ray = server.getPlayerList().getPlayerByName("Ray");
        // Ray stands his ground through twenty calls.
        ray.getAbilities().invulnerable = true;
        List<Double> spawnedAt = new ArrayList<>();
        // Records, for each tagged entity as it loads, its horizontal distance from Ray's spot at
        // x 300, z 0.
        ServerEntityEvents.ENTITY_LOAD.register((e, level) -> {
            if (e.getTags().contains(ArtifactSpawns.DRAWN_TAG)) spawnedAt.add(Math.hypot(e.getX() - 300, e.getZ()));
        });
        // 400 ticks at one call per second is twenty calls.
        Game.run("tick 400");
        List<Mob> mobs = drawn(ray);
        Set<EntityType<?>> types = mobs.stream().map(Mob::getType).collect(Collectors.toSet());
        assertEquals(Set.of(EntityTypes.ZOMBIE, EntityTypes.WITCH), types);
        // Zombies top out at four even after twenty calls.
        assertTrue(mobs.stream().filter(m -> m.getType() == EntityTypes.ZOMBIE).count() <= 4);
        // Every drawn monster appeared between 23 and 46 blocks away.
        assertTrue(spawnedAt.stream().allMatch(d -> d >= 23.0 && d <= 46.0), spawnedAt.toString());
        Game.run("leave Ray");
    }

    @Test
    void mjolnirDrawsCreepersOnlyWhileInHand() {
        // The sword is given first and held, so the hammer is only carried for the first 200
        // ticks.
        Game.run("join Sam", "tp -300 65 0", "/xp set Sam 30 levels", "give diamond_sword", "/artifact give Sam mjolnir",
                "hold 0", "tick 200");
        ServerPlayer sam = server.getPlayerList().getPlayerByName("Sam");
        assertTrue(drawn(sam).isEmpty());
        Game.run("hold mjolnir", "tick 200");
        assertFalse(drawn(sam).isEmpty());
        assertTrue(drawn(sam).stream().allMatch(m -> m.getType() == EntityTypes.CREEPER));
        Game.run("leave Sam");
    }
}
