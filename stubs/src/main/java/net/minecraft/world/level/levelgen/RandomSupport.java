// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.atomic.AtomicLong;

public class RandomSupport {
    private static final AtomicLong UNIQUIFIER = new AtomicLong(8682522807148012L);
    // No clock in it: a run replays the same way.
    public static long generateUniqueSeed() { return UNIQUIFIER.updateAndGet(v -> v * 1181783497276652981L); }
}
