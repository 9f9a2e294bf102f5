// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A plain dragon: it hovers where it is summoned, and its death in the End wins the dragon fight. */
public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); setNoGravity(true); }

    @Override
    public void die(ServerLevel level, DamageSource source) {
        super.die(level, source);
        if (level.getDragonFight() != null) level.getDragonFight().setPreviouslyKilled(true);
    }
}
