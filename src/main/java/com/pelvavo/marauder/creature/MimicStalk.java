package com.pelvavo.marauder.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Decides when a disguised mimic pounces.
 *
 * It watches the nearest player it can see. When that player touches it,
 * or walks away from it with their back turned for a few ticks, it
 * pounces. When the player backs away while still facing it, it slides
 * a couple of blocks closer.
 */
final class MimicStalk {
    private static final double AWARE_RANGE = 12.0;
    private static final double FORGET_RANGE = 28.0;
    /**
     * 200 ticks is ten seconds without line of sight.
     */
    private static final int FORGET_UNSEEN_TICKS = 200;
    private static final int SAMPLE_TICKS = 10;
    private static final double LEAVING_BY = 0.4;
    /**
     * Counted only on consecutive ticks that are both leaving and back-turned. Any other tick
     * resets it.
     */
    private static final int BACK_TURNED_TICKS = 6;
    private static final int SLIDE_TICKS = 8;

    private final Mimic mimic;

    private Player watched;
    private int unseenTicks;
    private int sampleIn;
    private double lastDistance;
    private boolean leaving;
    private int backTurnedTicks;
    private int slideCooldown;

    // A slide in progress: spread over a few ticks so it reads as
    // movement rather than a teleport.
    private Vec3 slideTo;
    private int slideTicksLeft;

    MimicStalk(Mimic mimic) {
        this.mimic = mimic;
    }

    boolean isSliding() {
        return slideTo != null;
    }

    void forget() {
        watched = null;
        slideTo = null;
        backTurnedTicks = 0;
    }

    /** @return the player to pounce on, or null. */
    Player tick(ServerLevel level) {
        // While a slide runs, nothing else is checked, including touch, and the cooldown does not
        // count down.
        if (slideTo != null) {
            slide();
            return null;
        }
        if (slideCooldown > 0) {
            slideCooldown--;
        }
        if (watched == null) {
            watched = notice(level);
            if (watched == null) {
                return null;
            }
            // Baseline for the first distance sample, taken when the player is first noticed.
            lastDistance = mimic.distanceTo(watched);
            sampleIn = SAMPLE_TICKS;
            leaving = false;
        }
        Player player = watched;
        double distance = mimic.distanceTo(player);
        // Dropped when out of play, in another level, or beyond 28 blocks.
        if (!player.isAlive() || player.isSpectator() || player.isCreative()
                || player.level() != level || distance > FORGET_RANGE) {
            forget();
            return null;
        }

        // Forget a player it has not seen for too long.
        if (mimic.hasLineOfSight(player)) {
            unseenTicks = 0;
        } else if (++unseenTicks > FORGET_UNSEEN_TICKS) {
            forget();
            return null;
        }

        // Touching it sets it off.
        if (player.getBoundingBox().intersects(mimic.getBoundingBox().inflate(0.3))) {
            return player;
        }

        // Sample the distance every so often: "leaving" is not one tick
        // of separation, it is a trend with enough distance in it to
        // mean something.
        if (--sampleIn <= 0) {
            // Example: last 5.0 and now 5.5 means leaving. Now 5.3 does not. It takes more than
            // 0.4 blocks per 10 ticks.
            leaving = distance > lastDistance + LEAVING_BY;
            lastDistance = distance;
            sampleIn = SAMPLE_TICKS;
        }

        if (!leaving) {
            // Not moving away: keep waiting.
            backTurnedTicks = 0;
            return null;
        }

        double look = lookingAt(player);
        // Negative means the player's flat view points more than 90 degrees away from the mimic.
        if (look < 0.0) {
            // Walking away with the back turned: pounce after a few ticks.
            return ++backTurnedTicks >= BACK_TURNED_TICKS ? player : null;
        }
        backTurnedTicks = 0;
        // Backing away while facing it: creep a little closer.
        if (look > 0.3 && slideCooldown <= 0 && distance > 3.5 && mimic.onGround()) {
            startSlide(level, player);
        }
        return null;
    }

    private Player notice(ServerLevel level) {
        Player nearest = level.getNearestPlayer(mimic, AWARE_RANGE);
        if (nearest == null || nearest.isCreative() || nearest.isSpectator() || !mimic.hasLineOfSight(nearest)) {
            return null;
        }
        return nearest;
    }

    /** Dot product with the horizontal heading: near 1 facing us, negative when back turned. */
    private double lookingAt(Player player) {
        Vec3 look = player.getViewVector(1.0f).multiply(1.0, 0.0, 1.0);
        Vec3 toMimic = mimic.position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
        if (look.lengthSqr() < 1.0e-4 || toMimic.lengthSqr() < 1.0e-4) {
            // A straight-up or straight-down view, or standing on it, counts as facing it, so it
            // never pounces from behind then.
            return 1.0;
        }
        return look.normalize().dot(toMimic.normalize());
    }

    /** A step toward the player, somewhere standable a random couple of blocks away. */
    private void startSlide(ServerLevel level, Player player) {
        Vec3 here = mimic.position();
        Vec3 toward = player.position().subtract(here).multiply(1.0, 0.0, 1.0).normalize();
        // Two or three blocks.
        int want = 2 + mimic.getRandom().nextInt(2);
        BlockPos start = mimic.blockPosition();
        BlockPos end = start;
        // Walk outward in steps, taking the furthest spot that is still
        // a floor to stand on. Walls and drops cut the shuffle short
        // rather than strand it.
        for (int step = 1; step <= want; step++) {
            BlockPos pos = BlockPos.containing(here.add(toward.scale(step)));
            // Also stops before ending within 2 blocks of the player's block (distSqr under 4).
            if (!canStand(level, pos) || pos.distSqr(player.blockPosition()) < 4.0) {
                break;
            }
            end = pos;
        }
        // The cooldown (40 to 69 ticks) is set even when no step was possible.
        slideCooldown = 40 + mimic.getRandom().nextInt(30);
        if (end.equals(start)) {
            return;
        }
        slideTo = Vec3.atBottomCenterOf(end);
        slideTicksLeft = SLIDE_TICKS;
        level.playSound(null, mimic.blockPosition(), SoundEvents.WOOD_STEP, SoundSource.HOSTILE, 0.35f, 0.5f);
    }

    private void slide() {
        // Each tick moves 1/slideTicksLeft of what remains, so an unblocked slide covers equal
        // steps.
        Vec3 left = slideTo.subtract(mimic.position()).multiply(1.0, 0.0, 1.0);
        // Finishes once the ticks run out or it is within 0.1 blocks (0.01 squared), then snaps to
        // the target's x and z while keeping its own y.
        if (slideTicksLeft <= 0 || left.lengthSqr() < 1.0e-2) {
            mimic.snapTo(slideTo.x, mimic.getY(), slideTo.z, mimic.getYRot(), 0.0f);
            slideTo = null;
            return;
        }
        // Goes through move, so blocks still stop it partway.
        mimic.move(MoverType.SELF, left.scale(1.0 / slideTicksLeft));
        slideTicksLeft--;
    }

    private static boolean canStand(ServerLevel level, BlockPos pos) {
        // Checks only the feet block and the floor below it, not head room.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
