/*
 * Throws a MeteorSwarmPearl along the player's view when used. The throw sound plays wherever the
 * use runs, but only a server level builds and adds the pearl. The stat award, the one-item
 * consume and the SUCCESS result follow on every side.
 */
package com.pelvavo.marauder.wizard;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Thrown like an ender pearl; where the {@link MeteorSwarmPearl} lands, meteors fall. */
public class MeteorSwarmItem extends Item {
    /**
     * Launch speed handed to shootFromRotation; the inaccuracy passed beside it is 1.0F.
     */
    private static final float THROW_VELOCITY = 1.5F;

    public MeteorSwarmItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Passing no player as the source sends the sound to every nearby listener, the thrower
        // included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_PEARL_THROW,
                SoundSource.PLAYERS, 0.5F, 0.4F);
        if (level instanceof ServerLevel serverLevel) {
            MeteorSwarmPearl pearl = new MeteorSwarmPearl(serverLevel, player, stack);
            // Pitch and yaw come from the player's view, and the 0.0F adds no extra pitch offset.
            pearl.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, THROW_VELOCITY, 1.0F);
            serverLevel.addFreshEntity(pearl);
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        // One item goes per throw, whether or not a pearl was spawned on this side.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
