package com.pelvavo.marauder.artifact;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/**
 * A blessed player carries a light block at their head or feet; it follows them around.
 * At most one light per player exists at once.
 */
public final class HolyLight {

    /**
     * The light level of each placed light block.
     */
    private static final int TORCH_LIGHT = 14;

    /**
     * level lets a light left in another dimension still be removed. water records whether to put
     * water back instead of air.
     */
    private record Lit(ServerLevel level, BlockPos pos, boolean water) {
    }

    private static final Map<UUID, Lit> LIT = new HashMap<>();

    private HolyLight() {
    }

    static void follow(ServerPlayer player, boolean blessed) {
        Lit old = LIT.get(player.getUUID());
        ServerLevel level = player.level();
        // Spectators and unblessed players never get a light, so a null want just removes the old
        // one.
        BlockPos want = blessed && !player.isSpectator() ? spot(level, player, old) : null;

        // The old light goes first when the player moved, changed level, stopped qualifying or
        // something else removed it. This keeps at most one light per player.
        if (old != null && (want == null || old.level() != level || !old.pos().equals(want)
                || !level.getBlockState(want).is(Blocks.LIGHT))) {
            douse(old);
            LIT.remove(player.getUUID());
            old = null;
        }
        if (want != null && old == null) {
            // spot only accepts water as a source block, so a light placed there is waterlogged
            // and douse restores the water.
            boolean water = level.getFluidState(want).is(Fluids.WATER);
            BlockState light = Blocks.LIGHT.defaultBlockState()
                    .setValue(LightBlock.LEVEL, TORCH_LIGHT)
                    .setValue(BlockStateProperties.WATERLOGGED, water);
            // Only clients are updated; no neighbour update flag is passed.
            level.setBlock(want, light, Block.UPDATE_CLIENTS);
            // immutable() stores a position that cannot change under the map entry.
            LIT.put(player.getUUID(), new Lit(level, want.immutable(), water));
        }
    }

    /** Only place it where the world state is predictable - the head or feet. */
    private static BlockPos spot(ServerLevel level, ServerPlayer player, Lit own) {
        BlockPos head = BlockPos.containing(player.getEyePosition());
        BlockPos feet = player.blockPosition();
        for (BlockPos pos : new BlockPos[]{head, feet}) {
            BlockState state = level.getBlockState(pos);
            // The player's own light is accepted so it is kept rather than replaced; any other
            // light is not, so douse never removes a light this player did not place. The head is
            // tried before the feet.
            boolean mine = own != null && own.level() == level && own.pos().equals(pos);
            if (state.isAir() || (mine && state.is(Blocks.LIGHT))
                    || (state.is(Blocks.WATER) && level.getFluidState(pos).isSource())) {
                return pos;
            }
        }
        return null;
    }

    private static void douse(Lit lit) {
        // The block is only reset if it is still a light, so anything placed over it since is left
        // alone.
        if (lit.level().getBlockState(lit.pos()).is(Blocks.LIGHT)) {
            lit.level().setBlock(lit.pos(),
                    lit.water() ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Removes and douses the player's light, if any.
     */
    static void forget(ServerPlayer player) {
        Lit lit = LIT.remove(player.getUUID());
        if (lit != null) {
            douse(lit);
        }
    }

    /**
     * Douses every light and empties the map.
     */
    static void douseAll() {
        LIT.values().forEach(HolyLight::douse);
        LIT.clear();
    }
}
