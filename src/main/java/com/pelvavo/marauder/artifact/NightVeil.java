package com.pelvavo.marauder.artifact;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * The veil: while a player is veiled, mobs do not see them. A mob finds the
 * player once it touches them or is hurt by them; from then on it remembers.
 *
 * <p>Server-side only. {@link #tick} keeps detection fresh and clears targets
 * that mobs had not earned.
 */
public final class NightVeil {
	private NightVeil() {}

	/** Which players have been found by which mobs. Weak keys: mobs come and go. */
	private static final Map<Mob, Set<UUID>> FOUND = new WeakHashMap<>();

	/** Radius around the veiled player in which mobs are checked each scan. */
	private static final double WATCH_RADIUS = 48.0;

	/** May {@code mob} see {@code player}? */
	public static boolean canSee(Mob mob, Player player) {
		// The client and unveiled players are not restricted.
		if (mob.level().isClientSide() || !ArtifactPowers.veiled(player)) return true;

		if (found(mob, player)) return true;

		if (touching(mob, player) || mob.getLastHurtByMob() == player) {
			reveal(mob, player);
			return true;
		}
		return false;
	}

	/** Per-player tick: refresh detection, drop unearned targets. */
	static void tick(ServerPlayer player) {
		// Scans every 4 ticks, five times a second.
		if (player.tickCount % 4 != 0 || !ArtifactPowers.veiled(player)) return;
		if (!(player.level() instanceof ServerLevel level)) return;

		AABB area = player.getBoundingBox().inflate(WATCH_RADIUS);
		// The box grows 48 blocks each way, so the area is a box, not a sphere.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, area, LivingEntity::isAlive)) {
			if (touching(mob, player) || mob.getLastHurtByMob() == player) {
				reveal(mob, player);
			} else if (mob.getTarget() == player && !found(mob, player)) {
				// A mob targeting a player it has not found loses the target.
				mob.setTarget(null);
			}
		}
	}

	private static boolean found(Mob mob, Player player) {
		Set<UUID> found = FOUND.get(mob);
		return found != null && found.contains(player.getUUID());
	}

	private static void reveal(Mob mob, Player player) {
		FOUND.computeIfAbsent(mob, m -> new HashSet<>()).add(player.getUUID());
	}

	/** Bounding boxes within 0.2 blocks of each other. */
	private static boolean touching(Mob mob, Player player) {
		return mob.getBoundingBox().inflate(0.2).intersects(player.getBoundingBox());
	}
}
