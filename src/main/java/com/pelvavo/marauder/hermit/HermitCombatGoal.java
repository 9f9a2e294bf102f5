/*
 * Runs the hermit's fight for as long as he has a living target and a weapon. Each tick he turns
 * toward the target, then holds ground, backs away or paths toward it, and then advances a
 * reload-and-fire cycle. The fields reloadTicks, roundsLoaded and shotDelay keep that cycle going
 * from tick to tick. stop() does not reset them, so a half-done reload or a loaded round carries
 * over into the next fight.
 */
package com.pelvavo.marauder.hermit;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Fights the hermit's target with its assigned weapon: keeps its distance, reloads a crossbow
 * bolt or a shotgun's two barrels, and closes in when a target on his grounds is out of range or
 * out of sight.
 */
class HermitCombatGoal extends Goal {
    /**
     * Ticks from the end of a reload to the first shot, and between the two shotgun rounds.
     */
    private static final int SHOT_DELAY_TICKS = 8;

    private final HermitEntity hermit;
    private int reloadTicks;
    private int roundsLoaded;
    private int shotDelay;

    HermitCombatGoal(HermitEntity hermit) {
        this.hermit = hermit;
        // With the MOVE and LOOK flags, no other goal that claims movement or looking can run
        // alongside this one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = hermit.getTarget();
        return target != null && target.isAlive() && hermit.weapon() != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Losing sight of the target or leaving range does not end the goal; only a dead or
        // missing target, or no weapon, does.
        return canUse();
    }

    @Override
    public void start() {
        hermit.setAggressive(true);
    }

    @Override
    public void stop() {
        hermit.setAggressive(false);
        hermit.setChargingCrossbow(false);
        hermit.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every game tick keeps reloadTicks and shotDelay counted in real ticks rather
        // than in goal-selector steps.
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = hermit.getTarget();
        if (target == null) {
            return;
        }
        hermit.getLookControl().setLookAt(target, 30.0F, 30.0F);
        keepDistance(target);
        cycleWeapon(target);
    }

    private void keepDistance(LivingEntity target) {
        double range = hermit.weapon().range();
        double distance = hermit.distanceTo(target);
        boolean canSee = hermit.getSensing().hasLineOfSight(target);
        // This reads as (in range and visible) or (target off his grounds), so a target outside
        // his territory is never chased. With range 20, a visible target 25 blocks away inside the
        // territory is chased; outside it, the hermit just holds or backs off.
        if (distance <= range && canSee || !hermit.isInTerritory(target)) {
            // Backing off starts under 40% of range, for example under 8 blocks when the range is
            // 20.
            if (distance < range * 0.4) {
                // Backpedal to keep his distance - but never out past the edge of his home.
                Vec3 away = hermit.position().subtract(target.position()).normalize().scale(4.0);
                // The retreat point is the block 4 blocks straight away from the target.
                BlockPos retreat = BlockPos.containing(hermit.position().add(away));
                // If that point lies outside his home, no new path is set and whatever path he had
                // is left as it was.
                if (!hermit.hasHome() || hermit.isWithinHome(retreat)) {
                    hermit.getNavigation().moveTo(retreat.getX() + 0.5, retreat.getY(), retreat.getZ() + 0.5, 1.1);
                }
            } else {
                hermit.getNavigation().stop();
            }
        } else {
            // Close in only while the quarry is on his grounds and out of range or sight.
            hermit.getNavigation().moveTo(target, 1.0);
        }
    }

    private void cycleWeapon(LivingEntity target) {
        // While nothing is loaded the charging flag stays raised, and a round loads after
        // RELOAD_TICKS ticks.
        if (roundsLoaded == 0) {
            hermit.setChargingCrossbow(true);
            if (++reloadTicks >= HermitEntity.RELOAD_TICKS) {
                reloadTicks = 0;
                // A shotgun load gives two rounds, any other weapon one.
                roundsLoaded = hermit.weapon() == HermitWeapon.SHOTGUN ? 2 : 1;
                shotDelay = SHOT_DELAY_TICKS;
                hermit.setChargingCrossbow(false);
            }
            return;
        }
        // The pre-decrement means the first shot comes 8 ticks after loading. While range or sight
        // blocks a shot, the counter keeps falling below zero, so the shot goes off on the first
        // tick those checks pass.
        if (--shotDelay > 0) {
            return;
        }
        double range = hermit.weapon().range();
        // He fires out to 1.6 times range, beyond where he stops closing in. With range 20, a
        // target up to 32 blocks away can be hit.
        if (hermit.distanceTo(target) > range * 1.6 || !hermit.getSensing().hasLineOfSight(target)) {
            return;
        }
        // The shotgun needs a ServerLevel. Otherwise the crossbow path runs, and fireCrossbow
        // itself does nothing outside a ServerLevel.
        if (hermit.weapon() == HermitWeapon.SHOTGUN && hermit.level() instanceof ServerLevel level) {
            hermit.fireShotgun(level, target);
        } else {
            hermit.fireCrossbow(target);
        }
        roundsLoaded--;
        shotDelay = SHOT_DELAY_TICKS;
    }
}
