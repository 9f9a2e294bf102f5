/*
 * A single test throws a meteor swarm from a cleared field and polls the world every tick for 300
 * ticks. It records the pearl's last position as the landing spot and each Meteor's last position
 * by entity id. It then checks the number of meteors, where they fell, that none remain, the
 * number of small fireballs counted by a load listener, and that the ground below the landing has
 * holes.
 */
package com.pelvavo.marauder.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The meteor swarm flies as a pearl and calls down a storm of fifteen meteors where it lands. */
class MeteorSwarmTest {
    @Test
    void thrownSwarmCallsDownFifteenMeteorsAroundWhereItLands() {
        MinecraftServer server = Game.start("normal");
        Game.run("join Steve");
        ServerPlayer steve = server.getPlayerList().getPlayerByName("Steve");
        ServerLevel level = steve.level();
        // Clears x -20 to 20, y 65 to 90 and z -16 to 32, so that the throw along +z has open air
        // and a clear landing area.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-20, 65, -16), new BlockPos(20, 90, 32))) {
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
        // A one-element array lets the lambda increment the count. It counts every small fireball
        // that loads in any level.
        int[] fireballs = {0};
        ServerEntityEvents.ENTITY_LOAD.register((entity, in) -> fireballs[0] += entity instanceof SmallFireball ? 1 : 0);
        // The player faces +z, pitched 20° down, for the throw.
        Game.run("give meteor_swarm 2", "hold meteor_swarm", "tp 0.5 65 0.5 0 20", "use");
        // Throwing one swarm out of the two given leaves one in hand.
        assertEquals(1, steve.getMainHandItem().getCount());

        Vec3 landing = null;
        Map<Integer, Vec3> meteors = new HashMap<>();
        for (int t = 0; t < 300; t++) {
            // The scan covers 64 blocks around Steve before each tick. Later sightings overwrite
            // earlier ones, so landing ends as the pearl's last position, and meteors holds one
            // final position per distinct id.
            for (Entity e : level.getEntities((Entity) null, steve.getBoundingBox().inflate(64), e -> true)) {
                if (e instanceof MeteorSwarmPearl) landing = e.position();
                if (e instanceof Meteor) meteors.put(e.getId(), e.position());
            }
            Game.run("tick 1");
        }
        assertTrue(landing != null && landing.y < 67, "the pearl landed at " + landing);
        assertEquals(15, meteors.size());
        for (Vec3 last : meteors.values()) {
            assertTrue(last.y < 68 && Math.hypot(last.x - landing.x, last.z - landing.z) < 13,
                    "each meteor falls to the ground near the landing: " + last);
        }
        assertEquals(0, level.getEntitiesOfClass(Meteor.class, steve.getBoundingBox().inflate(64)).size());
        // Of 15 meteors, every other one counting from the first is meteors 1, 3, …, 15. That
        // makes 8 meteors, each spraying four fireballs: 32 in total.
        assertEquals(8 * 4, fireballs[0], "every other meteor sprays four fireballs");
        int craters = 0;
        // Scans the layer one block below the landing, 12 blocks each way. Any air found there
        // counts as a crater.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(landing).offset(-12, -1, -12), BlockPos.containing(landing).offset(12, -1, 12))) {
            craters += level.getBlockState(p).isAir() ? 1 : 0;
        }
        assertTrue(craters > 0, "the meteors blew holes in the ground");
    }
}
