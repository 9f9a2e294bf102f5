package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.Fireball;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fireball cast from the staff: sets what it hits on fire and damages it,
 * disappears on any hit, and burns out after three seconds.
 */
public class StaffFireball extends Fireball {
	private static final float DAMAGE = 14.0F;
	private static final double LAUNCH_SPEED = 1.5;
	private static final double ACCELERATION = 0.15;
	/** A fireball that finds nothing burns out within three seconds. */
	private static final int MAX_AGE_TICKS = 60;

	public StaffFireball(EntityType<? extends StaffFireball> type, Level level) {
		super(type, level);
	}

	/** Launches one from just in front of the caster's eyes, along their sight. */
	static void cast(ServerLevel level, LivingEntity caster) {
		Vec3 direction = caster.getLookAngle();

		StaffFireball fireball = new StaffFireball(ArtifactContent.STAFF_FIREBALL, level);
		fireball.setOwner(caster);
		// Starts 0.8 blocks along the look direction, 0.15 below eye height.
		fireball.setPos(caster.getX() + direction.x * 0.8, caster.getEyeY() - 0.15 + direction.y * 0.8,
				caster.getZ() + direction.z * 0.8);
		// Added along the heading each tick on top of the launch speed.
		fireball.accelerationPower = ACCELERATION;
		fireball.setDeltaMovement(direction.scale(LAUNCH_SPEED));
		level.addFreshEntity(fireball);
	}

	@Override
	public void tick() {
		super.tick();

		// Discarded on tick 61 at the earliest. The server removes it and clients follow.
		if (!level().isClientSide() && tickCount > MAX_AGE_TICKS) {
			discard();
		}
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		if (!(level() instanceof ServerLevel level)) return;

		Entity target = hit.getEntity();
		// Read before igniting, so a refused hit can restore the earlier fire.
		int fireBefore = target.getRemainingFireTicks();
		target.igniteForSeconds(5.0F);

		DamageSource source = damageSources().fireball(this, getOwner());
		if (target.hurtServer(level, source, DAMAGE)) {
			EnchantmentHelper.doPostAttackEffects(level, target, source);
		} else {
			// The damage was refused: undo the fire.
			target.setRemainingFireTicks(fireBefore);
		}
	}

	// Gone after any hit.
	@Override
	protected void onHit(HitResult hit) {
		// super runs first, so onHitEntity applies before the fireball is discarded.
		super.onHit(hit);
		if (!level().isClientSide()) {
			discard();
		}
	}
}
