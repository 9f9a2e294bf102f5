/*
 * ensureBuilt runs the castle and landmark builders once into one Build, keeping it together with
 * an index of block changes keyed by packed chunk position. Chunk filling calls place, which
 * ensures the build exists, writes the chunk's blocks, then scans every chest, spawner and
 * creature spec and applies those inside the chunk. isTame reports chunks wholly inside a
 * rectangle around the castle or with their middle inside one of the circular clearings.
 */
package com.pelvavo.marauder.kingdom;

import com.pelvavo.marauder.MarauderMod;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Landmarks are laid out once, then each chunk receives its share of blocks, loot, spawners
 * and creatures when it is filled.
 */
final class KingdomLandmarks {
    /** The tame band around the castle. */
    private static final int TAME_X0 = -95;
    /**
     * Bounds are inclusive: x -95..105 and z -400..-100.
     */
    private static final int TAME_Z0 = -400;
    private static final int TAME_X1 = 105;
    private static final int TAME_Z1 = -100;

    /**
     * Null until ensureBuilt finishes; it is written after build, so a non-null value means build
     * is already set.
     */
    private static volatile Map<Long, Build.ChunkShare> shares;
    private static Build build;

    private KingdomLandmarks() {}

    /** Lays the land out the first time anything needs to know about it. */
    static synchronized void ensureBuilt() {
        // Later calls return here; synchronized stops two threads from building at once.
        if (shares != null) {
            return;
        }
        long start = System.currentTimeMillis();
        Build b = new Build();
        CastleBuilder.build(b);
        LandmarkBuilders.witchesTower(b);
        LandmarkBuilders.mummysDomain(b);
        LandmarkBuilders.oceansEdge(b);
        LandmarkBuilders.blackmarshRuins(b);
        LandmarkBuilders.monsterMountains(b);
        LandmarkBuilders.windmill(b);
        LandmarkBuilders.pirateCove(b);
        LandmarkBuilders.warCamps(b);
        build = b;
        // byChunk groups the recorded block changes by chunk for quick lookup in place.
        shares = b.byChunk();
        MarauderMod.LOGGER.info("Fallen Kingdom landmarks laid out in {} ms",
                System.currentTimeMillis() - start);
    }

    /** Tame clearings as {x, z, radius}. */
    private static final int[][] CLEARINGS = {
            {-962, -360, 46}, {-640, -480, 20}, {-540, -380, 20}, {-720, -330, 20},
            {610, 250, 18}, {650, 820, 18}};

    /** Whether the chunk lies wholly in the tame band or has its middle inside a clearing. */
    static boolean isTame(ChunkPos chunk) {
        // The whole chunk must fit: chunk x -6 spans -96..-81 and fails on -96, while chunk x -5
        // spans -80..-65 and passes.
        if (chunk.getMinBlockX() >= TAME_X0 && chunk.getMaxBlockX() <= TAME_X1
                && chunk.getMinBlockZ() >= TAME_Z0 && chunk.getMaxBlockZ() <= TAME_Z1) {
            return true;
        }
        int x = chunk.getMiddleBlockX();
        int z = chunk.getMiddleBlockZ();
        for (int[] c : CLEARINGS) {
            long dx = x - c[0];
            long dz = z - c[1];
            // Squares are taken in long; e.g. dx 10, dz 12 gives 244, inside radius 18 whose
            // square is 324.
            if (dx * dx + dz * dz <= (long) c[2] * c[2]) {
                return true;
            }
        }
        return false;
    }

    /** Fills one chunk's share of the kingdom. */
    static void place(WorldGenLevel level, ChunkPos chunk) {
        // The first call does the whole layout, so the first chunk filled waits for every builder.
        ensureBuilt();
        Build.ChunkShare share = shares.get(chunk.pack());
        // A chunk with no block share also gets no chests, spawners or creatures, since those
        // loops are never reached.
        if (share == null) {
            return;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < share.positions().length; i++) {
            pos.set(share.positions()[i]);
            BlockState state = share.states()[i];
            // Send to clients without neighbour updates.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
        // Every chest spec is checked for every chunk; only the ones inside it are applied.
        for (Build.ChestSpec chest : build.chests) {
            if (inChunk(chest.pos(), chunk)) {
                // Sets the loot table on the container block entity already written at that
                // position, seeded from the level's random source.
                RandomizableContainer.setBlockEntityLootTable(level, level.getRandom(), chest.pos(), chest.loot());
            }
        }
        for (Build.SpawnerSpec spawner : build.spawners) {
            if (inChunk(spawner.pos(), chunk)
                    && level.getBlockEntity(spawner.pos()) instanceof SpawnerBlockEntity entity) {
                entity.setEntityId(spawner.type(), level.getRandom());
            }
        }
        for (Build.CreatureSpec creature : build.creatures) {
            if (inChunk(creature.pos(), chunk)) {
                spawn(level, creature);
            }
        }
    }

    private static boolean inChunk(BlockPos pos, ChunkPos chunk) {
        // The shift floors for negatives, so x -1 is in chunk -1 and x 15 in chunk 0.
        return pos.getX() >> 4 == chunk.x() && pos.getZ() >> 4 == chunk.z();
    }

    private static void spawn(WorldGenLevel level, Build.CreatureSpec spec) {
        ServerLevel server = level.getLevel();
        // create may return null, in which case nothing is spawned.
        Entity entity = spec.type().create(server, EntitySpawnReason.STRUCTURE);
        if (entity == null) {
            return;
        }
        // Centred on the block with a random yaw so placed creatures do not all face one way.
        entity.snapTo(spec.pos().getX() + 0.5, spec.pos().getY(), spec.pos().getZ() + 0.5,
                level.getRandom().nextFloat() * 360f, 0f);
        if (entity instanceof Mob mob) {
            // finalizeSpawn runs before the entity is added, applying difficulty-based spawn
            // setup; a persistent mob is not despawned.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spec.pos()), EntitySpawnReason.STRUCTURE, null);
            if (spec.persistent()) {
                mob.setPersistenceRequired();
            }
        }
        if (entity instanceof KingEntity) {
            // The King always gets his translated name as a custom name.
            entity.setCustomName(Component.translatable("entity.marauder.king"));
        }
        if (entity instanceof IronGolem golem) {
            golem.setPlayerCreated(false); // a placed golem, not one built by a player
        }
        // Adds the entity together with any passengers it carries.
        level.addFreshEntityWithPassengers(entity);
    }

}
