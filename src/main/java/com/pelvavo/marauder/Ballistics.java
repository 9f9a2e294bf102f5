package com.pelvavo.marauder;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Aim solver shared by every mob and turret that shoots at a moving body. */
public final class Ballistics {
    private Ballistics() {
    }

    /**
     * A launch direction from {@code from} to the middle of the target's body for a projectile of
     * {@code velocity} blocks per tick that drops {@code gravity} blocks per tick per tick, on the
     * flatter of the two arcs. Not normalised. Out of reach, or straight above or below, it aims
     * straight at the target; it never returns a zero or NaN vector.
     */
    public static Vec3 aim(Vec3 from, Entity target, float velocity, double gravity) {
        double dx = target.getX() - from.x;
        double dy = target.getY(0.5) - from.y;
        double dz = target.getZ() - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double v2 = (double) velocity * velocity;
        double root = v2 * v2 - gravity * (gravity * horizontal * horizontal + 2.0 * dy * v2);
        if (horizontal < 1.0E-4 || gravity <= 0.0 || root < 0.0) {
            // Point blank there is no direction at all, so any fixed one will do.
            return dx == 0.0 && dy == 0.0 && dz == 0.0 ? new Vec3(0.0, 0.0, 1.0) : new Vec3(dx, dy, dz);
        }
        double tan = (v2 - Math.sqrt(root)) / (gravity * horizontal);
        return new Vec3(dx, tan * horizontal, dz);
    }
}
