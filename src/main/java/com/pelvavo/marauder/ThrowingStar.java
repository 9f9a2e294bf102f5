package com.pelvavo.marauder;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A Marauder's throwing star in flight. Impact damage scales with speed;
 * any hit ends the star with a few crit particles.
 */
public class ThrowingStar extends ThrowableItemProjectile {
    /** 3.15 blocks/tick, ~63 m/s. */
    public static final float VELOCITY = 3.15f;
    /**
     * Downward speed added each tick, returned by getDefaultGravity.
     */
    public static final double GRAVITY = 0.05;
    /** Damage per unit of impact speed. */
    private static final double ARROW_BASE_DAMAGE = 2.0;
    /** ~10 s before a star still in flight is removed. */
    private static final int MAX_AGE_TICKS = 200;

    public ThrowingStar(EntityType<? extends ThrowingStar> type, Level level) {
        super(type, level);
    }

    public ThrowingStar(Level level, LivingEntity owner) {
        super(MarauderGear.THROWING_STAR_ENTITY, owner, level,
                new ItemStack(MarauderGear.THROWING_STAR));
    }

    @Override
    protected Item getDefaultItem() {
        return MarauderGear.THROWING_STAR;
    }

    @Override
    protected double getDefaultGravity() {
        return GRAVITY;
    }

    @Override
    public void tick() {
        super.tick();
        // Removal is server-side only. The star lives at most 200 ticks even if it never hits
        // anything.
        if (this.tickCount > MAX_AGE_TICKS && this.level() instanceof ServerLevel) {
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Runs the superclass hit handling before dealing damage.
        super.onHitEntity(result);
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Damage scales with impact speed, rounded up.
        double speed = this.getDeltaMovement().length();
        // At launch speed 3.15 × 2.0 = 6.3, rounded up to 7 damage. The clamp keeps the value
        // inside int range before ceil.
        float damage = Mth.ceil(Mth.clamp(speed * ARROW_BASE_DAMAGE, 0.0, Integer.MAX_VALUE));
        result.getEntity().hurtServer(serverLevel,
                this.damageSources().thrown(this, this.getOwner()), damage);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result); // entity hits still dispatch onHitEntity first
        if (this.level() instanceof ServerLevel serverLevel) {
            // Crit sparks, then the star is gone.
            serverLevel.sendParticles(ParticleTypes.CRIT,
                    this.getX(), this.getY(), this.getZ(), 4, 0.1, 0.1, 0.1, 0.1);
            // Any hit, on a block or an entity, removes the star. Nothing is left behind to pick
            // up.
            this.discard();
        }
    }
}
