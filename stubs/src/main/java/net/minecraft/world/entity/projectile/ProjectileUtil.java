// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    public static AbstractArrow getMobArrow(LivingEntity shooter, ItemStack ammo, float power, ItemStack weapon) {
        // The power argument is ignored here, while the game uses it to set the arrow's base
        // damage for the mob.
        Arrow arrow = new Arrow(shooter.level(), shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), ammo.copyWithCount(1), weapon);
        arrow.setOwner(shooter);
        return arrow;
    }

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position(), motion = projectile.getDeltaMovement(), to = from.add(motion);
        HitResult hit = projectile.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(projectile.level(), projectile, from, to,
                projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter, 0.3F);
        return entityHit != null ? entityHit : hit;
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
            Predicate<Entity> filter, float margin) {
        List<Entity> found = level.getEntitiesOfClass(Entity.class, box, e -> e != projectile && filter.test(e));
        if (found.isEmpty()) return null;
        Vec3 step = to.subtract(from);
        // This stub samples the path every 0.1 blocks and returns the first listed entity at the
        // first sample that touches one, whereas the game clips the path against each inflated box
        // and takes the nearest hit.
        int n = (int) Math.ceil(step.length() / 0.1) + 1;
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(step.scale((double) i / n));
            AABB point = new AABB(p, p);
            for (Entity e : found) if (e.getBoundingBox().inflate(margin).intersects(point)) return new EntityHitResult(e, p);
        }
        return null;
    }
}
