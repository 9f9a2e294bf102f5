/*
 * Lifts and whirls living targets for a fixed number of ticks while throwing sand around them.
 * start adds a Spin for a target to the shared ACTIVE list, and each call to tick moves every
 * listed target one step: it sets the target's velocity to rise and circle, turns its yaw, and
 * sends sand particles. A spin is dropped once its target dies or is removed, or once its tick
 * budget runs out.
 */
package com.pelvavo.marauder.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Lifts and spins a target for a short while, throwing sand about it. */
final class SandTornado {
    private static final int LIFT_TICKS = 24;
    private static final double RISE_PER_TICK = 0.45;
    private static final double SWIRL_SPEED = 0.3;
    private static final double SWIRL_RADIANS_PER_TICK = 0.7;
    private static final float SPIN_DEGREES_PER_TICK = 45;

    private static final class Spin {
        final ServerLevel level;
        final LivingEntity target;
        int ticksLeft = LIFT_TICKS;
        double angle;

        Spin(ServerLevel level, LivingEntity target) {
            this.level = level;
            this.target = target;
        }
    }

    private static final List<Spin> ACTIVE = new ArrayList<>();

    private SandTornado() {
    }

    static void start(ServerLevel level, LivingEntity target) {
        // Targets are compared by identity, so calling start on a target that is already spinning
        // neither restarts its timer nor plays the sound again.
        for (Spin spin : ACTIVE) {
            if (spin.target == target) {
                return;
            }
        }
        ACTIVE.add(new Spin(level, target));
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    static void tick() {
        Iterator<Spin> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Spin spin = iterator.next();
            LivingEntity target = spin.target;
            // The decrement comes before the comparison, so with LIFT_TICKS at 24 the counter runs
            // 23 down to 0 over 24 pushes, and the 25th call removes the spin.
            if (!target.isAlive() || target.isRemoved() || --spin.ticksLeft < 0) {
                iterator.remove();
                continue;
            }
            // At 0.7 radians per tick the horizontal push turns about 2.7 full circles over the 24
            // ticks.
            spin.angle += SWIRL_RADIANS_PER_TICK;

            // The velocity is replaced rather than added to, so earlier motion does not build up.
            target.setDeltaMovement(new Vec3(Math.cos(spin.angle) * SWIRL_SPEED,
                    RISE_PER_TICK,
                    Math.sin(spin.angle) * SWIRL_SPEED));
            // Flags the entity so the new velocity is sent to clients.
            target.hurtMarked = true;

            target.setYRot(target.getYRot() + SPIN_DEGREES_PER_TICK);
            // Head and body take the same yaw so the whole model turns together, a full turn every
            // 8 ticks.
            target.setYHeadRot(target.getYRot());
            target.setYBodyRot(target.getYRot());

            BlockParticleOption sand = new BlockParticleOption(ParticleTypes.BLOCK,
                    Blocks.SAND.defaultBlockState());
            spin.level.sendParticles(sand,
                    target.getX(), target.getY() + 0.5, target.getZ(),
                    12, 0.6, 1.0, 0.6, 0.1);
        }
    }
}
