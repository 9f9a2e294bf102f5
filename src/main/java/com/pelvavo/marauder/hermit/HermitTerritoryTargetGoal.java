/*
 * Targeting goal that picks the nearest valid quarry inside the hermit's territory, scanning every
 * 10 ticks. A candidate must be visible or within hearing. The target is kept while it remains
 * quarry and in territory and has been seen within the last 100 ticks; stop clears it.
 */
package com.pelvavo.marauder.hermit;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

class HermitTerritoryTargetGoal extends Goal {

    private static final int SCAN_INTERVAL_TICKS = 10;
    private static final double HEARING_RANGE = 24.0D;
    private static final double HEARING_HEIGHT = 6.0D;
    private static final int FORGET_UNSEEN_TICKS = 100;

    private final HermitEntity hermit;
    private LivingEntity candidate;
    /**
     * Counts down on each canUse call. It starts at 0, so the first call already scans.
     */
    private int cooldown;
    private long lastSeen;

    HermitTerritoryTargetGoal(HermitEntity hermit) {
        this.hermit = hermit;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (--cooldown > 0) {
            return false;
        }
        cooldown = SCAN_INTERVAL_TICKS;

        double reach = hermit.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The search box is the hermit's bounding box grown by its follow range. Among the
        // matches, the one with the smallest squared distance wins.
        candidate = hermit.level().getEntitiesOfClass(
                        LivingEntity.class,
                        hermit.getBoundingBox().inflate(reach),
                        entity -> entity != hermit && hermit.isQuarry(entity) && hermit.isInTerritory(entity)
                                && (hermit.getSensing().hasLineOfSight(entity) || canHear(entity))
                ).stream()
                .min(Comparator.comparingDouble(hermit::distanceToSqr))
                .orElse(null);
        return candidate != null;
    }

    /**
     * Hearing ignores walls and uses a 24-block horizontal circle plus a 6-block vertical band.
     * For example, dx=20 and dz=14 gives 596, which is more than 576, so the entity is not heard.
     */
    private boolean canHear(LivingEntity entity) {
        double dx = entity.getX() - hermit.getX();
        double dz = entity.getZ() - hermit.getZ();
        return dx * dx + dz * dz <= HEARING_RANGE * HEARING_RANGE
                && Math.abs(entity.getY() - hermit.getY()) <= HEARING_HEIGHT;
    }

    @Override
    public void start() {
        hermit.setTarget(candidate);
        // Starting the timer here gives a new target the full 100 ticks before it can be dropped
        // for not being seen.
        lastSeen = hermit.level().getGameTime();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = hermit.getTarget();
        if (target == null || !hermit.isQuarry(target) || !hermit.isInTerritory(target)) {
            return false;
        }
        long now = hermit.level().getGameTime();
        if (hermit.getSensing().hasLineOfSight(target)) {
            lastSeen = now;
        }
        // Any tick with line of sight resets the timer, so the target is dropped only after more
        // than 100 ticks unseen.
        return now - lastSeen <= FORGET_UNSEEN_TICKS;
    }

    @Override
    public void stop() {
        hermit.setTarget(null);
        candidate = null;
    }
}
