package com.pelvavo.marauder.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Brings night owls to the leaf canopies around players after dark. Owls have no biome spawn
 * entry; this runs at the end of every server tick instead.
 */
final class OwlSpawner {
    /** One try per player every ten seconds. */
    private static final int INTERVAL_TICKS = 200;
    /** Tries land up to this many blocks from the player on each axis. */
    private static final int RANGE = 32;
    /** No more owls while this many are already within CAP_RADIUS of the player. */
    private static final int CAP = 3;
    private static final double CAP_RADIUS = 48.0;

    private OwlSpawner() {}

    static void tick(MinecraftServer server) {
        if (server.getTickCount() % INTERVAL_TICKS != 0) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.level();
            if (!level.isDarkOutside() || player.isSpectator()
                    || level.getEntitiesOfClass(NightOwl.class, player.getBoundingBox().inflate(CAP_RADIUS)).size() >= CAP) {
                continue;
            }
            RandomSource random = level.getRandom();
            BlockPos column = player.blockPosition().offset(
                    random.nextInt(RANGE * 2 + 1) - RANGE, 0, random.nextInt(RANGE * 2 + 1) - RANGE);
            // MOTION_BLOCKING stops at leaves, so this is the air just over a canopy.
            BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
            if (!NightOwl.checkOwlSpawnRules(CreatureContent.NIGHT_OWL, level, EntitySpawnReason.NATURAL, pos, random)) {
                continue;
            }
            NightOwl owl = CreatureContent.NIGHT_OWL.create(level, EntitySpawnReason.NATURAL);
            if (owl == null) {
                continue;
            }
            // Placed before finalizeSpawn, which takes the owl's wood from the biome where it stands.
            owl.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
            owl.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
            level.addFreshEntity(owl);
        }
    }
}
