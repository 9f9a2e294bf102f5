package com.pelvavo.marauder.kingdom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Records the blocks, loot containers, spawners and creatures of the kingdom's landmarks in
 * absolute world coordinates, before any chunk exists. A later write to the same block replaces
 * the earlier one, so builders lay out big shapes first and cut details into them.
 */
final class Build {
    /** One chunk's blocks, as packed positions (BlockPos.asLong) and their states, index by index. */
    record ChunkShare(long[] positions, BlockState[] states) {
    }

    record ChestSpec(BlockPos pos, ResourceKey<LootTable> loot) {
    }

    record SpawnerSpec(BlockPos pos, EntityType<?> type) {
    }

    record CreatureSpec(BlockPos pos, EntityType<?> type, boolean persistent) {
    }

    /** Packed position to state; insertion order is kept so chunk shares come out stable. */
    private final Map<Long, BlockState> blocks = new LinkedHashMap<>();
    final List<ChestSpec> chests = new ArrayList<>();
    final List<SpawnerSpec> spawners = new ArrayList<>();
    final List<CreatureSpec> creatures = new ArrayList<>();

    void set(int x, int y, int z, BlockState state) {
        blocks.put(BlockPos.asLong(x, y, z), state);
    }

    void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    /** The state written at the block, or null when nothing was ever written there. */
    BlockState get(int x, int y, int z) {
        return blocks.get(BlockPos.asLong(x, y, z));
    }

    void clear(int x, int y, int z) {
        set(x, y, z, Blocks.AIR);
    }

    /** Fills the box between the two corners, in either order, inclusive. */
    void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        BlockState state = block.defaultBlockState();
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    void air(int x0, int y0, int z0, int x1, int y1, int z1) {
        fill(x0, y0, z0, x1, y1, z1, Blocks.AIR);
    }

    /** Fills the box with weathered stone, block by block. */
    void ruinFill(int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                    ruinWall(x, y, z);
                }
            }
        }
    }

    void ruinWall(int x, int y, int z) {
        set(x, y, z, ruinStone(x, y, z));
    }

    void chest(int x, int y, int z, Direction facing, ResourceKey<LootTable> loot) {
        set(x, y, z, facing(Blocks.CHEST, facing));
        chests.add(new ChestSpec(new BlockPos(x, y, z), loot));
    }

    void barrel(int x, int y, int z, ResourceKey<LootTable> loot) {
        set(x, y, z, Blocks.BARREL);
        chests.add(new ChestSpec(new BlockPos(x, y, z), loot));
    }

    void spawner(int x, int y, int z, EntityType<?> type) {
        set(x, y, z, Blocks.SPAWNER);
        spawners.add(new SpawnerSpec(new BlockPos(x, y, z), type));
    }

    /** A creature placed with its landmark; these guards and residents stay when no one is near. */
    void creature(int x, int y, int z, EntityType<?> type) {
        creatures.add(new CreatureSpec(new BlockPos(x, y, z), type, true));
    }

    /** Both halves of a door; mirrored is the right leaf of a double door. */
    void door(int x, int y, int z, Block door, Direction facing, boolean mirrored) {
        BlockState lower = facing(door, facing)
                .setValue(BlockStateProperties.DOOR_HINGE, mirrored ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT);
        set(x, y, z, lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
        set(x, y + 1, z, lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
    }

    /** A bed whose foot is here and whose head lies one block toward facing. */
    void bed(int x, int y, int z, Block bed, Direction facing) {
        BlockState foot = facing(bed, facing);
        set(x, y, z, foot.setValue(BlockStateProperties.BED_PART, BedPart.FOOT));
        set(x + facing.getStepX(), y, z + facing.getStepZ(), foot.setValue(BlockStateProperties.BED_PART, BedPart.HEAD));
    }

    /** A ladder column from yFrom to yTo inclusive, hung on the wall behind facing. */
    void ladder(int x, int yFrom, int yTo, int z, Direction facing) {
        for (int y = yFrom; y <= yTo; y++) {
            set(x, y, z, facing(Blocks.LADDER, facing));
        }
    }

    /**
     * A round tower of weathered stone between outerR and innerR from its axis, y0 to y1. The
     * inside is hollow, with a floor at y0, one every floorEvery blocks from y0 + 1, and a cap at
     * y1.
     */
    void roundTower(int cx, int cz, double outerR, double innerR, int y0, int y1, int floorEvery, BlockState floor) {
        int r = (int) Math.ceil(outerR);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > outerR) {
                    continue;
                }
                for (int y = y0; y <= y1; y++) {
                    if (d > innerR) {
                        ruinWall(cx + dx, y, cz + dz);
                    } else if (y == y0 || y == y1 || (y - y0 - 1) % floorEvery == 0) {
                        set(cx + dx, y, cz + dz, floor);
                    } else {
                        clear(cx + dx, y, cz + dz);
                    }
                }
            }
        }
    }

    /** Merlons on every other block of the rectangle's edge (or the line) at height y. */
    void crenellate(int x0, int z0, int x1, int z1, int y) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                if (edge && ((x + z) & 1) == 0) {
                    ruinWall(x, y, z);
                }
            }
        }
    }

    /**
     * A roof over x0..x1 and z0..z1 whose ridge runs along x: each layer steps in one row from
     * both sides, stairs on the slopes, planks on the ridge and the gable ends.
     */
    void gableRoofAlongX(int x0, int x1, int z0, int z1, int y, Block stairs, Block planks) {
        int zLo = Math.min(z0, z1);
        int zHi = Math.max(z0, z1);
        for (int i = 0; zLo + i <= zHi - i; i++) {
            for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
                boolean gable = x == x0 || x == x1;
                if (zLo + i == zHi - i) {
                    set(x, y + i, zLo + i, planks);
                    continue;
                }
                set(x, y + i, zLo + i, gable ? planks.defaultBlockState() : stairs(stairs, Direction.SOUTH));
                set(x, y + i, zHi - i, gable ? planks.defaultBlockState() : stairs(stairs, Direction.NORTH));
                if (gable) {
                    for (int z = zLo + i + 1; z < zHi - i; z++) {
                        set(x, y + i, z, planks);
                    }
                }
            }
        }
    }

    /** A small oak: a five-block trunk under a round crown of leaves. */
    void tree(int x, int y, int z) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 3; dy <= 6; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx * dx + (dy - 4) * (dy - 4) + dz * dz <= 5) {
                        set(x + dx, y + dy, z + dz, Blocks.OAK_LEAVES);
                    }
                }
            }
        }
        for (int dy = 0; dy < 5; dy++) {
            set(x, y + dy, z, Blocks.OAK_LOG);
        }
    }

    /** Every recorded block, grouped by the chunk (ChunkPos.pack) it falls in. */
    Map<Long, ChunkShare> byChunk() {
        Map<Long, List<Map.Entry<Long, BlockState>>> grouped = new HashMap<>();
        for (Map.Entry<Long, BlockState> e : blocks.entrySet()) {
            BlockPos pos = BlockPos.of(e.getKey());
            long chunk = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4).pack();
            grouped.computeIfAbsent(chunk, k -> new ArrayList<>()).add(e);
        }
        Map<Long, ChunkShare> shares = new HashMap<>();
        grouped.forEach((chunk, entries) -> {
            long[] positions = new long[entries.size()];
            BlockState[] states = new BlockState[entries.size()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = entries.get(i).getKey();
                states[i] = entries.get(i).getValue();
            }
            shares.put(chunk, new ChunkShare(positions, states));
        });
        return shares;
    }

    /** A deterministic, non-negative mix of the three coordinates. */
    static long hash(int x, int y, int z) {
        long h = x * 3129871L ^ z * 116129781L ^ y;
        h = h * h * 42317861L + h * 11L;
        return h >>> 16;
    }

    /** Mostly stone bricks, with mossy and cracked ones mixed in by position. */
    static BlockState ruinStone(int x, int y, int z) {
        long h = hash(x, y, z) % 10;
        Block block = h < 6 ? Blocks.STONE_BRICKS : h < 8 ? Blocks.MOSSY_STONE_BRICKS : Blocks.CRACKED_STONE_BRICKS;
        return block.defaultBlockState();
    }

    static BlockState facing(Block block, Direction facing) {
        return block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    static BlockState stairs(Block block, Direction facing) {
        return facing(block, facing);
    }

    static BlockState hangingLantern(Block lantern) {
        return lantern.defaultBlockState().setValue(BlockStateProperties.HANGING, true);
    }
}
