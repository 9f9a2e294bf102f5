// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        Vec3 v = getDeltaMovement();
        Vec3 to = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : position().add(v);
        if (hit.getType() != HitResult.Type.MISS) { setPos(to); hitTargetOrDeflectSelf(hit); }
        if (isRemoved()) return;
        setPos(to);
        // Drag stays 0.99 even in water here, while the game slows throwables to 0.8 in water.
        setDeltaMovement(v.scale(0.99).add(0.0, -getDefaultGravity(), 0.0));
    }
}
