package com.pelvavo.marauder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Sends Marauders after players.
 *
 * <p>Spawn rolls are staggered: each player carries their own countdown, so the
 * hunts don't all hit on the same tick. Every roll checks how many Marauders are
 * already hunting that player against the configured maximum.
 */
public final class MarauderSpawner {
    private MarauderSpawner() {
    }

    /** Per-player ticks left on the countdown to that player's next roll. */
    private static final Map<UUID, Integer> COUNTDOWNS = new HashMap<>();

    /**
     * Called every server tick. While the spawner is disabled this returns before touching
     * COUNTDOWNS, so countdowns stay frozen and are not pruned until it is enabled again.
     */
    public static void onServerTick(MinecraftServer server) {
        MarauderConfig.Values cfg = MarauderConfig.get();
        if (!cfg.enabled) {
            return;
        }
        Set<UUID> online = new HashSet<>();
        // Iterates a snapshot, so the loop is not disturbed if the player list changes while a
        // spawn runs.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            UUID id = player.getUUID();
            online.add(id);
            // A newly seen player starts with a full interval, less this tick. If the interval
            // rolls 0 (minimum 0), ticks is -1, so that player rolls at once.
            int ticks = COUNTDOWNS.computeIfAbsent(id, k -> rollInterval(server, cfg)) - 1;
            if (ticks > 0) {
                COUNTDOWNS.put(id, ticks);
                continue;
            }
            // Time for this player's roll; pick their next interval now.
            COUNTDOWNS.put(id, rollInterval(server, cfg));
            // Players who cannot be hunted still get a new interval. They wait a full cycle rather
            // than rolling the moment they become huntable.
            if (isHuntable(player)) {
                trySpawn(server, player, false);
            }
        }
        // Drop countdowns for players who've logged off.
        COUNTDOWNS.keySet().retainAll(online);
    }

    /** Seconds until each online player's next roll, or -1 if they have no countdown yet. */
    public static Map<String, Integer> secondsUntilNext(MinecraftServer server) {
        // Keeps the player-list order and is keyed by display name. Integer division truncates: 39
        // ticks shows as 1 second.
        Map<String, Integer> out = new LinkedHashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Integer ticks = COUNTDOWNS.get(player.getUUID());
            out.put(player.getName().getString(), ticks == null ? -1 : ticks / 20);
        }
        return out;
    }

    /** Clears every countdown; the players get fresh rolls. */
    public static void resetCountdown() {
        // Each online player gets a freshly rolled interval on the next tick, through
        // computeIfAbsent.
        COUNTDOWNS.clear();
    }

    /**
     * Ticks until a player's next roll: a random whole number of seconds between
     * the configured minimum and maximum interval (the minimum if the range is empty).
     */
    private static int rollInterval(MinecraftServer server, MarauderConfig.Values cfg) {
        RandomSource random = server.overworld().getRandom();
        int span = cfg.maxIntervalSeconds - cfg.minIntervalSeconds;
        // nextInt(span + 1) makes both ends inclusive. With min 30 and max 90, span is 60 and the
        // result is 30 to 90 seconds. If max is at or below min, the result is always min.
        int seconds = cfg.minIntervalSeconds + (span <= 0 ? 0 : random.nextInt(span + 1));
        // 20 ticks per second, so 30 s becomes 600 ticks.
        return seconds * 20;
    }

    /**
     * Tries to send a Marauder at {@code victim} (or a random huntable player
     * when null). Pair-spawn rolls one or two hunters. Returns true if any walk
     * out. With {@code force} the density and night gates are skipped.
     */
    public static boolean trySpawn(MinecraftServer server, ServerPlayer victim, boolean force) {
        MarauderConfig.Values cfg = MarauderConfig.get();
        // A victim passed in is not rechecked with isHuntable. Only the random pick is filtered.
        ServerPlayer target = victim != null ? victim : pickVictim(server);
        if (target == null || !(target.level() instanceof ServerLevel level)) {
            return false;
        }
        // countHunting spans every level, so hunters that followed the player into another
        // dimension still count toward maxActive.
        if (!force && countHunting(server, target) >= cfg.maxActive) {
            return false; // this player already has enough hunters on their trail
        }
        // Brightness is checked on the target's own level.
        if (!force && cfg.nightOnly && level.isBrightOutside()) {
            return false;
        }
        MarauderEntity first = spawnOne(level, target, cfg);
        if (first == null) {
            return false;
        }
        // The second hunter is only attempted after the first succeeded, and only while the first
        // left room under maxActive. If it finds no ground it is null, and the spawn is announced
        // and logged as a single hunter.
        MarauderEntity second = level.getRandom().nextFloat() < cfg.pairChance
                && (force || countHunting(server, target) < cfg.maxActive)
                ? spawnOne(level, target, cfg) : null;
        if (cfg.announce) {
            String name = target.getName().getString();
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal(second != null
                                    ? "Two Marauders have picked up " + name + "'s trail."
                                    : "A Marauder has picked up " + name + "'s trail.")
                            .withStyle(ChatFormatting.DARK_RED),
                    false);
        }
        MarauderMod.LOGGER.info("Spawned {} Marauder(s) hunting {} (star throwers: {})",
                second != null ? 2 : 1, target.getName().getString(),
                (first.isStarThrower() ? 1 : 0) + (second != null && second.isStarThrower() ? 1 : 0));
        // True even when a pair was rolled but only one hunter landed.
        return true;
    }

    /** One hunter near {@code target}, or null if no clear ground was found. */
    private static MarauderEntity spawnOne(ServerLevel level, ServerPlayer target,
                                           MarauderConfig.Values cfg) {
        BlockPos spawnAt = findSpawnPos(level, target, cfg);
        if (spawnAt == null) {
            return null;
        }
        MarauderEntity marauder = MarauderMod.MARAUDER.create(level, EntitySpawnReason.EVENT);
        if (marauder == null) {
            return null;
        }
        // Move into position first and give up if the entity would collide there.
        marauder.snapTo(
                spawnAt.getX() + 0.5,
                spawnAt.getY(),
                spawnAt.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0f,
                0.0f);
        // Checked after snapTo because the bounding box follows the position. A rejected entity
        // was never added, so it is simply dropped.
        if (!level.noCollision(marauder)) {
            return null;
        }
        marauder.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnAt), EntitySpawnReason.EVENT, null);
        marauder.applyConfig();
        marauder.setTarget(target);
        // The pinned victim UUID is what countHunting matches on. setTarget alone would not count
        // toward maxActive.
        marauder.setVictim(target.getUUID());
        // Added to the world only after target and victim are set, so it never ticks without them.
        level.addFreshEntity(marauder);
        return marauder;
    }

    private static ServerPlayer pickVictim(MinecraftServer server) {
        List<ServerPlayer> candidates = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isHuntable(player)) {
                candidates.add(player);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(server.overworld().getRandom().nextInt(candidates.size()));
    }

    /** Only living players who are neither spectators nor in creative. */
    private static boolean isHuntable(ServerPlayer player) {
        // Adventure and survival players qualify; spectators, creative players and dead players do
        // not.
        return !player.isSpectator() && !player.isCreative() && player.isAlive();
    }

    /**
     * Counts the living Marauders currently hunting one player (matched by the
     * entity's pinned victim UUID).
     */
    public static int countHunting(MinecraftServer server, ServerPlayer player) {
        int count = 0;
        for (ServerLevel level : server.getAllLevels()) {
            count += level.getEntities(MarauderMod.MARAUDER,
                    marauder -> marauder.isAlive() && player.getUUID().equals(marauder.victim())).size();
        }
        return count;
    }

    /** Living Marauders on the whole server. */
    public static int countActive(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.getAllLevels()) {
            count += level.getEntities(MarauderMod.MARAUDER, LivingEntity::isAlive).size();
        }
        return count;
    }

    /**
     * Picks a spawn column in a ring around the victim on their own level, or
     * null if none found. Skips unloaded chunks, fluids and columns without a
     * solid floor.
     */
    private static BlockPos findSpawnPos(ServerLevel level, ServerPlayer victim,
                                         MarauderConfig.Values cfg) {
        RandomSource random = level.getRandom();
        // The span is at least 1, so min equal to max still gives a one-block band. With min 24
        // and max 48, distance falls in [24, 48).
        int span = Math.max(1, cfg.spawnRadiusMax - cfg.spawnRadiusMin);
        // Bounded at 24 tries, so a bad area costs a fixed amount per roll instead of looping.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double distance = cfg.spawnRadiusMin + random.nextDouble() * span;
            int x = Mth.floor(victim.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(victim.getZ() + Math.sin(angle) * distance);
            // x >> 4 is the chunk coordinate. Skipping unloaded chunks avoids loading or
            // generating terrain just to test a column.
            if (!level.hasChunk(x >> 4, z >> 4)) {
                continue;
            }
            // The NO_LEAVES heightmap ignores leaves, so hunters land under trees rather than on
            // the canopy. The returned Y is the first block above the surface.
            BlockPos column = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            // Checking the block below as well rejects water surfaces and waterlogged floors.
            if (!level.getFluidState(column).isEmpty()
                    || !level.getFluidState(column.below()).isEmpty()) {
                continue;
            }
            BlockPos floor = column.below();
            // The top block must have a collision shape to stand on.
            if (level.getBlockState(floor).getCollisionShape(level, floor).isEmpty()) {
                continue;
            }
            return column;
        }
        return null;
    }
}
