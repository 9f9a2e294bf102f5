package com.pelvavo.marauder.creature;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

/**
 * Wood-golem hewing, only while mob griefing is on. With a target, a golem that
 * stalls chops the block in its way, logs included. Without one, at night it now and
 * then hacks apart axe-mineable handiwork nearby, leaving logs and leaves alone.
 * Blocks with block entities are never chopped.
 */
final class WoodChopGoal extends Goal {
    private static final float AXE_SPEED = 2.0F;
    /**
     * Compared against the squared distance to the block's centre: 9 means 3 blocks.
     */
    private static final int REACH_SQR = 9; // within 3 blocks of the target

    private final WoodGolem golem;
    private BlockPos target;
    private float progress;
    private int lastStage = -1;
    /**
     * The first idle chop attempt comes 60 canUse checks in.
     */
    private int havocIn = 60;
    /** Consecutive ticks the golem's path is done or it is colliding sideways — the stuck detector. */
    private int stuckTicks;

    WoodChopGoal(WoodGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!(golem.level() instanceof ServerLevel level)
                || !level.getGameRules().get(GameRules.MOB_GRIEFING)) {
            return false;
        }
        if (!golem.isNight() && golem.getTarget() == null) {
            return false; // only after dark, or when it has a target
        }
        if (golem.getTarget() != null) {
            // In a fight: once movement has stalled for a second, chop what blocks the way.
            stuckTicks = golem.getNavigation().isDone() || golem.horizontalCollision
                    ? stuckTicks + 1 : 0;
            if (stuckTicks > 20) {
                // In a fight, logs may be chopped too. Leaves never are.
                target = blockInTheWay(level, true);
                return target != null;
            }
            return false;
        }
        if (--havocIn > 0) {
            return false;
        }
        // After an attempt, the next idle search waits 60–159 checks whether or not it found a
        // block.
        havocIn = 60 + golem.getRandom().nextInt(100);
        target = handiworkNearby(level);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Chopping is abandoned if the block becomes unchoppable or the golem is 6 or more blocks
        // away.
        return target != null
                && choppable(golem.level().getBlockState(target), true)
                && golem.distanceToSqr(Vec3.atCenterOf(target)) < 36.0;
    }

    @Override
    public void start() {
        progress = 0;
        lastStage = -1;
    }

    @Override
    public void stop() {
        if (target != null) {
            // Stage −1 clears the crack overlay registered under the golem's id.
            golem.level().destroyBlockProgress(golem.getId(), target, -1);
        }
        target = null;
        stuckTicks = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (target == null || !(golem.level() instanceof ServerLevel level)) {
            return;
        }
        golem.getLookControl().setLookAt(Vec3.atCenterOf(target));
        if (golem.distanceToSqr(Vec3.atCenterOf(target)) > REACH_SQR) {
            golem.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 1.0);
            return;
        }
        golem.getNavigation().stop();

        BlockState state = level.getBlockState(target);
        float hardness = state.getDestroySpeed(level, target);
        // Blocks without hardness break at once; harder blocks take longer.
        progress += hardness <= 0 ? 1.0F : AXE_SPEED / hardness / 30.0F;
        // Progress can pass 1.0 on the last step, so the overlay stage is clamped to 9.
        int stage = (int) (progress * 10.0F);
        if (stage != lastStage) {
            lastStage = stage;
            level.destroyBlockProgress(golem.getId(), target, Math.min(stage, 9));
        }
        if (golem.tickCount % 10 == 0) {
            golem.swingArms();
            level.playSound(null, target, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR,
                    SoundSource.HOSTILE, 0.7F, 0.9F);
        }
        if (progress >= 1.0F) {
            // The true flag drops the block's items.
            level.destroyBlock(target, true, golem);
            level.destroyBlockProgress(golem.getId(), target, -1);
            target = null;
        }
    }

    /** The first choppable block directly ahead, from foot to head height. */
    private BlockPos blockInTheWay(ServerLevel level, boolean trunksToo) {
        Direction facing = golem.getDirection();
        BlockPos body = golem.blockPosition().relative(facing);
        // Checks the three blocks in front, from foot level up two.
        for (int up = 0; up <= 2; up++) {
            BlockPos spot = body.above(up);
            if (choppable(level.getBlockState(spot), trunksToo)) {
                return spot;
            }
        }
        return null;
    }

    private BlockPos handiworkNearby(ServerLevel level) {
        BlockPos origin = golem.blockPosition();
        for (int i = 0; i < 24; i++) {
            // Samples ±4 horizontally and −1..+2 vertically. It returns the first match, not the
            // nearest.
            BlockPos spot = origin.offset(golem.getRandom().nextInt(9) - 4,
                    golem.getRandom().nextInt(4) - 1,
                    golem.getRandom().nextInt(9) - 4);
            if (choppable(level.getBlockState(spot), false)) {
                return spot;
            }
        }
        return null;
    }

    private static boolean choppable(BlockState state, boolean trunksToo) {
        if (state.isAir() || !state.is(BlockTags.MINEABLE_WITH_AXE) || state.hasBlockEntity()) {
            return false;
        }
        // Leaves are always refused. Logs only pass when trunksToo is set.
        if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)) {
            return trunksToo && state.is(BlockTags.LOGS);
        }
        return true; // any other axe-mineable block
    }
}
