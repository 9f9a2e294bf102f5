// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.phys.AABB;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /**
     * Ignores mustReach, where the game then requires a reachable path to the target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.Selector selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // Rolls against randomInterval as given, where the game reduces it by its tick delay
        // first.
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        if (!(mob.level() instanceof ServerLevel level)) return false;
        double range = getFollowDistance(), best = Double.MAX_VALUE;
        target = null;
        // Players are found by distance alone; other targets within the search area's 4 blocks of height.
        AABB area = targetType.isAssignableFrom(Player.class) ? mob.getBoundingBox().inflate(range) : getTargetSearchArea(range);
        for (T e : level.getEntitiesOfClass(targetType, area, x -> x != mob && x.isAlive())) {
            // Skips the game's combat targeting conditions, such as the shorter range for
            // invisible targets.
            if (!mob.canAttack(e) || selector != null && !selector.test(e, level)
                    || mustSee && !mob.getSensing().hasLineOfSight(e)) continue;
            double d = mob.distanceToSqr(e);
            if (d < best && d <= range * range) { best = d; target = e; }
        }
        return target != null;
    }

    @Override
    public void start() {
        targetMob = target;
        mob.setTarget(target);
        super.start();
    }
    protected AABB getTargetSearchArea(double range) { return mob.getBoundingBox().inflate(range, 4.0, range); }
}
