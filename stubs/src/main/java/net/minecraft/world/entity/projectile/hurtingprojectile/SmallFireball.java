// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) { super(EntityTypes.SMALL_FIREBALL, owner, movement, level); }

    public SmallFireball(Level level, double x, double y, double z, Vec3 movement) {
        super(EntityTypes.SMALL_FIREBALL, x, y, z, movement, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(level() instanceof ServerLevel level)) return;
        Entity target = result.getEntity();
        target.igniteForSeconds(5.0F);
        target.hurtServer(level, damageSources().fireball(this, getOwner()), 5.0F);
    }

    /**
     * There is no block-hit override, so unlike in the game, a small fireball that hits a block
     * never places fire.
     */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide()) discard();
    }
}
