/*
 * Calls monsters toward players whose artifact aura is active, once per configured interval.
 * Spectators are skipped, as are levels that are on peaceful or forbid mob or monster spawning.
 * For each remaining player, the monster types of all active artifacts are merged into one set,
 * and one spawn is tried per type. A try gives up if enough of that type are already alive nearby.
 * Otherwise it samples up to sixteen positions in a ring around the player and spawns the first
 * mob that passes both the placement rules and its own spawn checks.
 */
package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

/**
 * The monsters the artifacts call.
 *
 * <p>At a configured interval, each player whose artifact aura is active draws
 * the monster types listed in {@link ArtifactType#attracts}. Each type spawns
 * naturally at some distance from the player, unless enough of it are already
 * nearby, and is marked with {@link #DRAWN_TAG}.
 */
public final class ArtifactSpawns {

    private ArtifactSpawns() {}

    /** Tag added to every monster an artifact draws. */
    public static final String DRAWN_TAG = "marauder_drawn";

    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 44;
    private static final int ATTEMPTS = 16;
    private static final int NEARBY_CAP = 4;
    private static final double NEARBY_RADIUS = 48.0;

    static void tick(MinecraftServer server) {
        // The interval is configured in seconds and converted to ticks: 30 seconds gives 600, so
        // spawning runs on ticks 0, 600, 1200 and so on.
        int interval = MarauderConfig.get().artifactMonsterIntervalSeconds * 20;
        if (server.getTickCount() % interval != 0) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.isSpectator()) continue;
            if (!(player.level() instanceof ServerLevel level)) continue;
            if (level.getDifficulty() == Difficulty.PEACEFUL
                    || !level.getGameRules().get(GameRules.SPAWN_MOBS)
                    || !level.getGameRules().get(GameRules.SPAWN_MONSTERS)) continue;
            // The linked set drops types that two active artifacts share, so each type is tried
            // once per player per interval, in roster order.
            Set<EntityType<?>> drawn = new LinkedHashSet<>();
            for (ArtifactType type : ArtifactType.values()) {
                if (type.attracts().isEmpty() || !ArtifactPowers.auraActive(player, type)) continue;
                drawn.addAll(type.attracts());
            }
            for (EntityType<?> monster : drawn) trySpawn(level, player, monster);
        }
    }

    private static void trySpawn(ServerLevel level, ServerPlayer player, EntityType<?> type) {
        AABB nearby = player.getBoundingBox().inflate(NEARBY_RADIUS);
        // Counts living mobs of this type in the player's box grown 48 blocks on each side; with 4
        // or more already there, nothing spawns.
        if (level.getEntities(type, nearby, Entity::isAlive).size() >= NEARBY_CAP) return;

        RandomSource random = level.getRandom();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Distance is uniform in [24, 44) blocks along a random angle, and nextInt(17) - 8
            // puts y between 8 below and 8 above the player.
            double distance = MIN_DISTANCE + random.nextDouble() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
            int y = player.getBlockY() + random.nextInt(17) - 8;
            BlockPos pos = new BlockPos(x, y, z);
            // An unloaded chunk or a position outside the world only skips this attempt, before
            // any mob is created.
            if (!level.hasChunk(x >> 4, z >> 4) || !level.isInWorldBounds(pos)) continue;
            if (!SpawnPlacements.isSpawnPositionOk(type, level, pos)
                    || !SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, random)) continue;
            // A type that does not create a Mob ends the whole try rather than one attempt.
            if (!(type.create(level, EntitySpawnReason.NATURAL) instanceof Mob mob)) return;
            mob.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0f, 0.0f);
            // These checks need the placed mob, so they run after snapTo; if any fails, the mob is
            // discarded and the next position is sampled.
            if (level.noCollision(mob) && mob.checkSpawnRules(level, EntitySpawnReason.NATURAL)
                    && mob.checkSpawnObstruction(level)) {
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
                mob.addTag(DRAWN_TAG);
                // Adds any passengers along with the mob.
                level.addFreshEntityWithPassengers(mob);
                return;
            }
            mob.discard();
        }
    }
}
