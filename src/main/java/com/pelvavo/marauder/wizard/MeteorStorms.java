package com.pelvavo.marauder.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The Meteor Swarm's fifteen falls, run on the server tick a few ticks apart.
 */
final class MeteorStorms {
    static final int METEORS = 15;

    /** Meteors land within this distance of the storm's centre. */
    static final double RADIUS = 10;

    /** How far above its target a meteor starts, capped below the top of the world. */
    private static final double HEIGHT = 36;

    /** Horizontal offset of a meteor's start from its target, so it falls slanted. */
    private static final double SLANT = 10;

    /** Meteor speed, in blocks per tick. */
    private static final double SPEED = 1.6;

    private static final class Storm {
        final ServerLevel level;
        final Vec3 centre;
        final Entity caster;

        /** Direction the meteors come in from; each one varies a little around it. */
        final double approach;

        int left = METEORS;
        /**
         * The first meteor falls 10 ticks after the storm starts.
         */
        int nextIn = 10;

        Storm(ServerLevel level, Vec3 centre, Entity caster, double approach) {
            this.level = level;
            this.centre = centre;
            this.caster = caster;
            this.approach = approach;
        }
    }

    private static final List<Storm> STORMS = new ArrayList<>();

    private MeteorStorms() {}

    static void start(ServerLevel level, Vec3 where, Entity caster) {
        RandomSource random = level.getRandom();
        double approach = random.nextDouble() * Math.PI * 2;
        STORMS.add(new Storm(level, where, caster, approach));
        level.playSound(null, BlockPos.containing(where), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.WEATHER, 3, 0.6F);
    }

    static void tick(MinecraftServer server) {
        Iterator<Storm> iterator = STORMS.iterator();
        while (iterator.hasNext()) {
            Storm storm = iterator.next();
            // A storm left from a world that has since closed ends with it.
            if (storm.level.getServer() != server) {
                iterator.remove();
                continue;
            }
            // Counts down to the next fall. After each fall the next comes 3 to 6 ticks later.
            if (--storm.nextIn > 0) {
                continue;
            }
            RandomSource random = storm.level.getRandom();
            storm.nextIn = 3 + random.nextInt(4);
            fall(storm, random);
            // left drops only after fall, so fall sees 15 down to 1.
            if (--storm.left <= 0) {
                iterator.remove();
            }
        }
    }

    private static void fall(Storm storm, RandomSource random) {
        ServerLevel level = storm.level;
        double angle = random.nextDouble() * Math.PI * 2;
        // The square root spreads landings evenly over the disc's area, so they do not bunch at
        // the centre.
        double distance = Math.sqrt(random.nextDouble()) * RADIUS;
        double x = storm.centre.x + Math.cos(angle) * distance;
        double z = storm.centre.z + Math.sin(angle) * distance;

        BlockPos column = BlockPos.containing(x, storm.centre.y, z);
        // Loads the chunk so the heightmap reads real terrain for the column.
        level.getChunk(column.getX() >> 4, column.getZ() >> 4);
        int ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column).getY();
        Vec3 target = new Vec3(x, ground, z);

        // Each meteor's approach varies by up to 0.25 radians either way from the storm's.
        double slant = storm.approach + (random.nextDouble() - 0.5) * 0.5;
        Vec3 from = target.add(Math.cos(slant) * SLANT, HEIGHT, Math.sin(slant) * SLANT);
        // Keep the start below the top of the world.
        from = new Vec3(from.x, Math.min(from.y, level.getMaxY() - 2), from.z);

        // With the full height, the path is about 37.4 blocks long, so at 1.6 blocks per tick it
        // lands in roughly 23 ticks.
        Vec3 velocity = target.subtract(from).normalize().scale(SPEED);
        // Every other meteor burns.
        boolean fiery = (storm.left % 2) == 1;
        level.addFreshEntity(new Meteor(level, from, velocity, fiery, storm.caster));

        level.playSound(null, BlockPos.containing(target), SoundEvents.FIRECHARGE_USE,
                SoundSource.WEATHER, 2, 0.5F);
    }
}
