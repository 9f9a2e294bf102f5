package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.mixin.ThrownTridentAccessor;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Base for artifacts thrown like a trident: reuses the trident's flight, always
 * returns with a fixed loyalty and flies with the enchantment glint.
 */
public abstract class ThrownArtifact extends ThrownTrident {
	/** Loyalty level every thrown artifact flies with. */
	private static final byte RETURN_SPEED = 3;

	protected ThrownArtifact(EntityType<? extends ThrownArtifact> type, Level level) {
		super(type, level);
	}

	/** Sets owner, start position and pickup stack, and forces loyalty and glint. */
	protected void prime(LivingEntity owner, ItemStack stack) {
		setOwner(owner);
		// 0.1 below eye height, at the owner's feet position horizontally.
		setPos(owner.getX(), owner.getEyeY() - 0.1F, owner.getZ());
		// A copy, so later changes to the thrower's stack do not alter the item returned on
		// pickup.
		setPickupItemStack(stack.copy());
		// Writes the synced data directly, so loyalty is 3 whatever the item's enchantments.
		this.getEntityData().set(ThrownTridentAccessor.marauder$loyalty(), RETURN_SPEED);
		this.getEntityData().set(ThrownTridentAccessor.marauder$foil(), true);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		// The loyalty and glint set after this call are the ones that take effect.
		super.readAdditionalSaveData(input);
		// Put the fixed loyalty and the glint back after loading.
		this.getEntityData().set(ThrownTridentAccessor.marauder$loyalty(), RETURN_SPEED);
		this.getEntityData().set(ThrownTridentAccessor.marauder$foil(), true);
	}

	protected abstract ItemStack getDefaultPickupItem();
}
