/*
 * Throws Neptune's trident once the player lets go of a long enough draw. releaseUsing measures
 * the draw, refuses a throw that would break the trident, and then, on the server only, spends one
 * durability point. It then splits one item off the stack into a ThrownNeptuneTrident launched
 * along the player's look and sounds the throw.
 */
package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;

/** Neptune's trident: drawn and thrown like Mjolnir, in or out of water. */
public class NeptuneTridentItem extends TridentItem {
    /**
     * Shorter draws throw nothing and return false.
     */
    private static final int MIN_DRAW_TICKS = 10;
    private static final float THROW_VELOCITY = 2.5F;

    public NeptuneTridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
        if (!(entity instanceof Player player)) {
            return false;
        }
        // Use duration minus the ticks left is the time held: 12 ticks held passes the 10-tick
        // minimum.
        int drawn = getUseDuration(stack, entity) - remainingTime;
        if (drawn < MIN_DRAW_TICKS || stack.nextDamageWillBreak()) {
            return false;
        }
        if (level instanceof ServerLevel serverLevel) {
            // The durability point is taken before the split, so the thrown trident carries it.
            stack.hurtWithoutBreaking(1, player);
            ItemStack thrown = stack.consumeAndReturn(1, player);
            ThrownNeptuneTrident trident = Projectile.spawnProjectileFromRotation(
                    ThrownNeptuneTrident::create, serverLevel, thrown, player, 0.0F, THROW_VELOCITY, 1.0F);
            // A creative thrower keeps the stack, so only a creative player may pick the thrown
            // one back up.
            if (player.hasInfiniteMaterials()) {
                trident.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.playSound(null, trident, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // Awarded on both sides once the checks pass, though only the server spawns the trident.
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }
}
