package com.pelvavo.marauder.wizard;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Meteor Swarm projectile: explodes where it lands and, if fiery, also sprays small
 * fireballs around the impact.
 */
public class Meteor extends ThrowableItemProjectile {
    /**
     * Explosion power passed to every impact.
     */
    private static final float POWER = 0.75F;

    /** How many small fireballs a fiery meteor sprays on impact. */
    private static final int FIREBALLS = 4;

    /** Whether the impact also sprays fireballs; saved with the entity. */
    private boolean fiery;

    public Meteor(EntityType<? extends Meteor> type, Level level) {
        super(type, level);
    }

    /**
     * The owner may be null, which leaves the meteor unowned.
     */
    Meteor(ServerLevel level, Vec3 from, Vec3 velocity, boolean fiery, Entity owner) {
        super(WizardContent.METEOR, level);
        setPos(from);
        setDeltaMovement(velocity);
        this.fiery = fiery;
        if (owner != null) {
            setOwner(owner);
        }
    }

    protected Item getDefaultItem() {
        return Items.FIRE_CHARGE;
    }

    @Override
    public void tick() {
        super.tick();
        // Particles are client only. The server discards a meteor still flying after 200 ticks,
        // about ten seconds, so misses do not linger.
        if (level().isClientSide()) {
            for (int i = 0; i < 3; i++) {
                level().addParticle(i == 0 ? ParticleTypes.LARGE_SMOKE : ParticleTypes.FLAME,
                        getX() + (random.nextDouble() - 0.5) * 0.6,
                        getY() + (random.nextDouble() - 0.5) * 0.6,
                        getZ() + (random.nextDouble() - 0.5) * 0.6,
                        0.0, 0.05, 0.0);
            }
        } else if (tickCount > 200) {
            discard();
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Meteors pass through each other and through the pearl, so a swarm cannot detonate itself
        // mid-air.
        if (target instanceof Meteor || target instanceof MeteorSwarmPearl) {
            return false;
        }
        return super.canHitEntity(target);
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        // The explosion and fireballs happen only on the server. The client just runs the base hit
        // handling.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        Vec3 at = hitResult.getLocation();
        // MOB interaction means block damage follows the mob-griefing rule.
        level.explode(this, at.x, at.y, at.z, POWER, Level.ExplosionInteraction.MOB);
        if (fiery) {
            sprayFire(level, at);
        }
        // Discarded after any hit, whether on a block or an entity.
        discard();
    }

    /**
     * Throws {@link #FIREBALLS} small fireballs outward from just above the impact, evenly
     * spread around a random starting angle with a little jitter and a slight downward tilt.
     */
    private void sprayFire(ServerLevel level, Vec3 at) {
        Entity owner = getOwner();
        double turn = random.nextDouble() * Math.PI * 2;
        for (int i = 0; i < FIREBALLS; i++) {
            // The balls are spaced 90 degrees apart from a random start, each jittered by up to
            // 0.3 radians either way.
            double angle = turn + i * Math.PI * 2 / FIREBALLS
                    + (random.nextDouble() - 0.5) * 0.6;
            // The downward component is between -0.3 and -0.45 before normalising, which gives a
            // slight downward tilt.
            Vec3 dir = new Vec3(
                    Math.cos(angle),
                    -0.3 - random.nextDouble() * 0.15,
                    Math.sin(angle)).normalize();
            Vec3 from = at.add(0, 1.2, 0);
            // A living owner is credited for the fireballs. Otherwise they are unowned and spawned
            // at the start point.
            SmallFireball ball = owner instanceof LivingEntity living
                    ? new SmallFireball(level, living, dir)
                    : new SmallFireball(level, from.x, from.y, from.z, dir);
            // The constructor places the origin from the owner's eyes; this must start at the
            // impact.
            ball.setPos(from.x, from.y, from.z);
            level.addFreshEntity(ball);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Fiery", fiery);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as not fiery.
        fiery = input.getBooleanOr("Fiery", false);
    }

}
