package com.pelvavo.marauder.artifact;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Artifact-called lightning storms. The caller of a storm is briefly shielded
 * via {@link #shield(Entity)} so its own bolts do not harm it.
 */
public final class ArtifactLightning {

    private ArtifactLightning() {}

    private static final int SHIELD_TICKS = 60;
    /**
     * Keyed by UUID against the server tick count, so a shield holds across levels.
     */
    private static final Map<UUID, Integer> SHIELDED = new HashMap<>();

    /**
     * Shields the caller and strikes {@code target}, then strikes up to
     * {@code extraStrikes} of the nearest living enemies within {@code radius}.
     */
    public static void storm(ServerLevel level, Entity target, Entity caller, int extraStrikes, double radius) {
        // The shield is set before any bolt spawns, so the caller is already covered when its own
        // bolts land.
        shield(caller);
        bolt(level, target, caller);
        if (extraStrikes <= 0) return;
        List<LivingEntity> others = level.getEntitiesOfClass(LivingEntity.class,
                target.getBoundingBox().inflate(radius),
                e -> e != target && e != caller && e.isAlive() && e instanceof Enemy);
        // Nearest first. With two extra strikes and five enemies in range, the two closest to the
        // target are struck.
        others.sort(Comparator.comparingDouble(target::distanceToSqr));
        for (int i = 0; i < Math.min(extraStrikes, others.size()); i++) {
            bolt(level, others.get(i), caller);
        }
    }

    private static void bolt(ServerLevel level, Entity at, Entity caller) {
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        // If creation fails, nothing strikes and the target's hit cooldown is left as it was.
        if (bolt == null) return;
        bolt.snapTo(at.getX(), at.getY(), at.getZ());
        if (caller instanceof ServerPlayer player) bolt.setCause(player);
        // Clear the hit cooldown so recent damage doesn't absorb the bolt.
        at.invulnerableTime = 0;
        level.addFreshEntity(bolt);
    }

    public static void shield(Entity entity) {
        if (entity != null && entity.level() instanceof ServerLevel level) {
            SHIELDED.put(entity.getUUID(), level.getServer().getTickCount() + SHIELD_TICKS);
        }
    }

    /** True while the entity's storm shield has not yet expired. */
    public static boolean isShielded(Entity entity, int now) {
        Integer until = SHIELDED.get(entity.getUUID());
        if (until == null) return false;
        // Expiry is inclusive: a shield set at tick 100 lasts until 160 and is still active on
        // tick 160. Entries are removed only when queried after expiry.
        if (until < now) { SHIELDED.remove(entity.getUUID()); return false; }
        return true;
    }
}
