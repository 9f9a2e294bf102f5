/*
 * Checks night owl spawning and hunting around the forest at (-64, 64) on one normal-world
 * overworld. start registers a Fabric entity-load listener before Steve joins, so every owl that
 * enters the level is recorded as standing over leaves or not, and then keeps Steve in the forest
 * by day for 600 ticks. The first test reads that record together with the owls found near the
 * forest. The second waits for a perched owl, clears a line from its perch to a spot below, and
 * checks that the owl swoops on Steve and drops him as a target at daybreak.
 */
package com.pelvavo.marauder.creature;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Night owls come to the forest canopy after dark, perch, hoot and swoop on players. */
class NightOwlTest {
    private static ServerLevel level;
    /**
     * Holds one entry per owl load event: true when the block under the owl's block is tagged as
     * leaves. The listener fills it and the first test reads it.
     */
    private static final List<Boolean> SPAWNED_OVER_LEAVES = new ArrayList<>();

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        // Registered before Steve joins, so owls that come in with the first chunks are recorded
        // as well.
        ServerEntityEvents.ENTITY_LOAD.register((entity, l) -> {
            if (entity instanceof NightOwl owl) {
                SPAWNED_OVER_LEAVES.add(l.getBlockState(owl.blockPosition().below()).is(BlockTags.LEAVES));
            }
        });
        // Any owl that loads during these 600 daytime ticks lands in SPAWNED_OVER_LEAVES, which
        // the first test requires to be empty.
        Game.run("join Steve", "tp -64 65 64", "time day", "tick 600");
    }

    private static List<NightOwl> owls() {
        // A single point at (-64, 65, 64) grown 64 each way covers the forest cell; only live owls
        // are returned.
        return level.getEntitiesOfClass(NightOwl.class, new AABB(-64, 65, 64, -64, 65, 64).inflate(64), NightOwl::isAlive);
    }

    @Test
    void owlsComeToTheCanopyOnlyAfterDarkAndPerchAndHoot() {
        assertTrue(level.getBiome(new BlockPos(-64, 65, 64)).is(Biomes.FOREST), "world layout");
        assertTrue(SPAWNED_OVER_LEAVES.isEmpty(), "owls by day");
        String out = Game.run("time night", "tick 2400");
        List<NightOwl> owls = owls();
        ServerPlayer steve = level.getServer().getPlayerList().getPlayerByName("Steve");
        // Counts owls within 48 blocks of Steve's bounding box, without the isAlive filter, and
        // the count must lie between 1 and 3.
        int capped = level.getEntitiesOfClass(NightOwl.class, steve.getBoundingBox().inflate(48)).size();
        assertTrue(capped >= 1 && capped <= 3, capped + " owls");
        // A single false entry means some owl loaded while not standing over leaves.
        assertFalse(SPAWNED_OVER_LEAVES.contains(false));
        assertTrue(owls.stream().allMatch(o -> o.woodland() == Woodland.OAK));
        assertTrue(owls.stream().anyMatch(NightOwl::isPerched));
        assertTrue(out.contains("[sound] marauder:night_owl.hoot"), "no hoot");
    }

    @Test
    void owlSwoopsOnAPlayerBesideItsPerchUntilDaybreak() {
        Game.run("time night");
        // Waits in steps of 200 ticks, up to 4000 in all, until some owl near the forest perches;
        // orElseThrow fails the test if none ever does.
        for (int i = 0; i < 20 && owls().stream().noneMatch(NightOwl::isPerched); i++) {
            Game.run("tick 200");
        }
        NightOwl owl = owls().stream().filter(NightOwl::isPerched).findFirst().orElseThrow();
        Vec3 at = owl.position();
        // The target column is eight blocks east of the owl's block.
        int x = (int) Math.floor(at.x) + 8;
        int y = (int) Math.floor(at.y);
        int z = (int) Math.floor(at.z);
        ServerPlayer steve = level.getServer().getPlayerList().getPlayerByName("Steve");
        // A clear line from the perch down to a stone block eight east and seven below, where Steve stands.
        for (int dx = 1; dx <= 8; dx++) {
            for (int dy = -7; dy <= 2; dy++) {
                // Clears air from the column just east of the perch out to the target column, and
                // from seven below the perch to two above it, only in the owl's z row.
                level.setBlock(new BlockPos(x - 8 + dx, y + dy, z), Blocks.AIR.defaultBlockState(), 3);
            }
        }
        // Healed, lest the night's owls left him one strike from death. The owl looks for a target at
        // random, about every 10 ticks; from then on the dive has 60 ticks.
        steve.setHealth(steve.getMaxHealth());
        // Stone at y - 8 gives Steve footing at y - 7, centred in the target block.
        Game.run("setblock " + x + " " + (y - 8) + " " + z + " stone", "tp " + (x + 0.5) + " " + (y - 7) + " " + (z + 0.5));
        // Stepping one tick at a time stops as soon as a target is taken, so the 60 ticks that
        // follow line up with the dive's window.
        for (int i = 0; i < 100 && owl.getTarget() == null; i++) {
            Game.run("tick 1");
        }
        Game.run("tick 60");
        assertSame(steve, owl.getTarget());
        assertFalse(owl.isPerched());
        assertSame(owl, steve.getLastHurtByMob());
        // Two ticks of daylight must be enough for the owl to drop its target.
        Game.run("time day", "tick 2");
        assertNull(owl.getTarget());
    }
}
