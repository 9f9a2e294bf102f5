package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.Ballistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A volley of three arrows: the first fires at once and the others follow a few ticks apart. Arrows are aimed with
 * gravity compensation at a target locked within 64 blocks, or along the shooter's view when there is none.
 */
public final class Volley {
    /** Tag added to every volley arrow. */
    public static final String ARROW_TAG = "marauder_volley";
    private static final int ARROWS = 3;
    /**
     * Ticks between queued arrows: with 3 arrows they fire at now, now + 4 and now + 8.
     */
    private static final int GAP_TICKS = 4;
    private static final double LOCK_RANGE = 64.0;
    /** How far off the view ray an entity may be and still be locked. */
    private static final double LOCK_CONE_DEGREES = 6.0;
    /**
     * Gravity the aim solver compensates for; locked shots only land where aimed if this matches
     * how fast the arrow actually drops.
     */
    private static final double ARROW_GRAVITY = 0.05;

    private record Pending(Player shooter, ItemStack weapon, float power, Entity target, int fireAtTick) {
    }

    /**
     * Shared by every shooter and level. An entry leaves only once it is due, so until then it
     * keeps its player and weapon stack referenced.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private Volley() {
    }

    public static void loose(ServerLevel level, Player shooter, ItemStack bow, InteractionHand hand, float power) {
        Entity target = findTarget(shooter);
        // The queued shots share this copy, so damaging or breaking the held bow below does not
        // change the weapon later arrows are created with.
        ItemStack weapon = bow.copy();
        fire(level, shooter, weapon, power, target);

        // Same server tick counter that tick() compares fireAtTick against.
        int now = level.getServer().getTickCount();

        for (int i = 1; i < ARROWS; i++) {
            PENDING.add(new Pending(shooter, weapon, power, target, now + i * GAP_TICKS));
        }

        // Durability is spent once per volley, not once per arrow.
        bow.hurtAndBreak(1, shooter, hand.asEquipmentSlot());
    }

    public static void tick(MinecraftServer server) {
        if (PENDING.isEmpty()) {
            return;
        }

        int now = server.getTickCount();
        Iterator<Pending> it = PENDING.iterator();

        while (it.hasNext()) {
            Pending shot = it.next();
            // Continue rather than break: entries from overlapping volleys are not in fireAtTick
            // order.
            if (shot.fireAtTick > now) {
                continue;
            }

            // Removed before the shooter check, so a dead shooter's shots are dropped, not
            // retried.
            it.remove();
            if (!shot.shooter.isAlive() || !(shot.shooter.level() instanceof ServerLevel level)) {
                continue;
            }

            // Drop the lock if the target died or is in another level
            Entity target = shot.target != null && shot.target.isAlive() && shot.target.level() == level
                ? shot.target : null;
            fire(level, shot.shooter, shot.weapon, shot.power, target);
            // Only the delayed arrows play a sound here; pitch ranges from 1.1 to 1.3.
            level.playSound(null, shot.shooter.getX(), shot.shooter.getY(), shot.shooter.getZ(),
                SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 0.8f,
                1.1f + level.getRandom().nextFloat() * 0.2f);
        }
    }

    private static void fire(ServerLevel level, LivingEntity shooter, ItemStack weapon, float power, Entity target) {
        AbstractArrow arrow = ((ArrowItem) Items.ARROW)
            .createArrow(level, new ItemStack(Items.ARROW), shooter, weapon);
        // Crit only at full draw, power 1.0.
        arrow.setCritArrow(power >= 1.0f);
        // Volley arrows can only be picked up in creative
        arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        arrow.addTag(ARROW_TAG);

        // Full draw gives 3.0, half draw 1.5.
        float velocity = power * 3.0f;
        if (target != null) {
            Vec3 aim = Ballistics.aim(arrow.position(), target, velocity, ARROW_GRAVITY);
            arrow.shoot(aim.x, aim.y, aim.z, velocity, 0.5f);
        } else {
            arrow.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), 0.0f, velocity, 1.0f);
        }

        level.addFreshEntity(arrow);
    }

    /**
     * The living entity closest to the view ray inside a narrow cone, within range and in line of sight.
     */
    private static Entity findTarget(Player shooter) {
        Vec3 eye = shooter.getEyePosition();
        Vec3 look = shooter.getViewVector(1.0f);
        // The box swept 64 blocks along the view is grown by 4 on every side to catch entities
        // beside the ray; the distance check below trims its far corners.
        AABB search = shooter.getBoundingBox().expandTowards(look.scale(LOCK_RANGE)).inflate(4.0);
        // cos 6° is about 0.9945; a direction whose cosine with the view falls below this is
        // outside the cone.
        double cosLimit = Math.cos(Math.toRadians(LOCK_CONE_DEGREES));

        Entity best = null;
        // Starting at the limit means only entities inside the cone can win. The highest cosine is
        // the smallest angle, not the nearest entity.
        double bestCos = cosLimit;

        for (Entity entity : shooter.level().getEntities(shooter, search, e ->
                e instanceof LivingEntity && e.isAlive() && !e.isSpectator() && e.isPickable())) {
            Vec3 to = entity.getBoundingBox().getCenter().subtract(eye);
            double distance = to.length();
            // A centre almost at the eye would divide by nearly zero below.
            if (distance > LOCK_RANGE || distance < 0.001) {
                continue;
            }

            double cos = to.dot(look) / distance;
            // Line of sight is checked only for candidates that would already win on angle.
            if (cos > bestCos && shooter.hasLineOfSight(entity)) {
                best = entity;
                bestCos = cos;
            }
        }

        return best;
    }
}
