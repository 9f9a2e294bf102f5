package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A bow that looses a {@link Volley} of locked-on arrows instead of a single one. */
public class WillTreatyBowItem extends BowItem {
    public WillTreatyBowItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
        if (!(entity instanceof Player player)) {
            return false;
        }
        float power = getPowerForTime(getUseDuration(stack, entity) - remainingTime);
        // A bare tap looses nothing, as with any bow.
        if (power < 0.1F) {
            return false;
        }
        if (level instanceof ServerLevel serverLevel) {
            Volley.loose(serverLevel, player, stack, player.getUsedItemHand(), power);
            // Volley sounds only the queued arrows, so the first one is sounded here.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARROW_SHOOT,
                    SoundSource.PLAYERS, 1.0F, 1.0F + power * 0.5F);
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }
}
