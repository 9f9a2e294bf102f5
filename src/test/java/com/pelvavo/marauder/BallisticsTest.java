/*
 * Checks Ballistics.aim with one zombie as the target, which is moved before each call. Each
 * returned aim is flown as a drag-free point shot to find its closest approach. Within reach, that
 * approach must come within 0.05 of the zombie's mid-height. Out of reach, without gravity,
 * straight overhead or at point blank, the aim must still be finite, non-zero and of a known
 * shape.
 */
package com.pelvavo.marauder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The aim solver the star throwers and sentry turrets shoot with. */
class BallisticsTest {
    /**
     * Shared by every case; aimAt snaps it to the wanted spot before each aim.
     */
    private static Entity target;

    @BeforeAll
    static void start() {
        target = EntityTypes.ZOMBIE.create(Game.start("normal").overworld(), EntitySpawnReason.COMMAND);
    }

    private static Vec3 aimAt(Vec3 from, double x, double y, double z, float velocity, double gravity) {
        target.snapTo(x, y, z);
        Vec3 aim = Ballistics.aim(from, target, velocity, gravity);
        // No case may yield a NaN part or a zero-length aim.
        assertFalse(Double.isNaN(aim.x) || Double.isNaN(aim.y) || Double.isNaN(aim.z), aim.toString());
        assertTrue(aim.lengthSqr() > 0.0, aim.toString());
        return aim;
    }

    /** Closest approach of a shot launched along aim at velocity, falling gravity per tick squared. */
    private static double miss(Vec3 from, Vec3 aim, float velocity, double gravity) {
        Vec3 v = aim.normalize().scale(velocity);
        Vec3 mid = new Vec3(target.getX(), target.getY(0.5), target.getZ());
        double best = Double.MAX_VALUE;
        // Steps t by 0.001 for 200 ticks; each point is from + v·t, dropped by gravity·t²/2,
        // measured to the target's mid-height.
        for (double t = 0; t < 200; t += 0.001) {
            Vec3 at = from.add(v.scale(t)).add(0, -gravity * t * t / 2, 0);
            best = Math.min(best, at.distanceTo(mid));
        }
        return best;
    }

    @Test
    void shotsAimedWithItLandOnTargetsInReach() {
        Vec3 from = new Vec3(0.5, 67.5, 0.5);
        double[][] targets = {{30, 65, 0}, {-12, 70, 25}, {0, 60, -40}, {55, 65, 55}};
        for (double[] at : targets) {
            Vec3 aim = aimAt(from, at[0], at[1], at[2], 3.15F, 0.05);
            // The aim's y must exceed the mid-height's rise above the start, so each shot arcs
            // upward to make up for its fall.
            assertTrue(aim.y > target.getY(0.5) - from.y, "arcs above the line: " + aim);
            assertTrue(miss(from, aim, 3.15F, 0.05) < 0.05, "miss at " + at[0] + " " + at[2]);
        }
        // A slow shot must climb, but takes the flatter arc: under 45 degrees here.
        Vec3 slow = aimAt(from, 15, 65, 0, 1.0F, 0.05);
        assertTrue(miss(from, slow, 1.0F, 0.05) < 0.05);
        assertTrue(slow.y < Math.hypot(slow.x, slow.z), slow.toString());
    }

    @Test
    void outOfReachOrStraightUpItAimsStraightAndNeverReturnsNothing() {
        Vec3 from = new Vec3(0.5, 65.0, 0.5);
        Vec3 far = aimAt(from, 500, 65, 0.5, 1.0F, 0.05);
        // At 500 blocks with speed 1.0 the target is out of reach, and the aim is exactly the
        // straight line to its mid-height.
        assertEquals(new Vec3(499.5, target.getY(0.5) - 65.0, 0.0), far);
        Vec3 weightless = aimAt(from, 30.5, 65, 0.5, 1.0F, 0.0);
        assertEquals(0.0, weightless.z);
        assertEquals(target.getY(0.5) - 65.0, weightless.y, 1e-9);
        Vec3 above = aimAt(from, 0.5, 80, 0.5, 3.15F, 0.05);
        assertEquals(0.0, above.x);
        assertTrue(above.y > 0);
        // Starting at the mid-height itself leaves no offset at all, and the aim falls back to (0,
        // 0, 1).
        Vec3 pointBlank = Ballistics.aim(new Vec3(0.5, target.getY(0.5), 0.5), target, 3.15F, 0.05);
        assertEquals(new Vec3(0.0, 0.0, 1.0), pointBlank);
    }
}
