/*
 * Builds a hermit hut centred on a column and fills it. build picks the surface height at the
 * given position and, in strict mode, checks the site first. It then clears the yard, lays the
 * foundation, raises the walls, adds the roof and furnishes the room, in that order. After that it
 * spawns one or two hermits and three or four animals. The chest positions from furnishing are
 * handed to each hermit and returned in the Result, together with how many of each mob actually
 * spawned.
 */
package com.pelvavo.marauder.hermit;

import com.pelvavo.marauder.MarauderMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Builds one hermit hut at a time: a one-room cabin, one or two hermits
 * living inside, and an assortment of wandering animals outside.
 *
 * <p>Used by the natural structure ({@link HermitHutFeature}) and by callers
 * that pass a specific weapon.
 */
public final class HermitHut {

    /**
     * Loot table set on every chest that placeChest can randomize, each chest with its own random
     * seed.
     */
    public static final ResourceKey<LootTable> CHEST_LOOT = ResourceKey.create(
            Registries.LOOT_TABLE,
            MarauderMod.id("chests/hermit_hut")
    );

    /** Inner radius of the cabin (a 5x5 interior). */
    private static final int HALF = 3;
    /** How far the yard is cleared around the cabin. */
    private static final int YARD = HALF + 1;
    /** Interior headroom between floor and ceiling. */
    private static final int ROOM_HEIGHT = 3;
    /** Wander/home radius handed to the animals. */
    private static final int ANIMAL_RANGE = 10;
    /** Block update flags: send the change to clients. */
    private static final int FLAGS = Block.UPDATE_CLIENTS;

    private HermitHut() {
    }

    /**
     * Returns null only when strict is true and the site fails siteIsGood; in that case nothing
     * has been placed. Otherwise it always builds, even on poor terrain. A null weapon leaves the
     * hermits' weapons untouched.
     */
    public static Result build(ServerLevelAccessor level, BlockPos near, RandomSource random, HermitWeapon weapon, boolean strict, EntitySpawnReason reason) {
        int cx = near.getX();
        int cz = near.getZ();
        // The heightmap gives the first free y above the topmost motion-blocking, non-leaf block,
        // so floor is the room's walking level and the foundation replaces the surface block just
        // below it.
        int floor = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);

        if (strict && !siteIsGood(level, cx, cz, floor)) {
            return null;
        }

        BlockPos centre = new BlockPos(cx, floor, cz);
        // The yard is cleared first because clearing sets floor..floor+6 to air and would erase
        // any part of the cabin placed earlier; the walls, roof and furnishings then overwrite the
        // cleared air.
        clearYard(level, cx, cz, floor);
        buildFoundation(level, cx, cz, floor);
        buildWalls(level, cx, cz, floor);
        buildRoof(level, cx, cz, floor);
        List<BlockPos> chests = furnish(level, cx, cz, floor, random);

        // Mostly one hermit; sometimes two to share the shack.
        int hermits = random.nextFloat() < 0.8F ? 1 : 2;
        int moved = 0;
        for (int i = 0; i < hermits; i++) {
            // The first hermit stands at (cx, cz+1), just inside the door; a second stands one
            // block west at (cx-1, cz+1).
            if (moveInHermit(level, centre, new BlockPos(cx - i, floor, cz + 1), chests, weapon, reason)) {
                moved++;
            }
        }
        int chickens = 0;
        int cats = 0;
        int animals = 3 + random.nextInt(2);
        for (int i = 0; i < animals; i++) {
            // Index 0 is always a chicken and index 1 always a cat, so each hut tries at least one
            // of each; index 2 and index 3, when there are four animals, are a coin flip.
            boolean chicken = i == 0 || (i > 1 && random.nextBoolean());
            EntityType<? extends Mob> type = chicken ? EntityTypes.CHICKEN : EntityTypes.CAT;
            if (releaseAnimal(level, centre, type, random, reason)) {
                if (chicken) {
                    chickens++;
                } else {
                    cats++;
                }
            }
        }
        // The counts include only mobs that were actually added; failed creations or placements
        // are left out.
        return new Result(centre, moved, chickens, cats, chests);
    }

    /**
     * Checks the 9x9 yard (cx±4, cz±4). The site fails if any column's surface is more than 2
     * blocks from floor (floor 64 accepts 62..66), if any surface block holds fluid, or if a log
     * lies anywhere from floor-1 to floor+6.
     */
    private static boolean siteIsGood(ServerLevelAccessor level, int cx, int cz, int floor) {
        for (int x = cx - YARD; x <= cx + YARD; x++) {
            for (int z = cz - YARD; z <= cz + YARD; z++) {
                int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (Math.abs(height - floor) > 2) {
                    return false;
                }
                if (!level.getBlockState(new BlockPos(x, height - 1, z)).getFluidState().isEmpty()) {
                    return false;
                }
                // Reject sites with any tree trunk inside the yard's volume.
                for (int y = floor - 1; y <= floor + ROOM_HEIGHT + 3; y++) {
                    if (level.getBlockState(new BlockPos(x, y, z)).is(BlockTags.LOGS)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sets air across the same 9x9 yard from floor to floor+6. That height covers the roof slabs
     * at floor+4.
     */
    private static void clearYard(ServerLevelAccessor level, int cx, int cz, int floor) {
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = cx - YARD; x <= cx + YARD; x++) {
            for (int z = cz - YARD; z <= cz + YARD; z++) {
                for (int y = floor; y <= floor + ROOM_HEIGHT + 3; y++) {
                    level.setBlock(new BlockPos(x, y, z), air, FLAGS);
                }
            }
        }
    }

    /**
     * The 7x7 floor at floor-1 has a cobblestone rim around spruce planks.
     */
    private static void buildFoundation(ServerLevelAccessor level, int cx, int cz, int floor) {
        for (int x = cx - HALF; x <= cx + HALF; x++) {
            for (int z = cz - HALF; z <= cz + HALF; z++) {
                boolean edge = Math.abs(x - cx) == HALF || Math.abs(z - cz) == HALF;
                level.setBlock(new BlockPos(x, floor - 1, z), (edge ? Blocks.COBBLESTONE : Blocks.SPRUCE_PLANKS).defaultBlockState(), FLAGS);
                // Fill down to solid ground, at most five blocks deep.
                for (int y = floor - 2; y >= floor - 6; y--) {
                    BlockPos below = new BlockPos(x, y, z);
                    // Filling stops at the first block that cannot be replaced, so columns over
                    // solid ground get no cobblestone. A column over a deep gap gets at most five
                    // blocks, from floor-2 down to floor-6.
                    if (!level.getBlockState(below).canBeReplaced()) {
                        break;
                    }
                    level.setBlock(below, Blocks.COBBLESTONE.defaultBlockState(), FLAGS);
                }
            }
        }
    }

    /**
     * The walls rise three blocks high on the 7x7 ring: logs at the four corners and planks
     * elsewhere. One glass pane sits at (cx±3, floor+1, cz).
     */
    private static void buildWalls(ServerLevelAccessor level, int cx, int cz, int floor) {
        for (int y = floor; y < floor + ROOM_HEIGHT; y++) {
            for (int x = cx - HALF; x <= cx + HALF; x++) {
                for (int z = cz - HALF; z <= cz + HALF; z++) {
                    boolean xEdge = Math.abs(x - cx) == HALF;
                    boolean zEdge = Math.abs(z - cz) == HALF;
                    if (xEdge || zEdge) {
                        BlockState block = (xEdge && zEdge) ? Blocks.SPRUCE_LOG.defaultBlockState() : Blocks.SPRUCE_PLANKS.defaultBlockState();
                        // Windows on the east and west walls, at eye level.
                        if (y == floor + 1 && xEdge && !zEdge && z == cz) {
                            block = Blocks.GLASS.defaultBlockState();
                        }
                        level.setBlock(new BlockPos(x, y, z), block, FLAGS);
                    }
                }
            }
        }
        // Door on the south wall.
        BlockState door = Blocks.SPRUCE_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH);
        // This runs after the wall loop so the two door halves replace the planks at (cx, cz+3).
        // Both halves must be set, or the door is left as a lone half.
        level.setBlock(new BlockPos(cx, floor, cz + HALF), door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), FLAGS);
        level.setBlock(new BlockPos(cx, floor + 1, cz + HALF), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), FLAGS);
    }

    /**
     * The ceiling of planks covers the whole 7x7 at floor+3. The inner 5x5 gets a layer of slabs
     * on top at floor+4.
     */
    private static void buildRoof(ServerLevelAccessor level, int cx, int cz, int floor) {
        int ceiling = floor + ROOM_HEIGHT;
        for (int x = cx - HALF; x <= cx + HALF; x++) {
            for (int z = cz - HALF; z <= cz + HALF; z++) {
                level.setBlock(new BlockPos(x, ceiling, z), Blocks.SPRUCE_PLANKS.defaultBlockState(), FLAGS);
                // Slab row one higher, inset by one.
                if (Math.abs(x - cx) < HALF && Math.abs(z - cz) < HALF) {
                    level.setBlock(new BlockPos(x, ceiling + 1, z), Blocks.SPRUCE_SLAB.defaultBlockState(), FLAGS);
                }
            }
        }
    }

    /**
     * Returns 3 or 4 chest positions: three along the north side of the interior, plus, on a coin
     * flip, one on the west side facing east.
     */
    private static List<BlockPos> furnish(ServerLevelAccessor level, int cx, int cz, int floor, RandomSource random) {
        List<BlockPos> chests = new ArrayList<>();

        BlockState facingIn = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH);
        for (int x : new int[]{cx - 2, cx, cx + 2}) {
            chests.add(placeChest(level, new BlockPos(x, floor, cz - 2), facingIn, random));
        }
        if (random.nextBoolean()) {
            chests.add(placeChest(level, new BlockPos(cx - 2, floor, cz), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.EAST), random));
        }
        level.setBlock(new BlockPos(cx + 2, floor, cz), Blocks.CRAFTING_TABLE.defaultBlockState(), FLAGS);
        level.setBlock(new BlockPos(cx + 2, floor, cz + 1), Blocks.HAY_BLOCK.defaultBlockState(), FLAGS);
        // Hangs from the ceiling, which is at floor+3, one block above the lantern.
        level.setBlock(new BlockPos(cx, floor + ROOM_HEIGHT - 1, cz), Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), FLAGS);
        return chests;
    }

    /**
     * Returns pos even if the block entity is missing or not randomizable, in which case the chest
     * stays without loot.
     */
    private static BlockPos placeChest(ServerLevelAccessor level, BlockPos pos, BlockState chest, RandomSource random) {
        level.setBlock(pos, chest, FLAGS);
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity container) {
            container.setLootTable(CHEST_LOOT);
            container.setLootTableSeed(random.nextLong());
        }
        return pos;
    }

    private static boolean moveInHermit(ServerLevelAccessor level, BlockPos centre, BlockPos at, List<BlockPos> chests, HermitWeapon weapon, EntitySpawnReason reason) {
        // A null from create counts as not moved in, and no further setup is done for that hermit.
        HermitEntity hermit = HermitContent.HERMIT.create(level.getLevel(), reason);
        if (hermit == null) {
            return false;
        }
        hermit.snapTo(at.getX() + 0.5D, at.getY(), at.getZ() + 0.5D, 180.0F, 0.0F);
        hermit.finalizeSpawn(level, level.getCurrentDifficultyAt(at), reason, null);
        // This runs after finalizeSpawn, so the passed weapon is the last one set here.
        if (weapon != null) {
            hermit.setWeapon(weapon);
        }
        hermit.setHomeTo(centre, HermitEntity.TERRITORY_RADIUS);
        hermit.setHutChests(chests);
        level.addFreshEntityWithPassengers(hermit);
        return true;
    }

    /**
     * Makes up to 8 tries to find a spot on a ring 5 to 8 blocks from the centre. It gives up
     * early if the mob cannot be created.
     */
    private static boolean releaseAnimal(ServerLevelAccessor level, BlockPos centre, EntityType<? extends Mob> type, RandomSource random, EntitySpawnReason reason) {
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // The offsets are rounded to whole blocks, and at distance 5 or more at least one
            // offset rounds to 4 or more. For example, at 45° and distance 5, 3.54 rounds to 4. So
            // an animal never lands inside the 7x7 cabin.
            int distance = 5 + random.nextInt(4);
            int x = centre.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = centre.getZ() + (int) Math.round(Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // A spot over fluid uses up one try. If all 8 tries land on water, the method returns
            // false.
            if (!level.getBlockState(pos.below()).getFluidState().isEmpty()) {
                continue;
            }
            Mob animal = type.create(level.getLevel(), reason);
            if (animal == null) {
                return false;
            }
            animal.snapTo(x + 0.5D, y, z + 0.5D, random.nextFloat() * 360.0F, 0.0F);
            animal.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
            // Persistence keeps the animals from despawning. They are tied to the hut with a
            // 10-block home radius.
            animal.setPersistenceRequired();
            animal.setHomeTo(centre, ANIMAL_RANGE);
            level.addFreshEntityWithPassengers(animal);
            return true;
        }
        return false;
    }

    /**
     * hermits counts the hermits that were actually added. chickens and cats count the animals
     * that were placed. chests lists the 3 or 4 chest positions.
     */
    public record Result(BlockPos centre, int hermits, int chickens, int cats, List<BlockPos> chests) {
    }
}
