/*
 * Throws the hammer like a trident. use starts the draw unless the stack's next damage would break
 * it or the player is flying; releaseUsing repeats those checks, requires at least MIN_DRAW_TICKS
 * of drawing, and then, on the server only, damages the stack, takes one item from it and launches
 * a ThrownMjolnir from the player's view. The use stat is awarded on both sides.
 */
package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

/** Held and released like a trident to throw the hammer. */
public class MjolnirItem extends Item {
	private static final int MIN_DRAW_TICKS = 10;
	private static final float THROW_VELOCITY = 2.5F;

	public MjolnirItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.TRIDENT;
	}

	/** Can be held drawn for as long as the player likes. */
	@Override
	public int getUseDuration(ItemStack stack, LivingEntity user) {
		// Effectively endless; releaseUsing subtracts remainingTime from this to get the draw
		// length.
		return 72000;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);

		if (stack.nextDamageWillBreak()) {
			return InteractionResult.FAIL;
		}

		if (player.getAbilities().flying) {
			return InteractionResult.FAIL;
		}

		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
		if (!(entity instanceof Player player)) return false;

		// E.g. released with 71985 ticks remaining gives 15 drawn, enough to throw.
		int drawn = getUseDuration(stack, entity) - remainingTime;
		// Checked again because the player may start flying or the stack may wear while drawing.
		if (drawn < MIN_DRAW_TICKS || player.getAbilities().flying || stack.nextDamageWillBreak()) {
			return false;
		}

		if (level instanceof ServerLevel serverLevel) {
			// Damage comes first so the thrown stack carries it.
			stack.hurtWithoutBreaking(1, player);
			ItemStack thrown = stack.consumeAndReturn(1, player);

			ThrownMjolnir hammer = Projectile.spawnProjectileFromRotation(
					ThrownMjolnir::create, serverLevel, thrown, player, 0.0F, THROW_VELOCITY, 1.0F);

			if (player.hasInfiniteMaterials()) {
				// Players with infinite materials still keep their stack, so their hammer is only
				// pickable in creative.
				hammer.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
			}

			level.playSound(null, hammer, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.0F, 0.6F);
		}

		player.awardStat(Stats.ITEM_USED.get(this));
		return true;
	}
}
