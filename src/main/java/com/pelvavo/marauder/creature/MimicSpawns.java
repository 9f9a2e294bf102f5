package com.pelvavo.marauder.creature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelvavo.marauder.MarauderMod;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Places mimics beside chests that have a loot table.
 *
 * Each such chest is rolled once, 1 in 4, as its chunk loads, with at
 * most 40 mimics placed in total. The rolls are remembered, so a chest
 * is never rolled twice. Mimics are placed at the end of the server
 * tick rather than during the chunk load.
 */
final class MimicSpawns {
    /**
     * One count for the whole server, not per dimension. It only goes up; deaths do not lower it.
     */
    static final int MAX_PER_WORLD = 40;
    static final int ONE_IN = 4;

    private record Pending(ServerLevel level, BlockPos chest, Direction facing) {
    }

    /**
     * Holds live ServerLevel references until the end of the current server tick.
     */
    private static final Queue<Pending> PENDING = new ArrayDeque<>();

    private MimicSpawns() {
    }

    /** Saved count of placed mimics and the chests already rolled. */
    static final class State extends SavedData {
        /**
         * The rolled chests are saved as a list and rebuilt into a set on load.
         */
        private static final Codec<State> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("placed").forGetter(s -> s.placed),
                Codec.LONG.listOf().fieldOf("considered").forGetter(s -> List.copyOf(s.considered))
        ).apply(i, State::new));
        private static final SavedDataType<State> TYPE = new SavedDataType<>(
                MarauderMod.id("mimics"),
                State::new,
                CODEC,
                DataFixTypes.SAVED_DATA_COMMAND_STORAGE
        );

        int placed;
        /**
         * Keys are BlockPos.asLong of the position only, so the same coordinates in two dimensions
         * count as one chest.
         */
        final Set<Long> considered;

        private State() {
            this(0, List.of());
        }

        private State(int placed, List<Long> considered) {
            this.placed = placed;
            this.considered = new HashSet<>(considered);
        }

        static State get(MinecraftServer server) {
            return server.getDataStorage().computeIfAbsent(TYPE);
        }
    }

    static void register() {
        ServerChunkEvents.CHUNK_LOAD.register(MimicSpawns::onChunkLoad);
        ServerTickEvents.END_SERVER_TICK.register(server -> placePending());
    }

    private static void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated) {
        // Loaded only when the chunk holds a loot-table chest, so ordinary chunks never touch
        // saved data.
        State state = null;
        for (BlockEntity entity : chunk.getBlockEntities().values()) {
            if (!(entity instanceof ChestBlockEntity chest) || chest.getLootTable() == null) {
                continue;
            }
            if (state == null) {
                state = State.get(level.getServer());
            }
            if (state.placed >= MAX_PER_WORLD) {
                // Stops the whole chunk. The remaining chests stay unrecorded, but the count never
                // drops, so they are never rolled.
                return;
            }
            BlockPos pos = chest.getBlockPos();
            // add returns false for a chest already rolled, on this load or an earlier one.
            if (!state.considered.add(pos.asLong())) {
                continue;
            }
            // Misses are remembered as well as hits, so a chest gets exactly one roll.
            state.setDirty();
            // Deterministic roll from the chest's position and the world seed. The top bits of the
            // product depend on every bit of the position, x included, so they are folded down.
            long roll = pos.asLong() * 6364136223846793005L ^ level.getSeed();
            roll ^= roll >>> 62;
            // floorMod keeps a negative roll in 0..3. Example: floorMod(-7, 4) = 1 where -7 % 4 =
            // -3.
            if (Math.floorMod(roll, ONE_IN) == 0) {
                BlockState block = chest.getBlockState();
                Direction facing = block.hasProperty(net.minecraft.world.level.block.ChestBlock.FACING)
                        ? block.getValue(net.minecraft.world.level.block.ChestBlock.FACING)
                        : Direction.SOUTH;
                // Immutable copy, since the entry outlives this call.
                PENDING.add(new Pending(level, pos.immutable(), facing));
            }
        }
    }

    private static void placePending() {
        while (!PENDING.isEmpty()) {
            Pending pending = PENDING.poll();
            ServerLevel level = pending.level();
            State state = State.get(level.getServer());
            // The cap is rechecked here because the queue can hold more than the spaces left. A
            // skipped entry is dropped for good, because its chest is already marked rolled.
            if (state.placed >= MAX_PER_WORLD || !level.isLoaded(pending.chest())) {
                continue;
            }
            BlockPos spot = besideChest(level, pending.chest(), pending.facing());
            if (spot == null) {
                continue;
            }
            Mimic mimic = CreatureContent.MIMIC.create(level, net.minecraft.world.entity.EntitySpawnReason.STRUCTURE);
            if (mimic == null) {
                // Stops for this tick and leaves the rest queued for the next one.
                return;
            }
            mimic.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, pending.facing().toYRot(), 0.0f);
            // Placed before adding to the world, so it starts disguised and facing the chest's
            // way.
            mimic.disguise(pending.facing());
            level.addFreshEntity(mimic);
            state.placed++;
            state.setDirty();
        }
    }

    /**
     * The first free spot with a solid floor to either side of the chest
     * or behind it, or null if there is none.
     */
    private static BlockPos besideChest(ServerLevel level, BlockPos chest, Direction facing) {
        List<BlockPos> spots = new java.util.ArrayList<>();
        // Tried in order: the chest's right, its left, then behind. Never the front.
        spots.add(chest.relative(facing.getClockWise()));
        spots.add(chest.relative(facing.getCounterClockWise()));
        spots.add(chest.relative(facing.getOpposite()));
        for (BlockPos pos : spots) {
            BlockPos floor = pos.below();
            // Needs an empty spot, no collision in the block above, a sturdy floor, and no fluid.
            if (level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                    && level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
                    && level.getFluidState(pos).isEmpty()) {
                return pos;
            }
        }
        return null;
    }
}
