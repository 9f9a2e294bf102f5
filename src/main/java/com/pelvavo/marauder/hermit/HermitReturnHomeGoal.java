/*
 * Movement goal that walks a hermit back to its home position at speed 0.9. It starts only when
 * the hermit has no target, has a home and is not near its hut. It stops once a target appears or
 * the path is finished.
 */
package com.pelvavo.marauder.hermit;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Claims only the MOVE flag, so it can run alongside a targeting goal.
 */
class HermitReturnHomeGoal extends Goal {

    private final HermitEntity hermit;

    HermitReturnHomeGoal(HermitEntity hermit) {
        this.hermit = hermit;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return hermit.getTarget() == null && hermit.hasHome() && !hermit.isNearHut();
    }

    @Override
    public boolean canContinueToUse() {
        return hermit.getTarget() == null && !hermit.getNavigation().isDone();
    }

    @Override
    public void start() {
        BlockPos home = hermit.getHomePosition();
        hermit.getNavigation().moveTo(home.getX() + 0.5D, home.getY(), home.getZ() + 0.5D, 0.9D);
    }
}
