/*
 * Turns a use of the staff into a StaffFireball cast, spawning it on the server only while both
 * sides report the use as a success.
 */
package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Merlin's staff: using it casts a {@link StaffFireball} along the caster's sight. */
public class MerlinStaffItem extends Item {
    public MerlinStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client spawns nothing here; the server's fireball reaches it as an entity, and the
        // client still returns SUCCESS so the hand swings.
        if (level instanceof ServerLevel serverLevel) {
            StaffFireball.cast(serverLevel, player);
        }
        return InteractionResult.SUCCESS;
    }
}
